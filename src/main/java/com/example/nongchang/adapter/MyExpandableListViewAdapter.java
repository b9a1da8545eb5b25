/*
 * Shows each string in group as an expandable header, with child[groupPosition] as its entries.
 * The arrays are parallel: child needs at least group.length rows, or getChildrenCount throws
 * ArrayIndexOutOfBoundsException. Ids are plain positions.
 */
package com.example.nongchang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.nongchang.R;

/**
 * 常见问题列表的适配器：组为问题，子条目为回答
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

	private String[] group;
	private String[][] child;
	private LayoutInflater mInflater;

	public MyExpandableListViewAdapter(Context context, String[] group, String[][] child) {
		this.group = group;
		this.child = child;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return group.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// e.g. group of two with child {{"a"}, {"b", "c"}} gives counts 1 and 2.
		return child[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; that is allowed because hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.elv_infor_par, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_elv_p);
		tv.setText(group[groupPosition]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.elv_infor_child, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_elv);
		tv.setText(child[groupPosition][childPosition]);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable for child click listeners to fire.
		return true;
	}
}
