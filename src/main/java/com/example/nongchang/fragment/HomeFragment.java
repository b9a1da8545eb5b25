/*
 * Home screen: onCreateView wires the buttons and the horizontal activity list, then
 * queryActivities fetches the home page on a background thread. mHandler turns the reply into at
 * most five activity cards plus an advertisement pager. initViewPager builds one image page per
 * advertisement and starts a timer thread. While the user isn't touching the pager, that thread
 * posts the page index in what to viewHandler every five seconds, so the page change runs on the
 * main thread. The timer advances the shared index what and swipes overwrite it; the timer field
 * decides which thread may keep running.
 */
package com.example.nongchang.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nongchang.ActivityActivity;
import com.example.nongchang.ActivityDeatilActivity;
import com.example.nongchang.ActivityDetailWebViewActivity;
import com.example.nongchang.DoodleApplication;
import com.example.nongchang.HomeActivity;
import com.example.nongchang.IntroduceFarmerActivity;
import com.example.nongchang.R;
import com.example.nongchang.adapter.HomeAdvAdapter;
import com.example.nongchang.adapter.HomeHorListViewAdapter;
import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VActivityJSONList;
import com.example.nongchang.http.model.VAdvertisement;
import com.example.nongchang.http.response.GetHomeActivitiesListResponse;
import com.example.nongchang.util.HorizontalListView;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;

public class HomeFragment extends Fragment implements View.OnClickListener{
	private String mFrom;
	private ViewPager advPager = null;
	private WaitDialog mDialog;
	/**
	 * Index of the next advertisement page to show, shared by the timer thread and the main
	 * thread.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * Cleared while a finger is on the pager, which pauses the carousel.
	 */
	private volatile boolean isContinue = true;
	// 当前轮播线程，视图销毁时置空，线程随之结束
	private volatile Thread timer;
	private ImageView[] imageViews = null;
	private TextView tv_title;
	 ImageView iv_farmerintro;
	private ImageView iv1, iv2, iv3, iv4,iv5;
	 ImageView iv_restaurant;
	 TextView tv_activity_more;
	 HorizontalListView hlv;
	GetHomeActivitiesListResponse response;
	List<VActivityJSONList> list_act;
	List<VAdvertisement> advlist;
	List<VActivityJSONList> list_activity;
	/**
	 * The most activities shown on the home page before the "more" link appears.
	 */
	int showLimit = 5;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Codes: 1 is the reply to queryActivities, 9000 a connection timeout, 9001 a network
			// problem and 9002 a failed reply carrying a reason; each case closes the wait dialog.
			switch(msg.what) {
			case 1:
				response = (GetHomeActivitiesListResponse) msg.obj;
				// Dismissed before the result check, so a non-zero result also closes the dialog
				// but shows nothing else.
				mDialog.dismiss();
				if (response.getResult() == 0) {
					if (response.getActivitiesList()!=null&&response.getActivitiesList().size()>0) {
						list_act = response.getActivitiesList();
						HomeHorListViewAdapter adapter;
						// With 8 activities, the first 5 are copied into list_activity and the
						// "more" link shows; with 5 or fewer, the full list is used and the link
						// is hidden.
						if (list_act.size()>showLimit) {
							tv_activity_more.setVisibility(View.VISIBLE);
							list_activity = new ArrayList<VActivityJSONList>();
							for (int i=0;i<showLimit;i++) {
								list_activity.add(list_act.get(i));
							}
							adapter = new HomeHorListViewAdapter(
									getActivity(),list_activity);
						} else {
							tv_activity_more.setVisibility(View.GONE);
							adapter = new HomeHorListViewAdapter(
									getActivity(),list_act);
						}
						
						
						hlv.setAdapter(adapter);
					}
					
					if (response.getAdvertiseList()!=null&&response.getAdvertiseList().size()>0) {
						advlist = response.getAdvertiseList();
						initViewPager();
					}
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
		};
	};
	
