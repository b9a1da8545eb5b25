/*
 * Edits an existing delivery address. onCreate fills the form from the "bundle" extra and keeps
 * its deliveryId. On save it runs the same check as the add screen and builds the request with
 * SelfAddAddressActivity.params plus "deliveryid". The request goes to the modify servlet on a
 * worker thread. mHandler reports back, showing a toast and closing the screen on success.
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
import com.example.nongchang.http.response.GetChangeAddressResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改收货地址：由地址列表带 "bundle"（deliveryId, name, tele, address 地区, dadress 详细地址, zip）打开
 */
public class SelfChangeAddressActivity extends Activity implements View.OnClickListener {
	LinearLayout ll_back;
	EditText tv_name;
	EditText tv_phone;
	/** 所在地区 */
	EditText tv_address;
	EditText tv_zipcode;
	/** 详细地址 */
	EditText tv_daddress;
	Button btn_save;
	int deliveryId;
	GetChangeAddressResponse response;
	private WaitDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_changeaddress);
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		ll_back = (LinearLayout) findViewById(R.id.ll_backc);
		ll_back.setOnClickListener(this);
		tv_name = (EditText) findViewById(R.id.tv_nameac);
		tv_phone = (EditText) findViewById(R.id.tv_phoneac);
		tv_address = (EditText) findViewById(R.id.tv_addressac);
		tv_zipcode = (EditText) findViewById(R.id.tv_zipcodec);
		tv_daddress = (EditText) findViewById(R.id.tv_daddressac);
		btn_save = (Button) findViewById(R.id.btn_add1c);
		btn_save.setOnClickListener(this);

		// Reading fields from it assumes the launching intent carries this extra.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// A missing deliveryId reads as 0.
		deliveryId = bundle.getInt("deliveryId");
		tv_name.setText(bundle.getString("name"));
		// The bundle keys differ from the request keys: "tele" is the phone, "zip" the zip code
		// and "dadress" the detail address.
		tv_phone.setText(bundle.getString("tele"));
		tv_address.setText(bundle.getString("address"));
		tv_zipcode.setText(bundle.getString("zip"));
		tv_daddress.setText(bundle.getString("dadress"));
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				response = (GetChangeAddressResponse) msg.obj;
				// Any result but 0 keeps the screen open and shows the server's reason.
				if (response.getResult() == 0) {
					// Reuses the add screen's success string.
					Utils.centerToast(SelfChangeAddressActivity.this, getResources().getString(R.string.selfaddaddress5));
					finish();
				} else {
					Utils.centerToast(SelfChangeAddressActivity.this, response.getFailReason());
				}
				break;
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(SelfChangeAddressActivity.this, "连接超时");
				break;
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(SelfChangeAddressActivity.this, "请检查您的网络状态");
				break;
			case 9002:
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(SelfChangeAddressActivity.this, resp.getFailReason());
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_backc:
			finish();
			break;
		case R.id.btn_add1c:
			String name = tv_name.getText().toString().trim();
			String phone = tv_phone.getText().toString().trim();
			String address = tv_address.getText().toString().trim();
			String zipcode = tv_zipcode.getText().toString().trim();
			String daddress = tv_daddress.getText().toString().trim();
			// Same validation rules as adding, so both screens reject the same input.
			if (SelfAddAddressActivity.check(this, name, phone, address, zipcode, daddress)) {
				mDialog.show();
				List<NameValuePair> params = SelfAddAddressActivity.params(name, phone, address, zipcode, daddress);
				// Appended to the shared list so the server knows which address to replace, sent
				// as its decimal text.
				params.add(new BasicNameValuePair("deliveryid", deliveryId + ""));
				new Thread(new DoRequest(params, mHandler, new GetChangeAddressResponse(), 1,
						ServletName.fmMotifyDeliveryAddress)).start();
			}
			break;
		default:
			break;
		}
	}
}
