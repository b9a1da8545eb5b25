/*
 * Draws a two-tab header from the thing_vp_title layout and highlights the selected tab. Clicking
 * the other tab first notifies the OnIndicateListener and then restyles the tabs through
 * setIndicator. Clicks do nothing while no listener is set. setIndicator clears both tabs before
 * highlighting one, and stores any value as current, even one that highlights neither tab.
 */
package com.example.nongchang.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.nongchang.R;

public class ThingFragmentIndicator extends FrameLayout implements View.OnClickListener {

	private int mCurIndicator;
	public int mDefaultIndicator = 0;
	private TextView[] mIndicators;
	private TextView frame1, frame2;
	private OnIndicateListener mOnIndicateListener;
	private Context context;

	/**
	 * Skips init, so the tab views stay null; only the attribute constructor builds them.
	 */
	private ThingFragmentIndicator(Context context) {
		super(context);
		this.context = context;
	}

	public ThingFragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Records index 0 as current without styling any tab, so nothing is highlighted until
		// setIndicator is called.
		mCurIndicator = mDefaultIndicator;
		init();
	}

	private void init() {
		// 设置点击事件
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.thing_vp_title, this, true);
		frame1 = (TextView) findViewById(R.id.text1);
		frame2 = (TextView) findViewById(R.id.text2);
		frame1.setOnClickListener(this);
		frame2.setOnClickListener(this);
		// These tags are the indices onClick reads back to decide which tab was pressed.
		frame1.setTag(0);
		frame2.setTag(1);

		mIndicators = new TextView[2];
		mIndicators[0] = frame1;
		mIndicators[1] = frame2;
	}
	
	public void setIndicator(int which) {
		resetTab();
		switch (which) {
		case 0:
			frame1.setBackgroundResource(R.drawable.special_title);
			frame1.setTextColor(Color.rgb(255, 255, 255));
			break;
		case 1:
			frame2.setBackgroundResource(R.drawable.special_title);
			frame2.setTextColor(Color.rgb(255, 255, 255));
			break;
		}
		mCurIndicator = which;
	}


	public void setOnIndicateListener(OnIndicateListener listener) {
		mOnIndicateListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mOnIndicateListener == null)
			return;
		// The tag is always an Integer, because init sets it for both tabs.
		int i = (Integer) v.getTag();
		switch (i) {
		case 0:
			if (mCurIndicator != 0) {
				mOnIndicateListener.onIndicate(v, 0);
				setIndicator(0);
			}
			break;
		case 1:
			if (mCurIndicator != 1) {
				mOnIndicateListener.onIndicate(v, 1);
				setIndicator(1);
			}
			break;
		}
	}

	/**
	 * Clears both tabs to dark gray text on a transparent background before one is highlighted
	 * again.
	 */
	public void resetTab() {
		frame1.setTextColor(Color.rgb(51, 51, 51));
		frame2.setTextColor(Color.rgb(51, 51, 51));
		frame1.setBackgroundColor(Color.TRANSPARENT);
		frame2.setBackgroundColor(Color.TRANSPARENT);
	}

	public interface OnIndicateListener {
		public void onIndicate(View v, int which);
	}
}