	public static HomeFragment newInstance(String from) {
		HomeFragment f = new HomeFragment();
		Bundle b= new Bundle();
		b.putString("from", from);
		f.setArguments(b);
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Passing container with attachToRoot false gives the layout its parent's layout params
		// without adding the view twice.
		View view= inflater.inflate(R.layout.fragment_home, container,false);
		DoodleApplication.where = 0;
		// Created before queryActivities runs, since that call shows this dialog at once.
		mDialog = new WaitDialog(getActivity(),R.string.loading_dialog,false,
				false);
		tv_activity_more = (TextView) view.findViewById(R.id.tv_home_activity_more);
		tv_activity_more.setOnClickListener(this);
		iv_restaurant = (ImageView) view.findViewById(R.id.iv_home_restaurant);
		iv_restaurant.setOnClickListener(this);
		iv_farmerintro = (ImageView) view.findViewById(R.id.iv_home_farmerintro);
		iv_farmerintro.setOnClickListener(this);
		hlv = (HorizontalListView) view.findViewById(R.id.hlv_activity_home);
		hlv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Positions index the full list_act, which matches the shortened list because its
				// first five entries were copied in order.
				VActivityJSONList activity = list_act.get(position);
				String type = activity.getActivitytype();
				// Type "0" opens the detail screen by id and "1" opens the web view with URL and
				// name; any other type is ignored.
				if ("0".equals(type)) {
					Intent intent = new Intent(getActivity(),ActivityDeatilActivity.class);
					intent.putExtra("activityid",activity.getActivityid());
					startActivity(intent);
				} else if ("1".equals(type)) {
					Intent intent_web = new Intent(getActivity(),ActivityDetailWebViewActivity.class);
					intent_web.putExtra("url", activity.getUrl());
					intent_web.putExtra("name", activity.getActivityname());
					startActivity(intent_web);
				}
				
			}
			
		});
		advPager = (ViewPager) view.findViewById(R.id.home_adv_pager);
		tv_title = (TextView) view.findViewById(R.id.tv_activity_home_title);
		queryActivities();
		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		timer = null;
	}
	public void queryActivities() {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends an empty parameter list and passes 1 as the message code, which mHandler handles
		// as the reply case.
		new Thread(new DoRequest(params, mHandler,
				new GetHomeActivitiesListResponse(), 1,
				ServletName.fmGetHomePage)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_restaurant:
			// The host must be a HomeActivity for this cast to work.
			HomeActivity activity = (HomeActivity) getActivity();
			activity.jump(1);
			break;
		case R.id.tv_home_activity_more:
			Intent intent_a = new Intent(getActivity(),ActivityActivity.class);
			startActivity(intent_a);
			break;
		case R.id.iv_home_farmerintro:
			Intent intent = new Intent(getActivity(),IntroduceFarmerActivity.class);
			startActivity(intent);
			break;
		}
	}
	List<View> advPics = new ArrayList<View>();
	private void initViewPager() {
		// 再次回到首页时重新建轮播页，不在上次的页面后面追加
		advPics.clear();
		for (int i = 0; i < advlist.size(); i++) {
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			ImageView img1 = new ImageView(getActivity());
			img1.setLayoutParams(layout);

			img1.setScaleType(ImageView.ScaleType.FIT_XY);
			String imageId = advlist.get(i).getId();
			Log.e("HomesActivity", imageId + "---imageId");
			String imageUrl = advlist.get(i).getImgname();
			Utils.getPic(getActivity(), imageUrl, 1, img1);
			advPics.add(img1);
			// The tag stores the page's position, which the click listener reads back to find its
			// advertisement.
			advPics.get(i).setTag(i);
			advPics.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					VAdvertisement advertise = advlist.get(position);
					String type = advertise.getAdtype();
					// Same type codes as the activity list: "0" opens the detail screen and "1"
					// opens the web view.
					if ("0".equals(type)) {
						
							Intent intent = new Intent(getActivity(),ActivityDeatilActivity.class);
							intent.putExtra("activityid",advertise.getActivityid());
							startActivity(intent);
						} else if ("1".equals(type)) {
							Intent intent_web = new Intent(getActivity(),ActivityDetailWebViewActivity.class);
							intent_web.putExtra("url", advertise.getHtmlurl());
							intent_web.putExtra("name", advertise.getTitle());
							startActivity(intent_web);
						}
				}
			});
		}
		advPager.setAdapter(new HomeAdvAdapter(advPics));
		advPager.setOnPageChangeListener(new GuidePageChangeListener());
		// DOWN and MOVE pause the carousel, while UP or any other action resumes it; returning
		// false lets the pager still handle the swipe.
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
		// Assigning a new thread here makes any older carousel thread fail its loop check and end.
		timer = new Thread(new Runnable() {

			@Override
			public void run() {
				while (timer == Thread.currentThread()) {
					if (isContinue) {
						// Posts the page index as the message code, so viewHandler switches the
						// page on the main thread.
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}

		});
		timer.start();
	}

	private void whatOption() {
		// Wraps past the last page: with 3 advertisements, index 2 becomes 3 and then 0.
		what.incrementAndGet();
		if (what.get() > advlist.size() -1) {
			what.getAndAdd(-advlist.size());
		}
		try {
			// Shows one page every five seconds; an interrupt just ends the pause early.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}

	}

	private final Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.what is the page index posted by the timer thread.
			advPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}

	};

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the timer in step with swipes, so automatic paging continues from the page the
			// user chose.
			what.getAndSet(position);
			for (int i = 0; i < advlist.size(); i++) {

			}

		}
	}
}
