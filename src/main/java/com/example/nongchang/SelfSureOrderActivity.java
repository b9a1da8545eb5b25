/*
 * Confirms an order before payment. onCreate reads the "shoppercar" bundle and fills rows in one
 * of two ways: for biaozhi 2 it builds a single row from an order that already exists, and
 * otherwise it fetches the cart and keeps only the products in productIdList. It queries the
 * delivery address in both cases. Every request runs DoRequest on a new thread and reports to
 * mHandler under a code: 2 cart, 3 addresses, 4 submitted orders, 5 paid update, 9000 to 9002
 * errors. Submitting needs a nonzero deliveryid. The orders the server returns are kept in orders
 * so their ids can be marked paid once Pay reports success.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VDeliveryAddressJSON;
import com.example.nongchang.http.model.VOrdersJSON;
import com.example.nongchang.http.model.vShoppingJSON;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.http.response.GetOrderListResponse;
import com.example.nongchang.http.response.GetQueryAddressListResponse;
import com.example.nongchang.http.response.GetQueryShoppercarResponse;
import com.example.nongchang.util.Pay;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 确认订单：购物车选中的商品（biaozhi 1）或立即购买的订单（biaozhi 2），选好收货地址后提交订单，再用支付宝付款
 */
public class SelfSureOrderActivity extends Activity implements OnClickListener {

	LinearLayout ll_back;
	TextView tv_addressname, tv_addressphone, tv_addressdetails;
	Button ib_to;
	ListView lv;
	TextView tv_bottom_all, tv_bottom_money, tv_bottom_btn;
	MyAdapter adapter;
	private WaitDialog mDialog;

	Bundle bundle;
	// 1购物车，2立即购买
	int biaozhi;
	/**
	 * Taken from the bundle and never recomputed from rows; they label the bottom bar, and
	 * moneyAll is the amount handed to Pay.
	 */
	float moneyAll;
	int countAll;
	/**
	 * Products picked in the cart; used to filter the cart response and, comma-joined, as
	 * productids on submit.
	 */
	ArrayList<Integer> productIdList;
	// 显示的商品行（名称、描述、价格、原价、数量、时间）
	List<VOrdersJSON> rows = new ArrayList<VOrdersJSON>();
	// 收货地址id，0为还没有地址
	int deliveryid;
	// 提交后服务器生成（或更新）的订单
	List<VOrdersJSON> orders = new ArrayList<VOrdersJSON>();
	// 已问过用户添加地址后，回到本界面时重新查询地址
	boolean askedAddress;

