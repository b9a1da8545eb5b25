/*
 * Registers a new account by phone number, guarded by a local image captcha. Tapping the get-code
 * button checks the captcha and the phone number. It then starts a one-second countdown that ticks
 * through verifyHandler and asks the server for a unique number. The token from that reply is
 * sent, with the device id and timestamp saved by that call, in the SMS request. Registering posts
 * the phone, the password and the SMS code. Every reply returns to mHandler keyed by what (1, 2 or
 * 3). A successful registration writes the user fields to preferences and closes the screen.
 */
package com.example.nongchang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.response.GetCreateUniqueNumberResponse;
import com.example.nongchang.http.response.GetSmsResponse;
import com.example.nongchang.http.response.GetUserResponse;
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

public class RegisterActivity extends Activity implements View.OnClickListener {
    
	/**
	 * 注册账号信息
	 */
	String re_phone;
	/**
	 * Phone number read when an SMS code is requested; registration reads the field again into
	 * re_phone.
	 */
	String re_phone1;
	EditText et_phone;
	String nickname;
	String icon;
	String verify;
	String re_password;
	String surePass;

	/**
	 * time and szImei are filled by getUniqueNumber and sent again by getSMS, so the SMS request
	 * carries the same timestamp and device id as the unique-number request.
	 */
	String time;
	String szImei;
	
	TextView tv_user,tv_shengming;
	ImageView iv_close;
	/**
	 * verifyparams belongs to the SMS request and params to the register request; each is rebuilt
	 * on every send.
	 */
	private List<NameValuePair> verifyparams,params;
	private LinearLayout ll_getcode;
	
	/**
	 * Seconds left in the countdown. It is static, so it is shared by every instance of this
	 * screen. It is decremented on the timer thread and reset to 60 before each new countdown.
	 */
	private static int RGVERIFYCODE_WAITE_TIME = 60;
	/**
	 * Stays null until the first code request, which is why the register-failure branches and
	 * onDestroy check it before cancelling.
	 */
	private Timer timer;
	/**
	 * Created once in onCreate and reused. It is added to ll_getcode in place of the hidden
	 * get-code button while counting, and removed when the countdown ends or a request fails.
	 */
	private TextView timecount;
	private WaitDialog mDialog;
	private GetUserResponse response;
	private GetSmsResponse smsresponse;
	GetCreateUniqueNumberResponse response_unique;

	private PreferceHelper preferceHelper;
	private CheckInPut strcheck;
	EditText et_checkNum;
	EditText et_pas,et_surePas;
	TextView ib_getcode;
	TextView ib_register;
	int count = 0;
	private ImageView iv_verify; // 验证码
	private EditText et_verify;
	private CodeUtils codeUtils; 
    private String codeStr;

