/*
 * Form for a new delivery address. A tap on the add button runs the five trimmed fields through
 * check, and only if they pass does params build the request. The request goes to the add-address
 * servlet on a worker thread, and the result comes back through mHandler. On success a toast is
 * shown and the screen closes. check and params are static and package-visible, so the
 * change-address screen reuses the same rules and request keys.
 */
package com.example.nongchang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加收货地址
 */
public class SelfAddAddressActivity extends Activity implements View.OnClickListener {
	LinearLayout ll_back;
	EditText tv_name;
	EditText tv_phone;
	/** 所在地区 */
	EditText tv_address;
	EditText tv_zipcode;
	/** 详细地址 */
	EditText tv_daddress;
	Button btn_add;
	GetBaseResponse response;
	private WaitDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_addaddress);
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_name = (EditText) findViewById(R.id.tv_namea);
		tv_phone = (EditText) findViewById(R.id.tv_phonea);
		tv_address = (EditText) findViewById(R.id.tv_addressa);
		tv_zipcode = (EditText) findViewById(R.id.tv_zipcode);
		tv_daddress = (EditText) findViewById(R.id.tv_daddressa);
		btn_add = (Button) findViewById(R.id.btn_add1);
		btn_add.setOnClickListener(this);
	}

	/**
	 * Built with the activity on the UI thread, so it can dismiss the dialog, toast and finish
	 * directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				response = (GetBaseResponse) msg.obj;
				// Result 0 is success; any other result leaves the form filled in so the user can
				// correct it.
				if (response.getResult() == 0) {
					Utils.centerToast(SelfAddAddressActivity.this, getResources().getString(R.string.selfaddaddress5));
					finish();
				} else {
					Utils.centerToast(SelfAddAddressActivity.this, response.getFailReason());
				}
				break;
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(SelfAddAddressActivity.this, "连接超时");
				break;
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(SelfAddAddressActivity.this, "请检查您的网络状态");
				break;
			case 9002:
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(SelfAddAddressActivity.this, resp.getFailReason());
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 检查填写的收货信息，不合格时提示并返回 false（修改地址界面也用）
	 */
	static boolean check(Activity activity, String name, String phone, String address, String zipcode,
			String daddress) {
		// 0 means no problem found; a non-zero value is the string resource to show.
		int message = 0;
		// Rules run in order and the first failure wins, so an empty field is reported before a
		// bad phone or zip code.
		if (name.length() == 0 || phone.length() == 0 || address.length() == 0 || zipcode.length() == 0
				|| daddress.length() == 0) {
			message = R.string.selfaddaddress1;// 信息不完整
		} else if (!phone.matches("1\\d{10}")) {
			message = R.string.selfaddaddress2;// 手机号码格式不对
		} else if (!zipcode.matches("\\d{6}")) {
			message = R.string.selfaddaddress4;// 邮编格式不对
		}
		if (message != 0) {
			Utils.centerToast(activity, activity.getResources().getString(message));
			return false;
		}
		return true;
	}

	/** 收货人、电话、地区、邮编、详细地址 */
	static List<NameValuePair> params(String name, String phone, String address, String zipcode, String daddress) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The user ID is read from DoodleApplication at call time.
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("phone", phone));
		// The region field goes under "location" and the detail field under "address", not in
		// argument order.
		params.add(new BasicNameValuePair("location", address));
		params.add(new BasicNameValuePair("address", daddress));
		params.add(new BasicNameValuePair("zipcode", zipcode));
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_add1:
			String name = tv_name.getText().toString().trim();
			String phone = tv_phone.getText().toString().trim();
			String address = tv_address.getText().toString().trim();
			String zipcode = tv_zipcode.getText().toString().trim();
			String daddress = tv_daddress.getText().toString().trim();
			// The wait dialog is shown and the request sent only when check passes.
			if (check(this, name, phone, address, zipcode, daddress)) {
				mDialog.show();
				new Thread(new DoRequest(params(name, phone, address, zipcode, daddress), mHandler,
						new GetBaseResponse(), 1, ServletName.fmAddDeliveryAddress)).start();
			}
			break;
		default:
			break;
		}
	}
}
