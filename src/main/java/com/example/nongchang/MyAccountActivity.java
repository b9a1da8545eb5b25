/*
 * Shows the user's account page with two tabs: an account tab that only shows a text, and a coupon
 * tab that fetches the user's coupons. The starting tab comes from the "select" extra, and tapping
 * a tab restyles both tabs. The coupon tab sends a DoRequest on a new thread on every selection.
 * mHandler receives the reply on the main thread and either fills lv_card through MyAdapter or
 * shows the blank text. The list field is shared by the adapter and the item click, which opens
 * CardDetailsActivity with the chosen coupon id.
 */
package com.example.nongchang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VCouponJSONList;
import com.example.nongchang.http.response.GetCardListResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyAccountActivity extends Activity implements OnClickListener {

	LinearLayout ll_back, ll_money, ll_prome;
	ImageView iv_account, iv_pro;
	TextView tv_blank, tv_account, tv_pro, tv_money;
	ListView lv_card;
	GetCardListResponse response;
	/**
	 * Replaced only when a successful reply has at least one card; a later empty or failed reply
	 * hides the list but keeps the old contents here.
	 */
	List<VCouponJSONList> list;
	int select;
	private WaitDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		// 0 (also the default) opens the account tab and 1 opens the coupon tab; any other value
		// selects neither and leaves the layout as inflated.
		select = getIntent().getIntExtra("select", 0);
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		ll_back = (LinearLayout) findViewById(R.id.ll_acback);
		ll_back.setOnClickListener(this);
		ll_money = (LinearLayout) findViewById(R.id.ll_money);
		ll_money.setOnClickListener(this);
		ll_prome = (LinearLayout) findViewById(R.id.ll_prome);
		ll_prome.setOnClickListener(this);
		tv_blank = (TextView) findViewById(R.id.tv_blank);
		iv_account = (ImageView) findViewById(R.id.iv_account);
		iv_pro = (ImageView) findViewById(R.id.iv_pro);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_pro = (TextView) findViewById(R.id.tv_pro);
		tv_money = (TextView) findViewById(R.id.tv_money);
		lv_card = (ListView) findViewById(R.id.lv_card);
		lv_card.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// pos indexes the same list the adapter was built on, so both must come from one
				// reply.
				VCouponJSONList card = list.get(pos);
				String cardid = card.getUsercouponid();
				Intent intent = new Intent(MyAccountActivity.this, CardDetailsActivity.class);
				intent.putExtra("cardId", cardid);
				startActivity(intent);
			}
		});
		if (select == 0) {
			selectAccount();
		} else if (select == 1) {
			selectCoupons();
		}
	}

	public void queryCardList() {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The user id is read from DoodleApplication, so this expects a logged-in user whose id
		// has already been loaded.
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		new Thread(new DoRequest(params, mHandler, new GetCardListResponse(), 0x01,
				ServletName.fmGetUserCoupons)).start();
	}

	/**
	 * Only restyles the tabs and shows the blank text; it sends no request and hides the coupon
	 * list even if one was loaded.
	 */
	public void selectAccount() {
		tv_blank.setText(getResources().getString(R.string.myaccount1));
		ll_money.setBackgroundColor(getResources().getColor(R.color.selected_color));
		ll_prome.setBackgroundColor(getResources().getColor(R.color.unselected_color));
		iv_account.setImageResource(R.drawable.account_w);
		iv_pro.setImageResource(R.drawable.pro_b);
		tv_account.setTextColor(getResources().getColor(R.color.black));
		tv_money.setTextColor(getResources().getColor(R.color.black));
		tv_pro.setTextColor(getResources().getColor(R.color.white));
		tv_blank.setVisibility(View.VISIBLE);
		lv_card.setVisibility(View.GONE);
	}

	/**
	 * Swaps the colours and icons used by selectAccount. Visibility of tv_blank and lv_card is
	 * left to the reply, so the previous state shows until it arrives.
	 */
	public void selectCoupons() {
		tv_blank.setText(getResources().getString(R.string.myaccount2));
		ll_money.setBackgroundColor(getResources().getColor(R.color.unselected_color));
		ll_prome.setBackgroundColor(getResources().getColor(R.color.selected_color));
		iv_account.setImageResource(R.drawable.account_b);
		iv_pro.setImageResource(R.drawable.pro_w);
		tv_account.setTextColor(getResources().getColor(R.color.white));
		tv_money.setTextColor(getResources().getColor(R.color.white));
		tv_pro.setTextColor(getResources().getColor(R.color.black));
		queryCardList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_acback:
				finish();
				break;
			case R.id.ll_money:
				selectAccount();
				break;
			case R.id.ll_prome:
				selectCoupons();
				break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0x01:
					response = (GetCardListResponse) msg.obj;
					mDialog.dismiss();
					// The list is shown only for result 0 with a non-empty card list; a null or
					// empty list and any nonzero result both fall back to the blank text.
					if (response.getResult() == 0) {
						if (response.getCardList() != null && response.getCardList().size() > 0) {
							list = response.getCardList();
							tv_blank.setVisibility(View.GONE);
							lv_card.setVisibility(View.VISIBLE);
							// A new adapter is set on each successful reply instead of notifying
							// the old one, so the view is rebuilt from the current list.
							lv_card.setAdapter(new MyAdapter());
						} else {
							tv_blank.setVisibility(View.VISIBLE);
							lv_card.setVisibility(View.GONE);
						}
					} else {
						tv_blank.setVisibility(View.VISIBLE);
						lv_card.setVisibility(View.GONE);
					}
					break;
				case 9000:
					mDialog.dismiss();
					Utils.centerToast(MyAccountActivity.this, "连接超时");
					break;
				case 9001:
					mDialog.dismiss();
					Utils.centerToast(MyAccountActivity.this, "请检查您的网络状态");
					break;
				case 9002:
					mDialog.dismiss();
					BaseResponse error = (BaseResponse) msg.obj;
					Utils.centerToast(MyAccountActivity.this, error.getFailReason());
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Gives 0 when no reply has filled the list yet, so the adapter is safe to set before
			// data exists.
			return (list != null && list.size() != 0) ? list.size() : 0;
		}

		@Override
		public Object getItem(int pos) {
			return (getCount() == 0) ? null : list.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup arg2) {
			MyHolder holder;
			// Row views are recycled: a new one is inflated and its children cached in a MyHolder
			// tag only once, and reused views get the holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.lv_account_item, null);
				holder = new MyHolder();
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_card_type);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_card_name);
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_card_state);
				holder.tv_notify = (TextView) convertView.findViewById(R.id.tv_card_notify);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_card_time);
				holder.ll_left = (LinearLayout) convertView.findViewById(R.id.ll_card_left);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			VCouponJSONList card = list.get(pos);
			String type = card.getType();
			String useState = card.getUsestate();
			// Parsed for every card, not only discount cards, so a null or non-numeric discount
			// throws even for package or coupon rows.
			double dis = Double.parseDouble(card.getDiscount());
			// The parsed discount, 10 and 1 go to Utils.div, and the result fills the discount
			// label's format argument.
			double disc = Utils.div(dis, 10, 1);
			String discount = String.format(getResources().getString(R.string.activity_myaccount_discount), disc);
			String coupon = String.format(getResources().getString(R.string.activity_myaccount_coupon), card.getMatchingcash());
			String name = card.getName();
			String startTime = card.getBegintime();
			String endTime = card.getEndtime();
			String time = String.format(getResources().getString(R.string.activity_myaccount_to), startTime, endTime);
			// A type matching none of the four values leaves tv_type and the left background as
			// the recycled row last set them.
			if ("discount".equals(type)) {
				holder.tv_type.setText(discount);
				holder.ll_left.setBackgroundResource(R.color.discount_color);
			} else if ("package".equals(type)) {
				holder.tv_type.setText(R.string.activity_myaccount_package);
				holder.ll_left.setBackgroundResource(R.color.package_color);
			} else if ("foretaste".equals(type)) {
				holder.tv_type.setText(R.string.activity_myaccount_foretaste);
				holder.ll_left.setBackgroundResource(R.color.foretaste_color);
			} else if ("coupon".equals(type)) {
				holder.tv_type.setText(coupon);
				holder.ll_left.setBackgroundResource(R.color.coupon_color);
			}
			holder.tv_name.setText(name);
			getState(useState, type, holder.tv_state, holder.tv_notify);
			holder.tv_time.setText(time);
			return convertView;
		}
	}

	/**
	 * Caches the six child views of one row so getView skips findViewById when a row is reused.
	 */
	public class MyHolder {
		private TextView tv_type;
		private LinearLayout ll_left;
		private TextView tv_name;
		private TextView tv_state;
		private TextView tv_notify;
		private TextView tv_time;
	}

	/**
	 * Unused cards always show the use-card notice; used and expired cards take their notice from
	 * the card type through getType. Any other state leaves both views as a recycled row had them.
	 */
	public void getState(String useState, String type, TextView tv_state, TextView tv_notify) {
		if ("unused".equals(useState)) {
			tv_state.setText(R.string.activity_myaccount_unused);
			tv_state.setBackgroundResource(R.drawable.radius_solid_fill_coupon);
			tv_notify.setText(R.string.activity_myaccount_usecard);
		} else if ("used".equals(useState)) {
			tv_state.setText(R.string.activity_myaccount_used);
			tv_state.setBackgroundResource(R.drawable.radius_solid_fill_gray_ss);
			getType(type, tv_notify);
		} else if ("expired".equals(useState)) {
			tv_state.setText(R.string.activity_myaccount_expired);
			tv_state.setBackgroundResource(R.drawable.radius_solid_fill_foretaste);
			getType(type, tv_notify);
		}
	}

	/**
	 * Picks the notice text for each of the four known types; an unknown type leaves tv_notify
	 * unchanged.
	 */
	public void getType(String type, TextView tv_notify) {
		if ("discount".equals(type)) {
			tv_notify.setText(R.string.activity_myaccount_discounttime);
		} else if ("package".equals(type)) {
			tv_notify.setText(R.string.activity_myaccount_packagetime);
		} else if ("foretaste".equals(type)) {
			tv_notify.setText(R.string.activity_myaccount_foretastetime);
		} else if ("coupon".equals(type)) {
			tv_notify.setText(R.string.activity_myaccount_coupontime);
		}
	}
}
