/*
 * Binds each activity to a row showing its home picture and name. A ViewHolder stored in the row's
 * tag caches the child views, so recycled rows skip findViewById. The caller's list is read on
 * every call.
 */
package com.example.nongchang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nongchang.R;
import com.example.nongchang.http.model.VActivityJSONList;
import com.example.nongchang.util.Utils;

import java.util.List;

/**
 * 首页横向活动列表的适配器：活动首页图片和活动名称
 */
public class HomeHorListViewAdapter extends BaseAdapter {

	private Context context;
	private List<VActivityJSONList> list;
	private LayoutInflater mInflater;

	public HomeHorListViewAdapter(Context context, List<VActivityJSONList> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a fresh row, so its views are looked up once and cached;
		// recycled rows reuse the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hlv_avtivity_home_item, null);
			holder = new ViewHolder();
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_hlv_item_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_hlv_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VActivityJSONList activity = list.get(position);
		holder.tv_title.setText(activity.getActivityname());
		// Loaded on every bind so a recycled row shows the new activity's picture.
		Utils.getPic(context, activity.getActivityhomepic(), 1, holder.iv_pic);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_pic;
		TextView tv_title;
	}
}
