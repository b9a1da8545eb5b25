/*
 * Lets the user sign in with a phone number and password. login() reads both fields, shows a wait
 * dialog and runs a DoRequest on a new thread. The reply comes back through mHandler on the main
 * thread, which dismisses the dialog. On success it stores the user data through PreferceHelper
 * and closes the screen; otherwise it shows a toast. Each tap on the remember-password checkbox
 * stores its state, and a stored state of 1 at start pre-fills both fields.
 */
package com.example.nongchang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.response.GetUserResponse;
import com.example.nongchang.util.PreferceHelper;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements OnClickListener {

	ImageView iv_close;
    EditText et_userphone;
    EditText et_pass;
    CheckBox cb;
    TextView btn_login;
    Intent intent;
    private GetUserResponse response;
    /**
     * Message code passed to DoRequest and matched in mHandler, so the login reply is told apart
     * from the shared error codes.
     */
    private static final int LOGIN_WHAT_INIT = 0X01;
    private PreferceHelper preferceHelper;
    /**
     * Set by login() and read again when the reply arrives, so the saved credentials are the ones
     * that were submitted, not any later edits to the fields.
     */
    String phone,password,icon;
    boolean rememberPoss;
	private WaitDialog mDialog;
    
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and can
     * touch views and the dialog directly.
     */
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOGIN_WHAT_INIT:
					// 登陆
					response = (GetUserResponse) msg.obj;
					mDialog.dismiss();
					// A result of 0 is the only path that finishes the activity; every other
					// branch leaves the login screen open for another try.
					if(response.getResult()==0){
						//记住帐号密码
						if (cb.isChecked()) {
							preferceHelper.putValue("mobileId",phone);
							preferceHelper.putValue("password",password);
						}
						// Stored on every successful login whether or not the box is checked;
						// appending an empty string turns the numeric fields into strings.
						preferceHelper.putValue("userid",response.getUser().getUserid()+"");
						preferceHelper.putValue("nickname", response.getUser().getNickname());
						preferceHelper.putValue("loginType", response.getUser().getRegType()+"");
						preferceHelper.putValue("token", response.getUser().getToken());
						DoodleApplication application = (DoodleApplication) getApplication(); // 加载配置数据
						application.initDate();  //登陆后重新加载配置数据
						Utils.centerToast(LoginActivity.this, getResources().getString(R.string.login1));
						finish();
					}else if(112 == response.getResult()){
						Utils.centerToast(LoginActivity.this, getResources().getString(R.string.login2));
					}else if(302 == response.getResult()){
						Utils.centerToast(LoginActivity.this, getResources().getString(R.string.login3));
					}else if(101 == response.getResult()){
						Utils.centerToast(LoginActivity.this, getResources().getString(R.string.login4));
					}else if(103 == response.getResult()){
						Utils.centerToast(LoginActivity.this, getResources().getString(R.string.login5));
					}else if(105 == response.getResult()){
						Utils.centerToast(LoginActivity.this, getResources().getString(R.string.login6));
					}else if(321 == response.getResult()){
						Utils.centerToast(LoginActivity.this, getResources().getString(R.string.login7));
					}
					break;
				// Codes 9000 to 9002 cover a connection timeout, a network problem, and a failure
				// reason read from the BaseResponse in msg.obj.
				case 9000:
					mDialog.dismiss();
					Utils.centerToast(LoginActivity.this, "连接超时");
					break;
				case 9001:
					mDialog.dismiss();
					Utils.centerToast(LoginActivity.this, "请检查您的网络状态");
					break;
				case 9002:
					BaseResponse resp = (BaseResponse) msg.obj;
					mDialog.dismiss();
					Utils.centerToast(LoginActivity.this, resp.getFailReason());
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.window_self_login);
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		preferceHelper = new PreferceHelper(LoginActivity.this);
		iv_close=(ImageView) findViewById(R.id.close);
		iv_close.setOnClickListener(this);
		
		btn_login = (TextView) findViewById(R.id.login_agree);
		et_userphone = (EditText) findViewById(R.id.login_phonenum);
		et_pass = (EditText) findViewById(R.id.login_password);
		//判断是否按的是键盘上的“确定”键
		et_pass.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 只在按下时处理，避免抬起时重复登陆
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// 隐藏软键盘
					InputMethodManager inputMethodManager = 
							(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow
					(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					login();
				}
				// Returning false leaves the key event unconsumed, so the EditText still gets its
				// normal handling after login() starts.
				return false;
			}
		});
		
		cb = (CheckBox) findViewById(R.id.cb_poss);
		cb.setOnClickListener(this);
		// parseInt throws NumberFormatException if REMBER_PASS is not numeric; a value other than
		// 0 or 1 leaves the box in its layout state and the fields empty.
		int states = Integer.parseInt(DoodleApplication.REMBER_PASS);
		if(states==1){
			cb.setChecked(true);
			et_userphone.setText(DoodleApplication.MOBILEID);
			et_pass.setText(DoodleApplication.PASSWORD);
		}else if(states==0){
			cb.setChecked(false);
		}
		btn_login.setOnClickListener(this);
		TextView tv_register = (TextView) findViewById(R.id.tv_toregister);
		tv_register.setOnClickListener(this);
		Button btn_forgetpas = (Button) findViewById(R.id.btn_forgetpas);
		btn_forgetpas.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭
		case R.id.close:
			finish();
			break;
		// 忘记密码
		case R.id.btn_forgetpas:
			Intent intent_f = new Intent(LoginActivity.this,SelfForgetPasActivity.class);
			startActivity(intent_f);
			break;
		case R.id.login_agree:
			// 登陆
			login();
			break;
		// 记住密码
		case R.id.cb_poss:
			// The stored flag follows the box as it is after the tap: checked writes "1",
			// unchecked writes "0".
			rememberPoss = cb.isChecked();
			if (rememberPoss) {
				preferceHelper.putValue("remberPass", "1");
			} else {
				preferceHelper.putValue("remberPass", "0");
			}
			// Called after the preference is written, so the application's reloaded configuration
			// sees the new flag.
			DoodleApplication application = (DoodleApplication) getApplication(); // 加载配置数据
			application.initDate();  //重新加载配置数据
			Integer.parseInt(DoodleApplication.REMBER_PASS);
			break;
		// 注册
		case R.id.tv_toregister:
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			// Finishing removes the login screen, so going back from registration does not return
			// to it; the forgot-password path keeps it open underneath.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 登陆
	 */
	public void login() {
		// No check is made here; empty fields are sent unchanged and the server's result code
		// decides the message shown.
		phone = et_userphone.getText().toString();
		password = et_pass.getText().toString();
		// 登陆服务器
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobileid", phone));
		params.add(new BasicNameValuePair("password", password));
		// loginType and Os are fixed values, and the weixin, qq, weibo and token fields go empty
		// for this phone-and-password login.
		params.add(new BasicNameValuePair("loginType", "2"));
		params.add(new BasicNameValuePair("weixin", ""));
		params.add(new BasicNameValuePair("qq", ""));
		params.add(new BasicNameValuePair("weibo", ""));
		params.add(new BasicNameValuePair("token", ""));
		params.add(new BasicNameValuePair("Os", "1"));
		params.add(new BasicNameValuePair("osVersion", DoodleApplication.VERSION+""));
		params.add(new BasicNameValuePair("appVersion", DoodleApplication.APP_VERSION));
		params.add(new BasicNameValuePair("model", DoodleApplication.MODEL));
		// The network call runs off the main thread; its reply reaches mHandler tagged with
		// LOGIN_WHAT_INIT.
		new Thread(new DoRequest(params, mHandler, new GetUserResponse(), LOGIN_WHAT_INIT,
				ServletName.ccLogin)).start();
	}
}
