/*
 * Downloads an APK from the URL passed in the start intent into external storage, shows its
 * progress in a custom notification, then opens the package installer. onStartCommand builds the
 * notification and a MyHandler on the calling thread's looper, and downFile streams the file on a
 * background thread. The thread posts messages to MyHandler: what 3 refreshes progress, 2 carries
 * the finished File, and 4 carries an error text; cases 2 and 4 cancel the notification and stop
 * the service. The download thread and the handler share download_precent and tempFile.
 * queryPackage sends a separate request whose reply lands in mHandler.
 */
package com.example.nongchang;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.util.PreferceHelper;
import com.example.nongchang.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UpdateService extends Service {
	/**
	 * Assigned by the download thread, passed to MyHandler in the completion message, and deleted
	 * when the download is cancelled.
	 */
	private File tempFile = null;
	private NotificationManager nm;
	private RemoteViews views;
	/**
	 * Checked on each loop pass; once true the loop breaks, the partial file is deleted and no
	 * install message is sent.
	 */
	private boolean cancelUpdate = false;
	// 下载进度
	private int download_precent = 0;

	private MyHandler myHandler;
	/**
	 * The same id is used for every notify and cancel, so progress updates replace one
	 * notification.
	 */
	private int notificationId = 1234;
	private Notification notification;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	private PreferceHelper preferceHelper;
	
	@Override
	public void onStart(Intent intent, int startId) {
		// The default onStartCommand, called at the end of the override below, calls onStart, so
		// the helper is created after the download thread has already started.
		preferceHelper = new PreferceHelper(UpdateService.this);
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("UpdateService", "onStartCommand start");
		 
		nm = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(R.string.app_name)
				+getResources().getString(R.string.updateservice1);
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;

		views = new RemoteViews(getPackageName(), R.layout.update);
		notification.contentView = views;

		Intent intent2 = new Intent(UpdateService.this, WelcomeActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent2, 0);
		notification.contentIntent = contentIntent;

		nm.notify(notificationId, notification);

		// The handler runs on the looper of the thread calling onStartCommand, so messages from
		// the download thread are handled there. Case 3 reads download_precent rather than obj, so
		// this first message draws 0%.
		myHandler = new MyHandler(Looper.myLooper(), this);
		Message m = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(m);
		// The download starts only when both the url and version extras are present; otherwise the
		// 0% notification is shown and nothing is fetched.
		if (intent != null) {
			if ((intent.getExtras() != null)
					&& (intent.getExtras().getString("url") != null)
					&& (intent.getExtras().getString("version") != null)) {
				downFile(intent.getExtras().getString("url"));
				version=intent.getExtras().getString("version");
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	String version;

	/**
	 * Receives the reply to queryPackage: case 1 keeps the parsed response, 9000 and 9001 toast
	 * timeout and network messages, and 9002 toasts the server's fail reason.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				response=(GetBaseResponse)msg.obj;
				break;
			case 9000:
				Utils.centerToast(UpdateService.this, "连接超时");
				break;
			case 9001:
				Utils.centerToast(UpdateService.this, "请检查您的网络状态");
				break;
			case 9002:
				BaseResponse b=(BaseResponse)msg.obj;
				Utils.centerToast(UpdateService.this, b.getFailReason());
				break;
			}
			super.handleMessage(msg);
		};
	};
	GetBaseResponse response;
	private void downFile(final String url) {
		new Thread() {
			public void run() {
				try {
					DefaultHttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response;
					
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// If the server sends no length this is -1, the computed percentage is
					// negative and no progress messages are posted.
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					BufferedOutputStream bufferedOutputStream = null;
					BufferedInputStream bufferedInputStream = null;
					if (is != null) {
						File rootFile = new File(Environment
								.getExternalStorageDirectory(), "/usefulsq");
						if (!rootFile.exists() && !rootFile.isDirectory()) {
							rootFile.mkdir();
						}
						// The file name is the last path segment of the URL, e.g.
						// ".../files/app.apk" becomes usefulsq/app.apk; an existing file is
						// deleted first so no stale bytes remain.
						tempFile = new File(Environment
								.getExternalStorageDirectory(), "/usefulsq/"
								+ url.substring(url.lastIndexOf("/") + 1));

						if (tempFile.exists()) {
							tempFile.delete();
						}

						tempFile.createNewFile();

						bufferedInputStream = new BufferedInputStream(is);
						fileOutputStream = new FileOutputStream(tempFile);
						bufferedOutputStream = new BufferedOutputStream(
								fileOutputStream);
						long count = 0;
						int len = -1;
						byte[] buffer = new byte[1024];
						int precent;
						while ((len = bufferedInputStream.read(buffer)) != -1) {
							if (cancelUpdate) {
								break;
							}
							bufferedOutputStream.write(buffer, 0, len);
							count += len;
							// 计算下载进度
							precent = (int) (((double) count / length) * 100);
							// 每下载完成5%显示一次
							if ((precent - download_precent) >= 5) {
								// Example: with length 200000, after ten 1024-byte chunks count is
								// 10240 and precent is 5; 5 - 0 >= 5, so 5 is stored and posted,
								// and the next post comes at 10.
								download_precent = precent;
								Message m = myHandler.obtainMessage(3, precent);
								myHandler.sendMessage(m);
							}
						}
						bufferedOutputStream.flush();
						bufferedOutputStream.close();
						fileOutputStream.flush();
						fileOutputStream.close();
						is.close();
						bufferedInputStream.close();
					}

					// Reached also when the entity stream is null, in which case tempFile is still
					// null in the message.
					if (!cancelUpdate) {
						Message m = myHandler.obtainMessage(2, tempFile);
						myHandler.sendMessage(m);
					} else {
						tempFile.delete();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Message m = myHandler.obtainMessage(
							4,
							getResources().getString(
									R.string.updateservice2));
					myHandler.sendMessage(m);
				} catch (IOException e) {
					e.printStackTrace();
					Message m = myHandler.obtainMessage(
							4,
							getResources().getString(
									R.string.updateservice2));
					myHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					Message m = myHandler.obtainMessage(
							4,
							getResources().getString(
									R.string.updateservice2));
					myHandler.sendMessage(m);
				}
			};
		}.start();
	}

	/**
	 * Keeps the context given at construction so install can start the installer activity from it.
	 */
	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context c) {
			super(looper);
			context = c;
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg != null) {
				switch (msg.what) {
				case 3:
					views.setTextViewText(
							R.id.tvProcess,
							getResources().getString(
									R.string.updateservice3)
									+ download_precent + "%");
					// The bar is re-drawn out of 100 and the notification re-posted with the same
					// id to show the new value.
					views.setProgressBar(R.id.pbDownload, 100,
							download_precent, false);
					notification.contentView = views;
					nm.notify(notificationId, notification);
					break;
				case 0:
					Utils.centerToast(UpdateService.this, msg.obj.toString());
					break;
				case 2:
					// 下载完成

					download_precent = 0;
					nm.cancel(notificationId);
					File file = (File) msg.obj;
					install(file, context);
					stopSelf();
					break;
				case 4:
					nm.cancel(notificationId);
					Utils.centerToast(UpdateService.this, msg.obj.toString());
					stopSelf();
				}
			}
		}
	};

	/**
	 * Opens the system installer by viewing a file URI with the APK MIME type;
	 * FLAG_ACTIVITY_NEW_TASK lets the activity start from a service context.
	 */
	private void install(File file, Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(i);

	}

	/**
	 * Reports isSuccess and the user id to the fmUpdateUserAppVersion servlet on a new thread; the
	 * reply goes to mHandler.
	 */
	public void queryPackage(int isSuccess) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("isSuccess", isSuccess + ""));
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		Thread thread = new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 1,
				ServletName.fmUpdateUserAppVersion));
		thread.start();
	}

}
