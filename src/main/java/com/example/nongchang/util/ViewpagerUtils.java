/*
 * Auto-rotates a ViewPager banner. viewpagerutils copies its arguments into static fields, so only
 * one banner runs at a time. initViewPager creates one ImageView per page and adds touch handling
 * that pauses rotation. It starts a thread that sends the current index to viewHandler every 5
 * seconds, while the page listener syncs that index and the dot indicators. A later call replaces
 * timer, which ends the old thread's loop.
 */
package com.example.nongchang.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.nongchang.R;
import com.example.nongchang.adapter.HomeAdvAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

//自动轮播
public class ViewpagerUtils {

	static ImageView[] imageViews;
	/**
	 * volatile because the touch listener writes it and the timer thread reads it.
	 */
	static volatile Boolean isContinue;
	static Boolean hasdian, isFuwu;
	static String[] strarray;
	static int strnum;
	static ViewPager advPager;
	static AtomicInteger what;
	static Context context;
	static List<Integer> list_pic;
	static int height;
	// 当前轮播线程：再次设置时换成新线程，旧线程随之结束；页面关闭时也结束
	static volatile Thread timer;

	public static void viewpagerutils(Boolean isfuwu, String[] strarray2,
			int height2, Boolean hasdians, ImageView[] imageViews2,
			Context context2, List<Integer> list_pics, Boolean isContinue2,
			int strnums, ViewPager advPager2, AtomicInteger what2) {
		isContinue = isContinue2;
		hasdian = hasdians;
		isFuwu = isfuwu;
		strarray = strarray2;
		strnum = strnums;
		advPager = advPager2;
		what = what2;
		context = context2;
		list_pic = list_pics;
		height = height2;
		if (hasdian) {
			imageViews = imageViews2;
		}
		initViewPager();
	}

	// 创建图片视图并装载到轮播页中
	private static void initViewPager() {
		List<View> advPics = new ArrayList<View>();
		ImageView img = null;
		LinearLayout.LayoutParams layout;

		for (int i = 0; i < strnum; i++) {
			// A height of 0 lets each image size itself; any other value means full width with
			// that fixed pixel height.
			if (height == 0) {
				layout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}else {
				layout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						height);
			}
			img = new ImageView(context);
			img.setLayoutParams(layout);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// strnum must not exceed the length of strarray (URLs loaded by Utils.getPic) or of
			// list_pic (drawable ids).
			if (isFuwu) {
			Utils.getPic(context, strarray[i], 1, img);
			} else {
				img.setImageResource(list_pic.get(i));
			}
			advPics.add(img);
		}

		advPager.setAdapter(new HomeAdvAdapter(advPics));
		advPager.setOnPageChangeListener(new GuidePageChangeListener());
		advPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				// DOWN falls through to MOVE, so touching pauses rotation, while UP and every
				// other action resume it. Returning false lets the pager still handle the swipe.
				case MotionEvent.ACTION_DOWN:

				case MotionEvent.ACTION_MOVE:

					isContinue = false;
					break;

				case MotionEvent.ACTION_UP:

				default:

					isContinue = true;

					break;
				}

				return false;
			}

		});
		timer = new Thread(new Runnable() {
			@Override
			public void run() {

				// The loop stops once timer points to a newer thread or the Activity is finishing;
				// context must be an Activity for this cast.
				while (timer == Thread.currentThread()
						&& !((Activity) context).isFinishing()) {
					if (isContinue) {
						// setCurrentItem runs on viewHandler's thread, not on this one.
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}

		});
		timer.start();

	}

	private final static Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			advPager.setCurrentItem(msg.what);
			super.handleMessage(msg);

		}

	};

	private static void whatOption() {
		what.incrementAndGet();

		// Wraps the index: with strnum 3, what goes 0, 1, 2, then 3 comes back to 0.
		if (what.get() > strnum - 1) {
			what.getAndAdd(-strnum);

		}
		try {
			// An interrupt only ends this 5000 ms wait early.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
	}

	private final static class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Follows a page the user swiped to, so rotation continues from there.
			what.getAndSet(arg0);
			if (hasdian == true) {
				// The selected dot gets diank and all others get dianl; imageViews needs at least
				// strnum entries.
				for (int i = 0; i < strnum; i++) {
					imageViews[arg0].setVisibility(View.VISIBLE);
					imageViews[arg0].setBackgroundResource(R.drawable.diank);
					if (arg0 != i) {
						imageViews[i].setBackgroundResource(R.drawable.dianl);
					}
				}
			}

		}

	}

}
