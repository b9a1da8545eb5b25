/*
 * Callback that receives an int position when a page view changes.
 */
package com.dalritix;

/**
 * 页面切换监听接口
 */
public interface OnViewChangeListener {

	void OnViewChange(int position);
}
