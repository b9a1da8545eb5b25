/*
 * Shows the restaurant tab: a list of dishes loaded from the server, where each row's button
 * either opens a reservation dialog or asks before cancelling the user's own reservation. Each
 * server call runs a DoRequest on a new thread and replies through mHandler with a what code: 1
 * for the list, 2 for reserving, 3 for cancelling, and 9000 to 9002 for failures. The handler
 * first dismisses the shared wait dialog. After a successful reserve or cancel, or a fully booked
 * answer, it reloads the list. onResume also reloads the list. reserveTime and reserveDialog are
 * shared between showReserve and the handler.
 */
package com.example.nongchang.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.nongchang.DishDeatilActivity;
import com.example.nongchang.DoodleApplication;
import com.example.nongchang.R;
import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VDishJSONList;
import com.example.nongchang.http.response.GetDishesResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 主界面第二个标签页（餐厅）：菜品列表、预订与取消预订
 */
public class RestaurantFragment extends Fragment {

	private ListView lv_dishes;// 菜品列表
	private TextView tv_null;// 没有菜品时的提示
	private WaitDialog mDialog;
	/**
	 * Backs the adapter. The handler replaces its contents in place with clear and addAll, so the
	 * adapter keeps the same list. Item clicks and getView read from it by position.
	 */
	private List<VDishJSONList> dishList = new ArrayList<VDishJSONList>();
	/**
	 * Created in onCreateView. The handler calls notifyDataSetChanged on it after the list
	 * changes.
	 */
	private DishAdapter adapter;
	/**
	 * Holds the most recent reservation dialog. The handler dismisses it only when a reservation
	 * succeeds, so after a failure or a full booking it stays open.
	 */
	private Dialog reserveDialog;// 预订对话框
	/**
	 * Set only once both the date picker and the time picker are confirmed. showReserve resets it
	 * to null each time it opens.
	 */
	private Calendar reserveTime;// 选择的用餐时间，未选择时为空

	/**
	 * The from argument is not used. The fragment is returned with no arguments set.
	 */
	public static RestaurantFragment newInstance(String from) {
		return new RestaurantFragment();
	}

	/**
	 * 1菜品列表，2预订，3取消预订；9000、9001、9002为失败
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The wait dialog is closed before the attach check, so it closes even after the
			// fragment has left its activity. Nothing else runs without an activity, because the
			// toasts and getString need one.
			mDialog.dismiss();
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				GetDishesResponse response = (GetDishesResponse) msg.obj;
				// Result 0 replaces the whole list. Any other result shows the server's failReason
				// instead.
				if (response.getResult() == 0) {
					dishList.clear();
					dishList.addAll(response.getDishList());
					adapter.notifyDataSetChanged();
				} else {
					Utils.centerToast(getActivity(), response.getFailReason());
				}
				break;
			case 2:
				BaseResponse reserve = (BaseResponse) msg.obj;
				if (reserve.getResult() == 0) {
					if (reserveDialog != null) {
						reserveDialog.dismiss();
					}
					Utils.centerToast(getActivity(), getString(R.string.activity_restaurant_pre_success));
					// The list is reloaded so the booked dish's row switches to its reserved
					// state.
					queryDishes();
				} else if (reserve.getResult() == 2) {// 已订满
					Utils.centerToast(getActivity(), getString(R.string.activity_restaurant_prefull));
					// The dialog stays open here while the list is reloaded from the server.
					queryDishes();
				} else {
					Utils.centerToast(getActivity(), getString(R.string.activity_restaurant_pre_fail));
				}
				break;
			case 3:
				BaseResponse cancel = (BaseResponse) msg.obj;
				if (cancel.getResult() == 0) {
					Utils.centerToast(getActivity(), getString(R.string.activity_restaurant_cancel_pre_success));
					queryDishes();
				} else {
					// Any non-zero result shows this one fixed message, and failReason is ignored.
					Utils.centerToast(getActivity(), getString(R.string.activity_restaurant_preid_null));
				}
				break;
			case 9000:// 超时
				Utils.centerToast(getActivity(), "连接超时");
				break;
			case 9001:// 请检查您的网络状态
				Utils.centerToast(getActivity(), "请检查您的网络状态");
				break;
			case 9002:// 连接失败
				// Unlike 9000 and 9001, this case expects msg.obj to hold a BaseResponse that
				// carries the fail reason.
				Utils.centerToast(getActivity(), ((BaseResponse) msg.obj).getFailReason());
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_restaurant, container, false);
		DoodleApplication.where = 1;
		if (mDialog == null) {// 只建一次：离开本页又回来时，仍在等待的回答关掉的是同一个框
			mDialog = new WaitDialog(getActivity(), R.string.loading_dialog, false, false);
		}
		lv_dishes = (ListView) view.findViewById(R.id.lv_activity_restaurant);
		tv_null = (TextView) view.findViewById(R.id.tv_activity_restaurant);
		// The hint shows whenever the adapter holds no items, including before the first reply
		// arrives.
		lv_dishes.setEmptyView(tv_null);
		adapter = new DishAdapter();
		lv_dishes.setAdapter(adapter);
		lv_dishes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), DishDeatilActivity.class);
				// The click position indexes dishList directly, because the list has no header
				// rows and the item id is the position.
				intent.putExtra("dishid", dishList.get(position).getDishid());
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * 每次回到本页都重新查询，登录后即可看到自己的预订
	 */
	@Override
	public void onResume() {
		super.onResume();
		queryDishes();
	}

