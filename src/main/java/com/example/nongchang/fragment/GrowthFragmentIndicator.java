/*
 * A two-tab header view in which each tab is a TextView tagged 0 or 1. A click on a tab that is
 * not current notifies the listener, then restyles the tabs. setIndicator clears both tabs,
 * highlights the chosen one and records it in mCurIndicator.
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

public class GrowthFragmentIndicator extends FrameLayout implements View.OnClickListener {

	private TextView frame1,frame2;
	private TextView[] mIndicators;
	private int mCurIndicator;
	public int mDefaultIndicator= 0;
	private Context context;
	private OnIndicateListener mOnIndicateListener;
	
	private GrowthFragmentIndicator(Context context) {
		super(context);
		this.context = context;
	}

	public GrowthFragmentIndicator(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		// mDefaultIndicator's initializer has already run, so the current tab starts as 0; init
		// applies no highlight, so one appears only once setIndicator is called.
		mCurIndicator = mDefaultIndicator;
		init();
	}
	/**
	 * 初始化布局属性
	 */
	private void init(){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.growth_vp_title, this,true);
		frame1 = (TextView)findViewById(R.id.textg1);
		frame2 = (TextView)findViewById(R.id.textg2);
		frame1.setOnClickListener(this);
		frame2.setOnClickListener(this);
		// These tags are the indexes that onClick switches on.
		frame1.setTag(0);
		frame2.setTag(1);
		mIndicators = new TextView[2];
		mIndicators[0] = frame1;
		mIndicators[1] = frame2;
	}
	/**
	 * 选中当前项
	 * @param which
	 */
	public void setIndicator(int which) {
		resetTab();
		switch (which) {
		case 0:
			frame1.setBackgroundResource(R.drawable.radius_solid_fill_gray_ss);
			frame1.setTextColor(Color.rgb(255, 255, 255));
			break;
		case 1:
			frame2.setBackgroundResource(R.drawable.radius_solid_fill_gray_ss);
			frame2.setTextColor(Color.rgb(255, 255, 255));
			break;
		// Any other index leaves both tabs cleared but is still stored as current.
		default:
			break;
		}
		mCurIndicator = which;
	}
	
	public void setOnIndicateListener(OnIndicateListener listener) {
		mOnIndicateListener = listener;
	}

	public void click(){
		// Does nothing when tab 1 is already current; otherwise the listener is notified first, so
		// it has to be set before this is called.
		if (mCurIndicator != 1) {
			mOnIndicateListener.onIndicate(frame2, 1);
			setIndicator(1);
		}
	}
	
	
	public interface OnIndicateListener {
		public void onIndicate(View v, int which);
	}


	@Override
	public void onClick(View v) {
		
		// Without a listener, tab clicks change nothing.
		if (mOnIndicateListener != null) {
			int tag = (Integer)v.getTag();
			switch (tag) {
			case 0:
				// Clicking the current tab again is ignored, so the listener only hears real
				// changes.
				if (mCurIndicator != 0) {
					mOnIndicateListener.onIndicate(v, 0);
					setIndicator(0);
				}
				break;
			case 1:
				click();
				break;
			default:
				break;
			}
			
		}
	}
	/**
	 * 去除当前选中项
	 */
	public void resetTab() {
		frame1.setTextColor(Color.rgb(51, 51, 51));
		frame2.setTextColor(Color.rgb(51, 51, 51));
		frame1.setBackgroundColor(0);
		frame2.setBackgroundColor(0);
	}
	
}