	/**
	 * Receives DoRequest results on the main thread, and each case dismisses the wait dialog
	 * first. what matches the id passed to DoRequest: 1 is the unique number, 2 is the SMS and 3
	 * is the registration. 9000 to 9002 cover timeout, no network and a server failure reason.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				response_unique = (GetCreateUniqueNumberResponse) msg.obj;
				mDialog.dismiss();

				// Result 0 chains straight into the SMS request with the returned token. Any other
				// result undoes the countdown so the button can be pressed again.
				if (response_unique.getResult() == 0) {
					String phone_token = response_unique.getToken();
					getSMS(phone_token);
					break;
				} else {
					ib_getcode.setVisibility(View.VISIBLE);
					ll_getcode.removeView(timecount);
					timer.cancel();
					Utils.centerToast(RegisterActivity.this, getResources()
							.getString(R.string.register21));
					break;
				}
			case 2:
				smsresponse = (GetSmsResponse) msg.obj;
				mDialog.dismiss();
				// Result 0 means the SMS was sent. Each listed nonzero code restores the get-code
				// button, stops the timer and shows its own message. A code not listed only falls
				// through to the break with the countdown still running.
				if (smsresponse.getResult() == 0) {
					smsresponse.getVerifyCode();
					break;
				} else if (111 == smsresponse.getResult()) {
					ib_getcode.setVisibility(View.VISIBLE);
					ll_getcode.removeView(timecount);
					timer.cancel();
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register7));
					break;
				} else if (112 == smsresponse.getResult()) {
					ib_getcode.setVisibility(View.VISIBLE);
					ll_getcode.removeView(timecount);
					timer.cancel();
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register8));
					break;
				} else if (109 == smsresponse.getResult()) {
					ib_getcode.setVisibility(View.VISIBLE);
					ll_getcode.removeView(timecount);
					timer.cancel();
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register13));
					break;
				} else if (318 == smsresponse.getResult()) {
					ib_getcode.setVisibility(View.VISIBLE);
					ll_getcode.removeView(timecount);
					timer.cancel();
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register14));
					break;
				} else if (319 == smsresponse.getResult()) {
					ib_getcode.setVisibility(View.VISIBLE);
					ll_getcode.removeView(timecount);
					timer.cancel();
					// For 319 the message appears through Utils.deleteDialog rather than a toast.
					Utils.deleteDialog(
							RegisterActivity.this,
							getResources().getString(R.string.register11));
					break;
				} else if (330 == smsresponse.getResult()) {
					ib_getcode.setVisibility(View.VISIBLE);
					ll_getcode.removeView(timecount);
					timer.cancel();
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register15));
					break;
				} else if (317 == smsresponse.getResult()) {
					ib_getcode.setVisibility(View.VISIBLE);
					ll_getcode.removeView(timecount);
					timer.cancel();
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register16));
					break;
				}else if (212 == smsresponse.getResult()) {
					ib_getcode.setVisibility(View.VISIBLE);
					ll_getcode.removeView(timecount);
					timer.cancel();
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register17));
					break;
				}
				break;
			case 3:
				response = (GetUserResponse) msg.obj;
				mDialog.dismiss();
				// 判断返回信息录入SharedPreferences
				if (response.getResult() == 0) {
					// 保存主UserID，作为唯一标识
					preferceHelper.putValue("userid", response.getUser()
							.getUserid() + "");
					preferceHelper.putValue("nickname", response.getUser()
							.getNickname());
					preferceHelper.putValue("loginType", response.getUser()
							.getRegType() + "");
					preferceHelper.putValue("token", response.getUser()
							.getToken());
					((DoodleApplication) getApplication()).initDate();
					finish();
					break;
				} else if (102 == response.getResult()) {
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register1));
					break;
				} else if (103 == response.getResult()) {
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register2));
					break;
				} else if (105 == response.getResult()) {
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register3));
					break;
				} else if (107 == response.getResult()) {
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register4));
					break;
				} else if (322 == response.getResult()) {
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register5));
					break;
				} else if (323 == response.getResult()) {
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register6));
					break;
				} else if (111 == response.getResult()) {
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register7));
					break;
				} else if (112 == response.getResult()) {
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register8));
					break;
				} else if (113 == response.getResult()) {
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register9));
					break;
				} else if (164 == response.getResult()) {
					Utils.centerToast(
							RegisterActivity.this,
							getResources().getString(R.string.register10));
					break;
				} else if (319 == response.getResult()) {
					// 319 shows its dialog and also opens LoginActivity.
					Utils.deleteDialog(
							RegisterActivity.this,
							getResources().getString(R.string.register11));
					Intent intent = new Intent(RegisterActivity.this,
							LoginActivity.class);
					startActivity(intent);
					break;
				} else if (308 == response.getResult()) {
					// 308 and every unlisted code reset the get-code area as well as showing
					// register12, since the SMS code may need to be requested again.
					ib_getcode.setVisibility(View.VISIBLE);
					ll_getcode.removeView(timecount);
					// 未获取过短信验证码时计时器不存在
					if (timer != null) {
						timer.cancel();
					}
					Utils.deleteDialog(
							RegisterActivity.this,
							getResources().getString(R.string.register12));
					break;
				} else {
					ib_getcode.setVisibility(View.VISIBLE);
					ll_getcode.removeView(timecount);
					if (timer != null) {
						timer.cancel();
					}
					Utils.deleteDialog(
							RegisterActivity.this,
							getResources().getString(R.string.register12));
					break;
				}
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(RegisterActivity.this, "连接超时");
				break;
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(RegisterActivity.this, "请检查您的网络状态");
				break;
			case 9002:
				mDialog.dismiss();
				// For 9002 the message object is a BaseResponse, and its failure reason is shown
				// as-is.
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(RegisterActivity.this, resp.getFailReason());
				break;
			}

			super.handleMessage(msg);
		};
	};
	/**
	 * Countdown ticks arrive here with what holding the seconds left. The first tick, at 0 ms,
	 * sends 60 and shows "60" followed by register18. The tick sent at 60 s carries 0, which
	 * brings the button back, removes the label and cancels the timer.
	 */
	private Handler verifyHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ib_getcode.setVisibility(View.VISIBLE);
				ll_getcode.removeView(timecount);
				timer.cancel();
			} else {
				timecount.setText(msg.what
						+ getResources().getString(R.string.register18));
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_self_register);
		preferceHelper = new PreferceHelper(RegisterActivity.this);
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		strcheck=new CheckInPut();
		timecount = new TextView(this);

		iv_close = (ImageView) findViewById(R.id.re_close);
		iv_close.setOnClickListener(this);
		
	
		ll_getcode = (LinearLayout) findViewById(R.id.ll_getcodea);
		et_checkNum = (EditText) findViewById(R.id.register_checknum);
		et_phone = (EditText) findViewById(R.id.register_phonenum);
		et_pas = (EditText) findViewById(R.id.register_password);
		et_surePas=(EditText) findViewById(R.id.register_surePassword);  
		  
        // Pressing Enter in the confirm-password field hides the keyboard and submits, the same as
        // the register button. Returning false lets the key event carry on to the field.
        et_surePas.setOnKeyListener(new View.OnKeyListener() { 
      
                public boolean onKey(View v, int keyCode, KeyEvent event) { 
                	if(keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN){
                		InputMethodManager imm = (InputMethodManager) getSystemService(
		  	            	      Context.INPUT_METHOD_SERVICE);
		  	            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
		  	            	      InputMethodManager.HIDE_NOT_ALWAYS);
                		register();
                	}
                	return false;
                }
            });

		ib_register = (TextView) findViewById(R.id.register_agree);
		ib_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				register();

			}
		});

		ib_getcode = (TextView) findViewById(R.id.ib_getcode);
		ib_getcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The captcha must pass before the phone is checked. A failed captcha draws a new
				// image in its place.
				if(submitImageVerify()){
					re_phone1 = et_phone.getText().toString();
						if(strcheck.checkVerifyPhone(re_phone1, RegisterActivity.this)){
							// Each run leaves the counter below 60 (at 0 or lower after it stops),
							// so the counter is reset before every new timer.
							RGVERIFYCODE_WAITE_TIME = 60;
							v.setVisibility(View.GONE);
							ll_getcode.addView(timecount);
							timecount.setPadding(10, 0, 0, 0);
							timecount.setTextSize(14);
							timecount.setTextColor(getResources().getColor(R.color.blue));
							// A new Timer per request, firing at once and then every 1000 ms. Its
							// task runs off the main thread, so it only posts the value to
							// verifyHandler and never touches views.
							timer = new Timer();
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									verifyHandler.sendEmptyMessage(RGVERIFYCODE_WAITE_TIME--);
								}
							}, 0, 1000);
							// The countdown is already showing when the first network call starts.
							// The failure branches in mHandler are what reverse it.
							getUniqueNumber();
						}
				}else{
					setImageVerify();
				}
				
			}
		});

		tv_shengming = (TextView) findViewById(R.id.tv_shengming);
		tv_shengming.setOnClickListener(this);
		tv_user = (TextView) findViewById(R.id.tv_userxy);
		tv_user.setOnClickListener(this);
	    iv_verify = (ImageView) findViewById(R.id.img_register_verify);
		iv_verify.setOnClickListener(this);
		et_verify=(EditText) findViewById(R.id.et__register_verify);
		
		setImageVerify();
		

	}

	@Override
	protected void onDestroy() {
		if (timer != null) {// 离开本页时停止倒计时
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Stores the device id and the current millisecond timestamp in fields before sending them,
	 * because getSMS must repeat both. The reply reaches mHandler as what 1.
	 */
	public void getUniqueNumber() {
		mDialog.show();

		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();
		long currentTime = System.currentTimeMillis();
		time = String.valueOf(currentTime);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("timestamp", time));
		params.add(new BasicNameValuePair("phoneUniqueNumber", szImei));

		// The request runs on its own thread; DoRequest delivers its result through mHandler
		// rather than returning it.
		new Thread(new DoRequest(params, mHandler,
				new GetCreateUniqueNumberResponse(), 1,
				ServletName.fmCreateUniqueNumber)).start();
	}

	public void getSMS(String token) {
		mDialog.show();
		// The request is skipped with a register19 toast if there is no host IP, or if the device
		// id or timestamp from getUniqueNumber is missing.
		if (Utils.GetHostIp() == null || szImei == null || time == null) {
			mDialog.dismiss();
			Toast.makeText(RegisterActivity.this,
					getResources().getString(R.string.register19),
					Toast.LENGTH_SHORT).show();
		} else {
			String ip = Utils.GetHostIp();
			verifyparams = new ArrayList<NameValuePair>();
			// The phone is read again from the field at send time, not from re_phone1.
			verifyparams.add(new BasicNameValuePair("mobileid", et_phone
					.getText().toString()));
			verifyparams.add(new BasicNameValuePair("smsType", "1"));
			verifyparams.add(new BasicNameValuePair("requestIP", ip));
			verifyparams.add(new BasicNameValuePair("phoneUniqueNumber", szImei));
			verifyparams.add(new BasicNameValuePair("phoneToken", token));
			verifyparams.add(new BasicNameValuePair("timestamp", time));

			new Thread(new DoRequest(verifyparams, mHandler,
					new GetSmsResponse(), 2, ServletName.fmSendSMS))
					.start();
		}
	}

	/**
	 * Checks the captcha first, then passes phone, code, both passwords and the fixed nickname
	 * "yaya" to checkRegister. The request is sent only if that returns true, and its reply
	 * arrives as what 3.
	 */
	public void register() {
		if(submitImageVerify()){
						re_phone = et_phone.getText().toString();
						verify = et_checkNum.getText().toString();
						re_password = et_pas.getText().toString();
						surePass = et_surePas.getText().toString();
						if(strcheck.checkRegister(re_phone, verify, re_password, surePass,"yaya", RegisterActivity.this)){
							
						
						mDialog.show();
						params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("mobileid",
								re_phone));
						params.add(new BasicNameValuePair("password",
								re_password));
						params.add(new BasicNameValuePair("verifyCode", verify));
						params.add(new BasicNameValuePair("nickname", "yaya"));
						// regType "2" and os "1" are fixed, and the social and profile fields are
						// sent empty. The version and model come from static fields on
						// DoodleApplication.
						params.add(new BasicNameValuePair("regType", "2"));
						params.add(new BasicNameValuePair("weixin", ""));
						params.add(new BasicNameValuePair("qq", ""));
						params.add(new BasicNameValuePair("weibo", ""));
						params.add(new BasicNameValuePair("city", ""));
						params.add(new BasicNameValuePair("province", ""));
						params.add(new BasicNameValuePair("icon", ""));
						params.add(new BasicNameValuePair("profile", ""));
						params.add(new BasicNameValuePair("os", "1"));
						params.add(new BasicNameValuePair("osVersion", DoodleApplication.VERSION+""));
						params.add(new BasicNameValuePair("appVersion", DoodleApplication.APP_VERSION));
						params.add(new BasicNameValuePair("model", DoodleApplication.MODEL));

						new Thread(new DoRequest(params, mHandler,
								new GetUserResponse(), 3,
								ServletName.ccRegister)).start();
						}
		}else{
			// A failed captcha here redraws the image and adds a register20 toast on top of the
			// toast already shown by submitImageVerify.
			setImageVerify();
			Toast.makeText(RegisterActivity.this,
					getResources().getString(R.string.register20),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Handles close, captcha refresh and the two document screens; ids not listed are ignored.
		switch (v.getId()) {
		case R.id.re_close:
			finish();
			break;
		case R.id.img_register_verify:
			setImageVerify();
			break;
		case R.id.tv_userxy:
			Intent intent_user = new Intent(RegisterActivity.this,
					SelfUserActivity.class);
			startActivity(intent_user);
			break;
		case R.id.tv_shengming:
			Intent intent_falv = new Intent(RegisterActivity.this,
					SelfFaLvWeActivity.class);
			startActivity(intent_falv);
			break;
		}

	}
	 /**
     * 设置验证码
     */
    public void setImageVerify() {
    	// Draws a fresh captcha from the CodeUtils singleton and stores the instance in codeUtils.
    	// onCreate calls this before any button can be pressed, so submitImageVerify always has
    	// codeUtils set.
    	codeUtils = CodeUtils.getInstance();
		Bitmap bitmap = codeUtils.createBitmap();
		iv_verify.setImageBitmap(bitmap);
    }
    
    /**
     * 
     * @return 判断验证码是否正确
     */
    public boolean submitImageVerify() {
    	// Trims the typed captcha. If it is empty, it shows register22 and returns false.
    	// Otherwise it compares the text, ignoring case, with the code of the last drawn image, so
    	// "ab3x" matches "AB3X". A mismatch shows register23 and returns false.
    	boolean state = false;
		  codeStr = et_verify.getText().toString().trim();
		  if(codeStr == null || TextUtils.isEmpty(codeStr)) {
				 Utils.centerToast(RegisterActivity.this, getResources().getString(R.string.register22));
			}else{
				
				String code = codeUtils.getCode();
				if(code.equalsIgnoreCase(codeStr)) {
					state = true;
				}else{
					 Utils.centerToast(RegisterActivity.this, getResources().getString(R.string.register23));
				}
			}
		return state;
	}
	
	

}
