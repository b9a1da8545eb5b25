/*
 * Shows the logged-in user's farm plan. On each resume it either asks the user to log in or starts
 * a background request; mHandler receives the reply, fills the header from the last plan in the
 * list and sorts that plan's plants into three groups by their growth-state text. The group tabs
 * and the "next" text page through the chosen group via showplant, which resets list_now,
 * plantCount and currentPlant for the next-click handler. When the image id list is non-empty, an
 * image carousel runs a background thread that posts the index in the shared AtomicInteger to
 * viewHandler; touches pause it and page changes reset it. The login, call and 703 dialogs share
 * one layout and swallow the first back-key press.
 */
package com.example.nongchang.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nongchang.DoodleApplication;
import com.example.nongchang.HomeActivity;
import com.example.nongchang.HomeLocalActivity;
import com.example.nongchang.LoginActivity;
import com.example.nongchang.R;
import com.example.nongchang.ShareWithFriendsActivity;
import com.example.nongchang.adapter.HomeAdvAdapter;
import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VPlanStatusJSONList;
import com.example.nongchang.http.model.VUserplanJSONList;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.http.response.GetUserPlanListResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FarmerFragment extends Fragment implements View.OnClickListener {
	LinearLayout ll_kefu, ll_jiankong, ll_details, ll_up, ll_down, ll_downt;
	TextView tv_pic_position, tv_picdetails, tv_name, tv_address, tv_time,
			tv_plantname, tv_plantstate, tv_starttime, tv_endtime, tv_next;
	private ViewPager advPager;
	List<View> advPics;
	private ImageView[] imageViews;
	private ImageView iv1, iv2, iv3, iv4, iv5;
	ImageView iv_nopic;
	private String mFrom;
	private WaitDialog mDialog;
	GetUserPlanListResponse response;
	GetBaseResponse responsek;
	List<VUserplanJSONList> listpar;
	/**
	 * currentPlant is a 1-based position in list_now, so the shown item is
	 * list_now.get(currentPlant - 1). showplant sets plantCount to list_now.size() and puts
	 * currentPlant back to 1.
	 */
	int plantCount;
	int currentPlant = 1;
	// 移动id
	private AtomicInteger what = new AtomicInteger(0);
	// 轮播图片资源id
	List<Integer> list = new ArrayList<Integer>();
	/**
	 * The carousel thread posts a page only while this is true. The pager's touch listener sets it
	 * false on ACTION_DOWN and ACTION_MOVE and true on every other action.
	 */
	private boolean isContinue = true;
	String createtime;
	LinearLayout ll_share;
	/**
	 * -1 means no plan reply has arrived yet. The share click does nothing until mHandler stores a
	 * real id here.
	 */
	int userplanid = -1;
	LinearLayout ll_planted, ll_planting, ll_noplant;
	TextView tv_planted, tv_planting, tv_noplant;
	// 全部作物名称
	String allplant;

	/**
	 * 不允许退出系统
	 */
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returning true consumes only a fresh back press (repeat count 0). Held-down repeats
			// and all other keys return false and get the dialog's normal handling. Together with
			// setCancelable(false), this keeps the dialog open until a button is tapped.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};
	/**
	 * 图片轮播
	 */
	private final Handler viewHandler = new Handler() {
		// msg.what holds the page index from the carousel thread. This Handler is bound to the
		// looper of the thread that builds the fragment, so setCurrentItem runs there and not on
		// the carousel thread.
		public void handleMessage(Message msg) {
			advPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The check runs on every resume, not once in onCreate, so a login finished in
		// LoginActivity is seen when this fragment resumes again and the plan query is sent then.
		if (!DoodleApplication.isLogin()) {
			warnLogin();
		} else {
			queryState(DoodleApplication.USERID);
		}
	}
	public void warnLogin() {
		// Builder.show() creates and displays the dialog first. Its window content is then
		// replaced with the shared layout, so the message and buttons must be looked up on that
		// window, not on the builder.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity(),
				R.style.loginDialogStyle).show();
		dialog.setOnKeyListener(keylistener);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim); // 设置窗口弹出动画
		window.setGravity(Gravity.CENTER); // 设置显示的位置
								// 设置提示
		TextView tv_message = (TextView) window
				.findViewById(R.id.tv_deletemsg);
		tv_message.setText(R.string.warn_login);
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// OK sets where to 2 (initView also sets 2) and then opens LoginActivity. The next
				// onResume repeats the login check.
				dialog.dismiss();
				DoodleApplication.where=2;
				Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				getActivity().startActivity(intent);
			}
		});
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// The host activity must be a HomeActivity, or this cast throws
				// ClassCastException. Quit calls jump(0) and then sets where to 0.
				HomeActivity homeActivity=(HomeActivity) getActivity();
				homeActivity.jump(0);
				DoodleApplication.where=0;
			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static FarmerFragment newInstance(String from) {
		FarmerFragment fragment = new FarmerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.myland, container, false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		DoodleApplication.where=2;
		mDialog = new WaitDialog(getActivity(), R.string.loading_dialog, false,
				false);
		ll_details = (LinearLayout) view.findViewById(R.id.ll_life_details);
		ll_details.setOnClickListener(this);
		ll_kefu = (LinearLayout) view.findViewById(R.id.ll_kefu);
		ll_kefu.setOnClickListener(this);
		ll_jiankong = (LinearLayout) view.findViewById(R.id.ll_jiankong);
		ll_jiankong.setOnClickListener(this);
		ll_share = (LinearLayout) view.findViewById(R.id.ll_myshare);
		ll_share.setOnClickListener(this);
		ll_up = (LinearLayout) view.findViewById(R.id.ll_up);
		ll_down = (LinearLayout) view.findViewById(R.id.ll_down);
		// The details panel starts collapsed. Tapping ll_life_details shows ll_down and hides
		// ll_up, and ll_downt reverses this.
		ll_up.setVisibility(View.VISIBLE);
		ll_down.setVisibility(View.GONE);
		ll_downt = (LinearLayout) view.findViewById(R.id.ll_downt);
		ll_downt.setOnClickListener(this);

		ll_planted = (LinearLayout) view.findViewById(R.id.ll_planted);
		ll_planting = (LinearLayout) view.findViewById(R.id.ll_planting);
		ll_noplant = (LinearLayout) view.findViewById(R.id.ll_noplant);

		ll_planted.setOnClickListener(this);
		ll_planting.setOnClickListener(this);
		ll_noplant.setOnClickListener(this);

		tv_planted = (TextView) view.findViewById(R.id.tv_planted);
		tv_planting = (TextView) view.findViewById(R.id.tv_planting);
		tv_noplant = (TextView) view.findViewById(R.id.tv_noplant);

		tv_name = (TextView) view.findViewById(R.id.tv_tcname);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_time = (TextView) view.findViewById(R.id.tv_buytime);
		tv_plantname = (TextView) view.findViewById(R.id.tv_plantname);
		tv_plantstate = (TextView) view.findViewById(R.id.tv_state);
		tv_starttime = (TextView) view.findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) view.findViewById(R.id.tv_endtime);
		tv_next = (TextView) view.findViewById(R.id.tv_clicknext);
		tv_next.setOnClickListener(this);

		iv_nopic = (ImageView) view.findViewById(R.id.iv_nopic);
		tv_picdetails = (TextView) view.findViewById(R.id.tv_picdetails);
		advPager = (ViewPager) view.findViewById(R.id.adv_land_pager);
		iv1 = (ImageView) view.findViewById(R.id.iv_pic1);
		// All five indicator dots start hidden. onPageSelected makes a dot visible only when its
		// page is selected.
		iv1.setVisibility(View.GONE);
		iv2 = (ImageView) view.findViewById(R.id.iv_pic2);
		iv2.setVisibility(View.GONE);
		iv3 = (ImageView) view.findViewById(R.id.iv_pic3);
		iv3.setVisibility(View.GONE);
		iv4 = (ImageView) view.findViewById(R.id.iv_pic4);
		iv4.setVisibility(View.GONE);
		iv5 = (ImageView) view.findViewById(R.id.iv_pic5);
		iv5.setVisibility(View.GONE);
		imageViews = new ImageView[] { iv1, iv2, iv3, iv4, iv5 };
		tv_pic_position = (TextView) view.findViewById(R.id.tv_position);
		// With an empty id list the counter reads 0/0, the placeholder image shows, and no pager
		// adapter or carousel thread is set up. Otherwise the counter starts at 1/n and
		// initViewPager builds the pages.
		if (list.size() == 0) {
			tv_pic_position.setText("0/0");
			iv_nopic.setVisibility(View.VISIBLE);
			tv_picdetails.setText(getResources().getString(R.string.myland22));
		} else {
			iv_nopic.setVisibility(View.GONE);
			tv_pic_position.setText("1" + "/" + list.size());
			initViewPager();
		}
	}

	public void queryState(String userid) {
		// 添加参数
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		new Thread(new DoRequest(params, mHandler,
				new GetUserPlanListResponse(), 1,
				ServletName.fmGetUserPlan)).start();
	}

	/**
	 * 初始化广告栏
	 */
	private void initViewPager() {
		advPics = new ArrayList<View>();
		// Builds one full-size ImageView per resource id, stretched with FIT_XY, in the same order
		// as the list, so page i shows list.get(i).
		for (int i = 0; i < list.size(); i++) {
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			ImageView img1 = new ImageView(getActivity());
			img1.setLayoutParams(layout);
			img1.setScaleType(ImageView.ScaleType.FIT_XY);
			img1.setImageResource(list.get(i));
			advPics.add(img1);
		}
		advPager.setAdapter(new HomeAdvAdapter(advPics));
		advPager.setOnPageChangeListener(new GuidePageChangeListener());
		// The listener returns false, so the pager still gets the touch and handles swipes. The
		// listener only pauses the carousel while a finger is down or moving.
		advPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});
		// While isContinue is true, each pass posts the current index to viewHandler, and
		// whatOption then advances it and sleeps 3000 ms. This gives roughly one page change every
		// 3 seconds.
		new Thread(new Runnable() {
			public void run() {
				while (true) {
					if (isContinue) {
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}
		}).start();
	}

	private void whatOption() {
		what.incrementAndGet();
		// Wraps the index back into 0..size-1. With 3 images the index goes 0, 1, 2; incrementing
		// to 3 exceeds 2, and subtracting 3 gives 0. An interrupt during the sleep is ignored and
		// the loop continues.
		if (what.get() > list.size() - 1) {
			what.getAndAdd(-list.size());
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
	}

	public void kefu(String number) {
		Log.e("Activity", "number----------" + number);
		// number must be non-null, because trim runs before the empty check. A blank number places
		// no call. ACTION_CALL dials directly and needs the CALL_PHONE permission.
		String phone_number = number.trim();
		if (!TextUtils.isEmpty(phone_number)) {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phone_number));
			startActivity(intent);
		}
	}

	public void deleteDialog(Context context, final String message,
			final String number) {
		final AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.loginDialogStyle).show();
		// keylisteners behaves the same as keylistener. OK dismisses the dialog and then passes
		// number to kefu; quit only dismisses.
		dialog.setOnKeyListener(keylisteners);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim); // 设置窗口弹出动画
		window.setGravity(Gravity.CENTER); // 设置显示的位置

		// 设置提示
		TextView tv_message = (TextView) window
				.findViewById(R.id.tv_deletemsg);
		tv_message.setText(message);
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				kefu(number);
			}
		});
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_kefu:
			// The call only goes through if the user confirms in deleteDialog. The number passed
			// here reaches kefu unchanged.
			deleteDialog(getActivity(), getResources().getString(R.string.issure_call) , "13000000000");
			break;
		case R.id.ll_jiankong:
			Utils.deleteDialog(getActivity(), getResources().getString(R.string.farmerintroduce42));
			break;
		case R.id.ll_myshare:
			// Sharing needs both a network connection and a loaded plan. It passes userplanid and
			// the joined plant names in allplant. With userplanid still -1, the click is ignored
			// without any message.
			if (Utils.isNetworkAvailable(getActivity())) {
				if (userplanid != -1) {
					Intent intent_share = new Intent(getActivity(),
							ShareWithFriendsActivity.class);
					intent_share.putExtra("userplanid", userplanid);
					intent_share.putExtra("allplant", allplant);
					startActivity(intent_share);
				}
			} else {
				Utils.centerToast(getActivity(),
						"请检查您的网络状态");
			}
			break;
		case R.id.ll_life_details:
			ll_down.setVisibility(View.VISIBLE);
			ll_up.setVisibility(View.GONE);
			break;
		case R.id.ll_downt:
			ll_down.setVisibility(View.GONE);
			ll_up.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_planted:
			// Each group tab marks its own label with the _s drawable and black_q text and resets
			// the other two to the plain drawable and white text. showplant then loads a group and
			// starts again from its first plant.
			tv_planted.setBackgroundResource(R.drawable.radius_solid_fill_blue_s);
			tv_planting.setBackgroundResource(R.drawable.radius_solid_fill_blue);
			tv_noplant.setBackgroundResource(R.drawable.radius_solid_fill_blue);
			tv_planted.setTextColor(getResources().getColor(R.color.black_q));
			tv_planting.setTextColor(getResources().getColor(R.color.white));
			tv_noplant.setTextColor(getResources().getColor(R.color.white));
			showplant(list_planted);
			break;
		case R.id.ll_planting:
			tv_planted.setBackgroundResource(R.drawable.radius_solid_fill_blue);
			tv_planting
					.setBackgroundResource(R.drawable.radius_solid_fill_blue_s);
			tv_noplant.setBackgroundResource(R.drawable.radius_solid_fill_blue);
			tv_planted.setTextColor(getResources().getColor(R.color.white));
			tv_planting.setTextColor(getResources().getColor(R.color.black_q));
			tv_noplant.setTextColor(getResources().getColor(R.color.white));
			showplant(list_noplant);
			break;
		case R.id.ll_noplant:
			tv_planted.setBackgroundResource(R.drawable.radius_solid_fill_blue);
			tv_planting.setBackgroundResource(R.drawable.radius_solid_fill_blue);
			tv_noplant.setBackgroundResource(R.drawable.radius_solid_fill_blue_s);
			tv_planted.setTextColor(getResources().getColor(R.color.white));
			tv_planting.setTextColor(getResources().getColor(R.color.white));
			tv_noplant.setTextColor(getResources().getColor(R.color.black_q));
			showplant(list_get);
			break;
		case R.id.tv_clicknext:// 点击查看下一项
			// Cycles through list_now using its 1-based position. With 3 plants, successive clicks
			// go 1→2, 2→3, then 3→1 because currentPlant equals plantCount. With no plants nothing
			// changes.
			if (plantCount > 0) {
				if (plantCount > currentPlant) {
					currentPlant++;
				} else if (plantCount == currentPlant) {
					currentPlant = 1;
				}
				tv_plantstate.setText(list_now.get(currentPlant - 1)
						.getGroupup());
				tv_plantname.setText(list_now.get(currentPlant - 1)
						.getPlantName());
				tv_starttime.setText(list_now.get(currentPlant - 1)
						.getStartDate() + getResources().getString(R.string.myland2));
				tv_endtime.setText(list_now.get(currentPlant - 1).getEndDate()
						+ getResources().getString(R.string.myland2));
			}
			break;
		}
	}

	List<HashMap> listmap = new ArrayList<HashMap>();
	// 分组列表
	List<List<VPlanStatusJSONList>> userlist = new ArrayList<List<VPlanStatusJSONList>>();
	/**
	 * list_plant collects every plant name of the shown plan for ping. The three lists below are
	 * the groups filled by mHandler.
	 */
	List<String> list_plant = new ArrayList<String>();
	List<VPlanStatusJSONList> list_planted = new ArrayList<VPlanStatusJSONList>();
	List<VPlanStatusJSONList> list_noplant = new ArrayList<VPlanStatusJSONList>();
	List<VPlanStatusJSONList> list_get = new ArrayList<VPlanStatusJSONList>();
	// 当前显示植物的集合
	List<VPlanStatusJSONList> list_now = new ArrayList<VPlanStatusJSONList>();

	public void showplant(List<VPlanStatusJSONList> list) {
		// An empty group clears the four plant fields. A non-empty group shows item 0, which
		// matches currentPlant = 1.
		list_now = list;
		plantCount = list_now.size();
		currentPlant = 1;
		if (plantCount > 0) {
			tv_plantstate.setText(list_now.get(0).getGroupup());
			tv_plantname.setText(list_now.get(0).getPlantName());
			tv_starttime.setText(list_now.get(0).getStartDate()
					+ getResources().getString(R.string.myland2));
			tv_endtime.setText(list_now.get(0).getEndDate()
					+ getResources().getString(R.string.myland2));
		} else {
			tv_plantstate.setText("");
			tv_plantname.setText("");
			tv_starttime.setText("");
			tv_endtime.setText("");
		}
	}

	/**
	 * Sends a request with no parameters that replies with what code 2. That reply is only stored
	 * in responsek and hides the loading dialog.
	 */
	public void getKeFuId() {
		// 添加参数
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 2,
				ServletName.fmGetCusService)).start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 is the plan reply and 2 the service reply. 9000 shows a timeout toast, 9001 a
			// network toast, and 9002 the fail reason from the BaseResponse in msg.obj. Each of
			// these branches dismisses mDialog.
			switch (msg.what) {
			case 1:
				response = (GetUserPlanListResponse) msg.obj;
				mDialog.dismiss();
				// Only result 0 regroups the plants. 703 opens the two-argument deleteDialog, and
				// any other result just leaves the loading dialog dismissed.
				if (0 == response.getResult()) {
					// 每次查询都重新分组，先清空上次的作物
					list_plant.clear();
					// The groups are emptied before regrouping, so repeated resumes do not add the
					// same plants twice.
					list_planted.clear();
					list_noplant.clear();
					list_get.clear();
					// A null or empty plan list leaves the header texts, createtime and userplanid
					// as they were.
					if (response.getUserplanList() != null
							&& response.getUserplanList().size() > 0) {
						int size = response.getUserplanList().size();
						// Only the last entry of the plan list is shown.
						VUserplanJSONList userplan = response.getUserplanList()
								.get(size - 1);
						userplanid = userplan.getUserplanid();
						createtime = userplan.getCreatetime();
						tv_name.setText(userplan.getPackagename());
						tv_address.setText(userplan.getLocation());
						tv_time.setText(createtime);
						List<VPlanStatusJSONList> list = userplan
								.getList();
						for (int i = 0; i < list.size(); i++) {
							VPlanStatusJSONList plant = list.get(i);
							list_plant.add(plant.getPlantName());
							String state = plant.getGroupup();
							// If the trimmed state equals myland3, the plant goes to list_noplant.
							// Otherwise the state is split on ">" and its last part is compared,
							// untrimmed, with myland4: a match goes to list_get, anything else to
							// list_planted. For a state "A>B>C" only "C" is compared; a state
							// without ">" is compared whole.
							if (state.trim().equals(
									getResources().getString(R.string.myland3))) {// 未种植
								list_noplant.add(plant);
							} else {
								String[] spit = state.split(">");
								String end = spit[spit.length - 1];
								if (end.equals(getResources().getString(R.string.myland4))) {
									list_get.add(plant);
								} else {
									list_planted.add(plant);
								}
							}
							System.out.println(plant.getPlantName()
									+ "-----------plant.getPlantName()----------");
						}
						// The joined names are kept for the share intent.
						allplant = ping(list_plant);
						// The first group shown is chosen by priority: list_planted if non-empty,
						// else list_noplant, else list_get. If all three are empty, the four plant
						// fields are cleared and the tab highlights are left unchanged.
						if (list_planted.size() == 0) {// 表示没有已种植的
							if (list_noplant.size() == 0) {// 表示也没有未种植的
								if (list_get.size() == 0) {// 没有已领取的
									tv_plantstate.setText("");
									tv_plantname.setText("");
									tv_starttime.setText("");
									tv_endtime.setText("");
								} else {// 有已领取的
									showplant(list_get);
									tv_planted
											.setBackgroundResource(R.drawable.radius_solid_fill_blue);
									tv_planting
											.setBackgroundResource(R.drawable.radius_solid_fill_blue);
									tv_noplant
											.setBackgroundResource(R.drawable.radius_solid_fill_blue_s);
									tv_planted.setTextColor(getResources()
											.getColor(R.color.white));
									tv_planting.setTextColor(getResources()
											.getColor(R.color.white));
									tv_noplant.setTextColor(getResources()
											.getColor(R.color.black_q));
								}

							} else {// 表示有未种植的
								System.out
										.println("-----------// 表示有未种植的----------");
								showplant(list_noplant);
								tv_planted
										.setBackgroundResource(R.drawable.radius_solid_fill_blue);
								tv_planting
										.setBackgroundResource(R.drawable.radius_solid_fill_blue_s);
								tv_noplant
										.setBackgroundResource(R.drawable.radius_solid_fill_blue);
								tv_planted.setTextColor(getResources()
										.getColor(R.color.white));
								tv_planting.setTextColor(getResources()
										.getColor(R.color.black_q));
								tv_noplant.setTextColor(getResources().getColor(
										R.color.white));
							}
						} else {
							showplant(list_planted);
							tv_planted
									.setBackgroundResource(R.drawable.radius_solid_fill_blue_s);
							tv_planting
									.setBackgroundResource(R.drawable.radius_solid_fill_blue);
							tv_noplant
									.setBackgroundResource(R.drawable.radius_solid_fill_blue);
							tv_planted.setTextColor(getResources().getColor(
									R.color.black_q));
							tv_planting.setTextColor(getResources().getColor(
									R.color.white));
							tv_noplant.setTextColor(getResources().getColor(
									R.color.white));
						}
					}
				} else if(703==response.getResult()){
					deleteDialog(getActivity(), getResources().getString(R.string.myland5));
				}
				break;
			case 2:
				// Only stores the reply and hides the loading dialog.
				responsek = (GetBaseResponse) msg.obj;
				mDialog.dismiss();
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

	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Stores the selected page in the shared index, so after a swipe the carousel
			// continues from that page instead of its old position.
			what.getAndSet(arg0);
			// Shows and highlights the selected dot with diank, and gives every other dot below
			// list.size() the dianl background. Dots at or past list.size() stay hidden.
			// imageViews has five entries, so a list longer than five would throw
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < list.size(); i++) {
				imageViews[arg0].setVisibility(View.VISIBLE);
				imageViews[arg0].setBackgroundResource(R.drawable.diank);
				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.dianl);
				}
			}
			// The counter is 1-based: page 0 of 4 reads "1/4".
			tv_pic_position.setText((arg0 + 1) + "/" + list.size());
		}
	}

	public String ping(List<String> list) {
		// Joins the names with "、" and adds no separator before the first. ["a","b","c"] gives
		// "a、b、c", and an empty list gives "".
		StringBuffer s = new StringBuffer();
		for (int j = 0; j < list.size(); j++) {
			String name = list.get(j);
			if (j == 0) {
				s.append(name);
			} else {
				s.append("、" + name);
			}
		}
		return s.toString();
	}

	/**
	 * 不允许退出系统
	 */
	private DialogInterface.OnKeyListener keylisteners = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Same behaviour as keylistener: only a fresh back press is consumed.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Used for result 703. OK dismisses the dialog and opens HomeLocalActivity. Quit dismisses it
	 * and calls jump(0) on the host, which must be a HomeActivity for the cast to succeed.
	 */
	public void deleteDialog(Context context, final String message) {
		final AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.loginDialogStyle).show();
		dialog.setOnKeyListener(keylistener);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim); // 设置窗口弹出动画
		window.setGravity(Gravity.CENTER); // 设置显示的位置

		// 设置提示
		TextView tv_message = (TextView) window
				.findViewById(R.id.tv_deletemsg);
		tv_message.setText(message);
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

				Intent intent = new Intent(getActivity(),
						HomeLocalActivity.class);
				startActivity(intent);
			}
		});
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				((HomeActivity) getActivity()).jump(0);
			}
		});
	}
}
