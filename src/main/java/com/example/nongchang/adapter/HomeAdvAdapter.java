/*
 * Pages a fixed list of prebuilt views, each view being its own page key, added to the container
 * when shown and removed when destroyed.
 */
package com.example.nongchang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页（及详情页）广告轮播的页面适配器，每页是一张图片
 */
public class HomeAdvAdapter extends PagerAdapter {

	private List<View> views;

	public HomeAdvAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so a page must be destroyed before it is instantiated
		// again.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
