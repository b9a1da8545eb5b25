/*
 * Shows the user's delivery addresses, fetched from the server, in a list and lets the user pick
 * one to hand back to the caller or go add a new one. onCreate starts a background request, and
 * its reply comes back through mHandler on the main thread. There the handler refills the shared
 * list and attaches MyAdapter. The "ordertoaddress" extra decides whether tapping a row returns
 * that address. The num flag makes later resumes query again, and only those later queries can
 * show the add-address prompt.
 */
package com.example.nongchang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nongchang.fragment.GrowthPlaceFragment;
import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VDeliveryAddressJSON;
import com.example.nongchang.http.response.GetQueryAddressListResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelfSelectAddressActivity extends Activity implements
		OnClickListener {
	ListView lv;
	LinearLayout iv_back;
	Button btn_add;
	Intent intent;
	/**
	 * Holds -1 when the extra is absent; only 1 and 2 make a row tap return a result.
	 */
	int orderToAddress;
	GetQueryAddressListResponse response;
	List<VDeliveryAddressJSON> list = new ArrayList<VDeliveryAddressJSON>();
	MyAdapter adapter;
	/**
	 * Stays 0 until the first onResume sets it to 1; it gates requerying and the result-194
	 * prompt.
	 */
	int num = 0;
	private View parentView;

	// 加载数据动画
	private WaitDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(
				R.layout.self_selfsetting_address, null);
		setContentView(parentView);

		// 加载数据动画
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		// Safe to start before lv is looked up, because the reply is handled on the main thread
		// only after onCreate has returned.
		query();

		intent = getIntent();
		orderToAddress = intent.getIntExtra("ordertoaddress", -1);
		lv = (ListView) findViewById(R.id.lv_address);
		iv_back = (LinearLayout) findViewById(R.id.iv_backad);
		iv_back.setOnClickListener(this);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds the "bundleadd" bundle from the tapped entry (name, phone, address and
				// id) and returns it with result code 1. The intent is never started; it only
				// carries the extras back.
				if (orderToAddress == 1) {
					Intent intent = new Intent(SelfSelectAddressActivity.this,
							SelfSureOrderActivity.class);
					Bundle bundleadd;
					String name = list.get(position).getName();
					String phone = list.get(position).getPhone();
					String address = list.get(position).getAddress();
					int deliveryId = list.get(position).getDeliveryid();
					bundleadd = new Bundle();
					bundleadd.putString("name", name);
					bundleadd.putString("phone", phone);
					bundleadd.putString("address", address);
					bundleadd.putInt("id", deliveryId);
					intent.putExtra("bundleadd", bundleadd);
					setResult(1, intent);
					finish();
				} else if (orderToAddress == 2) {
					// Same payload as the branch above. The fragment class only names the intent's
					// component, and setResult delivers the extras to whoever started this screen.
					Intent intent = new Intent(SelfSelectAddressActivity.this,
							GrowthPlaceFragment.class);
					Bundle bundleadd;
					String name = list.get(position).getName();
					String phone = list.get(position).getPhone();
					String address = list.get(position).getAddress();
					int deliveryId = list.get(position).getDeliveryid();
					bundleadd = new Bundle();
					bundleadd.putString("name", name);
					bundleadd.putString("phone", phone);
					bundleadd.putString("address", address);
					bundleadd.putInt("id", deliveryId);
					intent.putExtra("bundleadd", bundleadd);
					setResult(1, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Sends the userid to fmGetDeliveryAddress on a new thread. The 1 passed to DoRequest matches
	 * case 1 in mHandler, and 9000, 9001 and 9002 are the other what codes handled there.
	 */
	public void query() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 显示加载数据动画
		mDialog.show();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		new Thread(new DoRequest(params, mHandler,
				new GetQueryAddressListResponse(), 1,
				ServletName.fmGetDeliveryAddress)).start();
	}

	// 返回按钮监听事件
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		// Consumes the first back press so the prompt dialog cannot be closed with back; repeated
		// events and other keys are not consumed.
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// success
			case 1:
				response = (GetQueryAddressListResponse) msg.obj;
				// 获得数据，取消动画
				mDialog.dismiss();
				if (response.getResult() == 0) {
					// The list is cleared and the old adapter notified first, so a reply with no
					// addresses empties the visible list instead of leaving stale rows. When
					// addresses do come back, a new adapter is attached.
					list.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					if (response.getAddressList() != null
							&& response.getAddressList().size() > 0) {
						list.addAll(response.getAddressList());
						adapter = new MyAdapter();
						lv.setAdapter(adapter);
					}
				} else if (194 == response.getResult() && num == 1) {
					// Because num is still 0 during the initial load, this prompt appears only for
					// queries made on later resumes.
					deleteDialog(SelfSelectAddressActivity.this,getResources().getString(R.string.selfaddress3));
				}
				break;
			// timeout
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(SelfSelectAddressActivity.this, "连接超时");
				break;
			// no connection
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(SelfSelectAddressActivity.this, "请检查您的网络状态");
				break;
			// request failed
			case 9002:
				// 获取失败，取消动画
				mDialog.dismiss();
				// On 9002 the message object is read as a BaseResponse so its failure reason can
				// be shown.
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(SelfSelectAddressActivity.this,
						resp.getFailReason());

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	//提示新添加地址
	public void deleteDialog(Context context, String message) {
		// The dialog cannot be cancelled, and keylistener also blocks back, so the user has to
		// choose. OK opens the add screen, and quit finishes this activity.
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.loginDialogStyle).show();
		dialog.setOnKeyListener(keylistener);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		// The content view is set on the window after show(), which replaces the builder's default
		// content with the custom layout.
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		TextView tv_message = (TextView) window
				.findViewById(R.id.tv_deletemsg);
		tv_message.setText(message);
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(SelfSelectAddressActivity.this,SelfAddAddressActivity.class);
				startActivity(intent);
			}
		});

		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows the query already started in onCreate, so it only sets num.
		// Later resumes, such as returning from the add screen, query again so new addresses
		// appear.
		if (num == 1) {
			query();
		} else {
			num = 1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backad:
			finish();
			break;
		case R.id.btn_add:
			// At six or more addresses a toast is shown instead of opening the add screen.
			if (list.size() >= 6) {
				Utils.centerToast(SelfSelectAddressActivity.this, getResources()
						.getString(R.string.selfaddaddress3));
			} else {
				Intent intent = new Intent(SelfSelectAddressActivity.this,
						SelfAddAddressActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	// listview加载
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null or empty list gives 0 rows.
			if (list == null || list.size() == 0) {
				return 0;
			}
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			if (getCount() == 0) {
				return null;
			}
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the row position; the item click handler indexes list by position
			// as well.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 加载布局，自定义item显示
			if (convertView == null) {
				// Rows are recycled through convertView, so every view below is set again on each
				// call to avoid showing an earlier address.
				convertView = LayoutInflater.from(SelfSelectAddressActivity.this).inflate(
						R.layout.lv_self_address, null);
			}

			VDeliveryAddressJSON item = list
					.get(position);
			int isDefault = item.getIsDefault();
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.ll_top);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_aname);
			TextView tv_phone = (TextView) convertView
					.findViewById(R.id.tv_atele);
			TextView tv_address = (TextView) convertView
					.findViewById(R.id.tv_aadress);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_starad);
			// An isDefault of 0 shows the unchecked box, and any other value shows the checked
			// one.
			if (isDefault == 0) {
				iv.setImageResource(R.drawable.checkbox_n);
			} else {
				iv.setImageResource(R.drawable.checkbox_y);
			}
			tv_name.setText(item.getName());
			tv_phone.setText(item.getPhone());
			tv_address.setText(item.getAddress());
			return convertView;
		}
	}
}
