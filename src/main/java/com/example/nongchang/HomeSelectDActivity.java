/*
 * Shows the crops that can be planted in each starting-month range and lets the user pick up to
 * six before opening a detail screen. onCreate starts a background request; its reply arrives in
 * mHandler, which sorts the crops into six month-range lists, removes duplicate plant ids, and
 * builds one clickable TextView per crop. Each range keeps three parallel lists with the same
 * index: crop, TextView and a 0/1 selection flag. Each tap toggles a flag through setFlag, and
 * chashu then rebuilds growthlist and the "selected" panel from all the flags. The details button
 * passes growthlist, the budget and userplanid on to HomeSeeGrowthActivity.
 */
package com.example.nongchang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VGrowthdetailJSONList;
import com.example.nongchang.http.response.GetGetPlantByMonthListResponse;
import com.example.nongchang.object.SelectGrowth;
import com.example.nongchang.util.MyCommentsView;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

//选择作物页面
public class HomeSelectDActivity extends Activity implements View.OnClickListener{
	
	LinearLayout rl_back;
	MyCommentsView mv_two;
	MyCommentsView mv_four;
	MyCommentsView mv_five;
	MyCommentsView mv_six;
	MyCommentsView mv_eight;
	MyCommentsView mv_ten;
	MyCommentsView mv_selected;
	TextView tv_selectMonth;
	Button btn_two;
	Button btn_four;
	Button btn_five;
	Button btn_six;
	Button btn_eight;
	Button btn_ten;
	Button btn_next;
	Button btn_details;
	/**
	 * Holds the first month of the range on show (2, 4, 5, 6, 8 or 10), so show() and the
	 * next-button cycle can switch on it; 2 matches the container made visible after loading.
	 */
	int selectedMonth = 2;					// 选中的月份
	/**
	 * Read from the "a" extra in onCreate, defaulting to 3500, and forwarded unchanged under the
	 * same key.
	 */
	float budget;
	/**
	 * Stays -1 here, since nothing in this class assigns it; it is still sent to
	 * HomeSeeGrowthActivity as "userplanid".
	 */
	int userplanid = -1;
	/**
	 * Collects every crop from successful replies; addAll appends, so each reply adds to what is
	 * already held.
	 */
	List<VGrowthdetailJSONList> list = new ArrayList<VGrowthdetailJSONList>();
	List<VGrowthdetailJSONList>	remove = new ArrayList<VGrowthdetailJSONList>();
	/**
	 * One list per month range (2-3, 4, 5, 6-7, 8-9, 10-11), filled by the handler; index i of
	 * each must match index i of the range's flag list and icon list.
	 */
	List<VGrowthdetailJSONList>	fivelist = new ArrayList<VGrowthdetailJSONList>();
	List<VGrowthdetailJSONList>	fourlist = new ArrayList<VGrowthdetailJSONList>();
	List<VGrowthdetailJSONList>	six_sevenlist = new ArrayList<VGrowthdetailJSONList>();
	List<VGrowthdetailJSONList>	eight_nightlist = new ArrayList<VGrowthdetailJSONList>();
	List<VGrowthdetailJSONList>	ten_elvenlist = new ArrayList<VGrowthdetailJSONList>();
	List<VGrowthdetailJSONList>	two_threelist = new ArrayList<VGrowthdetailJSONList>();
	GetGetPlantByMonthListResponse response;
	Intent intent;
	private WaitDialog mDialog;			// 等待框

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * built the activity, and view changes in handleMessage run there; it receives the request
	 * result as what 1, or 9000, 9001 or 9002.
	 */
	private Handler mHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 初始化各月的作物，并显示
			// selectedMonth默认为2月-3月
			response = (GetGetPlantByMonthListResponse) msg.obj;
			mDialog.dismiss();
			// On a failed result or an empty or null plan list, only the dialog is dismissed and
			// the crop panels stay empty.
			if (response.getResult() == 0 && response.getPlanList() != null && response.getPlanList().size() > 0) {
				list.addAll(response.getPlanList());
				// Flags are rebuilt from zero below, one per crop left after de-duplication, so
				// all crops start unselected.
				strsflagtwo_three.clear();
				strsflagfour.clear();
				strsflagfive.clear();
				strsflagsix_seven.clear();
				strsflageight_nine.clear();
				strsflagten_elven.clear();
				remove.clear();
				
				// Crops whose start month is outside 2-11 (for example 1 or 12) fall into no range
				// and never appear on screen.
				for(int i=0;i<list.size();i++){
					VGrowthdetailJSONList growth = list.get(i);
					int month = growth.getStartMonth();
					if (month == 2 || month == 3) {
						two_threelist.add(growth);
					}else if(month == 4){
						fourlist.add(growth);
					}else if(month == 5){
						fivelist.add(growth);
					}else if(month == 6 || month == 7){
						six_sevenlist.add(growth);
					}else if(month == 8 || month == 9){
						eight_nightlist.add(growth);
					}else if(month == 10 || month == 11){
						ten_elvenlist.add(growth);
					}
				}
				// De-duplication must run before the flags are counted so that each flag list is
				// exactly as long as its crop list; chashu reads both lists with the same index.
				removecopy(two_threelist);
				for(int i = 0;i < two_threelist.size();i++){
					strsflagtwo_three.add(0);
				}
				removecopy(fourlist);
				for(int i = 0;i < fourlist.size();i++){
					strsflagfour.add(0);
				}
				removecopy(fivelist);
				for(int i = 0;i < fivelist.size();i++){
					strsflagfive.add(0);
				}
				removecopy(six_sevenlist);
				for(int i = 0;i < six_sevenlist.size();i++){
					strsflagsix_seven.add(0);
				}
				removecopy(eight_nightlist);
				for(int i = 0;i < eight_nightlist.size();i++){
					strsflageight_nine.add(0);
				}
				removecopy(ten_elvenlist);
				for(int i = 0;i < ten_elvenlist.size();i++){
					strsflagten_elven.add(0);
				}
			
				// Builds the TextViews in the same order as the crop lists, so icon index i, crop
				// index i and flag index i all refer to the same crop.
				initCommentsTab(two_threelist);
				initCommentsTab(fourlist);
				initCommentsTab(fivelist);
				initCommentsTab(six_sevenlist);
				initCommentsTab(eight_nightlist);
				initCommentsTab(ten_elvenlist);

				// 显示月份
				mv_two.setVisibility(View.VISIBLE);
				// Only the 2-3 container is left visible, matching the default selectedMonth of 2.
				mv_four.setVisibility(View.GONE);
				mv_five.setVisibility(View.GONE);
				mv_six.setVisibility(View.GONE);
				mv_eight.setVisibility(View.GONE);
				mv_ten.setVisibility(View.GONE);

			}
			break;
		// 9000, 9001 and 9002 each dismiss the wait dialog and show a centred message, so the
		// dialog never stays up after an error reply.
		case 9000:
			mDialog.dismiss();
			Utils.centerToast(HomeSelectDActivity.this, "连接超时");
			break;
		case 9001:
			mDialog.dismiss();
			Utils.centerToast(HomeSelectDActivity.this, "请检查您的网络状态");
			break;
		case 9002:
			// 请求失败
			mDialog.dismiss();
			// For 9002 the message object is a BaseResponse whose failure reason is shown to the
			// user.
			BaseResponse r = (BaseResponse) msg.obj;
			Utils.centerToast(HomeSelectDActivity.this, r.getFailReason());
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	};
			
  /**
   * TextViews for each month range plus the selected panel; a view's tag is its index in its list,
   * which the click listener uses as the flag or growthlist position.
   */
  List<TextView> icontwo_three = new ArrayList<TextView>();
  List<TextView> iconfour = new ArrayList<TextView>();
  List<TextView> iconfive = new ArrayList<TextView>();
  List<TextView> iconsix_seven = new ArrayList<TextView>();
  List<TextView> iconeight_nine = new ArrayList<TextView>();
  List<TextView> iconten_eleven = new ArrayList<TextView>();
  List<TextView> iconselected = new ArrayList<TextView>();
