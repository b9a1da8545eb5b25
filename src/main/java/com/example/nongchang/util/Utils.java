/*
 * Static helpers shared across screens. They cover toasts, one- and two-button dialogs on a common
 * layout, logout, and image download on a background thread with delivery on the main thread. Also
 * here are network and string checks, date and decimal arithmetic, Code 128 barcode rendering,
 * sharing through the system chooser, and one-shot AMap location that stores the current city in
 * preferences.
 */
package com.example.nongchang.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.nongchang.DoodleApplication;
import com.example.nongchang.LoginActivity;
import com.example.nongchang.R;
import com.example.nongchang.http.HttpConnectionManager;
import com.example.nongchang.http.ServletName;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import cn.sharesdk.framework.ShareSDK;

/**
 * 公共工具：提示、对话框、图片下载、定位、分享、条形码等
 */
public class Utils {

	// 条形码图片大小（像素）
	private static final int BARCODE_WIDTH = 600;
	private static final int BARCODE_HEIGHT = 200;
	// 一天的毫秒数
	private static final double DAY_MILLIS = 24 * 60 * 60 * 1000.0;

	/**
	 * 屏幕中央显示提示
	 */
	public static void centerToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 只有确定按钮的提示对话框，确定后关闭
	 */
	public static void deleteDialog(Context context, String message) {
		// show() comes first so the alert installs its own content before setContentView replaces
		// it with the custom layout.
		final AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(message);
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		// Hiding the second button leaves a single OK button on the shared layout.
		ib_quit.setVisibility(View.GONE);
	}

