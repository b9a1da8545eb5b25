/*
 * Splash screen that asks the server whether a newer app version exists while starting location
 * updates. The reply arrives on myHandler, which either shows a non-dismissable update dialog or,
 * on no update, error or timeout, waits 3 seconds and opens the intro screen on first launch or
 * the home screen otherwise. Accepting the update starts UpdateService with the URL and version
 * and closes this screen; the dialog's quit button ends the process. Pressing back twice within 2
 * seconds also exits.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.dalritix.ScrollLayoutActivity;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.response.CheckUpdateResponse;
import com.example.nongchang.util.PreferceHelper;
import com.example.nongchang.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WelcomeActivity extends Activity {
	// 是否是第一次进入
	boolean isFirstIn = false;
	PreferceHelper helper;
	
	public AMapLocationClientOption mLocationOption = null;
	public AMapLocationClient mLocationClient = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		checkVersion();
		// Created after checkVersion starts its thread, but the reply is handled on the main
		// thread after onCreate returns, so helper is set before gotoNextScreen reads it.
		helper=new PreferceHelper(WelcomeActivity.this);
		mLocationClient = new AMapLocationClient(getApplicationContext());  
		// 设置定位回调监听  
		mLocationClient.setLocationListener(Utils.mAMapLocationListener);
		Utils.startAMap(mLocationOption, mLocationClient);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stopLocation();
	}
	public void gotoNextScreen() {
		// Runs on the main thread after a 3 s delay. isFirstIn defaults to true, so the first
		// launch opens ScrollLayoutActivity and stores false, and later launches open
		// HomeActivity; finish removes the splash from the back stack.
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message arg0) {
				isFirstIn = helper.getBooleanValue("isFirstIn",true);
				if (isFirstIn) {
					Intent intent = new Intent(WelcomeActivity.this,ScrollLayoutActivity.class);
					startActivity(intent);
					helper.putBooleanValue("isFirstIn", false);
				} else {
					Intent intent = new Intent(WelcomeActivity.this,HomeActivity.class);
					startActivity(intent);
				}
				finish();
				return false;
			}
		});
		// 延迟3秒
		handler.sendEmptyMessageDelayed(0, 3000);
	}
	
/**
 * Handles checkVersion's reply: an update is offered only when result is 0 and isupdate is 1;
 * every other case moves on to the next screen, after a toast for 9000 and 9001.
 */
private Handler myHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9000:
				Utils.centerToast(WelcomeActivity.this, "连接超时");
				gotoNextScreen();
				break;
			case 9001:
				Utils.centerToast(WelcomeActivity.this, "请检查您的网络状态");
				gotoNextScreen();
				break;
			case 1:
				CheckUpdateResponse response=(CheckUpdateResponse)msg.obj;
				if (response.getResult()==0) {
					if (response.getIsupdate()==1) {
						updateApp(response.getUpdateURL(),response.getVersion());
					}else{
						gotoNextScreen();
					}
				}else{
					gotoNextScreen();
				}
				break;
			case 9002:
				gotoNextScreen();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Sends the user id, os "1" and the current app version to the fmUpdateVersion servlet on a
	 * new thread.
	 */
	private void checkVersion(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("os", "1"));
		params.add(new BasicNameValuePair("appVersion", DoodleApplication.APP_VERSION));
		Thread thread = new Thread(new DoRequest(params, myHandler,new CheckUpdateResponse(), 1,
				ServletName.fmUpdateVersion));
		thread.start();
	}
	
	/**
	 * Consumes the first back press in the update dialog so back cannot close it; other keys and
	 * repeats fall through.
	 */
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else
				return false; // 默认返回 false
		}
	};
	public void updateApp(final String url,final String version){
		// The dialog is shown first and its window content replaced afterwards, so the custom
		// layout comes from the window rather than the builder.
		final AlertDialog dialog = new AlertDialog.Builder(this,R.style.loginDialogStyle).show();
		dialog.setOnKeyListener(keylistener);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		TextView tv_message=(TextView)window.findViewById(R.id.tv_deletemsg);
		TextView tv_title=(TextView)window.findViewById(R.id.tv_noti);
		tv_title.setText(getResources().getString(R.string.welcome1));
		tv_message.setText(getResources().getString(R.string.welcome2));
		Button ib_ok = (Button)window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Only URLs starting with "http" start the download.
				if (url!=null&&url.startsWith("http")) {
					sentUpdate(url,version);
				}
			}
		});
		Button btn_quit=(Button)window.findViewById(R.id.btn_quit);
		btn_quit.setText(getResources().getString(R.string.exit));
		btn_quit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finish plus System.exit ends the whole process rather than returning to a
				// previous screen.
				finish();
				System.exit(0);
			}
		});
		dialog.setCancelable(false);
	}


	/**
	 * UpdateService writes to external storage, so it is started only when storage is mounted;
	 * otherwise a toast is shown and startup continues to the next screen.
	 */
	private void sentUpdate(String url,String version) {
		if (hasSdcard()) {
			Intent in = new Intent();
			in.setClass(WelcomeActivity.this,UpdateService.class);
			Bundle b = new Bundle();
			b.putString("url", url);
			b.putString("version", version);
			in.putExtras(b);
			startService(in);
			finish();
		} else {
			Toast.makeText(WelcomeActivity.this,getResources().getString(R.string.welcome3),Toast.LENGTH_SHORT).show();
			gotoNextScreen();
		}
	}
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always toasts; a second press within 2000
			// ms exits, and a later one toasts again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.home10), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			flag=true;
		} else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	
}
