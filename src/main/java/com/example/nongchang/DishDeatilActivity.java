/*
 * Shows one dish plan's details, read from the "dishid" intent extra. onCreate starts two
 * background DoRequest threads: one for the detail and one for the tastes. Their replies reach
 * mHandler by message code. The detail reply feeds the picture carousel (initViewPager) and the
 * feature and ingredient sections (showDetails). The taste reply fills the taste line. The
 * carousel's timer thread, the touch listener and the page listener share three pieces of state:
 * the page counter what, the pause flag isContinue and the stop flag destroyed, which onDestroy
 * sets.
 */
package com.example.nongchang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.example.nongchang.adapter.HomeAdvAdapter;
import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VDishDetailJSON;
import com.example.nongchang.http.model.VDishTasteJSON;
import com.example.nongchang.http.response.GetDishDetailResponse;
import com.example.nongchang.http.response.GetDishTasteResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能：方案详情
 */
public class DishDeatilActivity extends Activity {
   
	private LinearLayout ll_back;//返回
	private TextView tv_name;//名字
	private TextView tv_taste;//口味
	private TextView tv_num;//人数
	private LinearLayout ll_feature;//特色
	private LinearLayout ll_ingredients;//配料
	private WaitDialog mDialog;
	private ViewPager vp;
	String[] dishpic;
	String[] tastes;
	/**
	 * Index of the next carousel page to post. The timer thread, whatOption and onPageSelected all
	 * update it, so it is atomic.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	private volatile boolean isContinue = true;
	private volatile boolean destroyed;
	
	GetDishDetailResponse response;
	GetDishTasteResponse response_dishtaste;
	
	private Handler mHandler = new Handler() {// 处理请求回应

		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// Codes 1 and 2 are the ones passed to DoRequest in queryDishDetail and
			// queryDishTaste. The 900x codes report network failures, and every case dismisses the
			// shared wait dialog.
			switch (msg.what) {
			case 1:
				response = (GetDishDetailResponse) msg.obj;
				mDialog.dismiss();
				// Views are filled only when the result is 0 and a dish is present. Otherwise the
				// dialog just closes.
				if (response.getResult() == 0) {
					if (response.getDish() != null) {
						VDishDetailJSON dish = response.getDish();
						String diners = dish.getDiners();
						String feature = dish.getFeature();
						String ingredients = dish.getIngredients();
						String dishname = dish.getName();
						String piclist = dish.getPiclist();
						// piclist holds picture URLs separated by ';', so "a.jpg;b.jpg" gives two
						// carousel pages.
						dishpic = piclist.split(";");
						initViewPager();

						tv_name.setText(dishname);
						tv_num.setText(String.format(getResources().getString(
								R.string.activity_dishdetail_num), diners));// 人数
						// The same splitting and rendering is used for both the feature and the
						// ingredient containers.
						showDetails(feature, ll_feature);
						showDetails(ingredients, ll_ingredients);
					}
				}
				break;
			case 2:
				response_dishtaste = (GetDishTasteResponse) msg.obj;
				mDialog.dismiss();
				if (response_dishtaste.getResult() == 0) {
					List<VDishTasteJSON> tastList = response_dishtaste.getTasteList();
					StringBuilder tastes = new StringBuilder();
					// Names are joined with '/' between them but not after the last one, so
					// [sweet, sour] becomes "sweet/sour".
					for (int i = 0; i < tastList.size();i++) {
						String name = tastList.get(i).getName();
						tastes.append(name);
						if (i < tastList.size()-1) {
							tastes.append("/");
						}
					}
					tv_taste.setText(String.format(getResources().getString(
							R.string.activity_dishdetail_taste), tastes.toString()));// 口味
				}
				break;
			case 9000://超时
				mDialog.dismiss();
				Utils.centerToast(DishDeatilActivity.this, "连接超时");
				break;
			case 9001://请检查您的网络状态
				mDialog.dismiss();
				Utils.centerToast(DishDeatilActivity.this, "请检查您的网络状态");
				break;
			case 9002://连接失败
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(DishDeatilActivity.this,
						resp.getFailReason());// httpConnection fails
				break;
			}

			super.handleMessage(msg);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_detail);

		initView();
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		// Both queries take the same id, and their replies can arrive in either order.
		String dishid = getIntent().getStringExtra("dishid");
		queryDishDetail(dishid);
		queryDishTaste(dishid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	public void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_dish_detail_back);
		ll_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		vp = (ViewPager) findViewById(R.id.vp_activity_dishdetail);
		tv_name = (TextView) findViewById(R.id.tv_dish_detail_name);
		tv_taste = (TextView) findViewById(R.id.tv_dish_detail_taste);
		tv_num = (TextView) findViewById(R.id.tv_dish_detail_peolpenum);
		ll_feature = (LinearLayout) findViewById(R.id.ll_dish_detail_feature);
		ll_ingredients = (LinearLayout) findViewById(R.id.ll_dish_detail_ingredients);
		
	}

	public void queryDishDetail(String dishid) {//查询方案详细
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dishid", dishid));
		new Thread(new DoRequest(params, mHandler,
				new GetDishDetailResponse(), 1,
				ServletName.fmGetDishDetail)).start();
	}
	public void queryDishTaste(String dishid) {//查询方案口味
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dishid", dishid));
		new Thread(new DoRequest(params, mHandler,
				new GetDishTasteResponse(), 2,
				ServletName.fmGetDishTaste)).start();
	}
	/**
	 * Splits dscp on "[br]", "[p]" or a space, then adds each non-empty token to ll_con in order.
	 * Tokens ending in .png or .jpg become images loaded through Utils.getPic, and all other
	 * tokens become 15sp text views. For example, "Fresh[br]a.png" gives a text view followed by a
	 * 20px spacer and an image. Spacing depends on the token index i, not on how many views have
	 * been added.
	 */
	public void showDetails(String dscp,LinearLayout ll_con){//详细信息
		   String[] contents=dscp.split("\\[br]|\\[p]| ");
		   StringBuilder builder = new StringBuilder();  
		    for (int i = 0; i < contents.length; i++) {
			   String content=null;
			   // Empty tokens, which come from adjacent delimiters, leave content null and add no
			   // view.
			   if (!TextUtils.isEmpty(contents[i]))
					 content=contents[i];				
			    if(content!=null&&(content.endsWith(".png")||content.endsWith(".jpg"))){
			    	LayoutParams layout=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					if (i>0) {
						LayoutParams layout_tv=new LayoutParams(LayoutParams.MATCH_PARENT,20);
						TextView tv=new TextView(this);
						tv.setLayoutParams(layout_tv);
						ll_con.addView(tv);
					}
			    	ImageView img1=new ImageView(this);
			    	img1.setLayoutParams(layout);
			    	img1.setMaxHeight(2000);
			    	// With adjustViewBounds, the image keeps its aspect ratio at full width,
			    	// capped at 2000px height.
			    	img1.setAdjustViewBounds(true);
			    	Utils.getPic(this,content, 1, img1);
					ll_con.addView(img1);
					Log.e("ActivityDetail", contents[i]+"---------tu");
			    }else if(content!=null){
			    	LayoutParams layout=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			    	TextView tv=new TextView(this);
			    	tv.setLineSpacing(0,(float)1.5 );
					tv.setLayoutParams(layout);
					tv.setText(content);
					tv.setTextColor(getResources().getColor(R.color.color_bg));
					tv.setTextSize(15);
					if (i>0) {
						tv.setPadding(0, 20, 0, 0);
					}
					ll_con.addView(tv);
					Log.e("ActivityDetail", contents[i]+"---------");
			    }
			}
	}
	
