/*
 * A pull-to-refresh product list whose subclasses implement query() to send a request; the reply
 * comes back through mHandler. initData resets paging and requests the first page (code 1), while
 * load-more requests the next page (code 2). Replies either replace or extend doodles, advance
 * pageIndex and keep load-more enabled only while pageIndex < pageCount. The handler also receives
 * the adapter's quick-buy reply (code 6), which opens order confirmation, and network failures
 * (9000-9002). After the first resume, the list reloads when the preference "isshoucang" is
 * nonzero.
 */
package com.example.nongchang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.nongchang.HomeDetailsActivity;
import com.example.nongchang.R;
import com.example.nongchang.SelfSureOrderActivity;
import com.example.nongchang.adapter.SpecialThingAdapter;
import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VOrdersJSON;
import com.example.nongchang.http.model.VQueryProductJSON;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.http.response.GetFastPayResponse;
import com.example.nongchang.http.response.GetProductFavitorResponse;
import com.example.nongchang.http.response.GetQueryProductThingResponse;
import com.example.nongchang.http.response.GetShoppingResponse;
import com.example.nongchang.util.PreferceHelper;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;
import com.example.nongchang.util.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页商品列表
 */
public abstract class DoodleListAbstractFragment extends ListFragment implements XListView.IXListViewListener {
	/**
	 * Holds the latest page reply from either the first-page or the load-more request.
	 */
	protected GetQueryProductThingResponse response;
	private GetProductFavitorResponse f_response;
	private GetShoppingResponse s_response;
	VOrdersJSON orders ;
	// 服务器访问地址
	protected String servletName;
	//查询类型
	protected int qryType;
	//XListView控件
	protected XListView mListView;
	/**
	 * The adapter holds this same list; the handler changes it in place and then notifies the
	 * adapter.
	 */
	protected List<VQueryProductJSON> doodles = new ArrayList<VQueryProductJSON>();
	
	//列表适配器
	protected SpecialThingAdapter adapter = null;
	
	private WaitDialog mDialog;
	//当前查看的页码
	protected int pageIndex = 0;
	//开始查看的涂鸦ID
	protected long startDoodleId = 0;
	//总页码
	protected int pageCount;
	//上一页查看的最后一个涂鸦id
	protected long lastDoodleid;
	
