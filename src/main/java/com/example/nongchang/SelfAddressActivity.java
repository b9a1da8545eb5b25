/*
 * Lists the user's delivery addresses and lets them set a default, edit, delete or add one. Each
 * server call runs on a new thread through DoRequest and returns to mHandler with a message code:
 * 1 loads the list, 2 deletes, 3 sets the default, and 9000 to 9002 report failures. The shared
 * list field feeds both MyAdapter and the tap handlers, so it must be kept in step with the server
 * replies. onResume reloads the list every time after the first, so edits made in the add or
 * change screens show up on return.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VDeliveryAddressJSON;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.http.response.GetQueryAddressListResponse;
import com.example.nongchang.util.PreferceHelper;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelfAddressActivity extends Activity implements View.OnClickListener {
	private WaitDialog mDialog;
	/**
	 * Backs MyAdapter and is indexed by list-row position in every action. It must therefore be
	 * changed only together with a notifyDataSetChanged call or a new adapter.
	 */
	List<VDeliveryAddressJSON> list = new ArrayList<VDeliveryAddressJSON>();
	GetQueryAddressListResponse response;
	GetBaseResponse responsed;
	GetBaseResponse responsem;
	ListView lv;
	LinearLayout iv_back;
	Button btn_add;
	PopupWindow pop;
	MyAdapter adapter;
	/**
	 * Row position saved when delete is tapped, and removed from list when the delete reply (code
	 * 2) succeeds.
	 */
	int dnumber;
	/**
	 * Becomes 1 after the first onResume. From then on, onResume re-queries and a code 194 reply
	 * opens the add-address prompt.
	 */
	int num = 0;
	PreferceHelper helper;
	/**
	 * Delivery id of the first row marked default in the latest successful list reply. It keeps
	 * its old value if no row is marked.
	 */
	int defaultid;
	int deleteid;
	/**
	 * Stored current address id, read once in onCreate and compared with deleteid after a delete.
	 */
	int addressid;
	private View parentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept so that showOptions can anchor its popup to it.
		parentView = getLayoutInflater().inflate(
				R.layout.self_selfsetting_address, null);
		setContentView(parentView);
		mDialog = new WaitDialog(SelfAddressActivity.this, R.string.loading_dialog,
				false, false);
		// Safe to call before lv is found: the reply is handled on the main thread, after onCreate
		// has returned.
		query();
		helper = new PreferceHelper(SelfAddressActivity.this);
		addressid = helper.getIntValue("currentaddress");
		lv = (ListView) findViewById(R.id.lv_address);
		iv_back = (LinearLayout) findViewById(R.id.iv_backad);
		iv_back.setOnClickListener(this);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		lv.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int status=list.get(position).getIsDefault();
				showOptions(position,status);
			}

		});
	}

	/**
	 * Built on the main thread, so every reply from the worker threads is handled here on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				response = (GetQueryAddressListResponse) msg.obj;
				mDialog.dismiss();
				if (response.getResult() == 0) {
					// Clearing and notifying the old adapter first makes an empty reply leave an
					// empty list on screen, not stale rows.
					list.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					if (response.getAddressList() != null
							&& response.getAddressList().size() > 0) {
						list.addAll(response.getAddressList());
						adapter = new MyAdapter();
						lv.setAdapter(adapter);
						// Only the first default row counts. For rows with isDefault 0, 1, 1,
						// defaultid takes the id of the second row.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getIsDefault() == 1) {
								defaultid = list.get(i).getDeliveryid();
								break;
							}
						
						}
					}
				} else if (194 == response.getResult()&&num==1) {
					deleteDialog(SelfAddressActivity.this, getResources().getString(R.string.selfaddress3));
				}

				break;
			case 2:
				responsed = (GetBaseResponse) msg.obj;
				mDialog.dismiss();
				if (responsed.getResult() == 0) {
					// dnumber is still the position chosen in showOptions, because deleteAddress
					// sends a request only for non-default rows.
					list.remove(dnumber);
					adapter = new MyAdapter();
					lv.setAdapter(adapter);
					// If the deleted row was the stored current address, or the stored value is
					// -1, the default address becomes the current one.
					if(addressid==deleteid||addressid==-1){
						helper.putIntValue("currentaddress", defaultid);
					}
					Utils.deleteDialog(SelfAddressActivity.this, getResources().getString(R.string.selfaddress4));
				} else if (349 == responsed.getResult()) {
					Utils.centerToast(SelfAddressActivity.this, getResources().getString(R.string.selfaddress5));
				}

				break;
			case 3:
				responsem = (GetBaseResponse) msg.obj;
				mDialog.dismiss();
				if (responsem.getResult() == 0) {
					// The list is emptied, and query refills it through code 1. In between, the
					// notify call shows an empty list.
					list.clear();
					query();
					adapter.notifyDataSetChanged();
					Utils.deleteDialog(SelfAddressActivity.this, getResources().getString(R.string.selfaddress6));
				} else if (350 == responsem.getResult()) {
					Utils.deleteDialog(SelfAddressActivity.this, getResources().getString(R.string.selfaddress7));
				}
				break;
			case 9000: {
				mDialog.dismiss();
				Utils.centerToast(SelfAddressActivity.this, "连接超时");
				break;
			}
			case 9001: {
				mDialog.dismiss();
				Utils.centerToast(SelfAddressActivity.this, "请检查您的网络状态");
				break;
			}
			case 9002: {
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(SelfAddressActivity.this, resp.getFailReason());
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * position is the tapped row. isDefault 1 marks the row as already default.
	 */
	public void showOptions(final int position ,int isDefault) {
		// Creates a new popup on every tap; pop holds only the latest one, so the buttons below
		// can dismiss it.
		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows_address, null);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background together with focusable and outside-touchable lets a tap outside the popup
		// close it.
		pop.setBackgroundDrawable( new BitmapDrawable() );
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

		LinearLayout ll_default = (LinearLayout) view.findViewById(R.id.ll_default);
		Button btn_default = (Button) view.findViewById(R.id.item_popupwindows_motify);
		// A row that is already the default gets no "set default" option.
		if(isDefault==1){
			ll_default.setVisibility(View.GONE);
		}

		Button btn_change = (Button) view.findViewById(R.id.item_popupwindows_change);
		Button btn_delete = (Button) view.findViewById(R.id.item_popupwindows_delete);
		Button btn_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel1);

		btn_default.setOnClickListener(new View.OnClickListener() { // 设置默认

					@Override
					public void onClick(View v) {
						pop.dismiss();
						changeModifyAddress(position);
					}
				});
		btn_change.setOnClickListener(new View.OnClickListener() { // 修改地址

					@Override
					public void onClick(View v) {
						pop.dismiss();
						changeAddress(position);
					}
				});
		btn_delete.setOnClickListener(new View.OnClickListener() {//删除地址

					@Override
					public void onClick(View v) {
						pop.dismiss();
						// Recorded here so that handler case 2 knows which row to remove once the
						// server confirms the delete.
						dnumber = position;
						deleteDialog(position);
					}
				});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
	}

	 /**
	  * Copies the row's fields into a Bundle passed as the "bundle" extra. The keys must match
	  * what SelfChangeAddressActivity reads. Note that "address" carries getLocation and "dadress"
	  * carries getAddress.
	  */
	 public void changeAddress(int numb) {
		 int deliveryId = list.get(numb).getDeliveryid();
		 String name=list.get(numb).getName();
		 String tele=list.get(numb).getPhone();
		 String address=list.get(numb).getLocation();
		 String dadress=list.get(numb).getAddress();
		 String zip=list.get(numb).getZipcode();
		 Bundle bundle=new Bundle();
		 bundle.putInt("deliveryId", deliveryId);
		 bundle.putString("name",name );
		 bundle.putString("tele", tele);
		 bundle.putString("address", address);
		 bundle.putString("dadress", dadress);
		 bundle.putString("zip", zip);
	
	Intent intent = new Intent(SelfAddressActivity.this,
	SelfChangeAddressActivity.class);
	intent.putExtra("bundle", bundle);
	startActivity(intent);
	 }
	 /**
	  * Confirmation dialog. Only its OK button goes on to deleteAddress for the row.
	  */
	 private void deleteDialog(final int position) {

			final AlertDialog dialog = new AlertDialog.Builder(this,R.style.loginDialogStyle).show();
			final Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_delete_address);
			window.setWindowAnimations(R.style.toast_anim);
			window.setGravity(Gravity.CENTER);
			TextView tv_delete = (TextView) window.findViewById(R.id.tv_deletemsg);
			tv_delete.setText(getResources().getString(R.string.selfaddress1));
			Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
			ib_ok.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					dialog.dismiss();
					deleteAddress(position);
				}
			});

			// 关闭alert对话框架
			Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
			ib_quit.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

		}   

	/**
	 * Shows the wait dialog and posts userid to fmGetDeliveryAddress. The reply comes back as code
	 * 1, which dismisses the dialog.
	 */
	public void query() {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		new Thread(new DoRequest(params, mHandler,
				new GetQueryAddressListResponse(), 1,
				ServletName.fmGetDeliveryAddress)).start();
	}

	public void deleteAddress(int number) {
		// deleteid is set even for a default row, but only the non-default branch sends a request.
		deleteid = list.get(number).getDeliveryid();
		// A default address is never sent for deletion; the user gets the commitApply notice
		// instead.
		if (list.get(number).getIsDefault() == 1) {
			commitApply();
		} else {
			mDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("deliveryid", deleteid + ""));
			new Thread(new DoRequest(params, mHandler,
					new GetBaseResponse(), 2,
					ServletName.fmDeleteDeliveryAddress)).start();
		}
	}

	/**
	 * Sends deliveryid and userid to fmMotifyDefault. The reply comes back as code 3, which
	 * reloads the whole list.
	 */
	public void changeModifyAddress(int number) {
		mDialog.show();
		int deliveryId = list.get(number).getDeliveryid();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("deliveryid", deliveryId + ""));
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		new Thread(new DoRequest(params, mHandler,
				new GetBaseResponse(), 3, ServletName.fmMotifyDefault)).start();
	}

	/**
	 * Reuses the delete-dialog layout as a notice with a single OK button that only closes it.
	 */
	public void commitApply() {
		final AlertDialog dialog = new AlertDialog.Builder(this,R.style.loginDialogStyle).show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(getResources().getString(R.string.selfaddress2));
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		// 只保留确认按钮
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setVisibility(View.GONE);

	}

	/**
	 * Shown for result 194. OK opens the add-address screen; cancel closes both the dialog and
	 * this activity.
	 */
	public void deleteDialog(Context context, String message) {
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.loginDialogStyle).show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(message);
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(SelfAddressActivity.this,
						SelfAddAddressActivity.class);
				startActivity(intent);
			}
		});

		// 关闭alert对话框架
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});

	}

  @Override
