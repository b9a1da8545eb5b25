/*
 * Shows the signed-in user's shopping cart, lets them tick rows, edit quantities and delete items,
 * then passes the selected total to the order screen. queryShoppercar, deleteShopperCar and
 * changeCount each run a DoRequest on a new thread, and the reply comes back to mHandler with a
 * code: 1 for query, 2 for delete, 3 for count update, and 9000 to 9002 for errors. The handler
 * updates the cart on the main thread. queryshoppercar, counts and select are parallel per-row
 * lists. allmoney and countAll are running totals kept in step by the row checkboxes and edit
 * buttons, and productIds is rebuilt from select. The pay button hands allmoney, countAll and
 * productIds to SelfSureOrderActivity.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.vShoppingJSON;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.http.response.GetQueryShoppercarResponse;
import com.example.nongchang.http.response.GetUpdateProductCountResponse;
import com.example.nongchang.util.PictureBorder;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelfShopperCarActivity extends Activity implements OnClickListener{
	
	
	ListView lv;
	CheckBox checkAll;
	TextView tv_allMoney;
	TextView tv_pay;
	LinearLayout rl_back;
	MyAdapter adapter;
	View view;
	/**
	 * Sum of price times count over the selected rows. It is adjusted step by step on each change
	 * and recomputed from scratch only when select-all is toggled. btnstate enables paying only
	 * when it is not exactly 0.
	 */
	float allmoney=0; 
	/**
	 * Number of selected rows, sent to the order screen as "countAll".
	 */
	int countAll=0;
	boolean isAllChecked;
    /**
     * Holds the count for each cart row. counts, select and queryshoppercar are parallel, so an
     * index must be added to or removed from all three together.
     */
    List<Integer> counts=new ArrayList<Integer>();
    /**
     * Cart rows from the server. onCreate creates the list before the first query, so the handler
     * can clear and refill it.
     */
    List<vShoppingJSON> queryshoppercar;
    private GetQueryShoppercarResponse response;
    private GetBaseResponse responsed;
    private GetUpdateProductCountResponse responsec;
	private WaitDialog mDialog;
	/**
	 * One selection flag per row. The MyAdapter constructor appends a false for each row, and each
	 * row's checkbox is bound to its entry.
	 */
	List<Boolean> select=new ArrayList<Boolean>();
	/**
	 * Product ids of the selected rows in row order. allSelect and isallSelect rebuild it, and it
	 * is sent as "productIdList".
	 */
	ArrayList<Integer> productIds=new ArrayList<Integer>();
	/**
	 * Row index and unit price of the delete in flight. Both are set when a delete is requested
	 * and read when the code 2 reply arrives; a second request before that reply overwrites them.
	 */
	int deleteposition;
	float deleteprice;
	int editCount;
	
	/**
	 * Created as an activity field with the no-argument constructor, so it is bound to the main
	 * thread's looper and every reply is handled there. Each case dismisses the wait dialog that
	 * the request method showed.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				response=(GetQueryShoppercarResponse)msg.obj;
				mDialog.dismiss();
				// Result 0 is success. The rows and their counts are appended and a new adapter is
				// built, whose constructor adds the false flags to select. An empty list creates
				// no adapter, and the pay button stays as btnstate left it in onCreate.
				if(response.getResult()==0){
					queryshoppercar.clear();
					if(response.getvShoppingJSONList()!=null&&response.getvShoppingJSONList().size()>0){
						queryshoppercar.addAll(response.getvShoppingJSONList());
						for(int i=0;i<queryshoppercar.size();i++){
							counts.add(queryshoppercar.get(i).getCount());
						}
						adapter=new MyAdapter();
						lv.setAdapter(adapter);
						
						
					}
				}else if(341==response.getResult()){
					tv_pay.setBackgroundColor(getResources().getColor(R.color.gray));
					tv_pay.setClickable(false);
					checkAll.setClickable(false);
					deleteDialog(SelfShopperCarActivity.this, getResources().getString(R.string.selfshoppercar4));
				}
				break;
			case 2:
				responsed=(GetBaseResponse)msg.obj;
				mDialog.dismiss();
				if(responsed.getResult()==0){
					// A selected row's amount is taken off the total before the row is removed,
					// because its count and selected state are read from counts and select at
					// deleteposition.
					if(select.get(deleteposition)){
						int deletecount=counts.get(deleteposition);
						allmoney=allmoney-(deletecount*deleteprice);
						countAll=countAll-1;
					}
					// Removal uses the index saved when the delete was requested. queryshoppercar,
					// select and counts are all shortened at that index so they stay aligned.
					queryshoppercar.remove(deleteposition);
					// With no rows left there is nothing to pay for or select, so both controls
					// are disabled.
					if(queryshoppercar.size()==0){
						tv_pay.setBackgroundColor(getResources().getColor(R.color.gray));
						tv_pay.setClickable(false);
						checkAll.setClickable(false);
					}
					select.remove(deleteposition);
					counts.remove(deleteposition);
					// productIds is rebuilt from what is still selected
					allSelect();
					tv_allMoney.setText(getResources().getString(R.string.selfshoppercar1)+allmoney);
					btnstate();
					adapter.notifyDataSetChanged();

				}

				break;
			case 3:
				// The reply is only stored; the new count was already written to counts before the
				// request.
				responsec=(GetUpdateProductCountResponse)msg.obj;
				mDialog.dismiss();
				break;
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(SelfShopperCarActivity.this, "连接超时");
				break;
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(SelfShopperCarActivity.this, "请检查您的网络状态");
				break;
			case 9002:
				mDialog.dismiss();
				// The 9002 case carries a BaseResponse whose failure reason is shown as the toast
				// text.
				BaseResponse resp = (BaseResponse)msg.obj;
				Utils.centerToast(SelfShopperCarActivity.this, resp.getFailReason());
				break;
			}
		}

	};

	
	/**
	 * The query starts before the views are looked up. This works because its reply goes through
	 * the main-thread handler, which cannot run until onCreate has returned.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_self_shoppercar);
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		queryshoppercar=new ArrayList<vShoppingJSON>();
		queryShoppercar();

		checkAll=(CheckBox)findViewById(R.id.cb_expand_all);
		tv_allMoney=(TextView)findViewById(R.id.tv_allmoney1);
		lv=(ListView)findViewById(R.id.expand_listviews);
		// A long press on a row asks for confirmation before deleting it. Returning true consumes
		// the press.
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				deleteDialog(position);
				return true;
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			

			}
		});
		
		
		tv_pay=(TextView)findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		rl_back=(LinearLayout)findViewById(R.id.rl_titlescs);
		rl_back.setOnClickListener(this);
		
		// A click listener is used instead of a checked-change listener, so the setChecked calls
		// in btnstate and allSelect do not trigger isallSelect.
		checkAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isAllChecked=checkAll.isChecked();
				isallSelect();

			}
		});
		// allmoney is still 0 here, so pay starts grey and unclickable and select-all starts
		// unchecked.
		btnstate();

	}
	/**
	 * Sets every row's flag to isAllChecked and recomputes all derived state. If checked, allmoney
	 * is the sum of counts[i]*price[i]. For example, rows at 2.5 with count 2 and at 10 with count
	 * 1 give 15.0, with countAll 2 and both ids in productIds. If unchecked, allmoney and countAll
	 * become 0 and productIds ends up empty.
	 */
	private void isallSelect() {
		if(isAllChecked){
			select.clear();
			productIds.clear();
			for(int i=0;i<queryshoppercar.size();i++){
					select.add(i, true);
			}
			allmoney=0;
			for(int i=0;i<queryshoppercar.size();i++){

					int countw=counts.get(i);
					float money=queryshoppercar.get(i).getPrice();
					allmoney=allmoney+(countw*money);
					tv_allMoney.setText(getResources().getString(R.string.selfshoppercar1)+allmoney);

			}
			// btnstate reads only allmoney, so calling it before countAll is set does not matter.
			btnstate();
			countAll=queryshoppercar.size();
			for(int i=0;i<queryshoppercar.size();i++){
				if(select.get(i)){
					productIds.add(queryshoppercar.get(i).getProductid());
				}
			}

		}else{
			select.clear();
			productIds.clear();
			for(int i=0;i<queryshoppercar.size();i++){
					select.add(i, false);
			}
			allmoney=0;
			tv_allMoney.setText(getResources().getString(R.string.selfshoppercar1)+allmoney);
			countAll=0;
			for(int i=0;i<queryshoppercar.size();i++){
				if(select.get(i)){
					productIds.add(queryshoppercar.get(i).getProductid());
				}
			}
			btnstate();
		}
		// the adapter only exists once a non-empty cart has been loaded
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Compares the float total with exactly 0. When it is 0, select-all is also unchecked;
	 * otherwise pay gets the default colour and becomes clickable.
	 */
	public void btnstate(){
		if(allmoney==0){
			checkAll.setChecked(false);
			tv_pay.setBackgroundColor(getResources().getColor(R.color.gray));
			tv_pay.setClickable(false);
		}else{
			tv_pay.setBackgroundColor(getResources().getColor(R.color.default_m));
			tv_pay.setClickable(true);
		}
		
	}
    
    /**
     * Confirmation dialog for deleting a row. OK closes it and sends the delete request for that
     * position; the other button only closes it.
     */
    private void deleteDialog(final int position){
		final AlertDialog dialog = new AlertDialog.Builder(this,
				R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		
		TextView tv_delete=(TextView)window.findViewById(R.id.tv_deletemsg);
		tv_delete.setText(getResources().getString(R.string.selfshoppercar2));
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				deleteShopperCar(position);
			}			
		});
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
			
		});
	}
    /**
     * Sends only the user id. The code 1 reply fills the list and builds the adapter.
     */
    public void queryShoppercar(){
		mDialog.show();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid",DoodleApplication.USERID));	
		new Thread(new DoRequest(params, mHandler, new GetQueryShoppercarResponse(), 1,ServletName.fmGetShoppingCart)).start();
	}
    /**
     * Reads the product id and price of the row before the request is sent, while the index still
     * points at that row.
     */
    public void deleteShopperCar(int number){
		mDialog.show();
		int productId=queryshoppercar.get(number).getProductid();
		// remember which row is being deleted, so the response removes the same one
		deleteposition=number;
		deleteprice=queryshoppercar.get(number).getPrice();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid",DoodleApplication.USERID));
		params.add(new BasicNameValuePair("productid",productId+""));
		new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 2,ServletName.fmDeleteFromCart)).start();
	}
    /**
     * Sends one product's new count. It is called when an edited row is confirmed, and the wait
     * dialog stays up until the code 3 reply.
     */
    public void changeCount(int productId,int countw){
		mDialog.show();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid",DoodleApplication.USERID));
		// sent as "productId-count"
		params.add(new BasicNameValuePair("motifyCount",productId+"-"+countw));
		new Thread(new DoRequest(params, mHandler, new GetUpdateProductCountResponse(), 3,ServletName.fmUpdateProductCount)).start();
	}
    
    
    
	/**
	 * One-button message dialog (the second button is hidden). Its OK closes the activity; it is
	 * used for the 341 result.
	 */
	public void deleteDialog(Context context,String message){
		final AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		
		TextView tv_message=(TextView)window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(message);
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}			
		});
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setVisibility(View.GONE);
	}
	/**
	 * Adds the row's current count times price to the total. For example, count 3 at 4.5 adds
	 * 13.5.
	 */
	public void addmoney(int position){
		int countw=counts.get(position);
		float money=queryshoppercar.get(position).getPrice();
		allmoney=allmoney+(countw*money);
		tv_allMoney.setText(getResources().getString(R.string.selfshoppercar1)+allmoney);
		btnstate();

	
			
		}

	
	
	/**
	 * Subtracts the row's count times price. It must use the same count that was added when the
	 * row was ticked, or the total drifts.
	 */
	public void reducemoney(int position){

			int countw=counts.get(position);
			float money=queryshoppercar.get(position).getPrice();
			allmoney=allmoney-(countw*money);
			tv_allMoney.setText(getResources().getString(R.string.selfshoppercar1)+allmoney);
			btnstate();

	}
	/**
	 * Rebuilds productIds from select and checks select-all only if every row is selected. With no
	 * rows the flag stays true, but in the delete reply btnstate runs next and unchecks the box
	 * when allmoney is 0.
	 */
	public void allSelect(){
			productIds.clear();
			boolean isAllSelect=true;
			for(int i=0;i<queryshoppercar.size();i++){
				
					if(!select.get(i)){
					   isAllSelect=false;
					}else{
						productIds.add(queryshoppercar.get(i).getProductid());
					}
			}
			if(isAllSelect){
				checkAll.setChecked(true);
			}else{
				checkAll.setChecked(false);
			}
		}
	
	/**
	 * Binds each cart row to its view. Its row handlers read and write the activity's parallel
	 * lists and totals directly.
	 */
	public class MyAdapter extends BaseAdapter{
		public MyAdapter(){
			initDate();
		}
		
		/**
		 * Calling add(i, false) on an empty select gives one false per row. Any leftover entries
		 * would shift the flags away from their rows.
		 */
		private void initDate(){
			for(int i=0;i<queryshoppercar.size();i++){
					select.add(i, false);
			}
		}

		@Override
		public int getCount() {
			return (queryshoppercar==null || queryshoppercar.size()==0)?0:queryshoppercar.size();
		}

		@Override
		public Object getItem(int position) {
			return getCount()==0?null:queryshoppercar.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled view is reused, but every listener is set again below so it acts on the
			// current position.
			if(convertView==null){
				LayoutInflater mInflater=LayoutInflater.from(SelfShopperCarActivity.this);
				convertView=mInflater.inflate(R.layout.expandablelist_shoppercar_child_item, null);
			}
			final vShoppingJSON shopping=queryshoppercar.get(position);
			float price=shopping.getPrice();
			CheckBox checkbox=(CheckBox)convertView.findViewById(R.id.cbc);
			PictureBorder image=(PictureBorder)convertView.findViewById(R.id.iv_picc);
			image.setColour(Color.rgb(204,204,204));
			image.setBorderWidth(2);
			TextView tv_name=(TextView)convertView.findViewById(R.id.tv_titlec);
			TextView tv_classify=(TextView)convertView.findViewById(R.id.tv_classifyc);
			TextView tv_type=(TextView)convertView.findViewById(R.id.tv_typec);
			TextView tv_money=(TextView)convertView.findViewById(R.id.tv_moneyc);
			final TextView tv_num=(TextView)convertView.findViewById(R.id.pro_counts);
			final Button btn_add=(Button) convertView.findViewById(R.id.pro_adds);
			final Button btn_reduce=(Button) convertView.findViewById(R.id.pro_reduces);
			final Button btn_make=(Button)convertView.findViewById(R.id.btn_make);
			final Button btn_delete=(Button)convertView.findViewById(R.id.btn_deletea);
			// Quantity buttons stay hidden until the row enters edit mode.
			btn_add.setVisibility(View.GONE);
			btn_reduce.setVisibility(View.GONE);
			// Shows the confirmation dialog. deleteShopperCar sets the same position and price
			// again when OK is pressed.
			btn_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteDialog(position);
					deleteposition=position;
					deleteprice=price;
				}
			});
			btn_make.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The button's label decides the action. The literal "编辑" enters edit mode,
					// and the str_ok label commits the count and restores the shoppingcar_editor
					// label.
					String name=(String)btn_make.getText();
					if("编辑".equals(name)){
						editCount=0;
						vShoppingJSON shop=queryshoppercar.get(position);
						editCount=counts.get(position);
						tv_num.setText(editCount+"");
						btn_make.setText(getResources().getString(R.string.str_ok));
						btn_add.setVisibility(View.VISIBLE);
						btn_reduce.setVisibility(View.VISIBLE);

						
					}else if(getResources().getString(R.string.str_ok).equals(name)){
						btn_make.setText(getResources().getString(R.string.shoppingcar_editor));
						int countw=counts.get(position);
						btn_add.setVisibility(View.GONE);
						btn_reduce.setVisibility(View.GONE);
						vShoppingJSON shopping=queryshoppercar.get(position);
						int productId=shopping.getProductid();
						// Count edits live only in counts until this call. The reply (case 3) only
						// closes the wait dialog.
						changeCount(productId,countw);
						editCount=0;
					}
					
				}
			});
			String classify=null,type=null;
			Utils.getPic(SelfShopperCarActivity.this, shopping.getSmallimg(), 1, image);
			String title=shopping.getTitle();
			String productname=shopping.getProductname();
			int classifyn=shopping.getClassify();
			// Classify values 1 to 4 map to strings; any other value leaves classify null, and the
			// text view shows nothing.
			if(classifyn==1){
				classify=getResources().getString(R.string.commentdetails4);
			}else if(classifyn==2){
				classify=getResources().getString(R.string.commentdetails5);
   			}else if(classifyn==3){
   				classify=getResources().getString(R.string.commentdetails6);
   			}else if(classifyn==4){
   				classify=getResources().getString(R.string.commentdetails7);
   			}
			// Type values 0 to 7 map to strings; any other value leaves type null.
			int typen=shopping.getType();
			if(typen==0){
				type=getResources().getString(R.string.commentdetails4);
			}else if(typen==1){
				type=getResources().getString(R.string.commentdetails8);
			}else if(typen==2){
				type=getResources().getString(R.string.commentdetails9);
			}else if(typen==3){
				type=getResources().getString(R.string.commentdetails10);
			}else if(typen==4){
				type=getResources().getString(R.string.commentdetails11);
			}else if(typen==5){
				type=getResources().getString(R.string.commentdetails12);
			}else if(typen==6){
				type=getResources().getString(R.string.commentdetails13);
			}else if(typen==7){
				type=getResources().getString(R.string.commentdetails14);
			}

			tv_num.setText(""+String.valueOf(counts.get(position)));
			// Raises the count by one. If the row is ticked, the total grows by one unit price
			// (countb is always 1). For example, count 2 to 3 at 2.5 adds 2.5.
			btn_add.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int countu=counts.get(position);
					int counta=countu;
					countu++;
		            counts.set(position,countu);
					if(checkbox.isChecked()){
						int countb=countu-counta;
						allmoney=allmoney+countb*price;
						tv_allMoney.setText(getResources().getString(R.string.selfshoppercar1)+allmoney);
					}
					tv_num.setText(countu+"");
				}
			});
			// Lowers the count but never below 1. At count 1, countb is 0 and the total stays the
			// same.
			btn_reduce.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int countu=counts.get(position);
					int counta=countu;
					if(countu<=1){
						countu=1;	
					}else{
						countu--;
					}
		            counts.set(position,countu);
					
					if(checkbox.isChecked()){
						int countb=counta-countu;
						allmoney=allmoney-countb*price;
						tv_allMoney.setText(getResources().getString(R.string.selfshoppercar1)+allmoney);
						
					}
					tv_num.setText(countu+"");
					btnstate();
				}
			});
			// An empty title falls back to the product name.
			if(title.equals("")){
				tv_name.setText(productname);
			}else{
				tv_name.setText(title);
			}
			
			tv_classify.setText(classify);
			tv_type.setText(type);
			tv_money.setText("￥"+price);
	        // Restores the row's selection from select, so a recycled view does not keep another
	        // row's tick.
	        checkbox.setChecked(select.get(position));
	        // Updates the flag, the total and countAll for this row, then calls allSelect to
	        // rebuild productIds and sync the select-all box.
	        checkbox.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(checkbox.isChecked()){
						
						select.set(position, true);
						addmoney(position);
						countAll=countAll+1;
						allSelect();
					}else{
						select.set(position, false);
						reducemoney(position);
						countAll=countAll-1;
						allSelect();
					}
				}
			});
			return convertView;
		}
		
	}
	/**
	 * The back area closes the screen. Pay is clickable only while allmoney is not 0; it bundles
	 * the total, the selected count, the product ids and biaozhi 1 under "shoppercar", opens the
	 * order screen and closes this one.
	 */
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.rl_titlescs:
			finish();
			break;
		case R.id.tv_pay:
			Bundle bundle=new Bundle();
			bundle.putFloat("moneyAll", allmoney);
			bundle.putInt("countAll", countAll);
			bundle.putIntegerArrayList("productIdList", productIds);
			bundle.putInt("biaozhi", 1);
			Intent intent_pay=new Intent(SelfShopperCarActivity.this,SelfSureOrderActivity.class);
			intent_pay.putExtra("shoppercar", bundle);
			startActivity(intent_pay);
			finish();
			break;
		}
		
	}
	
	
	
}
