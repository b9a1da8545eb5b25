/*
 * Holds the main screen: four tab fragments swapped into fl_home_container by a RadioGroup of four
 * buttons. initView creates the fragments once and links each button to its fragment. onResume
 * then calls jump with DoodleApplication.where, so each return to the screen reopens that tab.
 * onKeyDown needs two back presses within 2 seconds before it finishes and exits the process.
 */
package com.example.nongchang;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.example.nongchang.fragment.FarmerFragment;
import com.example.nongchang.fragment.HomeFragment;
import com.example.nongchang.fragment.RestaurantFragment;
import com.example.nongchang.fragment.SelfFragment;

/**
 * 功能： 1.主界面下面四个导航按钮
 */
public class HomeActivity extends FragmentActivity {
	
	public RadioButton rb_home;// 首页
	public RadioButton rb_restaurant;//方案
	public RadioButton rb_farmer;// 农户
	public RadioButton rb_self;// 个人
	private RadioGroup rg;// 主界面下的四个按钮
		
	/**
	 * Index order is 0 home, 1 restaurant, 2 farmer, 3 self. This order must match the cases in
	 * jump and in the button listener.
	 */
	public Fragment[] fragments = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		initView();
	}

	/**
	 * 页面跳转
	 */
	public void jump(int i) {
		Fragment mFrag = null;
		if (fragments != null) {
			switch (i) {
			case 0:
				mFrag = fragments[0];
				rb_home.setChecked(true);
				break;
			case 1:
				mFrag = fragments[1];
				rb_restaurant.setChecked(true);
				break;
			case 2:
				mFrag = fragments[2];
				rb_farmer.setChecked(true);
				break;
			case 3:
				mFrag = fragments[3];
				rb_self.setChecked(true);
				break;
			default:
				break;
			}
			getFragmentManager().beginTransaction()
					.replace(R.id.fl_home_container, mFrag).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		jump(DoodleApplication.where);
	}
	/**
	 * 取得主页fragment
	 * @ return Fragment[]
	 */
	public static Fragment[] getFragments() {
		// Builds new instances on each call, so initView calls it once and keeps the array.
		Fragment[] fragments = new Fragment[4];
		fragments[0] = HomeFragment.newInstance("home");
		fragments[1] = RestaurantFragment.newInstance("restaurant");
		fragments[2] = FarmerFragment.newInstance("famer");
		fragments[3] = SelfFragment.newInstance("self");
		return fragments;
	}

	private void initView() {
		fragments = getFragments();
		rg = (RadioGroup) findViewById(R.id.rg_home);
		rb_home = (RadioButton) findViewById(R.id.rb_activity_home_home);
		rb_restaurant = (RadioButton) findViewById(R.id.rb_activity_home_restaurant);
		rb_farmer = (RadioButton) findViewById(R.id.rb_activity_home_farmer);
		rb_self = (RadioButton) findViewById(R.id.rb_activity_home_self);

		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			Fragment mFrag = null;

					@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_activity_home_home:
					mFrag = fragments[0];
					if (fragments != null) {
						getFragmentManager().
								beginTransaction()
								.replace(R.id.fl_home_container, mFrag)
								.commit();
					}// ---------------------------------------首页

					break;
				case R.id.rb_activity_home_restaurant:
					mFrag = fragments[1];
					if (fragments != null) {
						getFragmentManager()
								.beginTransaction()
								.replace(R.id.fl_home_container, mFrag)
								.commit();
					}// ---------------------------------------方案

					break;
				case R.id.rb_activity_home_farmer:
					mFrag = fragments[2];
					if (fragments != null) {
						getFragmentManager()
								.beginTransaction()
								.replace(R.id.fl_home_container, mFrag)
								.commit();
					}//-------------------------------------发现农户
					
					break;
				case R.id.rb_activity_home_self:
					mFrag = fragments[3];
					if (fragments != null) {
						getFragmentManager()
								.beginTransaction()
								.replace(R.id.fl_home_container, mFrag)
								.commit();
					}//----------------------------------------我
					break;
				}
			}
		});
		// The button is checked only after the listener is attached, so that the change reaches
		// the listener.
		rb_home.setChecked(true);
	}
	
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
	 * toast.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: if the first press is at time t, a second press at t+1500 finishes and
			// exits. A second press at t+2500 shows the toast again and resets exitTime.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this,
						getResources().getString(R.string.home10),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Returning true consumes the back key, so the default back handling does not close
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