protected void onResume() {
	super.onResume();
	// Skips the first resume because onCreate has already queried. Later resumes, such as
	// returning from the add or change screens, reload the list.
	if(num==1){
		query();
	}else{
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
			// Caps the user at six addresses: with six already listed, only a toast is shown and
			// the add screen does not open.
			if(list.size()>=6){
				Utils.centerToast(SelfAddressActivity.this, getResources().getString(R.string.selfaddaddress3));
			}else{
				Intent intent = new Intent(SelfAddressActivity.this,
						SelfAddAddressActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads list directly, so it reflects whatever the handler last put there.
			return list == null || list.size() == 0 ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return getCount() == 0 ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when one is given; the child views are looked up again on
			// each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(SelfAddressActivity.this)
						.inflate(R.layout.lv_self_address, null);
			}
			VDeliveryAddressJSON item = list.get(position);

			int isDefault = item.getIsDefault();
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.ll_top);
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_aname);
			TextView tv_phone = (TextView) convertView
					.findViewById(R.id.tv_atele);
			TextView tv_address = (TextView) convertView
					.findViewById(R.id.tv_aadress);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_starad);
			// isDefault 0 shows the empty box; any other value shows the checked box.
			if (isDefault == 0) {
				iv.setImageResource(R.drawable.checkbox_n);
			} else {
				iv.setImageResource(R.drawable.checkbox_y);
			}
			tv_name.setText(item.getName());
			tv_phone.setText(item.getPhone());
			// The row shows getAddress, not getLocation.
			tv_address.setText(item.getAddress());
			return convertView;
		}

	}
}
