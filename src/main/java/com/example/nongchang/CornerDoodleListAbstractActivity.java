/*
 * Shows the user's favorite products as a paged, pull-to-refresh list, with actions on each
 * product. Subclasses supply query(what, dialog), whose reply reaches mHandler as code 1 (first
 * page) or 2 (next page). The handler merges it into doodles, advances pageIndex, and stores
 * pageCount; ennableOrUnable compares the two to switch pull-to-load on or off. Tapping a row, its
 * edit text or its cart icon records productId and number; later popup buttons, the add-to-cart
 * dialog and the remove-favorite confirmation read these, and the reply to a removal deletes the
 * row at number.
 */
package com.example.nongchang;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VQueryProductJSON;
import com.example.nongchang.http.response.GetFavitorListResponse;
import com.example.nongchang.http.response.GetProductFavitorResponse;
import com.example.nongchang.http.response.GetShoppingResponse;
import com.example.nongchang.util.PictureBorder;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;
import com.example.nongchang.util.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 该抽象类用于服务器返回一个商品的摘要信息列表
 * 
 */
public abstract class CornerDoodleListAbstractActivity
		extends ListActivity
		implements XListView.IXListViewListener,
		OnClickListener
{

	/**
	 * Handler消息处理，初始化
	 */
	protected final static int MESSAGE_WHAT_INIT = 1;

	/**
	 * Handler消息处理，加载更多
	 */
	protected final static int MESSAGE_WHAT_MORE = 2;

	/**
	 * 列表控件
	 */
	protected XListView mListView;

	/**
	 * 商品数据
	 */
	protected List<VQueryProductJSON> doodles = new ArrayList<VQueryProductJSON>();

	/**
	 * 适配器
	 */
	protected MyAdapter adapter = null;

	/**
	 * 起始页码
	 */
	protected int pageIndex = 0;

	/**
	 * 实际页数
	 */
	protected int pageCount;

	/**
	 * 查询类型，1：初始化 2：加载更多
	 */
	protected int qryType;

	/**
	 * 服务器响应
	 */
	protected GetFavitorListResponse response;

	/**
	 * Reset to 0 by initData together with the other paging fields.
	 */
	protected long startDoodleId = 0;

	/**
	 * 最新到的商品id
	 */
	protected long lastDoodleid;
	
	protected String servletName;

	/**
	 * 等待对话框
	 */
	private WaitDialog mDialog;
	
	/**
	 * Bordered product image of the add-to-cart dialog, looked up again each time addShopperCar
	 * builds the dialog.
	 */
	PictureBorder pic;
	
	/**
	 * 数量
	 */
	int count = 1;
	PopupWindow pop1;
	/**
	 * Popup built by selectConcern and replaced on each call; every button branch of onClick
	 * dismisses it, so those buttons only work after selectConcern has run.
	 */
	PopupWindow pop;
	TextView tv_money;
	TextView tv_name;
	EditText tv_count;
	/**
	 * Quantity field of the current add-to-cart dialog; the plus, minus and cancel buttons write
	 * count into it.
	 */
	EditText tv_counts;
	
	/**
	 * Product id of the item last chosen by a row tap, the edit text or the cart icon; addCar and
	 * qushoucang send it, and the details intent carries it.
	 */
	int productId;
	
	private GetShoppingResponse s_response;
	
	private GetProductFavitorResponse f_response;
	
	/**
	 * Index into doodles of that same product; a successful removal reply deletes the row at this
	 * index, so it must still point to that row when the reply arrives.
	 */
	int number;
	
	
	/**
	 *消息处理器
	 */
	protected Handler mHandler = new Handler(){

		// Messages arrive from request threads, but this Handler is created with the activity, on
		// the main thread, so every case may touch views directly. The what codes 1 and 2 come
		// from query, 3 from addCar, 4 from qushoucang, and 9000 to 9002 are shared failure codes.
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			// 初始化
			case MESSAGE_WHAT_INIT:
				// The cast assumes query posted a GetFavitorListResponse under code 1.
				response = (GetFavitorListResponse)msg.obj;
				//dismiss
				mDialog.dismiss();
				// Result 0 replaces the list; 500 shows a dialog; any other result leaves the list
				// unchanged but still stops the refresh indicators below.
				if (response.getResult() == 0){
					// 第一次取数据时，清空列表
					doodles.clear();
					if (response.getProductList()!=null && response.getProductList().size() > 0){
						doodles.addAll(response.getProductList());
					}
					adapter.notifyDataSetChanged();
					//页面加一
					pageIndex++;
					//实际页数
					pageCount = response.getPageCount();
					// The server indicator replaces the -1 set by initData; only the first-page
					// reply sets it.
					lastDoodleid = response.getIndicator();
					//刷新时间
					mListView.setRefreshTime(Utils.getShowTimeString(new Date()));
					// Example: pageCount 3 and pageIndex 1 gives 1 < 3, so loading more stays
					// enabled; after the third page 3 >= 3 turns it off.
					ennableOrUnable();
				}else if (500 == response.getResult()){
					Utils.deleteDialog(CornerDoodleListAbstractActivity.this, getResources().getString(R.string.cornerdoodlelistabstract1));
				}
				onRefreshCompleted();
				break;
			// 更多。。
			case MESSAGE_WHAT_MORE:	
				response = (GetFavitorListResponse)msg.obj;
				//dismiss
				mDialog.dismiss();
				if (response.getResult() == 0){
					// No clear here, so each new page is appended after the rows already shown.
					if (response.getProductList() != null){
						doodles.addAll(response.getProductList());
					}
					adapter.notifyDataSetChanged();
					pageIndex++;
					pageCount = response.getPageCount();
					ennableOrUnable();
				}
				onRefreshCompleted();
				break;	
			case 3:
				s_response = (GetShoppingResponse) msg.obj;
				mDialog.dismiss();
				if (s_response.getResult() == 0){
					Utils.centerToast(CornerDoodleListAbstractActivity.this, getResources().getString(R.string.cornerdoodlelistabstract2));
					// count goes back to 1 only on success; after a failure the next dialog opens
					// with the quantity the user chose.
					count = 1;
				}else if (182 == s_response.getResult()){
					Utils.centerToast(CornerDoodleListAbstractActivity.this, getResources().getString(R.string.cornerdoodlelistabstract3));
				}else if (183 == s_response.getResult()){
					Utils.deleteDialog(CornerDoodleListAbstractActivity.this, getResources().getString(R.string.cornerdoodlelistabstract4));
				}else if (338 == s_response.getResult()){
					Utils.centerToast(CornerDoodleListAbstractActivity.this, getResources().getString(R.string.cornerdoodlelistabstract5));
				}
				break;
			case 4:
				f_response = (GetProductFavitorResponse) msg.obj;
				mDialog.dismiss();
				if (f_response.getResult() == 0){
					// number is an int, so this removes by index, not by object.
					doodles.remove(number);
					adapter.notifyDataSetChanged();
					Utils.centerToast(CornerDoodleListAbstractActivity.this, getResources().getString(R.string.cornerdoodlelistabstract6));
				}else if (313 == f_response.getResult()){
					Utils.deleteDialog(CornerDoodleListAbstractActivity.this, getResources().getString(R.string.cornerdoodlelistabstract7));
				}else if (314 == f_response.getResult()){
					Utils.deleteDialog(CornerDoodleListAbstractActivity.this, getResources().getString(R.string.cornerdoodlelistabstract8));
				}else if (315 == f_response.getResult()){
					Utils.deleteDialog(CornerDoodleListAbstractActivity.this, getResources().getString(R.string.cornerdoodlelistabstract9));
				}else if (316 == f_response.getResult()){
					Utils.deleteDialog(CornerDoodleListAbstractActivity.this, getResources().getString(R.string.cornerdoodlelistabstract10));
				}
				break;
			// Failure codes also stop the refresh indicators, so a failed list load does not leave
			// the spinner running.
			case 9000://连接超时
				mDialog.dismiss();
				onRefreshCompleted();
				Utils.centerToast(CornerDoodleListAbstractActivity.this, "连接超时");
				break;
			case 9001://连接服务器错误
				mDialog.dismiss();
				onRefreshCompleted();
				Utils.centerToast(CornerDoodleListAbstractActivity.this, "请检查您的网络状态");
				break;
			case 9002://除上述情况外的未知情况
				mDialog.dismiss();
				// Code 9002 expects a BaseResponse carrying the failure text.
				BaseResponse resp = (BaseResponse) msg.obj;
				onRefreshCompleted();
				Utils.centerToast(CornerDoodleListAbstractActivity.this,resp.getFailReason());
				break;
				
			}
			super.handleMessage(msg);			
		}		
	};	
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The dialog and adapter are created here, so onStart and every request can rely on them.
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		//初始化适配器
		adapter = new MyAdapter();
		setListAdapter(adapter);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart()
	{
		// onStart runs each time the screen becomes visible, so initData reloads the first page,
		// for example after returning from the details screen.
		mListView = (XListView)this.getListView();
		//允许上拉加载更多
		mListView.setPullLoadEnable(true);
		//监听
		mListView.setXListViewListener(this);
		initData();
		super.onStart();
	}
	
	/**
	 * 结束刷新操作
	 */
	protected void onRefreshCompleted(){
		// Both indicators are stopped because one handler path serves both refresh and load-more
		// replies.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	/**
	 * 确定是否可以加载更多
	 */
	protected void ennableOrUnable(){
		////是否可加载更多
		if (pageIndex >= pageCount){
			mListView.setPullLoadEnable(false);
		}else{
			mListView.setPullLoadEnable(true);
		}
	}

	@Override
	public void onRefresh(){
		initData();
	}

	@Override
	public void onLoadMore(){
		// pageIndex 0 means no page has loaded yet, so load more falls back to a fresh first-page
		// load.
		if (pageIndex == 0){
			initData();
		}else{
			more(MESSAGE_WHAT_MORE);
		}
	}
	
	/**
	 * 重置分页状态并加载第一页
	 */
	protected void initData(){
		// Paging state is reset before the request, so the code-1 reply raises pageIndex from 0 to
		// 1.
		pageIndex = 0;
		startDoodleId = 0;
		pageCount = 1;
		lastDoodleid = -1;
		more(MESSAGE_WHAT_INIT);
	}
	
	/**
	 * 按消息类型设置查询类型并发起查询
	 */
	protected void more(int what){
		// qryType is left for query to read: 1 for the first page, 2 for any other code.
		if(what == MESSAGE_WHAT_INIT){
			qryType = 1;
		}else{
			qryType = 2;
		}
		query(what, mDialog);
	}
	
	/**
	 * 查询
	 * @param messageWhat 
	 * @param dialog 
	 */
	abstract void query(int messageWhat, WaitDialog dialog);
	
	/**
	 * 适配器
	 * 
	 * 
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount()
		{
			// A null or empty list yields 0 rows.
			return doodles == null || doodles.size() == 0?0:doodles.size();
		}

		@Override
		public Object getItem(int position)
		{
			return getCount() == 0 ? null:doodles.get(position);
		}

		@Override
		public long getItemId(final int position)
		{
			// The row position doubles as the item id.
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Rows are reused, so both click listeners are set again on every bind; this keeps the
			// captured position matching the row now shown.
			if(convertView == null){
				convertView = LayoutInflater.from(CornerDoodleListAbstractActivity.this).inflate(R.layout.lv_self_conceredgoods, null);
			}
			VQueryProductJSON doodle = doodles.get(position);
			//图片处理
			PictureBorder iv_pic = (PictureBorder) convertView.findViewById(R.id.iv_pic1);
			iv_pic.setColour(Color.rgb(0xcc, 0xcc, 0xcc));
			iv_pic.setBorderWidth(2);
			
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title1); //标题
			TextView tv_describe = (TextView) convertView.findViewById(R.id.tv_details1); //详情
			TextView tv_edit = (TextView) convertView.findViewById(R.id.tv_edit); //编辑
			// Copies the row's product into productId and number before opening the action popup,
			// the same as a tap on the row.
			tv_edit.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					productId = doodles.get(position).getProductid();
					number = position;
					selectConcern();
				}
			});
			ImageView iv_car = (ImageView) convertView.findViewById(R.id.iv_addtocar); //加入购物车
			// The cart icon goes straight to the quantity dialog, skipping the popup.
			iv_car.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					productId = doodles.get(position).getProductid();
					number = position;
					addShopperCar();
				}
			});
			
			String title = doodle.getTitle();
			String smallmg = doodle.getSmallimg();
			
			Utils.getPic(CornerDoodleListAbstractActivity.this, smallmg, 1, iv_pic); //获取图片
			
			String describe = doodle.getDescription();
			
			// An empty title falls back to the product name.
			if (!title.equals("")){
				tv_title.setText(title);
			}else{
				tv_title.setText(doodle.getProductname());
			}
			tv_describe.setText(describe);
			return convertView;	
		}
	}
	
	/**
	 * 单个商品内容
	 */
	@Override
	public void onListItemClick(ListView l, View v,
			int position, long id)
	{
		// The list position is shifted down by one before indexing doodles, so position 1 maps to
		// the first product.
		productId = doodles.get(position-1).getProductid();
		number = position-1;
		selectConcern();
		super.onListItemClick(l, v, position, id);
	}
	
	/**
	 * 选择
	 */
	private void selectConcern(){
		// 弹出窗口挂在本界面已显示的列表上（新填充的布局不在窗口里，没有窗口令牌）
		View v = getListView();
        // A new popup and layout are made on every call, and pop always holds the latest one.
        pop = new PopupWindow(CornerDoodleListAbstractActivity.this);
        View view = getLayoutInflater().inflate(R.layout.window_self_concerngoods, null);
		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable background lets setOutsideTouchable close the popup on an
		// outside tap.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// All five buttons route to this activity's onClick, which tells them apart by view id.
		Button btn_addcar = (Button) view.findViewById(R.id.btn_addcarg);
		btn_addcar.setOnClickListener(this);
		Button btn_deletefav = (Button) view.findViewById(R.id.btn_deletefg);
		btn_deletefav.setOnClickListener(this);
		Button btn_indian = (Button) view.findViewById(R.id.btn_indiang);
		btn_indian.setOnClickListener(this);
		Button btn_share = (Button) view.findViewById(R.id.btn_shareg);
		btn_share.setOnClickListener(this);
		Button btn_quit = (Button) view.findViewById(R.id.btn_quitg);
		btn_quit.setOnClickListener(this);
	}
	
	/**
	 * 屏蔽返回键
	 */
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener(){     
        // Consuming the first back-key event (repeat count 0) keeps the back key from closing the
        // confirmation dialog; setCancelable(false) adds to this.
        public boolean onKey(DialogInterface dialog, int keyCode,  
                KeyEvent event){   
            return (   
                    (keyCode == KeyEvent.KEYCODE_BACK)   
                    && event.getRepeatCount() == 0   
            );   
        }   
    };  
	public void deleteDialog(){
		// The dialog is shown first, and then its window content is replaced by the custom layout.
		final AlertDialog dialog = new AlertDialog.Builder(CornerDoodleListAbstractActivity.this, R.style.loginDialogStyle).show();
		dialog.setOnKeyListener(keylistener);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim); 
		window.setGravity(Gravity.CENTER);
		
		TextView tv_deletemsg = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_deletemsg.setText(R.string.cornerdoodlelistabstract13);
		
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
				// Closes the dialog before starting the removal request, which shows the wait
				// dialog.
				qushoucang();
				
				
			}
		});
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
				
				
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		//加入购物车
		case R.id.btn_addcarg:
			pop.dismiss();
			addShopperCar();
			break;
		//删除收藏
		case R.id.btn_deletefg:
			pop.dismiss();
			deleteDialog();
			break;
		//商品信息
		case R.id.btn_indiang:
			pop.dismiss();
			// The details screen gets the large image of the product at number along with
			// productId.
			String bigPic = doodles.get(number).getBigimg();
			Intent intent = new Intent(this, HomeDetailsActivity.class);
			intent.putExtra("productid", productId);
			intent.putExtra("bigPic", bigPic);
			startActivity(intent);
			break;
		//分享
		case R.id.btn_shareg:
			pop.dismiss();
			// Share only opens when a network is available; otherwise a toast asks the user to
			// check the connection.
			if (Utils.isNetworkAvailable(CornerDoodleListAbstractActivity.this)){
				String url = "http://www.farmshare.example/FarmShare/index.jsp";
				Utils.showShare(CornerDoodleListAbstractActivity.this, url, getResources().getString(R.string.cornerdoodlelistabstract11), getResources().getString(R.string.cornerdoodlelistabstract12), false);
			}else{
				Utils.centerToast(CornerDoodleListAbstractActivity.this, "请检查您的网络状态");
			}
			
			break;
		//取消
		case R.id.btn_quitg:
			pop.dismiss();
			break;
		default:
			break;
		}
	}
	
	public void addCar(){
		// The wait dialog is closed by handler case 3 or by one of the failure codes.
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("productid", String.valueOf(productId)));
		params.add(new BasicNameValuePair("count", String.valueOf(count)));
		/*
		 * 添加到购物车
		 */
		new Thread(new DoRequest(params, mHandler,new GetShoppingResponse(),3,ServletName.fmAddShopping)).start();
	}
	
	/**
	 * 取消收藏
	 */
	private void qushoucang(){
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("productid", String.valueOf(productId)));
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("opType", "2"));
		
		// Code 4 matches the handler case that removes the row at number.
		new Thread(new DoRequest(params, mHandler,new GetProductFavitorResponse(),4,ServletName.fmFavorite)).start();
	}
	
	private void addShopperCar()
	{
		// Builds a bottom-aligned dialog to choose a quantity for the product at number; the
		// request is only sent from its confirm button.
		final AlertDialog dialog = new AlertDialog.Builder(CornerDoodleListAbstractActivity.this, R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		window.setContentView(R.layout.window_add_to_shoppercar);
		// The dialog spans the full display width.
		window.setLayout(wm.getDefaultDisplay().getWidth(), LayoutParams.WRAP_CONTENT);
		//动画
		window.setWindowAnimations(R.style.toast_anim); 
		window.setGravity(Gravity.BOTTOM);
		//取消
		Button btn_quit = (Button) window.findViewById(R.id.btn_quitsh);
		btn_quit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Sets the activity window's alpha back to fully opaque, then resets the quantity
				// to 1 before closing.
				LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
				count = 1;
				tv_counts.setText(String.valueOf(count));
				dialog.dismiss();
			}
		});
		
		tv_name = (TextView) window.findViewById(R.id.tv1_namegw);
		
		// Same title-or-name rule as the list rows.
		if (!doodles.get(number).getTitle().equals("")){
			tv_name.setText(doodles.get(number).getTitle());
		}else{
			tv_name.setText(doodles.get(number).getProductname());
		}
		
		
		tv_money = (TextView) window.findViewById(R.id.tv2_moneygu);
		// The price is shown with a yuan sign in front.
		tv_money.setText("￥" + doodles.get(number).getPrice());
		
		tv_counts = (EditText) window.findViewById(R.id.pro_count);
		tv_counts.setText(String.valueOf(count));
		//图片处理
		pic = (PictureBorder) window.findViewById(R.id.iv_picterss);
		pic.setColour(getResources().getColor(R.color.blue_q));
		pic.setBorderWidth(5);
		String smallimg = doodles.get(number).getSmallimg();
		Utils.getPic(CornerDoodleListAbstractActivity.this, smallimg, 1, pic);
		
		//添加
		Button btn_add = (Button) window.findViewById(R.id.pro_add);
		btn_add.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				
				// No upper limit is applied to the quantity.
				count ++;
				tv_counts.setText(String.valueOf(count));
			}
		});
		//减少
		Button btn_reduce = (Button) window.findViewById(R.id.pro_reduce);
		btn_reduce.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// The quantity stops at 0: from 1, one tap gives 0 and further taps keep it at 0.
				if (count<=0){
					count = 0;
				}else{
					count--;
				}
				tv_counts.setText(String.valueOf(count));
			}
		});
		//确定
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
				// A user who is not logged in gets a login warning, and no request is sent.
				if (DoodleApplication.isLogin()){
					addCar();
				}else{
					Utils.warnLogin(CornerDoodleListAbstractActivity.this);
				}
			}
		});
	}
}
