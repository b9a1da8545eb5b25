/*
 * Shows the user's orders on five swipeable pages: all, unpaid, unsent, unreceived and
 * uncommented. One request fetches every order, and showOrders sorts them into five lists that the
 * page adapters share, so a reload refills the same lists. Buttons on each row act on the order by
 * its state: pay through Pay, delete after a confirm dialog, confirm receipt, or write a comment.
 * Every request runs on its own thread and reports to mHandler under its own what code (2 list, 3
 * delete, 4 update, 5 comment), and each successful change reloads the whole list.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nongchang.adapter.HomeAdvAdapter;
import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.OderVOrderJSON;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.http.response.GetPublishCommentResponse;
import com.example.nongchang.http.response.OrderGetOrderListResponse;
import com.example.nongchang.util.Pay;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的订单：全部、待付款、待发货、待收货、待评价五页
 */
public class SelfMyOrderActivity extends Activity implements OnClickListener {

	/**
	 * These four arrays are indexed by page, 0 to 4, and must stay in the same order as the five
	 * pages.
	 */
	static final int[] PAGES = { R.layout.lv1_self_myorder, R.layout.lv2_self_myorder, R.layout.lv3_self_myorder,
			R.layout.lv4_self_myorder, R.layout.lv5_self_myorder };
	static final int[] NONES = { R.id.tv_none1, R.id.tv_none2, R.id.tv_none3, R.id.tv_none4, R.id.tv_none5 };
	static final int[] LISTS = { R.id.expand_lv_myorder, R.id.expand_lv_myorder2, R.id.expand_lv_myorder3,
			R.id.expand_lv_myorder4, R.id.expand_lv_myorder5 };
	static final int[] TABS = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 };

	LinearLayout ll_back;
	ImageView cursor;
	ViewPager vPager;
	TextView[] tabs = new TextView[5];
	TextView[] tv_none = new TextView[5];
	ListView[] lvs = new ListView[5];
	List<View> views = new ArrayList<View>();
	/**
	 * One list per page; each OrderAdapter holds the same list object, so these lists are cleared
	 * and refilled, never replaced.
	 */
	List<List<OderVOrderJSON>> pages = new ArrayList<List<OderVOrderJSON>>();
	int currIndex;
	int cursorWidth;
	private WaitDialog mDialog;
	// 正在付款的订单
	OderVOrderJSON payOrder;
	/**
	 * Kept so case 5 can close it once the comment is accepted.
	 */
	AlertDialog commentDialog;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				mDialog.dismiss();
				OrderGetOrderListResponse response = (OrderGetOrderListResponse) msg.obj;
				// On a failed result or a missing list nothing changes, and the pages keep their
				// old orders.
				if (response.getResult() == 0 && response.getVOrderJSONList() != null) {
					showOrders(response.getVOrderJSONList());
				}
				break;
			// 删除、付款、确认收货的结果：成功后重新加载
			case 3:
			// what 3 comes from deleteOrder and 4 from updateOrder.
			case 4:
				mDialog.dismiss();
				GetBaseResponse result = (GetBaseResponse) msg.obj;
				if (result.getResult() == 0) {
					queryOrders();
				} else {
					Utils.centerToast(SelfMyOrderActivity.this, result.getFailReason());
				}
				break;
			case 5:
				mDialog.dismiss();
				GetPublishCommentResponse comment = (GetPublishCommentResponse) msg.obj;
				if (comment.getResult() == 0) {
					// The dialog closes only on success, so a failed comment keeps the typed text
					// for another try.
					commentDialog.dismiss();
					Utils.centerToast(SelfMyOrderActivity.this, getResources().getString(R.string.applycomment2));
					queryOrders();
				} else {
					Utils.centerToast(SelfMyOrderActivity.this, comment.getFailReason());
				}
				break;
			// 支付结果：支付成功才告诉服务器订单已付款
			case Pay.SDK_PAY_FLAG:
				// This branch does not dismiss mDialog, since the pay button never shows it;
				// updateOrder shows it for the server call.
				if (Pay.isPaid((String) msg.obj)) {
					updateOrder(payOrder, "isPay");
				} else {
					Utils.deleteDialog(SelfMyOrderActivity.this, getResources().getString(R.string.selfmyorder5));
				}
				break;
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(SelfMyOrderActivity.this, "连接超时");
				break;
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(SelfMyOrderActivity.this, "请检查您的网络状态");
				break;
			case 9002:
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(SelfMyOrderActivity.this, resp.getFailReason());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_self_myorder);
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Opened without the extra, the screen starts on page 0.
		currIndex = bundle == null ? 0 : bundle.getInt("currIndex");

		ll_back = (LinearLayout) findViewById(R.id.ll_myorder_back);
		ll_back.setOnClickListener(this);
		cursor = (ImageView) findViewById(R.id.cursor);
		// The cursor is one fifth of the screen width, e.g. 216 px on a 1080 px wide screen.
		cursorWidth = getResources().getDisplayMetrics().widthPixels / 5;
		cursor.getLayoutParams().width = cursorWidth;
		for (int i = 0; i < 5; i++) {
			tabs[i] = (TextView) findViewById(TABS[i]);
			tabs[i].setOnClickListener(this);
			View page = LayoutInflater.from(this).inflate(PAGES[i], null);
			tv_none[i] = (TextView) page.findViewById(NONES[i]);
			lvs[i] = (ListView) page.findViewById(LISTS[i]);
			List<OderVOrderJSON> list = new ArrayList<OderVOrderJSON>();
			pages.add(list);
			// The adapter gets the very list just added to pages, which is how showOrders reaches
			// it.
			lvs[i].setAdapter(new OrderAdapter(list));
			views.add(page);
		}
		vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setAdapter(new HomeAdvAdapter(views));

		vPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		vPager.setCurrentItem(currIndex);
		// Called directly because setCurrentItem on the page already shown, such as 0, does not
		// report a page change.
		selectTab(currIndex);
		// Every page list stays empty until this first response arrives.
		queryOrders();
	}

	/** 选中的页：游标移到它的标签下，标签变色 */
	private void selectTab(int position) {
		currIndex = position;
		// Page index times cursor width: with 216 px, page 3 puts the cursor at 648 px.
		cursor.setTranslationX(cursorWidth * position);
		for (int i = 0; i < 5; i++) {
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.selected_color : R.color.unselected_color));
		}
	}

	public void queryOrders() {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		new Thread(new DoRequest(params, mHandler, new OrderGetOrderListResponse(), 2, ServletName.fmViewOrders)).start();
	}

	/** 按状态分到五页：全部、待付款、待发货、待收货、待评价；空页显示提示 */
	private void showOrders(List<OderVOrderJSON> orders) {
		for (List<OderVOrderJSON> page : pages) {
			page.clear();
		}
		for (OderVOrderJSON order : orders) {
			// Every order goes on the "all" page, then on at most one status page.
			pages.get(0).add(order);
			// The first flag still at 0 decides the page: isPay 1 with isSend 0 puts an order on
			// the unsent page, and an order with all four flags set appears only under all.
			if (order.getIsPay() == 0) {
				pages.get(1).add(order);
			} else if (order.getIsSend() == 0) {
				pages.get(2).add(order);
			} else if (order.getIsReceived() == 0) {
				pages.get(3).add(order);
			} else if (order.getIsComment() == 0) {
				pages.get(4).add(order);
			}
		}
		for (int i = 0; i < 5; i++) {
			// The placeholder text shows only on a page with no orders.
			tv_none[i].setVisibility(pages.get(i).isEmpty() ? View.VISIBLE : View.GONE);
			((BaseAdapter) lvs[i].getAdapter()).notifyDataSetChanged();
		}
	}

	/** 告诉服务器订单已付款（isPay）或已收货（isReceived） */
	private void updateOrder(OderVOrderJSON order, String flag) {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("orderid", order.getOrderid() + ""));
		// The flag name is the parameter key and "1" its value, e.g. isReceived=1.
		params.add(new BasicNameValuePair(flag, "1"));
		new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 4, ServletName.fmUpdateOrders)).start();
	}

	private void deleteOrder(OderVOrderJSON order) {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("orderid", order.getOrderid() + ""));
		new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 3, ServletName.fmDeleteOrder)).start();
	}

	/** 删除前先问 */
	private void deleteDialog(final OderVOrderJSON order) {
		// The dialog is shown first, then its window content is replaced with the custom layout.
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		TextView tv_delete = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_delete.setText(getResources().getString(R.string.selfmyorder1));
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteOrder(order);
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

	/** 评价已收货的订单 */
	private void commentDialog(final OderVOrderJSON order) {
		commentDialog = new AlertDialog.Builder(this, R.style.loginDialogStyle).show();
		Window window = commentDialog.getWindow();
		window.setContentView(R.layout.applycomment);
		// Clearing this flag lets the soft keyboard open for the comment box.
		window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setGravity(Gravity.CENTER);
		ImageView iv_pic = (ImageView) window.findViewById(R.id.iv_commitpic);
		Utils.getPic(this, order.getSmallimg(), 1, iv_pic);
		final EditText et_desc = (EditText) window.findViewById(R.id.et_commitdesc);
		window.findViewById(R.id.tv_backap).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commentDialog.dismiss();
			}
		});
		window.findViewById(R.id.btn_applycommit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String context = et_desc.getText().toString().trim();
				// Text that is empty after trimming is refused with a prompt, and nothing is sent.
				if (context.equals("")) {
					Utils.centerToast(SelfMyOrderActivity.this, getResources().getString(R.string.applycomment1));
					return;
				}
				mDialog.show();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
				params.add(new BasicNameValuePair("orderid", order.getOrderid() + ""));
				params.add(new BasicNameValuePair("context", context));
				new Thread(new DoRequest(params, mHandler, new GetPublishCommentResponse(), 5,
						ServletName.fmPublishComment)).start();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_myorder_back) {
			finish();
			return;
		}
		for (int i = 0; i < 5; i++) {
			// A tab tap only moves the pager; onPageSelected then moves the cursor and recolors
			// the tabs.
			if (v.getId() == TABS[i]) {
				vPager.setCurrentItem(i);
			}
		}
	}

	class OrderAdapter extends BaseAdapter {
		List<OderVOrderJSON> list;

		OrderAdapter(List<OderVOrderJSON> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so every state-dependent setting below is reset for each
				// order, not only on inflation.
				convertView = LayoutInflater.from(SelfMyOrderActivity.this).inflate(R.layout.self_order, null);
			}
			final OderVOrderJSON order = list.get(position);
			ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_picooo);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_titleo);
			TextView tv_details = (TextView) convertView.findViewById(R.id.tv_detailso);
			TextView tv_money = (TextView) convertView.findViewById(R.id.tv_moneyo);
			TextView tv_oldmoney = (TextView) convertView.findViewById(R.id.tv_oldmoneyo);
			TextView tv_num = (TextView) convertView.findViewById(R.id.tv_numo);
			TextView tv_allmoney = (TextView) convertView.findViewById(R.id.tv_allmoneyoo);
			Button btn_dele = (Button) convertView.findViewById(R.id.btn_deleo);
			Button btn_pay = (Button) convertView.findViewById(R.id.btn_payo);
			Utils.getPic(SelfMyOrderActivity.this, order.getSmallimg(), 1, iv_pic);
			tv_title.setText(order.getName());
			tv_details.setText(order.getDescription());
			tv_money.setText("￥" + order.getPrice());
			tv_oldmoney.setText("￥" + order.getOrginPrice());
			tv_num.setText("x" + order.getCount());
			// Price and count come as text and are parsed, e.g. "12.5" and "3" give 37.5 for the
			// total line.
			float all = Float.parseFloat(order.getPrice()) * Integer.parseInt(order.getCount());
			tv_allmoney.setText(getResources().getString(R.string.self_myorder_allmoney, all + ""));

			// 未付款：付款、删除；已发货未收货：确认收货；已收货未评价：评价；已付款未发货：等待发货
			btn_dele.setVisibility(order.getIsPay() == 0 ? View.VISIBLE : View.GONE);
			// Reset to shown and enabled first, since a recycled row may carry a hidden or
			// disabled button from another order.
			btn_pay.setVisibility(View.VISIBLE);
			btn_pay.setEnabled(true);
			// Checks the flags in the same order as showOrders, so the button matches the page the
			// order sits on.
			if (order.getIsPay() == 0) {
				btn_pay.setText(getResources().getString(R.string.pay));
			} else if (order.getIsSend() == 0) {
				btn_pay.setText(getResources().getString(R.string.selfmyorder4));
				// Paid but not sent: the button only shows the waiting text and cannot be tapped.
				btn_pay.setEnabled(false);
			} else if (order.getIsReceived() == 0) {
				btn_pay.setText(getResources().getString(R.string.selfmyorder2));
			} else if (order.getIsComment() == 0) {
				btn_pay.setText(getResources().getString(R.string.selfmyorder3));
			} else {
				btn_pay.setVisibility(View.GONE);
			}
			// Listeners are set again on every bind, so they act on this row's order.
			btn_dele.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialog(order);
				}
			});
			btn_pay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flags are read again at tap time; the final else runs only for received but
					// uncommented orders, since the button is hidden or disabled in the other
					// cases.
					if (order.getIsPay() == 0) {
						payOrder = order;
						float money = Float.parseFloat(order.getPrice()) * Integer.parseInt(order.getCount());
						// The total is passed as text, e.g. 37.5 as "37.5", with mHandler to
						// receive the outcome.
						Pay.pay(SelfMyOrderActivity.this, mHandler, order.getName(), order.getDescription(), money + "");
					} else if (order.getIsReceived() == 0) {
						updateOrder(order, "isReceived");
					} else {
						commentDialog(order);
					}
				}
			});
			return convertView;
		}
	}
}
