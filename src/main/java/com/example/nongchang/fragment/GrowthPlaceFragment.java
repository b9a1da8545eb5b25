/*
 * Collects up to three delivery addresses, a land name and an optional promo code, then creates a
 * planting plan and pays for it. Addresses arrive from SelfSelectAddressActivity as bundles in
 * addresses, and showAddresses redraws the three fixed slots from that list. The price is amount
 * times discount and is recomputed when a promo response arrives. Pay first validates the form,
 * then sends the plan (code 3), and on success starts Pay. Either payment outcome returns to
 * HomeActivity. The host must be HomeSeeGrowthActivity, whose bundle supplies the selected crops.
 */
package com.example.nongchang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.nongchang.DoodleApplication;
import com.example.nongchang.HomeActivity;
import com.example.nongchang.HomeSeeGrowthActivity;
import com.example.nongchang.R;
import com.example.nongchang.SelfSelectAddressActivity;
import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.http.response.GetPromocodeResponse;
import com.example.nongchang.object.SelectGrowth;
import com.example.nongchang.util.Pay;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 种植地点与收货地址：最多三个收货地址、土地名称、优惠码，然后生成种植计划并支付
 */
public class GrowthPlaceFragment extends Fragment implements View.OnClickListener {

	// 选择收货地址的请求码
	private static final int REQUEST_ADDRESS = 2;
	// 最多收货地址数
	private static final int MAX_ADDRESS = 3;

