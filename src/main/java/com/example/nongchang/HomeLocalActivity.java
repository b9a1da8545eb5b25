/*
 * Lets the user pick where to grow. Three tabs switch between local land with three service
 * levels, remote land with one, and joining a friend's plan by invite code. Tapping an option
 * checks it alone and stores its price, and the next button passes that price as "a" to
 * HomeSelectDActivity. The invite path sends the code to the server on a worker thread, and the
 * handler passes the friend's plant names, land type, plan ID and amount on to HomeSelectActivity.
 */
package com.example.nongchang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VPlanStatusJSONList;
import com.example.nongchang.http.response.GetFamilyInfoResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择种植地点：本地土地（自助、半自助、托管）或外地土地（托管），各有其价格；或凭好友的邀请码拼地
 */
public class HomeLocalActivity extends Activity implements View.OnClickListener {

	// 各种土地一年的价格（元），与布局中的说明一致
	private static final float PRICE_SELFHELP = 3500;
	private static final float PRICE_SEMISELFHELP = 4500;
	private static final float PRICE_BOARDING = 5500;
	private static final float PRICE_NOLOCAL_BOARDING = 6000;

	TextView tv_back, tv_pinnext;
	LinearLayout ll_local, ll_nolocal, ll_ping, ll_local_nolocal, ll_local_select, ll_nolocal_parent;
	LinearLayout ll_selecto, ll_selectt, ll_selectth, ll_nolocal_select, ll_pin;
	ImageView iv_local, iv_nolocal, iv_ping;
	CheckBox cb_selecto, cb_selectt, cb_selectth, cb_nolocal;
	EditText et_pinnum;
	// 选中土地的价格，0为未选
	float price = 0;
	private WaitDialog mDialog;
	/**
	 * Last invite lookup result, kept after the handler reads it.
	 */
	GetFamilyInfoResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_home_local);
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);

		tv_back = (TextView) findViewById(R.id.iv_backg);
		tv_back.setOnClickListener(this);
		ll_local = (LinearLayout) findViewById(R.id.ll_local);
		ll_nolocal = (LinearLayout) findViewById(R.id.ll_nolocal);
		ll_ping = (LinearLayout) findViewById(R.id.ll_ping);
		ll_local.setOnClickListener(this);
		ll_nolocal.setOnClickListener(this);
		ll_ping.setOnClickListener(this);
		iv_local = (ImageView) findViewById(R.id.iv_local_pic);
		iv_nolocal = (ImageView) findViewById(R.id.iv_nolocal_pic);
		iv_ping = (ImageView) findViewById(R.id.iv_ping);

		ll_local_nolocal = (LinearLayout) findViewById(R.id.ll_local_nolocal);
		ll_local_select = (LinearLayout) findViewById(R.id.ll_local_select);
		ll_nolocal_parent = (LinearLayout) findViewById(R.id.ll_nilical_select);
		ll_selecto = (LinearLayout) findViewById(R.id.ll_selecto);
		ll_selectt = (LinearLayout) findViewById(R.id.ll_selectt);
		ll_selectth = (LinearLayout) findViewById(R.id.ll_selectth);
		ll_nolocal_select = (LinearLayout) findViewById(R.id.ll_nolocal_select);
		ll_selecto.setOnClickListener(this);
		ll_selectt.setOnClickListener(this);
		ll_selectth.setOnClickListener(this);
		ll_nolocal_select.setOnClickListener(this);
		cb_selecto = (CheckBox) findViewById(R.id.cb_selecto);
		cb_selectt = (CheckBox) findViewById(R.id.cb_selectt);
		cb_selectth = (CheckBox) findViewById(R.id.cb_selectth);
		cb_nolocal = (CheckBox) findViewById(R.id.cb_select_nolocal);
		findViewById(R.id.btn_nexthome).setOnClickListener(this);

		ll_pin = (LinearLayout) findViewById(R.id.ll_blackend);
		et_pinnum = (EditText) findViewById(R.id.et_pinnum);
		tv_pinnext = (TextView) findViewById(R.id.tv_pinnext);
		tv_pinnext.setOnClickListener(this);

		// Starts on the local tab with nothing selected.
		showTab(0);
	}

	/**
	 * 0本地土地，1外地土地，2拼地；换页时清除已选的土地
	 */
	private void showTab(int which) {
		// Each tab icon has a green and a grey image; only the chosen tab's icon is green.
		iv_local.setImageResource(which == 0 ? R.drawable.local_lv : R.drawable.local_hui);
		iv_nolocal.setImageResource(which == 1 ? R.drawable.nolocal_lv : R.drawable.nolocal_hui);
		iv_ping.setImageResource(which == 2 ? R.drawable.ping_l : R.drawable.ping_h);
		// The land option area is hidden on the invite tab, which shows its code box instead.
		ll_local_nolocal.setVisibility(which == 2 ? View.GONE : View.VISIBLE);
		ll_local_select.setVisibility(which == 0 ? View.VISIBLE : View.GONE);
		ll_nolocal_parent.setVisibility(which == 1 ? View.VISIBLE : View.GONE);
		ll_pin.setVisibility(which == 2 ? View.VISIBLE : View.GONE);
		// Switching tabs unchecks all four boxes and sets price back to 0, so a choice never
		// carries over to another tab.
		select(null, 0);
	}

	/**
	 * 单选：勾选给定的一项并记下它的价格
	 */
	private void select(CheckBox checked, float landPrice) {
		// Passing null and 0 clears everything; e.g. select(cb_selectt, 4500) leaves only that box
		// checked and price at 4500.
		cb_selecto.setChecked(checked == cb_selecto);
		cb_selectt.setChecked(checked == cb_selectt);
		cb_selectth.setChecked(checked == cb_selectth);
		cb_nolocal.setChecked(checked == cb_nolocal);
		price = landPrice;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backg:
			finish();
			break;
		case R.id.ll_local:
			showTab(0);
			break;
		case R.id.ll_nolocal:
			showTab(1);
			break;
		case R.id.ll_ping:
			showTab(2);
			break;
		case R.id.ll_selecto:
			// The row layouts carry the click listeners; select sets the boxes' checked state from
			// them.
			select(cb_selecto, PRICE_SELFHELP);
			break;
		case R.id.ll_selectt:
			select(cb_selectt, PRICE_SEMISELFHELP);
			break;
		case R.id.ll_selectth:
			select(cb_selectth, PRICE_BOARDING);
			break;
		case R.id.ll_nolocal_select:
			select(cb_nolocal, PRICE_NOLOCAL_BOARDING);
			break;
		case R.id.btn_nexthome:
			// Price 0 means no option was picked, since every option has a non-zero price.
			if (price == 0) {
				Utils.centerToast(this, getResources().getString(R.string.homelocal1));
			} else {
				Intent intent = new Intent(this, HomeSelectDActivity.class);
				// Sent as a float, the same type the invite path puts under "a".
				intent.putExtra("a", price);
				startActivity(intent);
			}
			break;
		case R.id.tv_pinnext:
			// Trimmed, so a code of only spaces counts as empty.
			String code = et_pinnum.getText().toString().trim();
			if (code.length() == 0) {
				Utils.centerToast(this, getResources().getString(R.string.homelocal2));
			} else {
				getFamilyInfo(code);
			}
			break;
		}
	}

	/**
	 * 凭邀请码查询好友的种植计划
	 */
	public void getFamilyInfo(String code) {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("codes", code));
		// The request runs off the UI thread and reports back through mHandler, with what 1 for a
		// response.
		new Thread(new DoRequest(params, mHandler, new GetFamilyInfoResponse(), 1,
				ServletName.fmGetFamilyInfo)).start();
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				response = (GetFamilyInfoResponse) msg.obj;
				mDialog.dismiss();
				// A plan is needed as well as result 0, since its ID and plant list are read
				// below.
				if (response.getResult() == 0 && response.getUserplan() != null) {
					// 好友计划中的作物、土地类型与价格，带到选择作物页面
					ArrayList<String> namelist = new ArrayList<String>();
					List<VPlanStatusJSONList> plants = response.getUserplan().getList();
					// A plan with no plant list still opens the next screen, with an empty name
					// list.
					if (plants != null) {
						for (VPlanStatusJSONList plant : plants) {
							namelist.add(plant.getPlantName());
						}
					}
					Intent intent = new Intent(HomeLocalActivity.this, HomeSelectActivity.class);
					intent.putStringArrayListExtra("namelist", namelist);
					intent.putExtra("landstate", response.getFarmtype());
					intent.putExtra("userplanid", response.getUserplan().getUserplanid());
					// Cast to float to match the type of "a" from the own-choice path.
					intent.putExtra("a", (float) response.getAmount());
					startActivity(intent);
				} else {
					// A non-zero result or a missing plan shows the server's fail reason and keeps
					// this screen.
					Utils.centerToast(HomeLocalActivity.this, response.getFailReason());
				}
				break;
			// 9000 and 9001 show fixed messages; 9002 shows the fail reason from a BaseResponse.
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(HomeLocalActivity.this, "连接超时");
				break;
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(HomeLocalActivity.this, "请检查您的网络状态");
				break;
			case 9002:
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(HomeLocalActivity.this, resp.getFailReason());
				break;
			}
			super.handleMessage(msg);
		}
	};
}
