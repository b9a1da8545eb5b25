/*
 * Shows a list of activities fetched from the server and opens a detail screen for the one tapped.
 * onCreate wires the views, then queryActivities shows a wait dialog and runs a DoRequest on a new
 * thread, handing it mHandler and the code 1. Under code 1 mHandler stores the response and, if
 * the list is non-empty, fills the ListView through MyAdapter. Codes 9000, 9001 and 9002 dismiss
 * the dialog and show a toast. The adapter and the item click listener both read activitieslist.
 */
package com.example.nongchang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VActivityJSONList;
import com.example.nongchang.http.response.GetActivitiesListResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 活动
 */
public class ActivityActivity extends Activity implements View.OnClickListener {
	
	/**
	 * activitieslist stays null until a successful, non-empty reply arrives.
	 */
	GetActivitiesListResponse response;
	List<VActivityJSONList> activitieslist;

	private WaitDialog mDialog;

	ListView listView;
	
	RelativeLayout rl_back;
	
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * handleMessage can touch views even though DoRequest runs on another thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				response = (GetActivitiesListResponse) msg.obj;
				mDialog.dismiss();
				// A non-zero result or an empty list only dismisses the dialog: no adapter is set
				// and no toast is shown.
				if (response.getResult() == 0) {
					if (response.getActivitiesList() != null && response.getActivitiesList().size() != 0) {
						
						activitieslist = response.getActivitiesList();
						listView.setAdapter(new MyAdapter());
					}
				}
				break;

			case 9002:
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;

				Utils.centerToast(ActivityActivity.this, resp.getFailReason());
				break;

			case 9000:
				mDialog.dismiss();
				Utils.centerToast(ActivityActivity.this, "连接超时");
				break;

			case 9001:
				mDialog.dismiss();
				Utils.centerToast(ActivityActivity.this, "请检查您的网络状态");
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity);
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		
		listView = (ListView)findViewById(R.id.lv_activity);
		rl_back = (RelativeLayout)findViewById(R.id.rl_activity_back);
		
		rl_back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes activitieslist directly, the same index the adapter uses for
				// its rows. Type "0" opens the native detail screen by id, "1" opens a web view
				// with url and name, and any other type does nothing.
				VActivityJSONList activity = activitieslist.get(position);
				String type = activity.getActivitytype();
				if("0".equals(type)){
					Intent intent = new Intent(ActivityActivity.this,ActivityDeatilActivity.class);
					intent.putExtra("activityid", activity.getActivityid());
					startActivity(intent);
				}else if("1".equals(type)){
					Intent intent_web = new Intent(ActivityActivity.this,ActivityDetailWebViewActivity.class);
					intent_web.putExtra("url", activity.getUrl());
					intent_web.putExtra("name", activity.getActivityname());
					startActivity(intent_web);
				}
			}
		});
		
		queryActivities();
	}
	public void queryActivities() {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// No parameters are sent; the 1 here is the what code whose case reads the list response.
		new Thread(new DoRequest(params, mHandler,
						new GetActivitiesListResponse(), 1,
						ServletName.fmGetActivities))
				.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_activity_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Gives zero rows for a null or empty list, so the adapter is usable before data
			// arrives.
			return activitieslist==null||activitieslist.size()==0?0:activitieslist.size();
		}

		@Override
		public Object getItem(int position) {
			return getCount()==0?null:activitieslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled row is given; either way the row's image view is
			// bound to this position's picture.
			if(convertView==null){
				convertView = LayoutInflater.from(ActivityActivity.this).inflate(R.layout.lv_activity_item, null);
			}
			
			ImageView iv_activity = (ImageView)convertView.findViewById(R.id.iv_activityp);
			Utils.getPic(ActivityActivity.this, activitieslist.get(position).getActivitypic(), 1, iv_activity);
			
			return convertView;
		}
		
		
	}
	
	
}