	protected static final int MESSAGE_WHAT_INIT = 1;
	protected static final int MESSAGE_WHAT_MORE = 2;
	GetFastPayResponse responsef;
	GetBaseResponse responsek;
	PreferceHelper helper;
	/**
	 * The adapter's row cache; it is cleared together with doodles so that positions map to fresh
	 * rows.
	 */
	private List<LinearLayout> list_down = new ArrayList<LinearLayout>();
	EditText tv_count;
	/**
	 * Lets onResume skip the first resume, which follows the initial load started in
	 * onActivityCreated.
	 */
	int count = 0;
	/**
	 * The product-ID list for the order screen, cleared on each quick-buy reply.
	 */
	ArrayList<Integer> productIdList = new ArrayList<Integer>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Resets the "isshoucang" flag, then builds the adapter with this fragment's handler and
		// the shared lists before attaching it.
		mDialog = new WaitDialog(getActivity(),R.string.loading_dialog,false,false);
		helper = new PreferceHelper(getActivity());
		helper.putIntValue("isshoucang", 0);
		list_down.clear();
		adapter = new SpecialThingAdapter(getActivity(),mHandler,list_down);
		setListAdapter(adapter);
		adapter.setDoodles(doodles);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The layout's list must be an XListView, or this cast fails.
		mListView = (XListView) getListView();
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		initData();
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 完成操作
	 */
	protected void onRefreshCompleted(){
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	/**
	 * 判断加载更多是否可用
	 */
	protected void ennableOrUnable(){
		// For example, pageIndex 2 with pageCount 2 turns load-more off, and pageCount 3 leaves it
		// on.
		if(pageIndex >= pageCount){
			mListView.setPullLoadEnable(false);
		}else{
			mListView.setPullLoadEnable(true);
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		if (count == 0) {
			count++;
		} else {
			int shoucang = helper.getIntValue("isshoucang");
			// A nonzero flag reloads from page one. The flag is not reset here, so each later
			// resume reloads again.
			if(shoucang != 0){
				pageIndex = 0;
				//开始查看的涂鸦ID
				startDoodleId = 0;
				//总页码
				pageCount = 1;
				//上一页查看的最后一个涂鸦id
				lastDoodleid = -1;
				more(MESSAGE_WHAT_INIT);
			}
		}
	}

	/**
	 * Reply codes from the DoRequest threads arrive here as messages: 1 and 2 carry page results,
	 * 6 a quick-buy result and 7 a customer-service result.
	 */
	protected Handler mHandler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_WHAT_INIT:
            	response = (GetQueryProductThingResponse) msg.obj;
            	mDialog.dismiss();
            	/**
            	 * 当得到返回信息后，判断当前请求是否问初始化
            	 * 如果是初始化，首先需要将列表原有的数据清除，再加入新的数据
            	 */
            	if(response.getResult() == 0){
            		doodles.clear();
            		list_down.clear();
            		if (response.getProductList() != null && response.getProductList().size() > 0) {
						doodles.addAll(response.getProductList());
					}
            		adapter.notifyDataSetChanged();
            		// After a successful first page, pageIndex becomes 1 and lastDoodleid takes
            		// the reply's indicator; only this branch sets it.
            		pageIndex ++;
            		pageCount = response.getPageCount();
            		lastDoodleid = response.getIndicator();
            		mListView.setRefreshTime(Utils.getShowTimeString(new Date()));
            		ennableOrUnable();
            	}else if(response.getResult() == 500){
                    Utils.deleteDialog(getActivity(), getResources().getString(R.string.dooblelistabstractfragment1));            
                }
            	onRefreshCompleted();
	            break;
            case MESSAGE_WHAT_MORE:            	
            	response = (GetQueryProductThingResponse) msg.obj;
	            mDialog.dismiss();
	            if(response.getResult() == 0){
	            	// Appends the new page, and a null product list is tolerated.
	            	if (response.getProductList() != null) {
	            		doodles.addAll(response.getProductList());
	            	}
	                adapter.notifyDataSetChanged();
	                pageIndex ++;
	                pageCount = response.getPageCount();
	            	ennableOrUnable();
	            }else if(response.getResult() == 500){
                 	Utils.deleteDialog(getActivity(),getResources().getString(R.string.dooblelistabstractfragment1));
                }
            	onRefreshCompleted();
	            break;
            // 快速购买结果
            case 6:
            	responsef= (GetFastPayResponse) msg.obj;
            	if (responsef.getResult()==0) {
            		// Only the first returned order is used. The total is count × price, so 3 ×
            		// 12.5 gives 37.5.
            		if (responsef.getVOrderJSONList()!=null&&responsef.getVOrderJSONList().size() > 0){
						productIdList.clear();
						orders = responsef.getVOrderJSONList().get(0);
						int	count_fastbuy = Integer.parseInt(orders.getCount());
						float money = Float.parseFloat(orders.getPrice());
						productIdList.add(orders.getProductid());
						Intent intent = new Intent(getActivity(),SelfSureOrderActivity.class);
						Bundle bundle = new Bundle();
						bundle.putFloat("moneyAll", count_fastbuy*money);
						bundle.putInt("countAll", count_fastbuy);
						bundle.putIntegerArrayList("productIdList", productIdList);
						bundle.putInt("biaozhi", 2);
						bundle.putString("createtime", orders.getCreatetime());
						bundle.putString("price", orders.getPrice());
						bundle.putString("oldPrice", orders.getOrginPrice());
						bundle.putString("descr", orders.getDescription());
						bundle.putString("title", orders.getName());
						bundle.putString("picture", orders.getSmallimg());
						bundle.putInt("orderid", orders.getOrderid());
						intent.putExtra("shoppercar", bundle);
						startActivity(intent);
					} 
				}
            	break;
            // 客服id结果
            case 7:
            	// The customer-service reply is only stored.
            	responsek = (GetBaseResponse) msg.obj;
            	break;
            /**
             * 网络超时   
             */
            case 9000:
            	// A timeout, a network error or a server failure reason all close the wait dialog
            	// and stop the refresh indicators before showing a toast.
            	mDialog.dismiss();
            	onRefreshCompleted();
                Utils.centerToast(getActivity(), "连接超时");
            	break;
            
            /**
             * 网络出错   
             */
            case 9001:
            	mDialog.dismiss();
            	onRefreshCompleted();
            	Utils.centerToast(getActivity(), "请检查您的网络状态");
            	break;
            case 9002:
            	BaseResponse respons = (BaseResponse)msg.obj;
            	mDialog.dismiss();
            	onRefreshCompleted();
            	Utils.centerToast(getActivity(), respons.getFailReason());
            	break;
            default:
            	break;
            }
            super.handleMessage(msg);
        }
	};
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {
		// If no page has loaded yet, load-more does a full first-page load instead.
		if(pageIndex == 0){
			initData();
		}else{
			more(MESSAGE_WHAT_MORE);
		}
	}
	
	/**
	 * 初始化工作
	 */
	protected void initData(){
		//当前查看的页码
		pageIndex = 0;
		//开始查看的涂鸦ID
		startDoodleId = 0;
		//总页码
		pageCount = 1;
		//上一页查看的最后一个涂鸦id
		lastDoodleid = -1;
		more(MESSAGE_WHAT_INIT);
	}


	/**
	 * 更多数据加载
	 * @param what
	 */
	protected void more(int what){		
		// Subclasses read qryType in query(): 1 for the first page and 2 for later pages.
		if(what == MESSAGE_WHAT_INIT){
			qryType = 1;
		}else{
			qryType = 2;
		}
		query(what,mDialog);
	}
	
	/**
	 * Implementations send the request and deliver its reply to mHandler with the given what.
	 */
	abstract void query(int what,WaitDialog dialog);	
	
	@Override
	public void onListItemClick(ListView l, View v, int position,long id) {
		// List positions are offset by one from doodles, so the item is read at position - 1.
		int productId = doodles.get(position-1).getProductid();
		String bigPic = doodles.get(position-1).getBigimg();
		Intent intent = new Intent(getActivity(),HomeDetailsActivity.class);
		intent.putExtra("productid", productId);
		intent.putExtra("bigPic", bigPic);
		startActivity(intent);
		super.onListItemClick(l, v, position, id);
	}

	public SpecialThingAdapter getAdapter() {
		return adapter;
	}
}