	public void queryDishes() {// 查询菜品及本人的预订
		// mDialog is only created in onCreateView, so this must not run before the view exists.
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// An empty userid is sent when the user is logged out.
		params.add(new BasicNameValuePair("userid", DoodleApplication.isLogin() ? DoodleApplication.USERID : ""));
		// What code 1 routes the reply to the list case in mHandler.
		new Thread(new DoRequest(params, mHandler, new GetDishesResponse(), 1,
				ServletName.fmGetDishes)).start();
	}

	/**
	 * 预订对话框：人数、用餐时间、用餐类型、其他要求
	 */
	public void showReserve(final VDishJSONList dish) {
		// A login is required before the dialog is built, because the reservation request sends
		// USERID.
		if (!DoodleApplication.isLogin()) {
			Utils.warnLogin(getActivity());
			return;
		}
		// Cleared so that a time picked in an earlier dialog is not reused or submitted.
		reserveTime = null;
		reserveDialog = new Dialog(getActivity(), R.style.loginDialogStyle);
		reserveDialog.setContentView(R.layout.dialog_restaurant);
		Window window = reserveDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		final EditText et_num = (EditText) window.findViewById(R.id.et_num);
		final TextView year = (TextView) window.findViewById(R.id.year);
		final TextView month = (TextView) window.findViewById(R.id.month);
		final TextView day = (TextView) window.findViewById(R.id.day);
		final TextView hour = (TextView) window.findViewById(R.id.hour);
		final TextView mins = (TextView) window.findViewById(R.id.mins);
		final Spinner spinner_eat = (Spinner) window.findViewById(R.id.spinner_eat);
		final EditText et_others = (EditText) window.findViewById(R.id.et_others);
		ArrayAdapter<CharSequence> kinds = ArrayAdapter.createFromResource(getActivity(),
				R.array.dish, android.R.layout.simple_spinner_item);
		kinds.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_eat.setAdapter(kinds);
		// 点击时间：先选日期，再选时刻
		View.OnClickListener pickTime = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens at the previous choice if there is one, otherwise at now. It
				// works on a clone, so reserveTime stays unchanged until a time is also confirmed.
				// Cancelling the time picker keeps the old value.
				final Calendar c = reserveTime != null ? (Calendar) reserveTime.clone() : Calendar.getInstance();
				new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int y, int m, int d) {
						// The month from DatePicker is zero-based, the same as Calendar's, so it
						// is passed through as is.
						c.set(y, m, d);
						new TimePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int h, int min) {
								c.set(Calendar.HOUR_OF_DAY, h);
								c.set(Calendar.MINUTE, min);
								// Seconds are zeroed, but milliseconds stay as they were in the
								// clone or in getInstance.
								c.set(Calendar.SECOND, 0);
								reserveTime = c;
								year.setText(c.get(Calendar.YEAR) + "-");
								// Clearing the hint keeps the placeholder from showing beside the
								// picked year.
								year.setHint(null);
								// Calendar months are zero-based, so one is added: March is 2 and
								// shows as "03-".
								month.setText(String.format(Locale.US, "%02d-", c.get(Calendar.MONTH) + 1));
								day.setText(String.format(Locale.US, "%02d ", c.get(Calendar.DAY_OF_MONTH)));
								hour.setText(String.format(Locale.US, "%02d:", h));
								mins.setText(String.format(Locale.US, "%02d", min));
							}
						}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		};
		((View) year.getParent()).setOnClickListener(pickTime);
		Button ok = (Button) window.findViewById(R.id.btn_res_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is only checked for being empty. It is sent as text and never parsed.
				String num = et_num.getText().toString().trim();
				if (TextUtils.isEmpty(num)) {
					Utils.centerToast(getActivity(), getString(R.string.activity_restaurant_num_null));
					return;
				}
				if (reserveTime == null) {
					Utils.centerToast(getActivity(), getString(R.string.activity_restaurant_time_null));
					return;
				}
				if (spinner_eat.getSelectedItemPosition() == 0) {// 第一项为“请选择”
					Utils.centerToast(getActivity(), getString(R.string.activity_restaurant_type_null));
					return;
				}
				// A prehour that is not a number falls back to 0, so only the time just has to be
				// in the future. The L suffix keeps the product in long: prehour 24 gives
				// 86,400,000 ms, and 600 gives 2,160,000,000, which would overflow an int.
				int prehour = 0;
				try {
					prehour = Integer.parseInt(dish.getPrehour());
				} catch (NumberFormatException e) {
				}
				// 须提前prehour小时预订
				if (reserveTime.getTimeInMillis() < System.currentTimeMillis() + prehour * 3600000L) {
					Utils.centerToast(getActivity(),
							getString(R.string.activity_restaurant_time_early, dish.getPrehour()));
					return;
				}
				// This check uses the limit from the last fetched list. The server can still
				// answer full with result 2.
				if (dish.getLimit() <= 0) {// 已订满
					Utils.centerToast(getActivity(), getString(R.string.activity_restaurant_prefull));
					return;
				}
				mDialog.show();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
				params.add(new BasicNameValuePair("dishid", dish.getDishid()));
				params.add(new BasicNameValuePair("number", num));
				// Locale.US keeps the digits ASCII. Hour 14 and minute 5 are formatted as "14:05".
				params.add(new BasicNameValuePair("reservetime", new SimpleDateFormat(
						"yyyy-MM-dd HH:mm", Locale.US).format(reserveTime.getTime())));
				// The selected item's text is sent, not its position.
				params.add(new BasicNameValuePair("type", spinner_eat.getSelectedItem().toString()));
				params.add(new BasicNameValuePair("others", et_others.getText().toString().trim()));
				// What code 2 routes the reply to the reserve case in mHandler.
				new Thread(new DoRequest(params, mHandler, new BaseResponse(), 2,
						ServletName.fmAddUserReserve)).start();
			}
		});
		Button quit = (Button) window.findViewById(R.id.btn_res_quit);
		quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes the dialog. reserveTime is reset the next time showReserve runs.
				reserveDialog.dismiss();
			}
		});
		reserveDialog.show();
	}

	/**
	 * 取消预订：先确认
	 */
	public void warnCancel(final VDishJSONList dish) {
		// The dialog is shown first, and then its window content is replaced with the custom
		// layout below.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity(),
				R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setGravity(Gravity.CENTER);
		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(R.string.activity_restaurant_warn_cancel);
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog closes before the wait dialog appears.
				dialog.dismiss();
				mDialog.show();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
				// The reservation id comes from the row's last fetched data.
				params.add(new BasicNameValuePair("reserveid", dish.getReserveid()));
				// What code 3 routes the reply to the cancel case in mHandler.
				new Thread(new DoRequest(params, mHandler, new BaseResponse(), 3,
						ServletName.fmCancelUserReserve)).start();
			}
		});
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 菜品列表：图片、名称、预订要求、价格、适合人数、本人的预订
	 */
	private class DishAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dishList.size();
		}

		@Override
		public Object getItem(int position) {
			return dishList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A row is inflated only when there is no view to reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.lv_activity_restaurant, parent, false);
			}
			final VDishJSONList dish = dishList.get(position);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_lv_activity_restaurant);
			// Cleared first so a recycled row does not show the previous dish's picture while the
			// new one loads.
			iv.setImageDrawable(null);
			Utils.getPic(getActivity(), dish.getDishpic(), 1, iv);
			((TextView) convertView.findViewById(R.id.tv_name_lv_activity_restaurant)).setText(dish.getName());
			((TextView) convertView.findViewById(R.id.tv_require_lv_activity_restaurant)).setText(
					getString(R.string.activity_restaurant_prehour, dish.getPrehour()));
			((TextView) convertView.findViewById(R.id.tv_price_lv_activity_restaurant)).setText(
					getString(R.string.activity_restaurant_price, dish.getPrice()));
			((TextView) convertView.findViewById(R.id.tv_num_lv_activity_restaurant)).setText(
					getString(R.string.activity_restaurant_fit_num, dish.getNumber()));
			TextView tv_pre_time = (TextView) convertView.findViewById(R.id.tv_pre_time);
			TextView tv_pre = (TextView) convertView.findViewById(R.id.tv_pre);
			// Any value other than 1 is treated as not reserved.
			if (dish.getReservesflg() == 1) {// 已预订
				tv_pre_time.setVisibility(View.VISIBLE);
				tv_pre_time.setText(dish.getReservetime());
				tv_pre.setText(R.string.activity_restaurant_cancel_pre_btn);
				// The listener is set on every bind because recycled rows switch between dishes
				// and between the reserve and cancel actions.
				tv_pre.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						warnCancel(dish);
					}
				});
			} else {
				tv_pre_time.setVisibility(View.GONE);
				tv_pre.setText(R.string.activity_restaurant_pre_btn);
				tv_pre.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showReserve(dish);
					}
				});
			}
			return convertView;
		}
	}
}