	/**
	 * Index i of each array belongs to slot i; filled from the ids table in onCreateView.
	 */
	TextView[] tv_heads = new TextView[MAX_ADDRESS];
	TextView[] tv_names = new TextView[MAX_ADDRESS];
	TextView[] tv_phones = new TextView[MAX_ADDRESS];
	TextView[] tv_addresses = new TextView[MAX_ADDRESS];
	View[] btn_deletes = new View[MAX_ADDRESS];
	TextView tv_noaddress, tv_price;
	EditText et_landname, et_promo;
	// 选中的收货地址（SelfSelectAddressActivity返回的bundleadd：name、phone、address、id）
	List<Bundle> addresses = new ArrayList<Bundle>();
	// 土地价格与优惠码折扣后的价格
	float amount;
	/**
	 * 1 means no discount; promocode stays "" until a code is accepted and is sent with the plan.
	 */
	float discount = 1;
	String promocode = "";
	/**
	 * -1 when the intent has no "userplanid"; sent as is.
	 */
	int userplanid;
	private WaitDialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_growthplace, container, false);
		mDialog = new WaitDialog(getActivity(), R.string.loading_dialog, false, false);
		Intent intent = getActivity().getIntent();
		// Defaults to 3500 when the "a" extra is missing.
		amount = intent.getFloatExtra("a", 3500);
		userplanid = intent.getIntExtra("userplanid", -1);

		// One row per slot: header, name, phone, address, delete button.
		int[][] ids = {
				{ R.id.tv_address1g, R.id.a1_name, R.id.a1_phone, R.id.a1_address, R.id.btn_deleteaddress1g },
				{ R.id.tv_address2g, R.id.a2_name, R.id.a2_phone, R.id.a2_address, R.id.btn_deleteaddress2g },
				{ R.id.tv_address3g, R.id.a3_name, R.id.a3_phone, R.id.a3_address, R.id.btn_deleteaddress3g } };
		for (int i = 0; i < MAX_ADDRESS; i++) {
			tv_heads[i] = (TextView) view.findViewById(ids[i][0]);
			// myland9 is filled with the 1-based slot number.
			tv_heads[i].setText(getResources().getString(R.string.myland9, i + 1));
			tv_names[i] = (TextView) view.findViewById(ids[i][1]);
			tv_phones[i] = (TextView) view.findViewById(ids[i][2]);
			tv_addresses[i] = (TextView) view.findViewById(ids[i][3]);
			btn_deletes[i] = view.findViewById(ids[i][4]);
			btn_deletes[i].setOnClickListener(this);
		}
		tv_noaddress = (TextView) view.findViewById(R.id.tv_noaddress_notify);
		view.findViewById(R.id.ll_addaddress).setOnClickListener(this);
		et_landname = (EditText) view.findViewById(R.id.et_landname);
		et_promo = (EditText) view.findViewById(R.id.et_promo);
		view.findViewById(R.id.tv_search_code).setOnClickListener(this);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		view.findViewById(R.id.iv_pays).setOnClickListener(this);

		showAddresses();
		tv_price.setText(price());
		return view;
	}

	/**
	 * 折扣后的价格，保留两位小数
	 */
	private String price() {
		// e.g. 3500 × 0.85 gives "2975.00"; Locale.ROOT keeps a dot as the decimal separator on
		// every device.
		return String.format(Locale.ROOT, "%.2f", amount * discount);
	}

	private void showAddresses() {
		for (int i = 0; i < MAX_ADDRESS; i++) {
			// Slots at or past the list size are hidden; e.g. two addresses show slots 1 and 2 and
			// hide slot 3.
			int visible = i < addresses.size() ? View.VISIBLE : View.GONE;
			tv_heads[i].setVisibility(visible);
			tv_names[i].setVisibility(visible);
			tv_phones[i].setVisibility(visible);
			tv_addresses[i].setVisibility(visible);
			btn_deletes[i].setVisibility(visible);
			if (i < addresses.size()) {
				tv_names[i].setText(addresses.get(i).getString("name"));
				tv_phones[i].setText(addresses.get(i).getString("phone"));
				tv_addresses[i].setText(addresses.get(i).getString("address"));
			}
		}
		tv_noaddress.setVisibility(addresses.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only replies to REQUEST_ADDRESS that carry result 1 and a "bundleadd" extra.
		if (requestCode == REQUEST_ADDRESS && resultCode == 1 && data != null
				&& data.getBundleExtra("bundleadd") != null) {
			Bundle address = data.getBundleExtra("bundleadd");
			// 同一地址只记一次
			for (Bundle b : addresses) {
				if (b.getInt("id") == address.getInt("id")) {
					return;
				}
			}
			// A fourth address is dropped silently.
			if (addresses.size() < MAX_ADDRESS) {
				addresses.add(address);
				showAddresses();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_addaddress:
			// Stops the picker from opening once all three slots are full.
			if (addresses.size() >= MAX_ADDRESS) {
				Utils.centerToast(getActivity(), getResources().getString(R.string.growthplacefragment1));
			} else {
				Intent intent = new Intent(getActivity(), SelfSelectAddressActivity.class);
				intent.putExtra("ordertoaddress", 2);
				startActivityForResult(intent, REQUEST_ADDRESS);
			}
			break;
		case R.id.btn_deleteaddress1g:
			// Delete button i removes index i. It is visible only when i < size, so the index
			// exists. Later addresses shift up on redraw.
			addresses.remove(0);
			showAddresses();
			break;
		case R.id.btn_deleteaddress2g:
			addresses.remove(1);
			showAddresses();
			break;
		case R.id.btn_deleteaddress3g:
			addresses.remove(2);
			showAddresses();
			break;
		case R.id.tv_search_code:
			// The trimmed code is sent even when empty.
			getPromocode(et_promo.getText().toString().trim());
			break;
		case R.id.iv_pays:
			// Checks run in order: at least one address, then a non-blank land name.
			if (addresses.size() == 0) {
				Utils.centerToast(getActivity(), getResources().getString(R.string.growthplacefragment2));
			} else if (et_landname.getText().toString().trim().length() == 0) {
				Utils.centerToast(getActivity(), getResources().getString(R.string.growthplacefragment3));
			} else {
				addUserPlan();
			}
			break;
		}
	}

	public void getPromocode(String code) {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("promocode", code));
		new Thread(new DoRequest(params, mHandler, new GetPromocodeResponse(), 2,
				ServletName.fmGetPromocode)).start();
	}

	/**
	 * 选中的作物（"grow"+序号）
	 */
	private List<SelectGrowth> growths() {
		// Reads "grow0" to "grow(n-1)" with n = bundle.size(), so the bundle must hold exactly
		// those keys.
		List<SelectGrowth> list = new ArrayList<SelectGrowth>();
		Bundle bundle = ((HomeSeeGrowthActivity) getActivity()).getBundle();
		for (int i = 0; i < bundle.size(); i++) {
			list.add((SelectGrowth) bundle.getSerializable("grow" + i));
		}
		return list;
	}

	/**
	 * 生成种植计划（服务器记为未付款），成功后支付
	 */
	public void addUserPlan() {
		// Crop ids and delivery ids are comma-joined, e.g. "4,9".
		StringBuffer ids = new StringBuffer();
		for (SelectGrowth growth : growths()) {
			ids.append(ids.length() == 0 ? "" : ",").append(growth.getId());
		}
		StringBuffer deliveryids = new StringBuffer();
		for (Bundle b : addresses) {
			deliveryids.append(deliveryids.length() == 0 ? "" : ",").append(b.getInt("id"));
		}
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("userplanid", userplanid + ""));
		params.add(new BasicNameValuePair("packagename", et_landname.getText().toString().trim()));
		// amount is the undiscounted price; price is the discounted two-decimal string.
		params.add(new BasicNameValuePair("amount", amount + ""));
		params.add(new BasicNameValuePair("price", price()));
		params.add(new BasicNameValuePair("promocode", promocode));
		params.add(new BasicNameValuePair("ids", ids.toString()));
		params.add(new BasicNameValuePair("deliveryids", deliveryids.toString()));
		new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 3,
				ServletName.fmAddUserPlan)).start();
	}

	/**
	 * 支付结束（无论是否付款）后回到主界面的农场页，显示新的计划
	 */
	private void backToFarm() {
		DoodleApplication.where = 2;
		Intent intent = new Intent(getActivity(), HomeActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity and removes activities above it
		// instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		getActivity().finish();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drops messages that arrive after the fragment is detached, when getActivity and
			// getResources would be unusable.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case Pay.SDK_PAY_FLAG:
				if (Pay.isPaid((String) msg.obj)) {
					Utils.centerToast(getActivity(), getResources().getString(R.string.growthplacefragment4));
				} else {
					Utils.centerToast(getActivity(), getResources().getString(R.string.growthplacefragment5));
				}
				// The plan already exists, so both paid and unpaid outcomes return to the farm.
				backToFarm();
				break;
			case 2:
				mDialog.dismiss();
				GetPromocodeResponse promo = (GetPromocodeResponse) msg.obj;
				// A failed lookup resets to full price, so a bad code also clears an earlier
				// accepted one.
				if (promo.getResult() == 0 && promo.getPromocode() != null) {
					discount = promo.getPromocode().getDiscount();
					promocode = et_promo.getText().toString().trim();
					Utils.centerToast(getActivity(), promo.getPromocode().getPromoinfo());
				} else {
					discount = 1;
					promocode = "";
					Utils.centerToast(getActivity(), promo.getFailReason());
				}
				tv_price.setText(price());
				break;
			case 3:
				mDialog.dismiss();
				GetBaseResponse response = (GetBaseResponse) msg.obj;
				if (response.getResult() == 0) {
					StringBuffer names = new StringBuffer();
					// Crop names are joined with "、" as the payment body; the land name is the
					// subject and price() the amount.
					for (SelectGrowth growth : growths()) {
						names.append(names.length() == 0 ? "" : "、").append(growth.getName());
					}
					Pay.pay(getActivity(), mHandler, et_landname.getText().toString().trim(),
							names.toString(), price());
				} else {
					Utils.centerToast(getActivity(), response.getFailReason());
				}
				break;
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(getActivity(), "连接超时");
				break;
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(getActivity(), "请检查您的网络状态");
				break;
			case 9002:
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(getActivity(), resp.getFailReason());
				break;
			}
			super.handleMessage(msg);
		}
	};
}
