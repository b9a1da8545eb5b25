/*
 * Loads one activity's details by the id in the launching intent and lays them out, building the
 * description from text and image views at runtime. onCreate finds the views, creates the wait
 * dialog and calls queryActivityDetail, which runs a DoRequest on a new thread with mHandler and
 * code 1. Under code 1 the handler fills the name, note, time, enrolment count, address, phone,
 * price and cover image. Tapping the phone number opens a confirm dialog whose OK button calls
 * kefu. Codes 9000 to 9002 dismiss the wait dialog and show a toast.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VActivityDetailJSON;
import com.example.nongchang.http.response.GetActivityDetailResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityDeatilActivity extends Activity{
	private LinearLayout ll_back;
	private LinearLayout ll_details;
	private TextView tv_name,tv_time,tv_note,tv_enroll_time,tv_enroll_num,tv_address,tv_phone,tv_price;
	private ImageView iv;
	
	GetActivityDetailResponse response;
	
	private WaitDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		initView();
		// The dialog must exist before queryActivityDetail runs, because it calls show() on it.
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		String activityid = getIntent().getStringExtra("activityid");
		queryActivityDetail(activityid);
	}
	
	
	public void initView(){
		ll_back = (LinearLayout)findViewById(R.id.ll_activity_detail_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ll_details = (LinearLayout)findViewById(R.id.ll_activity_detail_detail);
		tv_note = (TextView)findViewById(R.id.tv_activity_detail_note);
		tv_name = (TextView)findViewById(R.id.tv_activity_detail_name);
		
		tv_enroll_time = (TextView)findViewById(R.id.tv_activity_detail_enrolltime);
		tv_enroll_num = (TextView)findViewById(R.id.tv_activity_detail_enrollnum);
		tv_address = (TextView)findViewById(R.id.tv_activity_detail_address);
		tv_phone = (TextView)findViewById(R.id.tv_activity_detail_phone);
		tv_price = (TextView)findViewById(R.id.tv_activity_detail_price);
		tv_time = (TextView)findViewById(R.id.tv_activity_detail_time);
		iv = (ImageView)findViewById(R.id.vp_activity_detail);
	}
	
	/**
	 * 拨打电话
	 */
	public void kefu(String number) {
		// Null or blank numbers, after trimming, are ignored, so an empty phone field never starts
		// a call.
		String phone_number = number == null ? null : number.trim();
		Log.e("Activity", "phone_number---------:" + phone_number);
		if (phone_number != null && !phone_number.equals("")) {
			// ACTION_CALL places the call directly instead of opening the dialer, and it needs the
			// CALL_PHONE permission. The confirm dialog in deleteDialog is the only step before
			// it.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone_number));
			startActivity(intent);
		}
	}
	/**
	 * 提示拨打电话的打
	 *
	 * @param context
	 * @param message
	 * @param number
	 */
	public void deleteDialog(Context context, String message,final String number) {

		// The builder's show() creates and displays the dialog first. The custom layout is set on
		// its window afterwards, because showing installs the AlertDialog's own layout, which
		// would replace one set earlier.
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.loginDialogStyle).show();
		// Back presses and outside taps are ignored, so only the two buttons close the dialog.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		
		//设置对话框显示的位置
		window.setGravity(Gravity.CENTER);

		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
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
	
	public void queryActivityDetail(String activityid) {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// activityid is the only parameter; the 1 passed below is the what code whose case reads
		// the detail response.
		params.add(new BasicNameValuePair("activityid", activityid));
		new Thread(new DoRequest(params, mHandler,
						new GetActivityDetailResponse(), 1,
						ServletName.fmGetActivityDetail))
				.start();
	}
	/**
	 * Created during construction, before onCreate runs, so it is bound to the main thread's
	 * looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				response = (GetActivityDetailResponse) msg.obj;
				mDialog.dismiss();
				if (response.getResult() == 0) {
					if (response.getActivity() != null) {
						final VActivityDetailJSON activity = response.getActivity();
						String name = activity.getActivityname();
						String pic = activity.getActivitypic();
						String personNumber = activity.getCount();
						String address = activity.getAddress();
						
						final String phone = activity.getPhone();
						String dscp = activity.getDscp();
						// Splits the description on [br], [p] or a single space, so text with
						// spaces becomes several views. Example: "Hi there[br]a.jpg" gives "Hi",
						// "there" and "a.jpg", which become two text views and one image.
						String[] contents = dscp.split("\\[br]|\\[p]| ");
						for(int i=0;i<contents.length;i++){
							// Adjacent separators produce empty tokens. These are skipped, but i
							// still counts them: "[p]x.png" splits into "" and "x.png", so the
							// image has i = 1 and gets the spacer.
							if(!TextUtils.isEmpty(contents[i])){
								String content = contents[i];
								// Only tokens ending in .png or .jpg are loaded as pictures; every
								// other token, a .jpeg name included, is shown as text.
								if(content.endsWith(".png")||content.endsWith(".jpg")){
									LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									// An empty 20-pixel-high TextView separates an image from the
									// views before it; the token at index 0 gets no spacer.
									if(i>0){
										LinearLayout.LayoutParams layout_tv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20);
										TextView tv = new TextView(ActivityDeatilActivity.this);
										tv.setLayoutParams(layout_tv);
										ll_details.addView(tv);
									}
									
									ImageView img1 = new ImageView(ActivityDeatilActivity.this);
									img1.setLayoutParams(layout);
									// Adjusting the view bounds under a 2000-pixel cap lets the
									// full-width image keep its aspect ratio.
									img1.setMaxHeight(2000);
									img1.setAdjustViewBounds(true);
									Utils.getPic(ActivityDeatilActivity.this, content, 1, img1);
									ll_details.addView(img1);
									Log.e("ActivityDetail",contents[i]+"---------"+"tu");
								}else{
									LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									TextView tv = new TextView(ActivityDeatilActivity.this);
									tv.setLayoutParams(layout);
									tv.setText(content);
									tv.setTextColor(getResources().getColor(R.color.color_bg));
									tv.setTextSize(15);
									tv.setLineSpacing(0.0f, 1.5f);
									// Text after index 0 gets 20 pixels of top padding, matching
									// the spacer placed before images.
									if(i>0){
										tv.setPadding(0, 20, 0, 0);
									}
									ll_details.addView(tv);
									Log.e("ActivityDetail",contents[i]+"---------");
								}
								
								
							}
						}
						final String startTime = activity.getStarttime();
						final 	String endTime = activity.getEndtime();
						String price = activity.getPrice();
						String note = activity.getNote();
						// Each [br] in the note becomes a line break, and a newline follows every
						// piece including the last, so "a[br]b" becomes "a\nb\n".
						String[] notes = note.split("\\[br\\]");
						StringBuilder sb = new StringBuilder();
						for(int i=0;i<notes.length;i++){
							sb.append(notes[i]).append("\n");
						}
						tv_name.setText(name);
						tv_note.setText(sb.toString());
						
						// With no end time, only the start time is shown. Otherwise the value from
						// Utils.getDays is rounded up, so 2.3 shows as 3, and the full range is
						// displayed.
						if(TextUtils.isEmpty(endTime)){
							tv_enroll_time.setText(R.string.activity_detail_enroll);
							tv_time.setText(String.format(getResources().getString(R.string.activity_detail_enroll_start), startTime));
						}else{
							double days = Utils.getDays(endTime);
							tv_enroll_time.setText(String.format(getResources().getString(R.string.activity_detail_enroll_time), (int)(Math.ceil(days))));
							tv_time.setText(startTime+" - " + endTime);
						}
						// A count of "0" shows a fixed message; any other string is inserted into
						// the count format unchanged.
						if(personNumber.equals("0")){
							tv_enroll_num.setText(R.string.activity_detail_enroll_num);
						}else{
							tv_enroll_num.setText(String.format(getResources().getString(R.string.activity_detail_enroll_nums), personNumber));
						}
						tv_address.setText(address);
						tv_phone.setText(phone);
						// The listener captures the final phone value, and the confirm dialog
						// always appears before kefu runs.
						tv_phone.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								deleteDialog(ActivityDeatilActivity.this, getResources().getString(R.string.issure_call), phone);
							}
						});
						tv_price.setText(price);
						
						// Only the first ';'-separated picture is loaded into the header image.
						String[] pics = pic.split(";");
						Utils.getPic(ActivityDeatilActivity.this, pics[0], 1, iv);
						
					}
				}
				break;

			case 9002:
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;

				Utils.centerToast(ActivityDeatilActivity.this, resp.getFailReason());
				break;

			case 9000:
				mDialog.dismiss();
				Utils.centerToast(ActivityDeatilActivity.this, "连接超时");
				break;

			case 9001:
				mDialog.dismiss();
				Utils.centerToast(ActivityDeatilActivity.this, "请检查您的网络状态");
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
}