	/**
	 * Each request below is given a code that matches a case here; msg.obj carries the parsed
	 * response, or the payment result string for Pay.SDK_PAY_FLAG.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 购物车：只显示选中的商品
			case 2:
				mDialog.dismiss();
				GetQueryShoppercarResponse cart = (GetQueryShoppercarResponse) msg.obj;
				// Any nonzero result or a null list leaves rows untouched and shows nothing to the
				// user.
				if (cart.getResult() == 0 && cart.getvShoppingJSONList() != null) {
					// Cleared before refilling so a repeated response does not duplicate rows.
					rows.clear();
					for (vShoppingJSON shopping : cart.getvShoppingJSONList()) {
						// Keeps only the selected products; e.g. selected [3, 7] against a cart
						// holding 3, 5 and 7 yields two rows.
						if (productIdList.contains(shopping.getProductid())) {
							VOrdersJSON row = new VOrdersJSON();
							row.setProductid(shopping.getProductid());
							// An empty title falls back to the product name.
							row.setName(shopping.getTitle().equals("") ? shopping.getProductname() : shopping.getTitle());
							row.setDescription("");
							row.setPrice(shopping.getPrice() + "");
							row.setOrginPrice(shopping.getOrginalprice() + "");
							row.setCount(shopping.getCount() + "");
							row.setCreatetime(shopping.getCreatetime());
							row.setSmallimg(shopping.getSmallimg());
							rows.add(row);
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;
			// 收货地址：显示默认地址，没有地址时请用户添加
			case 3:
				mDialog.dismiss();
				GetQueryAddressListResponse addr = (GetQueryAddressListResponse) msg.obj;
				if (addr.getResult() == 0 && addr.getAddressList() != null && addr.getAddressList().size() > 0) {
					// Starts from the first address; any entry with isDefault 1 replaces it, so
					// with several defaults the last one wins.
					VDeliveryAddressJSON chosen = addr.getAddressList().get(0);
					for (VDeliveryAddressJSON a : addr.getAddressList()) {
						if (a.getIsDefault() == 1) {
							chosen = a;
						}
					}
					showAddress(chosen.getName(), chosen.getPhone(), chosen.getLocation() + chosen.getAddress(),
							chosen.getDeliveryid());
				} else if (addr.getResult() == 0 || addr.getResult() == 194) {
					askAddress();
				}
				break;
			// 提交订单后付款
			case 4:
				mDialog.dismiss();
				GetOrderListResponse made = (GetOrderListResponse) msg.obj;
				if (made.getResult() == 0 && made.getVOrderJSONList() != null && made.getVOrderJSONList().size() > 0) {
					orders.clear();
					orders.addAll(made.getVOrderJSONList());
					// The first returned order names the payment subject; e.g. three orders and
					// countAll 5 give first name + "等5件", and a single order gives just its name.
					VOrdersJSON first = orders.get(0);
					String subject = orders.size() > 1 ? first.getName() + "等" + countAll + "件" : first.getName();
					// The payment outcome comes back to mHandler under Pay.SDK_PAY_FLAG.
					Pay.pay(SelfSureOrderActivity.this, mHandler, subject, first.getDescription(), moneyAll + "");
				} else {
					Utils.centerToast(SelfSureOrderActivity.this, made.getFailReason());
				}
				break;
			// 支付结果：支付成功才告诉服务器订单已付款
			case Pay.SDK_PAY_FLAG:
				if (Pay.isPaid((String) msg.obj)) {
					// Joins every order id, e.g. 11 and 12 become "11,12", so one request marks
					// them all paid.
					StringBuilder ids = new StringBuilder();
					for (VOrdersJSON order : orders) {
						ids.append(ids.length() == 0 ? "" : ",").append(order.getOrderid());
					}
					mDialog.show();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
					params.add(new BasicNameValuePair("orderid", ids.toString()));
					params.add(new BasicNameValuePair("isPay", "1"));
					new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 5, ServletName.fmUpdateOrders)).start();
				} else {
					// No update request is sent; the dialog leads to the orders page at index 1.
					messageDialog(getResources().getString(R.string.selfsureorder2), 1);
				}
				break;
			case 5:
				mDialog.dismiss();
				GetBaseResponse paid = (GetBaseResponse) msg.obj;
				// The success dialog, leading to index 2, appears only after the server accepts
				// the paid update.
				if (paid.getResult() == 0) {
					messageDialog(getResources().getString(R.string.selfsureorder3), 2);
				} else {
					Utils.centerToast(SelfSureOrderActivity.this, paid.getFailReason());
				}
				break;
			// Every error code dismisses the wait dialog so it never stays up after a failed
			// request.
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(SelfSureOrderActivity.this, "连接超时");
				break;
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(SelfSureOrderActivity.this, "请检查您的网络状态");
				break;
			case 9002:
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(SelfSureOrderActivity.this, resp.getFailReason());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_self_shoppercar_sureorder);
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);

		// The launching intent must carry the "shoppercar" bundle; every value below and the
		// orderid used in submit are read from it.
		bundle = getIntent().getBundleExtra("shoppercar");
		biaozhi = bundle.getInt("biaozhi");
		moneyAll = bundle.getFloat("moneyAll");
		countAll = bundle.getInt("countAll");
		productIdList = bundle.getIntegerArrayList("productIdList");

		ll_back = (LinearLayout) findViewById(R.id.ll_sureorder_back);
		ll_back.setOnClickListener(this);
		tv_addressname = (TextView) findViewById(R.id.tv_addressname);
		tv_addressphone = (TextView) findViewById(R.id.tv_addressphone);
		tv_addressdetails = (TextView) findViewById(R.id.tv_addressdetails);
		ib_to = (Button) findViewById(R.id.ib_to);
		ib_to.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_order);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		tv_bottom_all = (TextView) findViewById(R.id.tv_bottom_all);
		tv_bottom_money = (TextView) findViewById(R.id.tv_bottom_money);
		tv_bottom_btn = (TextView) findViewById(R.id.tv_bottom_btn);
		tv_bottom_btn.setOnClickListener(this);
		// totalmoney is a format string filled with the item count.
		tv_bottom_all.setText(getResources().getString(R.string.totalmoney, countAll));
		tv_bottom_money.setText("￥" + moneyAll);

		// biaozhi 2 needs no request because its row comes entirely from bundle extras; any other
		// value takes the cart path.
		if (biaozhi == 2) {
			// 立即购买：订单已由服务器生成
			VOrdersJSON row = new VOrdersJSON();
			row.setOrderid(bundle.getInt("orderid"));
			row.setName(bundle.getString("title"));
			row.setDescription(bundle.getString("descr"));
			row.setPrice(bundle.getString("price"));
			row.setOrginPrice(bundle.getString("oldPrice"));
			row.setCount(countAll + "");
			row.setCreatetime(bundle.getString("createtime"));
			row.setSmallimg(bundle.getString("picture"));
			rows.add(row);
			adapter.notifyDataSetChanged();
		} else {
			mDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
			new Thread(new DoRequest(params, mHandler, new GetQueryShoppercarResponse(), 2, ServletName.fmGetShoppingCart)).start();
		}
		// Runs in both modes, alongside the cart request.
		queryAddress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从添加地址界面回来时重新查询
		if (askedAddress && deliveryid == 0) {
			askedAddress = false;
			queryAddress();
		}
	}

	/**
	 * The response arrives as code 3.
	 */
	public void queryAddress() {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		new Thread(new DoRequest(params, mHandler, new GetQueryAddressListResponse(), 3, ServletName.fmGetDeliveryAddress)).start();
	}