//  所选作物对应各自列表的flag表（标记作物是否被选）
  List<Integer> strsflagtwo_three = new ArrayList<Integer>();
  List<Integer> strsflagfour = new ArrayList<Integer>();
  List<Integer> strsflagfive = new ArrayList<Integer>();
  List<Integer> strsflagsix_seven = new ArrayList<Integer>();
  List<Integer> strsflageight_nine = new ArrayList<Integer>();
  List<Integer> strsflagten_elven = new ArrayList<Integer>();
  /**
   * Rebuilt by chashu on each toggle: all currently flagged crops in range order, from 2-3 up to
   * 10-11; it backs both the selected panel and the details button.
   */
  List<VGrowthdetailJSONList> growthlist = new ArrayList<VGrowthdetailJSONList>();
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_selecting_d);
		
		DoodleApplication.addActivity(this);
		
		// Created before any request so the handler can always dismiss it.
		mDialog = new WaitDialog(HomeSelectDActivity.this, R.string.loading_dialog, false, false);

		intent = getIntent();
		budget = intent.getFloatExtra("a", 3500);
		
		rl_back = (LinearLayout) findViewById(R.id.rl_sel_back1);
		rl_back.setOnClickListener(this);
				
		mv_two = (MyCommentsView) this.findViewById(R.id.mv_select_two1);
		mv_four = (MyCommentsView) this.findViewById(R.id.mv_select_four1); 
		mv_five = (MyCommentsView) this.findViewById(R.id.mv_select_five1);  
		mv_six = (MyCommentsView) this.findViewById(R.id.mv_select_six1);
		mv_eight = (MyCommentsView) this.findViewById(R.id.mv_select_eight1);
		mv_ten = (MyCommentsView) this.findViewById(R.id.mv_select_ten1);
		mv_selected = (MyCommentsView) this.findViewById(R.id.mv_selected1);
		tv_selectMonth = (TextView) findViewById(R.id.tv_selectmonth1);
		
		btn_two = (Button) findViewById(R.id.btn_two1);
		btn_four = (Button) findViewById(R.id.btn_four1);
		btn_five = (Button) findViewById(R.id.btn_five1);
		btn_six = (Button) findViewById(R.id.btn_six1);
		btn_eight = (Button) findViewById(R.id.btn_eight1);
		btn_ten = (Button) findViewById(R.id.btn_ten1);
		
		btn_four.setOnClickListener(this);
		btn_five.setOnClickListener(this);
		btn_ten.setOnClickListener(this);
		btn_two.setOnClickListener(this);
		btn_six.setOnClickListener(this);
		btn_eight.setOnClickListener(this);
		
		btn_next = (Button) findViewById(R.id.btn_clicknext1);
		btn_details = (Button) findViewById(R.id.btn_details1);
		btn_next.setOnClickListener(this);
		btn_details.setOnClickListener(this);
		
		// Must come after all views are looked up, because the handler writes into the containers
		// when the reply arrives.
		requestGetPlantByMonth();

	}
	
	//重写返回键功能
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the press (ACTION_DOWN) closes the screen; other keys take the default path.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//请求月份作物列表
	private void requestGetPlantByMonth() {
		// The dialog is dismissed by every handled reply code in mHandler.
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The request runs on a new thread with an empty parameter list; 1 is the what code that
		// mHandler treats as the plant-by-month result.
		new Thread(new DoRequest(params,mHandler, new GetGetPlantByMonthListResponse(), 1, ServletName.fmGetPlantByMonth)).start();
	}
	
		
