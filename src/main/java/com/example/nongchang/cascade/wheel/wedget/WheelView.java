/*
 * A bare View subclass with the three standard constructors and no behavior of its own; the
 * two-argument one lets it be inflated from XML.
 */
package com.example.nongchang.cascade.wheel.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 省市区选择的滚轮控件（目前只作为监听接口中的类型）
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
