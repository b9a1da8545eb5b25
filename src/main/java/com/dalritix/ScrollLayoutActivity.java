/*
 * Guide screen that pairs a ScrollLayout of pages with a row of indicator dots: each page change
 * reported by the layout moves the selected dot. The start button opens HomeActivity and finishes
 * this screen, so back does not return here.
 */
package com.dalritix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.example.nongchang.HomeActivity;
import com.example.nongchang.R;

/**
 * 第一次启动时的引导页
 */
public class ScrollLayoutActivity extends Activity implements OnViewChangeListener {

	private ScrollLayout mScrollLayout;
	// 页面指示点
	private View[] points;
	private int currentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
		mScrollLayout.setOnViewChangeListener(this);

		// 指示点：每页一个，当前页为选中状态
		LinearLayout pointLayout = (LinearLayout) findViewById(R.id.llayout);
		// One dot per page, limited to whichever of the two layouts has fewer children.
		int count = Math.min(mScrollLayout.getChildCount(), pointLayout.getChildCount());
		points = new View[count];
		for (int i = 0; i < count; i++) {
			points[i] = pointLayout.getChildAt(i);
		}
		setCurrentPoint(0);

		// 最后一页的按钮：进入主界面
		View startBtn = findViewById(R.id.startBtn);
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ScrollLayoutActivity.this, HomeActivity.class));
				finish();
			}
		});
	}

	@Override
	public void OnViewChange(int position) {
		setCurrentPoint(position);
	}

	private void setCurrentPoint(int position) {
		// Pages beyond the last dot are ignored; with no dots even page 0 returns here.
		if (position >= points.length) {
			return;
		}
		// Clears the old dot before marking the new one, so only one stays selected.
		points[currentItem].setSelected(false);
		points[position].setSelected(true);
		currentItem = position;
	}
}
