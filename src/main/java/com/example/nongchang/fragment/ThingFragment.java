/*
 * Shows two swipeable pages, GreenFragment at 0 and LocalFragment at 1, under a
 * ThingFragmentIndicator, and keeps the two in step. Swiping calls setIndicator with the new page,
 * and tapping the indicator calls setCurrentItem with the chosen index.
 */
package com.example.nongchang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nongchang.R;

/**
 * 特产商品：上面两个标签（绿色食品、本地特产），下面左右滑动的两个商品列表
 */
public class ThingFragment extends Fragment {

	private ViewPager viewPager;
	private ThingFragmentIndicator indicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_thing, container, false);
		indicator = (ThingFragmentIndicator) view.findViewById(R.id.SQMainIndicator);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// 标签顺序即列表顺序：0 绿色食品，1 本地特产
		viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls this only when the page's fragment is not already
				// held by the fragment manager.
				return position == 0 ? new GreenFragment() : new LocalFragment();
			}

			@Override
			public int getCount() {
				// Must match the number of tabs in the indicator, since page indexes and tab
				// indexes are passed straight across.
				return 2;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setIndicator(position);
			}
		});
		indicator.setOnIndicateListener(new ThingFragmentIndicator.OnIndicateListener() {
			@Override
			public void onIndicate(View v, int which) {
				viewPager.setCurrentItem(which);
			}
		});
		// ViewPager does not fire onPageSelected for its first page, so the first tab is
		// highlighted here.
		indicator.setIndicator(0);
		return view;
	}
}
