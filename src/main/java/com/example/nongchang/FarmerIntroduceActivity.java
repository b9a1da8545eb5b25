/*
 * Shows a fixed FAQ list, plus buttons for customer service, monitoring and sharing. fill must run
 * before the adapter is built, because it creates the group and child arrays the adapter is given.
 * The customer-service button starts a background DoRequest only for logged-in users, and its
 * reply reaches mHandler with code 1 or a 900x network code. The scroll view is moved to the top
 * in both onCreate and onResume.
 */
package com.example.nongchang;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
    
    /**
     * group[i] is the title and child[i] holds the entries shown under it, so the two arrays must
     * stay the same length.
     */
    String[] group;//父条目标题  
    String[][] child;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introfarmer);

		// This has to come before the adapter line. If it ran later, the adapter would be given
		// null arrays.
		fill(this);
		mDialog=new WaitDialog(this, R.string.loading_dialog, false, false);
		elv=(CustomExpandableListView)findViewById(R.id.elv);
		// A transparent selector hides the default highlight on pressed rows.
		elv.setSelector(new ColorDrawable(Color.TRANSPARENT));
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
		// Starts the page at the top of the scroll view.
		sc.fullScroll(ScrollView.FOCUS_UP);
	}
	
	GetBaseResponse responsek;
	
	/**
	 * =====================================================子线程回应============================================================
	 */
	private Handler mHandler=new Handler(){
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// Every branch closes the wait dialog that getKeFuId opened. Code 9002 carries a
			// BaseResponse whose fail reason is shown as a toast.
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				// The reply object is kept in responsek.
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
	 * only child. For example, introduce11 heads introduce12 and introduce35 heads introduce36,
	 * which gives 13 groups with one child each.
	 */
	public void fill(Context context) {
		String introduce11=getResources().getString(R.string.farmerintroduce11);
		String introduce12=getResources().getString(R.string.farmerintroduce12);
		String introduce13=getResources().getString(R.string.farmerintroduce13);
		String introduce14=getResources().getString(R.string.farmerintroduce14);
		String introduce15=getResources().getString(R.string.farmerintroduce15);
		String introduce16=getResources().getString(R.string.farmerintroduce16);
		String introduce17=getResources().getString(R.string.farmerintroduce17);
		String introduce18=getResources().getString(R.string.farmerintroduce18);
		String introduce19=getResources().getString(R.string.farmerintroduce19);
		String introduce20=getResources().getString(R.string.farmerintroduce20);
		String introduce21=getResources().getString(R.string.farmerintroduce21);
		String introduce22=getResources().getString(R.string.farmerintroduce22);
		String introduce23=getResources().getString(R.string.farmerintroduce23);
		String introduce24=getResources().getString(R.string.farmerintroduce24);
		String introduce25=getResources().getString(R.string.farmerintroduce25);
		String introduce26=getResources().getString(R.string.farmerintroduce26);
		String introduce27=getResources().getString(R.string.farmerintroduce27);
		String introduce28=getResources().getString(R.string.farmerintroduce28);
		String introduce29=getResources().getString(R.string.farmerintroduce29);
		String introduce30=getResources().getString(R.string.farmerintroduce30);
		String introduce31=getResources().getString(R.string.farmerintroduce31);
		String introduce32=getResources().getString(R.string.farmerintroduce32);
		String introduce33=getResources().getString(R.string.farmerintroduce33);
		String introduce34=getResources().getString(R.string.farmerintroduce34);
		String introduce35=getResources().getString(R.string.farmerintroduce35);
		String introduce36=getResources().getString(R.string.farmerintroduce36);
		group=new String[]{introduce11,introduce13,introduce15,introduce17,introduce19,introduce21,introduce23,introduce25,introduce27,introduce29,introduce31,introduce33,introduce35};	
		child=new String[][]{{introduce12},{introduce14},{introduce16},{introduce18},{introduce20},{introduce22},{introduce24},{introduce26},{introduce28},{introduce30},{introduce32},{introduce34},{introduce36}};
	}
	@Override
	public void onClick(View v) {
		// Clicks from all four registered layouts come here and are told apart by view id.
		switch (v.getId()) {
		case R.id.ll_fiback://返回
			finish();
			break;
		case R.id.ll_kefui:
			// Users who are not logged in get Utils.warnLogin instead of the request.
			if(DoodleApplication.isLogin()){
				getKeFuId();
			}else{
				Utils.warnLogin(this);
			}
			break;
		case R.id.ll_jiankongi:
			// This opens a dialog with the farmerintroduce42 text, and no request is sent.
			Utils.deleteDialog(this, getResources().getString(R.string.farmerintroduce42));
			break;
		case R.id.ll_mysharei:
			// Sharing needs a network connection. Without one, only the network toast is shown.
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
		// An empty parameter list is sent. Code 1 pairs this request with case 1 in mHandler.
		new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 1, ServletName.fmGetCusService)).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen scrolls back to the top.
		sc.fullScroll(ScrollView.FOCUS_UP);
	}
	
}
