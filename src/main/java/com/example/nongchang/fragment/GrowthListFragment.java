/*
 * Shows the growth records handed over by the host activity as a list with one row per record.
 * Each row picks a picture by plant id and shows the name, start and end times and an output
 * value.
 */
package com.example.nongchang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nongchang.HomeSeeGrowthActivity;
import com.example.nongchang.R;
import com.example.nongchang.object.SelectGrowth;

import java.util.ArrayList;
import java.util.List;

public class GrowthListFragment extends Fragment {

	ListView lv;
	List<SelectGrowth> list = new ArrayList<SelectGrowth>();
	/**
	 * Picture table indexed by plant id minus one; its 32 entries cover plant ids 1 to 32.
	 */
	int[] ids = new int[]{R.drawable.c1,R.drawable.c2,R.drawable.c3,
			R.drawable.c4,R.drawable.c5,R.drawable.c6,R.drawable.c7,
			R.drawable.c8,R.drawable.c9,R.drawable.c10,R.drawable.c11,
			R.drawable.c12,R.drawable.c13,R.drawable.c14,R.drawable.c15,
			R.drawable.c16,R.drawable.c17,R.drawable.ic_launcher,R.drawable.ic_launcher,
			R.drawable.c20,R.drawable.c21,R.drawable.c22,R.drawable.c23,R.drawable.c24,
			R.drawable.c25,R.drawable.c26,R.drawable.c27,R.drawable.c28,R.drawable.c29,
			R.drawable.c30,R.drawable.c31,R.drawable.c32};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_growthlist,null);
		// The host must be a HomeSeeGrowthActivity, or this cast fails.
		Bundle bundle = ((HomeSeeGrowthActivity)getActivity()).getBundle();
		// The key count doubles as the record count, so the bundle is expected to hold only the
		// keys grow0 to grow(n-1); with 3 entries, grow0, grow1 and grow2 are read.
		int count = bundle.size();
		StringBuffer stringBuffer = new StringBuffer();
		// Cleared first because list is a field that outlives the view, so recreating the view
		// would otherwise append the same records again.
		list.clear();
		for(int i = 0; i < count ; i++)
		{
			SelectGrowth growth = (SelectGrowth)bundle.get("grow"+i);
			list.add(growth);
		}
		lv = (ListView) view.findViewById(R.id.lv_growthlist);
		lv.setAdapter(new MyAdapter());
		return view;
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list and an empty list both report zero rows.
			if (list == null || list.size() == 0) {
				return 0;
			}
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			if (getCount() == 0) {
				return null;
			}
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.lv_growthlist,null);
			}
			SelectGrowth growth = list.get(position);
			int plantid = growth.getPlantid();
			// For plantid 5 this reads ids[4], which is c5.
			int id = ids[plantid-1];
			ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_growthpic);
			iv_pic.setImageResource(id);
			// Every text field is set on each call, so a recycled row never shows an earlier
			// record's values.
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_growthname);
			TextView tv_starttime = (TextView) convertView.findViewById(R.id.tv_growth_start);
			TextView tv_endtime = (TextView) convertView.findViewById(R.id.tv_growth_end);
			TextView tv_out = (TextView) convertView.findViewById(R.id.tv_growth_out);
			tv_name.setText(growth.getName());
			// Both times are followed by the same myland2 string resource.
			tv_endtime.setText(growth.getEndTime()+GrowthListFragment.this.getResources().getString(R.string.myland2));
			tv_out.setText(growth.getOut()+"");
			tv_starttime.setText(growth.getStartTime()+GrowthListFragment.this.getResources().getString(R.string.myland2));
			return convertView;
		}
		
	}

}
