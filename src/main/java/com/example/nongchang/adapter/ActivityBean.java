/*
 * Holds an ad picture name and its description text; both are set only by the constructor and read
 * back through the getters.
 */
package com.example.nongchang.adapter;

/**
 * 广告图片对象
 */
public class ActivityBean {

	//广告图片名称
	private String activity_pic;
	//广告描述
	private String activity_title;
	
	
	public String getActivity_pic() {
		return activity_pic;
	}

	public String getActivity_title() {
		return activity_title;
	}

	//构造方法 初始化广告的图片和描述
	public ActivityBean(String activity_pic, String activity_title) {
		super();
		this.activity_pic = activity_pic;
		this.activity_title = activity_title;
	}

}
