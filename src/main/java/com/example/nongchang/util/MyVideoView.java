/*
 * A VideoView whose size comes only from the layout's specs, ignoring the video's own width and
 * height.
 */
package com.example.nongchang.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 视频控件：按布局给出的大小铺满显示，不按视频比例缩小
 */
public class MyVideoView extends VideoView {

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
