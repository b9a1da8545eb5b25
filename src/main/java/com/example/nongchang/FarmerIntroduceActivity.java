package com.example.nongchang;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.nongchang.adapter.MyExpandableListViewAdapter;
import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.util.CustomExpandableListView;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
* Title： FarmerIntroduceActivity.java
* Description： 功能 ：FAQ
 */
public class FarmerIntroduceActivity extends Activity implements OnClickListener {

	LinearLayout ll_back;
	LinearLayout ll_kefu;
	LinearLayout ll_jiankong;
	LinearLayout ll_share;
	CustomExpandableListView elv;
	
	ScrollView sc;
	private WaitDialog mDialog;

    int userplanid=-1;
    
    String[] group;//父条目标题  
    String[][] child;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introfarmer);

		// Must run before the adapter is built, because it fills group and child.
		fill(this);
		mDialog=new WaitDialog(this, R.string.loading_dialog, false, false);
		elv=(CustomExpandableListView)findViewById(R.id.elv);
		// A transparent selector, so tapping a row shows no highlight.
		elv.setSelector(new ColorDrawable(0));
		elv.setAdapter(new MyExpandableListViewAdapter(this, group, child));
		
		ll_back = (LinearLayout) findViewById(R.id.ll_fiback);
		ll_back.setOnClickListener(this);
		ll_kefu=(LinearLayout)findViewById(R.id.ll_kefui);
		ll_jiankong=(LinearLayout)findViewById(R.id.ll_jiankongi);
		ll_share=(LinearLayout)findViewById(R.id.ll_mysharei);
		ll_kefu.setOnClickListener(this);
		ll_jiankong.setOnClickListener(this);
		ll_share.setOnClickListener(this);        
		sc=(ScrollView)findViewById(R.id.sv);
		// The expandable list sits inside this ScrollView; start at the top of the page.
		sc.fullScroll(ScrollView.FOCUS_UP);
	}
	
	GetBaseResponse responsek;
	
	/**
	 * =====================================================子线程回应============================================================
	 */
	private Handler mHandler=new Handler(){
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				responsek=(GetBaseResponse)msg.obj;
				responsek.getResult();
				break;
			case 9000://超时
				mDialog.dismiss();
				Utils.centerToast(FarmerIntroduceActivity.this, "连接超时");
				break;
			case 9001://请检查您的网络状态
				mDialog.dismiss();
				Utils.centerToast(FarmerIntroduceActivity.this, "请检查您的网络状态");
				break;
			case 9002://连接失败
				mDialog.dismiss();
				BaseResponse resp=(BaseResponse)msg.obj;
				Utils.centerToast(FarmerIntroduceActivity.this, resp.getFailReason());//httpConnection fails
				break;	
			}
			
			super.handleMessage(msg);
		};
	};
	
	/**
	 * The strings come in pairs: each odd-numbered string is a group title and the next one is its
	 * only child. For example, s1 heads s2 and s25 heads s26, which gives 13 groups with one child
	 * each.
	 */
	public void fill(Context context) {
		String s1=getResources().getString(R.string.farmerintroduce11);
		String s2=getResources().getString(R.string.farmerintroduce12);
		String s3=getResources().getString(R.string.farmerintroduce13);
		String s4=getResources().getString(R.string.farmerintroduce14);
		String s5=getResources().getString(R.string.farmerintroduce15);
		String s6=getResources().getString(R.string.farmerintroduce16);
		String s7=getResources().getString(R.string.farmerintroduce17);
		String s8=getResources().getString(R.string.farmerintroduce18);
		String s9=getResources().getString(R.string.farmerintroduce19);
		String s10=getResources().getString(R.string.farmerintroduce20);
		String s11=getResources().getString(R.string.farmerintroduce21);
		String s12=getResources().getString(R.string.farmerintroduce22);
		String s13=getResources().getString(R.string.farmerintroduce23);
		String s14=getResources().getString(R.string.farmerintroduce24);
		String s15=getResources().getString(R.string.farmerintroduce25);
		String s16=getResources().getString(R.string.farmerintroduce26);
		String s17=getResources().getString(R.string.farmerintroduce27);
		String s18=getResources().getString(R.string.farmerintroduce28);
		String s19=getResources().getString(R.string.farmerintroduce29);
		String s20=getResources().getString(R.string.farmerintroduce30);
		String s21=getResources().getString(R.string.farmerintroduce31);
		String s22=getResources().getString(R.string.farmerintroduce32);
		String s23=getResources().getString(R.string.farmerintroduce33);
		String s24=getResources().getString(R.string.farmerintroduce34);
		String s25=getResources().getString(R.string.farmerintroduce35);
		String s26=getResources().getString(R.string.farmerintroduce36);
		// Index k of group must line up with index k of child in the adapter.
		group=new String[]{s1,s3,s5,s7,s9,s11,s13,s15,s17,s19,s21,s23,s25};	
		child=new String[][]{{s2},{s4},{s6},{s8},{s10},{s12},{s14},{s16},{s18},{s20},{s22},{s24},{s26}};
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fiback://返回
			finish();
			break;
		case R.id.ll_kefui:
			// Customer service needs a logged-in user; otherwise the user is asked to log in.
			if(DoodleApplication.isLogin()){
				getKeFuId();
			}else{
				Utils.warnLogin(this);
			}
			break;
		case R.id.ll_jiankongi:
			Utils.deleteDialog(this, getResources().getString(R.string.farmerintroduce42));
			break;
		case R.id.ll_mysharei:
			// Sharing is only offered when a network is available; otherwise a toast is shown.
			if (Utils.isNetworkAvailable(this)) {
				String url="http://www.farmapp.example/FarmShare/index.jsp";
				Utils.showShare(this, url, getResources().getString(R.string.cornerdoodlelistabstract11), getResources().getString(R.string.cornerdoodlelistabstract12),false);
			}else{
				Utils.centerToast(this, "请检查您的网络状态");
			}
			break;
		default:
			break;
		}
	}
	
	public void getKeFuId(){//获取客服信息
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The request carries no parameters. Its reply comes back on mHandler as code 1.
		new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 1, ServletName.fmGetCusService)).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Repeated on every resume, so returning to this screen always shows the top.
		sc.fullScroll(ScrollView.FOCUS_UP);
	}
	
}
