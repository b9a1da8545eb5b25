/*
 * Builds product rows (name, favor count, description, picture) with three actions: expand
 * details, quick buy and ask customer service. Each row is built once per position and cached in
 * the caller's list_down list, so the caller must clear that list whenever it replaces the data.
 * Quick buy opens a bottom dialog whose quantity lives in count_fastbuy; confirming posts a
 * direct-purchase request on a new thread. That reply, and the customer-service lookup, come back
 * to the caller through mHandler as message codes 6 and 7.
 */
package com.example.nongchang.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nongchang.DoodleApplication;
import com.example.nongchang.R;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VQueryProductJSON;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.http.response.GetFastPayResponse;
import com.example.nongchang.util.PictureBorder;
import com.example.nongchang.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *农畜产品介绍
 *
 */
public class SpecialThingAdapter extends BaseAdapter {
	/**
	 * tv_count, tv_name, iv_pic and tv_money are reassigned on every fastBuy call, so they always
	 * point at the views of the most recent dialog.
	 */
	EditText tv_count;
	// 获取layout包中的布局文件
	private LayoutInflater mInflater = null;
	// 对应所有的项目对象
	private List<VQueryProductJSON> doodles = null;
	TextView tv_name;
	PictureBorder iv_pic;
	TextView tv_money;
	/**
	 * Quantity shared by every quick-buy dialog: it starts at 1, the reduce button keeps it at or
	 * above 0, and it goes back to 1 after cancel or a confirmed purchase.
	 */
	int count_fastbuy = 1;
	private Activity context;
	private Handler mHandler;
	/**
	 * Row cache indexed by adapter position; the caller owns it and clears it to force rows to be
	 * rebuilt.
	 */
	private List<LinearLayout> list_down;
	public SpecialThingAdapter(Activity context,
			Handler mHandler, List<LinearLayout> list_down) {
		this.mHandler = mHandler;
		this.context = context;
		this.list_down = list_down;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null or empty list both count as 0 rows.
		return doodles != null && doodles.size() != 0 ? doodles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is empty; otherwise the position is passed straight to
		// the list.
		return getCount() == 0 ? null : doodles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 已创建的条目直接复用缓存的视图，否则新建并缓存

		if (list_down.size() - 1 < position) {
			convertView = mInflater.inflate(R.layout.lv_thing_child, null);
			final VQueryProductJSON doodle = doodles.get(position);
			ImageView iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_thingpic);

			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_thingname);
			TextView tv_favors = (TextView) convertView
					.findViewById(R.id.tv_favnums);
			TextView tv_details = (TextView) convertView
					.findViewById(R.id.tv_thingdetails);

			String productname = doodle.getProductname();
			tv_name.setText(productname);
			int fnum = doodle.getFavorcnt();
			tv_favors.setText(fnum + "");
			String details = doodle.getDescription();
			tv_details.setText(details);
			String smallimg = doodle.getSmallimg();
			Utils.getPic(context, smallimg, 1, iv_pic);

			LinearLayout ll_top = (LinearLayout) convertView
					.findViewById(R.id.ll_ttop);

			LinearLayout ll_more = (LinearLayout) ll_top
					.findViewById(R.id.ll_more);
			// Both tags hold the cache index this row is about to receive, since size() is read
			// before the add further down.
			ll_more.setTag(list_down.size());