	/**
	 * The only place deliveryid is set; fed by the address response and by the picker result.
	 */
	private void showAddress(String name, String phone, String address, int id) {
		deliveryid = id;
		tv_addressname.setText(name);
		tv_addressphone.setText(phone);
		tv_addressdetails.setText(address);
	}

	/**
	 * 没有收货地址：请用户先添加
	 */
	private void askAddress() {
		// Reuses the dialog_delete_address layout and swaps in this screen's message.
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(getResources().getString(R.string.selfsureorder1));
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Set before leaving so onResume re-queries the address on return.
				askedAddress = true;
				startActivity(new Intent(SelfSureOrderActivity.this, SelfAddAddressActivity.class));
			}
		});
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 支付结果提示，确定后打开我的订单的对应页（1待付款，2待发货）
	 */
	private void messageDialog(String message, final int currIndex) {
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.loginDialogStyle).show();
		// Not cancelable, so OK is the only way out, and it always navigates and finishes.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(message);
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(SelfSureOrderActivity.this, SelfMyOrderActivity.class);
				Bundle b = new Bundle();
				b.putInt("currIndex", currIndex);
				intent.putExtra("bundle", b);
				startActivity(intent);
				// Finishing keeps back from the orders page from returning to this already handled
				// order.
				finish();
			}
		});
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		// Hides the second button, leaving a single-button dialog.
		ib_quit.setVisibility(View.GONE);
	}

	/**
	 * 提交订单：购物车商品生成订单，立即购买的订单设收货地址
	 */
	private void submit() {
		// Without an address the user is asked to add one instead of submitting.
		if (deliveryid == 0) {
			askAddress();
			return;
		}
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("deliveryid", deliveryid + ""));
		// biaozhi 2 sends the existing orderid; otherwise products are comma-joined, e.g. [3, 7]
		// becomes "3,7".
		if (biaozhi == 2) {
			params.add(new BasicNameValuePair("orderid", bundle.getInt("orderid") + ""));
		} else {
			StringBuilder ids = new StringBuilder();
			for (Integer id : productIdList) {
				ids.append(ids.length() == 0 ? "" : ",").append(id);
			}
			params.add(new BasicNameValuePair("productids", ids.toString()));
		}
		// The response arrives as code 4.
		new Thread(new DoRequest(params, mHandler, new GetOrderListResponse(), 4, ServletName.fmPaymentOrder)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择地址界面返回：bundleadd带姓名、电话、地址和id
		if (resultCode == 1 && data != null && data.getBundleExtra("bundleadd") != null) {
			Bundle add = data.getBundleExtra("bundleadd");
			showAddress(add.getString("name"), add.getString("phone"), add.getString("address"), add.getInt("id"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sureorder_back:
			finish();
			break;
		case R.id.ib_to:
			// Opens the picker with ordertoaddress 1; its choice returns through onActivityResult.
			Intent intent = new Intent(SelfSureOrderActivity.this, SelfSelectAddressActivity.class);
			intent.putExtra("ordertoaddress", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_bottom_btn:
			submit();
			break;
		}
	}

	/**
	 * Renders rows with no view holder, so every bind repeats the findViewById lookups.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelfSureOrderActivity.this).inflate(R.layout.lv_self_sureorder, null);
			}
			VOrdersJSON row = rows.get(position);
			ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pics);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_titles);
			TextView tv_details = (TextView) convertView.findViewById(R.id.tv_detailss);
			TextView tv_money = (TextView) convertView.findViewById(R.id.tv_moneys);
			TextView tv_oldmoney = (TextView) convertView.findViewById(R.id.tv_oldmoneys);
			TextView tv_num = (TextView) convertView.findViewById(R.id.tv_nums);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_times);
			// Reloaded on every bind so a recycled row never keeps the previous product's picture.
			Utils.getPic(SelfSureOrderActivity.this, row.getSmallimg(), 1, iv_pic);
			tv_title.setText(row.getName());
			tv_details.setText(row.getDescription());
			tv_money.setText("￥" + row.getPrice());
			tv_oldmoney.setText("￥" + row.getOrginPrice());
			tv_num.setText("x" + row.getCount());
			tv_time.setText(row.getCreatetime());
			return convertView;
		}
	}
}
