/*
 * Two-page screen for the chosen crops: a ViewPager holds a list fragment and a place fragment. A
 * GrowthFragmentIndicator stays in step both ways: swiping moves the indicator and tapping it
 * moves the pager. The screen registers itself with DoodleApplication.addActivity, and getBundle
 * hands out the "growthbundle" extra with the chosen crops.
 */
package com.example.nongchang;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.nongchang.fragment.GrowthFragmentIndicator;
import com.example.nongchang.fragment.GrowthListFragment;
import com.example.nongchang.fragment.GrowthPlaceFragment;

/**
 * 查看所选作物的生长周期：第一页为作物列表，第二页为种植地点、收货地址与支付
 */
public class HomeSeeGrowthActivity extends FragmentActivity {

	ViewPager viewPager;
	GrowthFragmentIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_growth);
		DoodleApplication.addActivity(this);

		findViewById(R.id.rl_growth_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.Growth_viewPager);
		indicator = (GrowthFragmentIndicator) findViewById(R.id.Growth_SQMainIndicator);
		// Both fragments are made once here, and the adapter returns these same instances for
		// positions 0 and 1.
		final Fragment[] pages = new Fragment[] { new GrowthListFragment(), new GrowthPlaceFragment() };
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setIndicator(position);
			}
		});
		indicator.setOnIndicateListener(new GrowthFragmentIndicator.OnIndicateListener() {
			@Override
			public void onIndicate(View v, int which) {
				viewPager.setCurrentItem(which);
			}
		});
		// Set by hand because the pager opens on page 0 without calling onPageSelected.
		indicator.setIndicator(0);
	}

	/**
	 * 选择的作物（键为"grow"+序号）
	 */
	public Bundle getBundle() {
		return getIntent().getBundleExtra("growthbundle");
	}
}
