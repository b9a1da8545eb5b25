/*
 * Lets the user fetch an invite code for one plan and then create a share for it. onCreate reads
 * the plan id and plant names from the launching Intent, shows the names and, when an id was
 * given, requests the invite code. Both requests run DoRequest on a new thread and report back
 * through mHandler: what 1 carries the invite code and what 2 the share result. Codes 9000 to 9002
 * carry timeout, network and server failures. The wait dialog shown before each request is
 * dismissed in each handled case.
 */
package com.example.nongchang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.response.GetDeleteProductResponse;
import com.example.nongchang.http.response.GetUserInviteResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareWithFriendsActivity extends Activity implements View.OnClickListener{

	private WaitDialog mDialog;
	RelativeLayout	rl_back;
	TextView		tv_pin,tv_code;
	Intent			intent;
	int				userplanid;
	String			allplant;
	EditText		et_more;
	TextView		tv_allplant;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharewithfriend);
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		
		rl_back	= (RelativeLayout) findViewById(R.id.rl_shareback);
		rl_back.setOnClickListener(this);
		tv_pin	= (TextView) findViewById(R.id.tv_gopin);
		tv_pin.setOnClickListener(this);
		tv_code	= (TextView) findViewById(R.id.tv_code);
		tv_allplant = (TextView) findViewById(R.id.tv_plantedname);
		et_more = (EditText) findViewById(R.id.et_more);
		
		intent = getIntent();
		// -1 is the default when the extra is absent and means no plan; onCreate and the tv_gopin
		// click then send no request.
		userplanid = intent.getIntExtra("userplanid", -1);
		allplant = intent.getStringExtra("allplant");
		tv_allplant.setText(allplant);
		
		if(userplanid != -1){
			getUserInvite(userplanid);
		}
	}
	
	/**
	 * Built with no Looper argument, so it is bound to the thread constructing the activity, which
	 * lets results from the worker threads update views safely.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				response = (GetUserInviteResponse) msg.obj;
				mDialog.dismiss();
				// Only result 0 fills in the code; any other result just closes the dialog and
				// leaves tv_code unchanged.
				if(response.getResult() == 0){
					String code = response.getCodes();
					tv_code.setText(code);
				}
				break;
				
			case 2:
				responsef = (GetDeleteProductResponse) msg.obj;
				mDialog.dismiss();
				if(responsef.getResult() == 0){
					// The share link carries the plan id and the global user id as query
					// parameters, so plan 12 yields a link ending in userplanid=12 and the user
					// id.
					String share = "http://www.farm-share.example/FarmShare/servlet/queryServlet?userplanid="+userplanid+"&userid="+DoodleApplication.USERID;
					Utils.showShare(ShareWithFriendsActivity.this, share, getResources().getString(R.string.sharewithfriends2), getResources().getString(R.string.sharewithfriends3), true);
				}
				break;
				
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(ShareWithFriendsActivity.this, "连接超时");
				break;
				
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(ShareWithFriendsActivity.this, "请检查您的网络状态");
				break;
				
			case 9002:
				mDialog.dismiss();
				// For 9002 the worker puts a BaseResponse in msg.obj, and its failure text is
				// shown as is.
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(ShareWithFriendsActivity.this, resp.getFailReason());
				break;


			}
			super.handleMessage(msg);
		}
		
	};
	
	GetUserInviteResponse response;
	public void getUserInvite(int userplanid){
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		// Appending "" turns the int into the string form the request parameters need.
		params.add(new BasicNameValuePair("userplanid", userplanid+""));
		new Thread(new DoRequest(params, mHandler, new GetUserInviteResponse(), 1, ServletName.fmGetUserInvite)).start();
	}
	
	GetDeleteProductResponse responsef;
	public void getCreateUserShare(int userplanid){
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("userplanid", userplanid+""));
		// The extra message is trimmed and may be empty; it is read when the button is tapped, not
		// when the screen opens.
		params.add(new BasicNameValuePair("sharecontext", et_more.getText().toString().trim()));
		
		// Only getResult is read from this response, in case 2 of mHandler.
		new Thread(new DoRequest(params, mHandler, new GetDeleteProductResponse(), 2, ServletName.fmCreateUserShare)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shareback:
			finish();
			break;

		case R.id.tv_gopin:
			if(userplanid != -1){
				getCreateUserShare(userplanid);
			}
			break;
		}
		
	}
}