	/**
	 * One ImageView per picture URL is collected here and handed to HomeAdvAdapter.
	 */
	List<View> advPics = new ArrayList<View>();
	private void initViewPager() {
		for (int i = 0; i < dishpic.length; i++) {
			LayoutParams layout = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			ImageView img1 = new ImageView(this);
			img1.setLayoutParams(layout);
			// FIT_XY stretches each picture to fill the page, whatever its aspect ratio.
			img1.setScaleType(ScaleType.FIT_XY);
			String imageUrl = dishpic[i];
			Utils.getPic(this, imageUrl, 1, img1);
			advPics.add(img1);

		}

		vp.setAdapter(new HomeAdvAdapter(advPics));

		// 设置监听
		// 向ViewPager添加监听事件
		vp.setOnPageChangeListener(new GuidePageChangeListener());
		// Pressing or dragging pauses auto-advance, and lifting resumes it. Returning false lets
		// the ViewPager still handle the swipe itself.
		vp.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					// Other actions, such as a cancel, also resume auto-advance.
					isContinue = true;
					break;
				}
				return false;
			}

		});

		// Background thread that posts the current page index to viewHandler. whatOption then
		// advances the index and sleeps 5 seconds. It ends once the screen is destroyed.
		new Thread(new Runnable() {

			@Override
			public void run() {

				while (!destroyed) {// 未触摸时每5秒自动翻页
					if (isContinue) {
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}

		}).start();
	}

	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The page index travels in msg.what, and the page is changed here on the UI thread,
			// not in the timer thread.
			vp.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * Moves the counter forward and wraps it, then waits 5 seconds. With 3 pictures the counter
	 * goes 2 → 3, then back to 0 after subtracting 3.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > dishpic.length - 1) {
			what.getAndAdd(-dishpic.length);
		}
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
	}

	private final class GuidePageChangeListener implements
			OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Sets the counter to the page the user swiped to, so auto-advance carries on from
			// there.
			what.getAndSet(arg0);
		}
	}
}