//	去除相同元素（包含相同plantid）
		public List<VGrowthdetailJSONList> removecopy(List<VGrowthdetailJSONList> lists){
			// Works in place: for each index i it scans backwards from the end and drops later
			// entries with the same plant id, keeping the first. Example ids [7,3,7,5,3]: i=0
			// removes the 7 at index 2 giving [7,3,5,3]; i=1 removes the last 3 giving [7,3,5].
			for (int i = 0 ; i< lists.size(); i++)   
		     {   
		      // Scanning j downward means a removal only shifts elements already checked, so no
		      // entry is skipped.
		      for (int j = lists.size() - 1 ; j > i; j--)   
		      {   
		       if (lists.get(i).getPlantid()== (lists.get(j).getPlantid()))   
		       {   
		    	   lists.remove(j);   
		       }   
		      }   
		     }  
			// Returns the same list it was given; the handler ignores the return value and relies
			// on the in-place change.
			return lists;  
		}
	    
	    //TextView批量加入tab控件
		private void initCommentsTab(List<VGrowthdetailJSONList> plants) {
			// Each crop gets one TextView, which is registered with the range's icon list and
			// added to the matching container; the number passed to addIcon is the first month of
			// the range.
			for (int i = 0; i < plants.size(); i++) {
				final TextView tv = new TextView(this);
				int month = plants.get(i).getStartMonth();
				tv.setPadding(30, 30, 30, 30);
				tv.setTextColor(getResources().getColor(R.color.black_q));
				tv.setTextSize(15);
				tv.setText(plants.get(i).getPlantname());

				if (month == 2 || month == 3) {
					addIcon(icontwo_three,tv,i,2);
				}else if(month == 4){
					addIcon(iconfour,tv,i,4);
				}else if(month == 5){
					addIcon(iconfive,tv,i,5);
				}else if(month == 6 || month == 7){
					addIcon(iconsix_seven,tv,i,6);
				}else if(month == 8 || month == 9){
					addIcon(iconeight_nine,tv,i,8);
				}else if(month == 10 || month == 11){
					addIcon(iconten_eleven,tv,i,10);;
				}
				
				// A crop with a start month outside 2-11 gets a TextView here that is neither
				// registered nor added to any container.
				if (month == 2 || month == 3) {
					mv_two.addView(tv);
				}else if(month == 4){
					mv_four.addView(tv);
				}else if(month == 5){
					mv_five.addView(tv);
				}else if(month == 6 || month == 7){
					mv_six.addView(tv);
				}else if(month == 8 || month == 9){
					mv_eight.addView(tv);
				}else if(month == 10 || month == 11){
					mv_ten.addView(tv);;
				}
			}
		}
		
		//已选作物的TextView批量加入tab控件
				private void initCommentsTabSelected(List<VGrowthdetailJSONList> plants) {
					// Clearing both first lets chashu call this on every toggle without piling up
					// duplicate views; the tags then run 0..n-1, matching growthlist indexes.
					iconselected.clear();
					mv_selected.removeAllViews();
					for (int i = 0; i < plants.size(); i++) {
						final TextView tv = new TextView(this);
						
						tv.setPadding(30, 30, 30, 30);
						tv.setTextColor(getResources().getColor(R.color.black_q));
						tv.setTextSize(15);
						tv.setText(plants.get(i).getPlantname());
							                        
		                // Month 0 marks these views so a tap goes to deleteSelected instead of
		                // toggling a range flag.
		                addIcon(iconselected,tv,i,0);
						mv_selected.addView(tv);
					}
				}

				public void deleteSelected(int position){
					// position is the tapped view's index in growthlist; the crop's start month
					// selects which range to search for its plant id.
					VGrowthdetailJSONList growselected = growthlist.get(position);
					int sele_start = growselected.getStartMonth();
					int sele_id = growselected.getPlantid();
					if (sele_start == 2 || sele_start == 3) {
						deleteSelect(two_threelist,sele_id,icontwo_three,strsflagtwo_three);	
					}else if(sele_start == 4){
						deleteSelect(fourlist,sele_id,iconfour,strsflagfour);		
					}else if(sele_start == 5){
						deleteSelect(fivelist,sele_id,iconfive,strsflagfive);	
					}else if(sele_start == 6 || sele_start == 7){
						deleteSelect(six_sevenlist,sele_id,iconsix_seven,strsflagsix_seven);		
					}else if(sele_start == 8 || sele_start == 9){
						deleteSelect(eight_nightlist,sele_id,iconeight_nine,strsflageight_nine);	
					}else if(sele_start == 10 || sele_start == 11){
						deleteSelect(ten_elvenlist,sele_id,iconten_eleven,strsflagten_elven);	
					}
					
				}
				
				public void deleteSelect(List<VGrowthdetailJSONList> list,int sele_id,List<TextView> iconlist,List<Integer> flaglist){
					// Finds the first crop with that plant id in the range, then toggles it
					// through setFlag using the TextView at the same index; since the crop came
					// from growthlist its flag is 1, so this deselects it and chashu rebuilds the
					// panel. If no id matches, nothing happens.
					for(int i = 0;i < list.size();i++){
						int id = list.get(i).getPlantid();
						if(id == sele_id){
							TextView nosele = iconlist.get(i);
							setFlag(flaglist,i,R.color.white,nosele);
							break;
						}
					}
				}
				
				public void addIcon(final List<TextView> icon,final TextView tv,int i,final int month){
					// The tag is set to the view's new index in the list, which stays correct
					// while views are added in crop order starting from an empty list.
					icon.add(tv);
					icon.get(icon.size()-1).setTag(icon.size()-1);
					icon.get(icon.size()-1).setOnClickListener(new android.view.View.OnClickListener() {
						 
						public void onClick(View arg0) {
							// The position is read from the tag at click time rather than
							// captured, so the same listener code serves every view.
							int position = (int) arg0.getTag();
								if (month == 0) {
									deleteSelected(position);
								}
								else if (month == 2 || month == 3) {
									setFlag(strsflagtwo_three,position,R.color.white,tv);
								}else if(month == 4){
									setFlag(strsflagfour,position,R.color.white,tv);
								}else if(month == 5){
									setFlag(strsflagfive,position,R.color.white,tv);
								}else if(month == 6 || month == 7){
									setFlag(strsflagsix_seven,position,R.color.white,tv);
								}else if(month == 8 || month == 9){
									setFlag(strsflageight_nine,position,R.color.white,tv);
								}else if(month == 10 || month == 11){
									setFlag(strsflagten_elven,position,R.color.white ,tv);
								}
						    }
					});
				}
				
				public void setFlag(List<Integer> strsflag,int position,int color,TextView tv){
					boolean ok;
					// Selecting is checked first: chashu counts the crops selected before this
					// one, so with 5 selected the tap becomes the sixth, while with 6 it is
					// refused and the flag stays 0. Deselecting always succeeds. Flag values other
					// than 0 or 1 change nothing.
					if (strsflag.get(position) == 0 ) {
						ok = chashu();
						if (ok && ok) {
							strsflag.set(position, 1);
							tv.setBackgroundResource(R.drawable.solid_fill_blue);
							tv.setTextColor(getResources().getColor(R.color.white));
						}
					}else if (strsflag.get(position) == 1) {
						strsflag.set(position, 0);
						tv.setBackgroundResource(color);
						tv.setTextColor(getResources().getColor(R.color.black_q));
					}
					// The final chashu call rebuilds growthlist and the selected panel from the
					// new flags; after the sixth crop is picked, it shows the limit message again.
					chashu();
				}
				 //选中作物计算总数
				 public boolean chashu() {
					 // Walks each flag list with the same index into its crop list, gathering
					 // flagged crops into growthlist in range order and counting them. Example:
					 // flags [0,1] for 2-3 and [1] for 5 give growthlist of the second 2-3 crop
					 // then the 5 crop, count 2.
					 int	count = 0;
					 boolean ok = true;
					growthlist.clear();
					for (int i = 0; i < strsflagtwo_three.size(); i++) {
					if (strsflagtwo_three.get(i) == 1) {
						count++;
						growthlist.add(two_threelist.get(i));
					}
					}
					
					for (int i = 0; i < strsflagfour.size(); i++) {
					if (strsflagfour.get(i) == 1) {
						growthlist.add(fourlist.get(i));
						count++;
					}
					}
					
					for (int i = 0; i < strsflagfive.size(); i++) {
					if (strsflagfive.get(i) == 1) {
						growthlist.add(fivelist.get(i));
						count++;
					}
					}
					
					for (int i = 0; i < strsflagsix_seven.size(); i++) {
					if (strsflagsix_seven.get(i) == 1) {
						growthlist.add(six_sevenlist.get(i));
						count++;
					}
					}
					
					for (int i = 0; i < strsflageight_nine.size(); i++) {
                     if (strsflageight_nine.get(i) == 1) {
                             	growthlist.add(eight_nightlist.get(i));
                             	count++;
                                 }
					}
					
					for (int i = 0; i < strsflagten_elven.size(); i++) {
					if (strsflagten_elven.get(i) == 1) {
						growthlist.add(ten_elvenlist.get(i));
						count++;
					}
					}
					// The selected panel is redrawn on every call, so it always mirrors the flags.
					initCommentsTabSelected(growthlist);
					// Returns false once six or more are flagged; setFlag uses this to refuse a
					// seventh selection.
					if (count >= 6) {
						Utils.centerToast(this, getResources().getString(R.string.homeselect1));
	                    ok = false;
						}
					return ok;
				}

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.rl_sel_back1:
						finish();
						break;
					case R.id.btn_two1:
						selectedMonth = 2;
						show(selectedMonth);
						break;
					case R.id.btn_four1:
						selectedMonth = 4;
						show(selectedMonth);
						break;
					case R.id.btn_five1:
						selectedMonth = 5;
						show(selectedMonth);
						break;
					case R.id.btn_six1:
						selectedMonth = 6;
						show(selectedMonth);
						break;
					case R.id.btn_eight1:
						selectedMonth = 8;
						show(selectedMonth);
						break;
					case R.id.btn_ten1:
						selectedMonth = 10;
						show(selectedMonth);
						break;
					case R.id.btn_clicknext1:
						// Next cycles through the six ranges 2, 4, 5, 6, 8, 10 and back to 2; any
						// other value is left as it is and shown.
						if (selectedMonth == 2) {
							selectedMonth = 4;
						}else if (selectedMonth == 4) {
							selectedMonth = 5;
						}else if (selectedMonth == 5) {
							selectedMonth = 6;
						}else if (selectedMonth == 6) {
							selectedMonth = 8;
						}else if (selectedMonth == 8) {
							selectedMonth = 10;
						}else if (selectedMonth == 10) {
							selectedMonth = 2;
						}
						show(selectedMonth);
						break;
					case R.id.btn_details1:
						Bundle bundle = new Bundle();
						VGrowthdetailJSONList growth;
						SelectGrowth grow;
						// Each selected crop is copied into a SelectGrowth under the keys "grow0",
						// "grow1" and so on, in growthlist order.
						for (int i = 0; i < growthlist.size(); i++) {
							growth = growthlist.get(i);
							grow = new SelectGrowth(growth.getId(),growth.getPlantname(),growth.getStartMonth(),growth.getHarvestMonth(),growth.getProduction(),growth.getPlantid());
						     bundle.putSerializable("grow" + i, grow);
						   }
						// An empty bundle means no crop is selected, so a dialog is shown and no
						// screen is opened.
						if (bundle.size() == 0) {
							Utils.deleteDialog(this, getResources().getString(R.string.homeselect2));
						}else {
							Intent intent = new Intent(this, HomeSeeGrowthActivity.class);
							intent.putExtra("growthbundle", bundle);
							intent.putExtra("a", budget);
							intent.putExtra("userplanid", userplanid);
							startActivity(intent);
						}
						break;
					default:
						break;
					}
				}
				
				public void show(int month){
					// Exactly one range container is made visible, the title is set for that
					// range, and its button gets the _d background with black_q text while the
					// other five get _q with white text.
					if (month == 2) {
						mv_two.setVisibility(View.VISIBLE);
						mv_four.setVisibility(View.GONE);
						mv_five.setVisibility(View.GONE);
						mv_six.setVisibility(View.GONE);
						mv_eight.setVisibility(View.GONE);
						mv_ten.setVisibility(View.GONE);
						tv_selectMonth.setText(this.getResources().getString(R.string.homeselect3));
						btn_two.setBackgroundResource(R.drawable.radius_solid_fill_blue_d);
						btn_four.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_five.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_six.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_eight.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_ten.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_two.setTextColor(this.getResources().getColor(R.color.black_q));
						btn_four.setTextColor(this.getResources().getColor(R.color.white));
						btn_five.setTextColor(this.getResources().getColor(R.color.white));
						btn_six.setTextColor(this.getResources().getColor(R.color.white));
						btn_eight.setTextColor(this.getResources().getColor(R.color.white));
						btn_ten.setTextColor(this.getResources().getColor(R.color.white));
					}else if (month == 4) {
						mv_two.setVisibility(View.GONE);
						mv_four.setVisibility(View.VISIBLE);
						mv_five.setVisibility(View.GONE);
						mv_six.setVisibility(View.GONE);
						mv_eight.setVisibility(View.GONE);
						mv_ten.setVisibility(View.GONE);
						tv_selectMonth.setText(this.getResources().getString(R.string.homeselect4));
						btn_two.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_four.setBackgroundResource(R.drawable.radius_solid_fill_blue_d);
						btn_five.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_six.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_eight.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_ten.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_two.setTextColor(this.getResources().getColor(R.color.white));
						btn_four.setTextColor(this.getResources().getColor(R.color.black_q));
						btn_five.setTextColor(this.getResources().getColor(R.color.white));
						btn_six.setTextColor(this.getResources().getColor(R.color.white));
						btn_eight.setTextColor(this.getResources().getColor(R.color.white));
						btn_ten.setTextColor(this.getResources().getColor(R.color.white));
					}else if (month == 5) {
						mv_two.setVisibility(View.GONE);
						mv_four.setVisibility(View.GONE);
						mv_five.setVisibility(View.VISIBLE);
						mv_six.setVisibility(View.GONE);
						mv_eight.setVisibility(View.GONE);
						mv_ten.setVisibility(View.GONE);
						tv_selectMonth.setText(this.getResources().getString(R.string.homeselect5));
						btn_two.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_four.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_five.setBackgroundResource(R.drawable.radius_solid_fill_blue_d);
						btn_six.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_eight.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_ten.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_two.setTextColor(this.getResources().getColor(R.color.white));
						btn_four.setTextColor(this.getResources().getColor(R.color.white));
						btn_five.setTextColor(this.getResources().getColor(R.color.black_q));
						btn_six.setTextColor(this.getResources().getColor(R.color.white));
						btn_eight.setTextColor(this.getResources().getColor(R.color.white));
						btn_ten.setTextColor(this.getResources().getColor(R.color.white));
					}else if (month == 6) {
						mv_two.setVisibility(View.GONE);
						mv_four.setVisibility(View.GONE);
						mv_five.setVisibility(View.GONE);
						mv_six.setVisibility(View.VISIBLE);
						mv_eight.setVisibility(View.GONE);
						mv_ten.setVisibility(View.GONE);
						tv_selectMonth.setText(this.getResources().getString(R.string.homeselect6));
						btn_two.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_four.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_five.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_six.setBackgroundResource(R.drawable.radius_solid_fill_blue_d);
						btn_eight.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_ten.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_two.setTextColor(this.getResources().getColor(R.color.white));
						btn_four.setTextColor(this.getResources().getColor(R.color.white));
						btn_five.setTextColor(this.getResources().getColor(R.color.white));
						btn_six.setTextColor(this.getResources().getColor(R.color.black_q));
						btn_eight.setTextColor(this.getResources().getColor(R.color.white));
						btn_ten.setTextColor(this.getResources().getColor(R.color.white));
					}else if (month == 8) {
						mv_two.setVisibility(View.GONE);
						mv_four.setVisibility(View.GONE);
						mv_five.setVisibility(View.GONE);
						mv_six.setVisibility(View.GONE);
						mv_eight.setVisibility(View.VISIBLE);
						mv_ten.setVisibility(View.GONE);
						tv_selectMonth.setText(this.getResources().getString(R.string.homeselect7));
						btn_two.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_four.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_five.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_six.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_eight.setBackgroundResource(R.drawable.radius_solid_fill_blue_d);
						btn_ten.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_two.setTextColor(this.getResources().getColor(R.color.white));
						btn_four.setTextColor(this.getResources().getColor(R.color.white));
						btn_five.setTextColor(this.getResources().getColor(R.color.white));
						btn_six.setTextColor(this.getResources().getColor(R.color.white));
						btn_eight.setTextColor(this.getResources().getColor(R.color.black_q));
						btn_ten.setTextColor(this.getResources().getColor(R.color.white));
					}else if (month == 10) {
						mv_two.setVisibility(View.GONE);
						mv_four.setVisibility(View.GONE);
						mv_five.setVisibility(View.GONE);
						mv_six.setVisibility(View.GONE);
						mv_eight.setVisibility(View.GONE);
						mv_ten.setVisibility(View.VISIBLE);
						tv_selectMonth.setText(this.getResources().getString(R.string.homeselect8));
						btn_two.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_four.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_five.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_six.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_eight.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
						btn_ten.setBackgroundResource(R.drawable.radius_solid_fill_blue_d);
						btn_two.setTextColor(this.getResources().getColor(R.color.white));
						btn_four.setTextColor(this.getResources().getColor(R.color.white));
						btn_five.setTextColor(this.getResources().getColor(R.color.white));
						btn_six.setTextColor(this.getResources().getColor(R.color.white));
						btn_eight.setTextColor(this.getResources().getColor(R.color.white));
						btn_ten.setTextColor(this.getResources().getColor(R.color.black_q));
					}else {
						Toast.makeText(this, this.getResources().getString(R.string.homeselect9), Toast.LENGTH_SHORT).show();
					}
					
				}
}