			LinearLayout ll_down = (LinearLayout) ll_top
					.findViewById(R.id.ll_down);
			ll_down.setTag(list_down.size());
			ll_down.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row is found again through its tag in list_down rather than through a
					// captured view. VISIBLE becomes GONE, and both GONE and INVISIBLE become
					// VISIBLE.
					int positions = (Integer) v.getTag();
					LinearLayout ll_more = (LinearLayout) list_down.get(
							positions).findViewById(R.id.ll_more);
					if (ll_more.getVisibility() == View.VISIBLE) {
						ll_more.setVisibility(View.GONE);
					}else if (ll_more.getVisibility() == View.GONE) {
						ll_more.setVisibility(View.VISIBLE);
					} else if(ll_more.getVisibility() == View.INVISIBLE){
						ll_more.setVisibility(View.VISIBLE);
					}
				}
			});
			LinearLayout ll_buy = (LinearLayout) convertView
					.findViewById(R.id.ll_buy);
			LinearLayout ll_ask = (LinearLayout) convertView
					.findViewById(R.id.ll_ask);
			ll_buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both buy and ask require a login; without one the user only gets a login
					// warning.
					if (DoodleApplication.isLogin()) {
						fastBuy(doodle);
					} else {
						Utils.warnLogin(context);
					}
				}
			});
			ll_ask.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (DoodleApplication.isLogin()) {
						// The customer-service reply reaches the caller's handler under code 7.
						getKeFuId();

					} else {
						Utils.warnLogin(context);
					}
				}
			});
			// Later calls for this position return this cached top layout instead of inflating
			// again.
			ll_top.setTag(list_down.size());
			list_down.add(ll_top);
		} else {
			convertView = list_down.get(position);
		}
		return convertView;
	}

	// 获取客服id
	public void getKeFuId() {
		// The request carries no parameters; its reply is parsed as a GetBaseResponse and sent as
		// code 7.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 7,
				ServletName.fmGetCusService)).start();
	}

	// 弹出快速购买对话框
	private void fastBuy(final VQueryProductJSON doodle){
		// The dialog is shown before its content view is set, then stretched to the full display
		// width and pinned to the bottom.
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		window.setContentView(R.layout.window_add_to_shoppercar);
		window.setLayout(wm.getDefaultDisplay().getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置出现动画
		window.setWindowAnimations(R.style.toast_anim);
		// 动画加载方式可在style中style改变动画方向
		window.setGravity(Gravity.BOTTOM);
		tv_name = (TextView)window.findViewById(R.id.tv1_namegw);
		tv_money = (TextView)window.findViewById(R.id.tv2_moneygu);
		iv_pic = (PictureBorder)window.findViewById(R.id.iv_picterss);
		iv_pic.setColour(Color.rgb(204,204,204));
		iv_pic.setBorderWidth(2);
		String smallimg = doodle.getSmallimg();
		String title = doodle.getTitle();
		String productname = doodle.getProductname();
		final int productId = doodle.getProductid();
		final float price = doodle.getPrice();
		Utils.getPic(context, smallimg, 1, iv_pic);
		// The title is shown when it is present and non-empty; otherwise the product name is used.
		if (!isNull(title)) {
			tv_name.setText(title);
		} else {
			tv_name.setText(productname);
		}
		tv_money.setText("￥ " + price);
		tv_count = (EditText)window.findViewById(R.id.pro_count);
		// The shown count carries over from an earlier dialog unless that dialog was closed with
		// the quit button or confirmed.
		tv_count.setText(count_fastbuy + "");
		Button btn_quit = (Button)window.findViewById(R.id.btn_quitsh);
		btn_quit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				count_fastbuy = 1;
				tv_count.setText(count_fastbuy + "");
				dialog.dismiss();
			}
		});
		Button btn_add = (Button)window.findViewById(R.id.pro_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				count_fastbuy++;
				tv_count.setText(count_fastbuy + "");
			}
		});
		Button btn_reduce = (Button)window.findViewById(R.id.pro_reduce);
		btn_reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (count_fastbuy <= 0) { // 最少为0
					count_fastbuy = 0;
				} else {
					count_fastbuy--;
				}
				tv_count.setText(count_fastbuy + "");
			}
		});
		Button btn_ok = (Button)window.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A zero count shows a warning and leaves the dialog open. Any other count
				// dismisses the dialog, sends the purchase and resets the count to 1.
				if (count_fastbuy == 0) {
					Utils.deleteDialog(context, context.getResources()
							.getString(R.string.homedetails8));				
				}else{
					dialog.dismiss();
					directPurchase(count_fastbuy,productId);
					count_fastbuy = 1;
				}
			}
		});
		
		
	}

	//发起直供商品的直接购买请求
	public void directPurchase(int countbuy,int productId) {
		// The user ID, product ID and count are sent as strings; the reply is parsed as
		// GetFastPayResponse and delivered as code 6.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid",
				DoodleApplication.USERID));// 用户ID
		params.add(new BasicNameValuePair("productid",productId+""));// 产品ID
		params.add(new BasicNameValuePair("count",countbuy+""));//数目
		new Thread(new DoRequest(params, mHandler, new GetFastPayResponse(), 6,
				ServletName.fmDirectPurchase)).start();

	}
	/**
	 * Returns true as soon as any argument is null or empty, and false when none are given. For
	 * example, isNull("a", "") returns true.
	 */
	public static boolean isNull(String... obj) {
		boolean check = false;
		for (String str : obj) {
			if (str == null || "".equals(str)) {
				check = true;
				break;
			}
		}
		return check;
	}
	public List<VQueryProductJSON> getDoodles() {
		return doodles;
	}

	/**
	 * Stores the caller's list reference, so in-place changes show up after notifyDataSetChanged.
	 */
	public void setDoodles(List<VQueryProductJSON> doodles) {
		this.doodles = doodles;
	}
	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
}