	/**
	 * 未登录时提示登录，确定后打开登录界面
	 */
	public static void warnLogin(final Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(context.getResources().getString(R.string.warn_login));
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
		});
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 退出登录：清除保存的登录信息（记住的帐号密码保留），并重新加载配置数据
	 */
	public static void logout(PreferceHelper helper) {
		helper.RemoveItem(PreferceHelper.USERID);
		helper.RemoveItem(PreferceHelper.TOKEN);
		helper.RemoveItem(PreferceHelper.LOGIN_TYPE);
		helper.RemoveItem(PreferceHelper.NICKNAME);
		DoodleApplication.initDate();
	}

	/**
	 * 从服务器下载图片（DOMAIN/pic/图片名），下载完成后设置到控件上；没有图片名时不下载
	 * @param picName 图片名称
	 * @param type 图片类别：1商品、活动等图片，2用户头像
	 */
	public static void getPic(Context context, String picName, int type, ImageView imageView) {
		loadPic(context, picName, type, imageView, false);
	}

	/**
	 * 下载大图：按屏幕宽度缩小采样后再设置，避免内存溢出
	 */
	public static void getPicBig(Context context, String picName, int type, ImageView imageView) {
		loadPic(context, picName, type, imageView, true);
	}

	private static void loadPic(Context context, final String picName, final int type,
			final ImageView imageView, final boolean big) {
		// Null or empty names return at once, leaving the ImageView's current image.
		if (isNull(picName)) {
			return;
		}
		// Read here, on the calling thread, before the worker starts.
		final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// 下载完成后回到主线程设置图片
		final Handler handler = new Handler(Looper.getMainLooper());
		// Network access and decoding run on a new thread; only setImageBitmap is posted to the
		// main looper, since views must be changed there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// URLEncoder turns spaces into '+', which means a literal plus in a path, so
					// it is swapped for %20: "a b.jpg" becomes "a%20b.jpg".
					String url = ServletName.DOMAIN + "/pic/"
							+ URLEncoder.encode(picName, "UTF-8").replace("+", "%20")
							+ "?type=" + type;
					HttpClient httpclient = HttpConnectionManager.getHttpClient();
					HttpResponse response = httpclient.execute(new HttpGet(url));
					byte[] data = EntityUtils.toByteArray(response.getEntity());
					// Any status other than 200 leaves the image unchanged, and so does data that
					// does not decode.
					if (response.getStatusLine().getStatusCode() != 200) {
						return;
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					if (big) {
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(data, 0, data.length, options);
						int sample = 1;
						// This finds the largest power of two that keeps the width at or above the
						// screen width: 2160 px on a 1080 px screen gives 2, which decodes to 1080
						// px.
						while (options.outWidth / (sample * 2) >= screenWidth) {
							sample *= 2;
						}
						options.inJustDecodeBounds = false;
						options.inSampleSize = sample;
						// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
					}
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
					if (bitmap == null) {
						return;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// Any failure, including network errors, is only printed.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active.
		return info != null && info.isConnected();
	}

	/**
	 * 任意一个字符串为null或空串时返回true
	 */
	public static boolean isNull(String... obj) {
		// Example: isNull("a", "") is true; isNull() with no arguments is false.
		for (String str : obj) {
			if (str == null || "".equals(str)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 本机IPv4地址，取不到时为null
	 */
	public static String GetHostIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Returns the first non-loopback IPv4 address in enumeration order; IPv6
					// addresses are skipped.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 距离结束时间还有多少天（可带小数，已过期为负数）
	 * @param endTime "yyyy-MM-dd HH:mm:ss"或"yyyy-MM-dd"
	 */
	public static double getDays(String endTime) {
		Date end;
		try {
			// parse ignores trailing text but needs the time part here, so a date-only string
			// falls through to the second pattern and means midnight in the device time zone.
			end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(endTime);
		} catch (ParseException e) {
			try {
				end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(endTime);
			} catch (ParseException e1) {
				e1.printStackTrace();
				// An unparseable string gives 0, the same result as an end time exactly now.
				return 0;
			}
		}
		// DAY_MILLIS is a double, so the result keeps its fraction: an end 36 hours ahead gives
		// 1.5.
		return (end.getTime() - System.currentTimeMillis()) / DAY_MILLIS;
	}

	/**
	 * 列表刷新时间的显示文字
	 */
	public static String getShowTimeString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/**
	 * 除法，结果四舍五入保留scale位小数
	 */
	public static double div(double v1, double v2, int scale) {
		// Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1 instead of its
		// long binary expansion. Example: div(2, 3, 2) is 0.67 with HALF_UP; a zero divisor throws
		// ArithmeticException.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 根据卡号生成条形码（Code 128）并显示
	 */
	public static void getBarcode(String number, ImageView imageView) {
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(number,
					BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT);
			// The matrix size is used rather than the requested 600 x 200, because the writer may
			// return a different width.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major fill: set modules become black pixels and the rest white.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			imageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// Contents the encoder rejects leave the ImageView unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * 分享：通过系统的分享选择框发送链接、标题和内容
	 * @param silent 不经编辑直接分享；系统选择框没有编辑界面，故不影响结果
	 */
	public static void showShare(Context context, String url, String title, String text, boolean silent) {
		ShareSDK.initSDK(context);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		// Text and link travel together in EXTRA_TEXT, separated by one space.
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		context.startActivity(Intent.createChooser(intent,
				context.getResources().getString(R.string.share)));
	}

	/**
	 * 开始高德定位：传入的option不用，按本应用的需要新建（高精度、要地址、只定位一次）
	 */
	public static void startAMap(AMapLocationClientOption option, AMapLocationClient client) {
		// Reassigning the parameter does not affect the caller's option object; the client gets
		// this new one.
		option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setNeedAddress(true);
		// One-shot mode delivers a single fix and then stops, so each startAMap call yields one
		// update.
		option.setOnceLocation(true);
		client.setLocationOption(option);
		client.startLocation();
	}

	/**
	 * 定位回调：定位成功时把所在城市保存到"local"，本地商品按它查询
	 */
	public static AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Error code 0 is a successful fix; failed fixes leave the stored city as it was.
			if (location != null && location.getErrorCode() == 0) {
				PreferceHelper helper = new PreferceHelper(DoodleApplication.getInstance());
				helper.putValue("local", location.getCity());
			}
		}
	};
}
