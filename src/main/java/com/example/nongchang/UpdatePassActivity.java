/*
 * Changes the user's password and then forces a fresh login. Submit reads the user id from
 * preferences, checks the three fields with CheckInPut.checkUpdatePass and posts the old and new
 * password to fmUpdatePassword on a worker thread. In mHandler, result 0 opens a notice that
 * cannot be cancelled, whose OK button calls quit to post a logout. A logout result of 0 clears
 * the stored login with Utils.logout, opens LoginActivity and finishes this screen. Other result
 * codes show toasts, and 9000 to 9002 report timeout, network or server failure.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.util.CheckInPut;
import com.example.nongchang.util.PreferceHelper;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdatePassActivity extends Activity{

	private LinearLayout ll_back;
	/**
	 * Message code for password-change replies; the logout reply uses the literal 2 in both quit
	 * and mHandler.
	 */
	private final static int UPDATEPASS_WHAT_INIT = 1;
	private WaitDialog mDialog;
	private EditText oldpass,newpass,newpass2;
	private TextView submit;
	private GetBaseResponse response;
	private CheckInPut strcheck;
	private String userid;
	GetBaseResponse responseout;
	private PreferceHelper preferceHelper;
	private List<NameValuePair> params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pass);
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		oldpass = (EditText) findViewById(R.id.update_old);
    	newpass = (EditText) findViewById(R.id.update_new1);
    	newpass2 = (EditText) findViewById(R.id.update_new2);
    	submit = (TextView) findViewById(R.id.update_submit);
    	strcheck = new CheckInPut();
    	preferceHelper=new PreferceHelper(UpdatePassActivity.this);
    	
    	ll_back = (LinearLayout) findViewById(R.id.ll_update_back);
    	ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read at tap time from preferences, while quit sends DoodleApplication.USERID
				// instead.
				userid = preferceHelper.getValue("userid");
				// The request is sent only when the check returns true; otherwise the tap does
				// nothing further here.
				if (strcheck.checkUpdatePass(oldpass.getText().toString(),
						newpass.getText().toString(), newpass2.getText()
								.toString(), UpdatePassActivity.this)) {
						mDialog.show();
						// A new list on each tap, so values from an earlier attempt are never sent
						// again.
						params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("userid",userid));
						params.add(new BasicNameValuePair("password",oldpass.getText().toString()));
						params.add(new BasicNameValuePair("newPassword",newpass.getText().toString()));
						new Thread(new DoRequest(params, mHandler,
								new GetBaseResponse(), UPDATEPASS_WHAT_INIT,
								ServletName.fmUpdatePassword)).start();
				}
			}
		});
    	
	}
	
	/**
	 * Returns true for a first Back press (repeat count 0), which consumes it so the notice stays
	 * open; repeated Back events return false.
	 */
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};
	
	public void deleteDialog() {
		// show() comes first so the dialog's window exists before its content view, animation and
		// gravity are replaced.
		final AlertDialog dialog = new AlertDialog.Builder(this,R.style.loginDialogStyle).show();
		dialog.setOnKeyListener(keylistener);
		// With the key listener, this leaves OK as the way out, so the user always goes on to
		// logout.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		
		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(UpdatePassActivity.this.getResources().getString(R.string.updatepass1));
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				quit();
			}
		});
		Button btn_quit = (Button) window.findViewById(R.id.btn_quit);
		// The shared delete layout has a second button; hiding it leaves only OK.
		btn_quit.setVisibility(View.GONE);
	}
	
	public void quit(){
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The logout uses the global user id, not the preferences value sent with the password
		// change.
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		
		new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 2, ServletName.fmLogout)).start();
	}

	
	//修改密码 http消息响应
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATEPASS_WHAT_INIT:
				response = (GetBaseResponse) msg.obj;
				mDialog.dismiss();
				// 0 means the password changed; the user is then told and sent through logout
				// instead of staying signed in.
				if(response.getResult() == 0){
					deleteDialog();
				}else if(104 == response.getResult()){
					Utils.centerToast(UpdatePassActivity.this, UpdatePassActivity.this.getResources().getString(R.string.selfforgetpas1));
				}else if(105 == response.getResult()){
					Utils.centerToast(UpdatePassActivity.this, UpdatePassActivity.this.getResources().getString(R.string.selfforgetpas2));
				}else if(149 == response.getResult()){
					Utils.centerToast(UpdatePassActivity.this, UpdatePassActivity.this.getResources().getString(R.string.updatepass2));
				}else if(321 == response.getResult()){
					Utils.centerToast(UpdatePassActivity.this, UpdatePassActivity.this.getResources().getString(R.string.pppp_status_pwd_error));
				}else if(327 == response.getResult()){
					Utils.centerToast(UpdatePassActivity.this, UpdatePassActivity.this.getResources().getString(R.string.updatepass3));
				}
				break;
				
			case 2:
				responseout = (GetBaseResponse) msg.obj;
				mDialog.dismiss();
				if(responseout.getResult() == 0){
					// Stored login data is cleared before LoginActivity starts, and finish removes
					// this screen so Back cannot return to it.
					Utils.logout(preferceHelper);
					
					Intent intent = new Intent(UpdatePassActivity.this, LoginActivity.class);
					UpdatePassActivity.this.startActivity(intent);

					finish();
				}else if(302 == responseout.getResult()){
					Utils.centerToast(UpdatePassActivity.this, UpdatePassActivity.this.getResources().getString(R.string.home9));
				}
				break;
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(UpdatePassActivity.this, "连接超时");
				break;
				
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(UpdatePassActivity.this, "请检查您的网络状态");
				break;
				
			case 9002:
				mDialog.dismiss();
				// For 9002 msg.obj holds a BaseResponse whose failure text is shown directly.
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(UpdatePassActivity.this, resp.getFailReason());
				break;
			}
			super.handleMessage(msg);
		}
		
	};
}
