/*
 * Places children left to right and starts a new row when the next child would pass the available
 * width. onMeasure and onLayout use the same wrap test, so the measured size and the placement
 * agree. No margins or spacing are added between children.
 */
package com.example.nongchang.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行（选菜界面的标签）
 */
public class MyCommentsView extends ViewGroup {

	public MyCommentsView(Context context) {
		super(context);
	}

	public MyCommentsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCommentsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// 一行可用的宽度
		int lineMax = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int maxWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Each child is measured against the parent's full specs, not against the space left
			// in its row.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// lineWidth > 0 keeps a child wider than lineMax on a row of its own rather than
			// before an empty row. Example: lineMax 300 and widths 120, 120, 100 give rows of 240
			// and 100.
			if (lineWidth > 0 && lineWidth + childWidth > lineMax) {
				// 换行
				maxWidth = Math.max(maxWidth, lineWidth);
				totalHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		// The last row is never closed inside the loop, so its width and height are added here;
		// with no visible children both sizes are just the padding.
		maxWidth = Math.max(maxWidth, lineWidth);
		totalHeight += lineHeight;
		setMeasuredDimension(
				resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// left already includes the left padding, so this is the same test as in onMeasure when
		// the view gets the width it was measured for.
		int lineMax = r - l - getPaddingRight();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			if (left > getPaddingLeft() && left + childWidth > lineMax) {
				left = getPaddingLeft();
				top += lineHeight;
				lineHeight = 0;
			}
			child.layout(left, top, left + childWidth, top + childHeight);
			left += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}
}
