/*
 * Handles a forgotten-password reset by phone number. The user must first type the characters of a
 * locally drawn image captcha. Requesting an SMS code then starts a 60-second on-screen countdown
 * and asks the server for a token, sending the device ID and a timestamp; when the token arrives,
 * getSMS sends the SMS request with that same timestamp. Submitting sends the phone number, the
 * SMS code and the new password. Each DoRequest thread reports back through mHandler, keyed by
 * what codes 1, 2, 3 and 9000–9002, and verifyHandler only drives the countdown.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.http.response.GetCreateUniqueNumberResponse;
import com.example.nongchang.http.response.GetSmsResponse;
import com.example.nongchang.util.CheckInPut;
import com.example.nongchang.util.CodeUtils;
import com.example.nongchang.util.PreferceHelper;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelfForgetPasActivity extends Activity implements View.OnClickListener{
	private TextView submitview;
	private TextView verifyview;
	private TextView timecount;
	private LinearLayout verifyLayout;
	private EditText phoneNum;
	private EditText checkNum,passwd;
	private String phone,verify,pass;
	private List<NameValuePair> params,verifyparams;
	private Timer timer;
	RelativeLayout rl;
	/**
	 * Seconds left in the countdown. getVerify sets it to 60, and the timer thread reads and
	 * decrements it; because it is static, every instance of the activity shares it.
	 */
	private static int FGVERIFYCODE_WAITE_TIME = 0;
	private CheckInPut strcheck;
	private AlertDialog.Builder builder;
	private WaitDialog mDialog;
	private GetBaseResponse response;
	private GetSmsResponse smsresponse;
	private ImageView iv_verify;
	private EditText et_verify;
	private CodeUtils codeUtils;
	private String codeStr;
	/**
	 * These what codes tie each DoRequest to its case in mHandler; the token request uses the
	 * literal 3 instead.
	 */
	private static final int UPDATEPASS_WHAT_INIT = 1;
	private static final int CHECKCODE_WHAT_INIT = 2;
	/**
	 * szImei and time are set by getUniqueNumber and read again by getSMS, so both requests carry
	 * the same device ID and timestamp; Verity keeps the code returned by a successful SMS reply.
	 */
	String Verity,szImei,time;
	private PreferceHelper preferceHelper;
	GetCreateUniqueNumberResponse	response_unique;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_self_forgetpass);
		phoneNum = (EditText) findViewById(R.id.updatepass_phonenum);
		checkNum = (EditText) findViewById(R.id.updatepass_checknum);
		passwd = (EditText) findViewById(R.id.updatepass_password);
		submitview = (TextView) findViewById(R.id.updatepass_agree);
		verifyview = (TextView) findViewById(R.id.updatepass_verify);
		rl = (RelativeLayout) findViewById(R.id.rl_titlefp);
		submitview.setOnClickListener(this);
		verifyview.setOnClickListener(this);
		rl.setOnClickListener(this);
		mDialog = new WaitDialog(SelfForgetPasActivity.this, R.string.loading_dialog, false, false);
		verifyLayout = (LinearLayout) findViewById(R.id.updatepass_linear);
		timecount = new TextView(this);
		strcheck = new CheckInPut();
		iv_verify = (ImageView) findViewById(R.id.img_verify);
		iv_verify.setOnClickListener(this);
		et_verify = (EditText) findViewById(R.id.et_verify);
		setImageVerify();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {// 离开本页时停止倒计时
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_titlefp:
			finish();
			break;
		case R.id.updatepass_agree:
			updatePassword(v);
			break;
		case R.id.img_verify:
			setImageVerify();
			break;
		case R.id.updatepass_verify:
			getVerify(v);
			break;
		}
	}
	
	/**
	 * @Description 绘制验证码，并显示到图片框
	 */
	public void setImageVerify() {
		// getCode later compares input against the text behind the last bitmap drawn here, so each
		// tap on the image replaces the expected answer.
		codeUtils = CodeUtils.getInstance();
		Bitmap bitmap = codeUtils.createBitmap();
		iv_verify.setImageBitmap(bitmap);
	}
	/**
	 * @Description 提交验证码，查看输入图片验证码是否正确
	 */
	public boolean submitImageVerify() {
		boolean result = false;
		// The input is trimmed, and the comparison below ignores case, so " ab3 " matches a drawn
		// "AB3".
		codeStr = et_verify.getText().toString().trim();
		Log.e("codeStr",codeStr);
		if (codeStr == null || TextUtils.isEmpty(codeStr)) {
			Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.register22));
		} else {
			String code = codeUtils.getCode();
			Log.e("code",code);
			if (code.equalsIgnoreCase(codeStr)) {
				result = true;
			} else {
				Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.register23));
			}
		}
		return result;
	}
	
	private void updatePassword(View view) {
		// Any captcha failure redraws the image, so a wrong guess cannot be retried against the
		// same picture.
		if(submitImageVerify()){
			phone = phoneNum.getText().toString();
			verify = checkNum.getText().toString();
			pass = passwd.getText().toString();
			builder = new AlertDialog.Builder(view.getContext());
			// The request is sent only when checkForgetPass accepts the phone number, SMS code and
			// password together.
			if (strcheck.checkForgetPass(phone, verify, pass, SelfForgetPasActivity.this)) {

				mDialog.show();
				params = new ArrayList<NameValuePair>();
				// userid comes from the static DoodleApplication.USERID rather than from anything
				// entered on this screen.
				params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
				params.add(new BasicNameValuePair("mobileid", phone));
				params.add(new BasicNameValuePair("verifyCode", verify));
				params.add(new BasicNameValuePair("newPassword", pass));

				new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), UPDATEPASS_WHAT_INIT, ServletName.fmResetPassword))
						.start();
			}
		} else {
			setImageVerify();
			Toast.makeText(this, getResources().getString(R.string.register20), Toast.LENGTH_SHORT).show();
		}
	}
	private void getVerify(View view) {
		if(submitImageVerify()){
			phone = phoneNum.getText().toString();
			builder = new AlertDialog.Builder(view.getContext());
			if (strcheck.checkVerifyPhone(phone, SelfForgetPasActivity.this)) {
				// The timer starts with no delay and sends the value before decrementing it:
				// messages 60, 59, … 0 go out one second apart, so the button returns after about
				// 60 seconds.
				FGVERIFYCODE_WAITE_TIME = 60;
				// Hiding the button blocks a second request until the countdown ends or the token
				// request fails.
				view.setVisibility(View.GONE);
				verifyLayout.addView(timecount);
				timecount.setPadding(10, 0, 0, 0);
				timecount.setTextSize(15);
				timecount.setTextColor(Color.rgb(9, 167, 217));
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						verifyHandler.sendEmptyMessage(FGVERIFYCODE_WAITE_TIME--);
					}
				}, 0, 1000);
				// The countdown starts before the token request is even sent, so a failure in case
				// 3 has to undo it.
				getUniqueNumber();
			}
		}else{
			setImageVerify();
		}
		
	}
	public void getUniqueNumber() {
		mDialog.show();
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and can return null; getSMS then refuses to
		// send and shows a toast instead.
		szImei = TelephonyMgr.getDeviceId();
		long currentTime = System.currentTimeMillis(); // 当前时间毫秒数
		time = String.valueOf(currentTime);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("timestamp", time));
		params.add(new BasicNameValuePair("phoneUniqueNumber", szImei));
		// The what value 3 routes the reply to the token case in mHandler, which then calls
		// getSMS.
		new Thread(new DoRequest(params, mHandler, new GetCreateUniqueNumberResponse(), 3, ServletName.fmCreateUniqueNumber))
				.start();
	}
	public void getSMS(String token) {
		mDialog.show();
		// All three values must be present: the host IP, and szImei and time from getUniqueNumber.
		// Otherwise the dialog opened above is closed and no request is made.
		if (Utils.GetHostIp() != null && szImei != null && time != null) {
		String ip = Utils.GetHostIp();

		verifyparams = new ArrayList<NameValuePair>();
		verifyparams.add(new BasicNameValuePair("mobileid", phoneNum.getText().toString()));
		verifyparams.add(new BasicNameValuePair("smsType", "2"));// 2：修改密码发送验证码
		verifyparams.add(new BasicNameValuePair("requestIP", ip));
		verifyparams.add(new BasicNameValuePair("phoneUniqueNumber", szImei));
		verifyparams.add(new BasicNameValuePair("phoneToken", token));
		verifyparams.add(new BasicNameValuePair("timestamp", time));

		new Thread(new DoRequest(verifyparams, mHandler, new GetSmsResponse(), CHECKCODE_WHAT_INIT, ServletName.fmSendSMS))
				.start();
		} else {
			mDialog.dismiss();
			Toast.makeText(this, getResources().getString(R.string.register19), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 统一在这里处理服务器的数据，如果是需要更新UI的操作，及时存储数据，以便后面处理，并发送给Handler
	 * 对应信息的message类别
	 */
	private Handler mHandler = new Handler() {
		// The handler is created with the activity on the main thread, so the dialog and toast
		// calls here run on the UI thread even though DoRequest runs on a worker thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATEPASS_WHAT_INIT:
				response = (GetBaseResponse) msg.obj;
				mDialog.dismiss();
				// A result of 0 closes the screen. Codes other than those listed only dismiss the
				// dialog and show nothing.
				if (response.getResult() == 0) {
					finish();
				} else if (104 == response.getResult()) {
					Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.selfforgetpas1));
				} else if (105 == response.getResult()) {
					Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.selfforgetpas2));
				} else if (326 == response.getResult()) {
					Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.selfforgetpas3));
				}
				break;
			case CHECKCODE_WHAT_INIT:
				smsresponse = (GetSmsResponse) msg.obj;
				mDialog.dismiss();
				if (smsresponse.getResult() == 0) {
					// On success no toast is shown; the countdown started in getVerify keeps
					// running.
					Verity = smsresponse.getVerifyCode();
				} else if (111 == smsresponse.getResult()) {
					Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.register7));
				} else if (112 == smsresponse.getResult()) {
					Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.register8));
				} else if (109 == smsresponse.getResult()) {
					Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.register13));
				} else if (318 == smsresponse.getResult()) {
					Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.register14));
				} else if (319 == smsresponse.getResult()) {
					Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.selfforgetpas4));
				} else if (330 == smsresponse.getResult()) {
					Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.register15));
				} else if (317 == smsresponse.getResult()) {
					Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.register16));
				} else if (212 == smsresponse.getResult()) {
					Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.register17));
				}
				break;
			case 3:
				response_unique = (GetCreateUniqueNumberResponse) msg.obj;
				mDialog.dismiss();
				// Only a result of 0 goes on to the SMS request, passing the server's token.
				if (response_unique.getResult() == 0) {
					String phone_token = response_unique.getToken();
					getSMS(phone_token);
				} else {
					// A token failure undoes getVerify's countdown. FGVERIFYCODE_WAITE_TIME is not
					// reset here, because getVerify sets it back to 60 on the next attempt.
					verifyview.setVisibility(View.VISIBLE);
					verifyLayout.removeView(timecount);
					timer.cancel();
					Utils.centerToast(SelfForgetPasActivity.this, getResources().getString(R.string.register21));
				}
				break;
			/*
			 * 这三个case 是捕捉出错信息的，一旦出错关掉对话框 并进行提示
			 */
			case  9000:
				mDialog.dismiss();
				Utils.centerToast(SelfForgetPasActivity.this, "连接超时");
				break;
			case  9001:
				mDialog.dismiss();
				Utils.centerToast(SelfForgetPasActivity.this, "请检查您的网络状态");
				break;
				
			case  9002:
				mDialog.dismiss();
				// For 9002, msg.obj must be a BaseResponse whose fail reason is shown as the toast
				// text.
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(SelfForgetPasActivity.this, resp.getFailReason());
				break;
				
			default:
				break;

			}
			super.handleMessage(msg);
		}
	};
	private Handler verifyHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Zero ends the countdown: the button is restored, the label is removed and the timer
			// is cancelled so no negative values are posted. Any other value is shown as the
			// remaining seconds followed by the register18 text.
			if (msg.what == 0) {
				verifyview.setVisibility(View.VISIBLE);
				verifyLayout.removeView(timecount);
				timer.cancel();
			} else
				timecount.setText(msg.what + getResources().getString(R.string.register18));

			super.handleMessage(msg);
		}
	};
}
