/*
 * Lets the user type feedback and send it to the server under their user id. The submit button
 * trims the text and either shows an empty-input notice or starts a DoRequest on a new thread.
 * That request's reply comes back to mHandler as message 1, or as 9000 to 9002 on failure. On
 * success a one-button dialog appears, and its OK closes the screen.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.example.nongchang.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 吐槽
 * 
 * @ClassName: SelfSettingSayActivity
 * 
 */
public class SelfSettingSayActivity extends Activity {

	LinearLayout ll_back;
	TextView tv_submit;
	GetBaseResponse response;
	EditText et_content;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A non-zero result in a successful reply shows nothing.
				response = (GetBaseResponse) msg.obj;
				if (response.getResult() == 0 && !isFinishing()) {// 已离开本页时不再弹框
					deleteDialog(SelfSettingSayActivity.this, getResources().getString(R.string.activity_selfsetting_submit_success));
				}
				break;
			case 9000:
				Utils.centerToast(SelfSettingSayActivity.this, "连接超时");
				break;
			case 9001:
				Utils.centerToast(SelfSettingSayActivity.this, "请检查您的网络状态");
				break;
			case 9002:
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(SelfSettingSayActivity.this, resp.getFailReason());
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_setting_say);
		ll_back = (LinearLayout) findViewById(R.id.ll_activity_say_back);
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_content = (EditText) findViewById(R.id.et_say_content);
		tv_submit = (TextView) findViewById(R.id.tv_submit_say);
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because of the trim, whitespace-only input counts as empty and is not sent.
				String content = et_content.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					// The empty notice uses the shared Utils dialog, which does not close this
					// screen.
					Utils.deleteDialog(SelfSettingSayActivity.this, getResources().getString(R.string.activity_selfsetting_say_null));
				}
				else{
					submitOpinion(content);
				}
			}
		});

	}

	/**
	 * Reuses the two-button delete layout as a notice. The cancel button is hidden, so OK, which
	 * also finishes this activity, is the only button left.
	 */
	public void deleteDialog(Context context,String content) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim); // 添加动画
		window.setGravity(Gravity.CENTER);
		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(content);
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SelfSettingSayActivity.this.finish();
			}
		});
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setVisibility(View.GONE);
	}

	/**
	 * Each call starts its own request with no wait dialog; the feedback text goes in the form
	 * field named context.
	 */
	public void submitOpinion(String content) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("context", content));
		new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 1,
				ServletName.fmAddUserOpinion)).start();
	}

}
