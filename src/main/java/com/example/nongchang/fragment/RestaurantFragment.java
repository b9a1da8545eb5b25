package com.example.nongchang.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nongchang.R;

/**
 * 主界面第二个标签页（餐厅）
 */
public class RestaurantFragment extends Fragment {

	public static RestaurantFragment newInstance(String from) {
		RestaurantFragment f = new RestaurantFragment();
		Bundle b = new Bundle();
		b.putString("from", from);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_restaurant, container, false);
	}
}
