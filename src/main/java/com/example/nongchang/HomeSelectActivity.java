/*
 * Lets the user pick up to six plants for planting, grouped by the month they start. onCreate
 * reads the values passed in, lists any already chosen names and starts a background request; the
 * handler sorts the reply into six month buckets and drops duplicate plant ids. Each bucket has
 * three lists kept index-aligned: the plant records, their on-screen TextViews and 0/1 selection
 * flags. Tapping a view toggles its flag, and chashu then rebuilds growthlist and the row of
 * selected views. The details button packs growthlist into a Bundle and opens
 * HomeSeeGrowthActivity.
 */
package com.example.nongchang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class HomeSelectActivity extends Activity implements View.OnClickListener {
	MyCommentsView mv_two, mv_four, mv_five, mv_six, mv_eight, mv_ten, mv_selected,mv_pin;

	Button btn_two, btn_four, btn_five, btn_six, btn_eight, btn_ten, btn_next,btn_details;
	LinearLayout rl_back,ll_pin;
	TextView tv_selectMonth, tv_pinmoney,tv_blank;
	/**
	 * Read from the "a" extra (3500 when absent) and passed on unchanged under the same key when
	 * the details screen opens.
	 */
	float money;
	ArrayList<String> namelist;
	Intent intent;
	/**
	 * Month group currently on screen; only 2, 4, 5, 6, 8 or 10 are ever assigned, and it is the
	 * value the next button steps from.
	 */
	int selectedMonth = 2;
	/**
	 * Stays -1 unless the starting intent carried names in namelist, in which case the
	 * "userplanid" extra is read; it is forwarded to the details screen either way.
	 */
	int userplanid=-1;
	/**
	 * Gets each successful reply appended to it and is then walked to fill the month buckets
	 * below.
	 */
	List<VGrowthdetailJSONList> list = new ArrayList<VGrowthdetailJSONList>();
	List<VGrowthdetailJSONList> remove = new ArrayList<VGrowthdetailJSONList>();
	/**
	 * Month buckets filled in the handler: two_threelist holds months 2–3, six_sevenlist 6–7,
	 * eight_nightlist 8–9 and ten_elvenlist 10–11, while fourlist and fivelist hold a single month
	 * each.
	 */
	List<VGrowthdetailJSONList> fivelist = new ArrayList<VGrowthdetailJSONList>();
	List<VGrowthdetailJSONList> fourlist = new ArrayList<VGrowthdetailJSONList>();
	List<VGrowthdetailJSONList> six_sevenlist = new ArrayList<VGrowthdetailJSONList>();
	List<VGrowthdetailJSONList> eight_nightlist = new ArrayList<VGrowthdetailJSONList>();
	List<VGrowthdetailJSONList> ten_elvenlist = new ArrayList<VGrowthdetailJSONList>();
	List<VGrowthdetailJSONList> two_threelist = new ArrayList<VGrowthdetailJSONList>();
	GetGetPlantByMonthListResponse response;
	private WaitDialog mDialog;
	/**
	 * Runs on the main thread, so it can touch views; every branch that handles a result dismisses
	 * the wait dialog shown by requestGetPlantByMonth.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 9000 and 9001 only show a fixed toast; 9002 carries a BaseResponse in obj whose fail
			// reason is shown instead.
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(HomeSelectActivity.this, "连接超时");
				break;
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(HomeSelectActivity.this, "请检查您的网络状态");
				break;
			case 9002:
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(HomeSelectActivity.this, resp.getFailReason());
				break;
				
			// Matches the request id 1 given to DoRequest in requestGetPlantByMonth, so obj is the
			// GetGetPlantByMonthListResponse passed there.
			case 1:
				response = (GetGetPlantByMonthListResponse) msg.obj;
				mDialog.dismiss();
				// Only a result of 0 with a non-empty plan list fills the buckets; any other reply
				// just closes the dialog and leaves every bucket empty.
				if(response.getResult()==0&&response.getPlanList()!=null&&response.getPlanList().size()>0){
					list.addAll(response.getPlanList());
					
					// The flag lists are emptied so they can be rebuilt at exactly the length of
					// each bucket after duplicates are removed.
					strsflagtwo_three.clear();
					strsflagfour.clear();
					strsflagfive.clear();
					strsflagsix_seven.clear();
					strsflageight_nine.clear();
					strsflagten_elven.clear();
					remove.clear();
						
					// Sort the plants into groups by their start month
					for (int i = 0; i < list.size(); i++) {
						VGrowthdetailJSONList growth = list.get(i);
						// A start month outside 2–11, such as 1 or 12, matches no branch, so that
						// plant is never shown or selectable.
						int month = growth.getStartMonth();
						if (month == 2 || month == 3) {
							two_threelist.add(growth);
						} else if (month == 4) {
							fourlist.add(growth);
						} else if (month == 5) {
							fivelist.add(growth);
						} else if (month == 6 || month == 7) {
							six_sevenlist.add(growth);
						} else if (month == 8 || month == 9) {
							eight_nightlist.add(growth);
						} else if (month == 10 || month == 11) {
							ten_elvenlist.add(growth);
						}
					}
			
					// Duplicates must be removed before the flags are added, because flag index i,
					// view index i and bucket index i must name the same plant; with ids [7,3,7]
					// the bucket becomes [7,3] and gets two flags.
					removecopy(two_threelist);
					for (int i = 0; i < two_threelist.size(); i++) {
						strsflagtwo_three.add(0);
					}
			
			
					removecopy(fourlist);
					for (int i = 0; i < fourlist.size(); i++) {
						strsflagfour.add(0);
					}
					removecopy(fivelist);
					for (int i = 0; i < fivelist.size(); i++) {
						strsflagfive.add(0);
					}
					
					removecopy(six_sevenlist);
					for (int i = 0; i < six_sevenlist.size(); i++) {
						strsflagsix_seven.add(0);
					}
					removecopy(eight_nightlist);
					for (int i = 0; i < eight_nightlist.size(); i++) {
						strsflageight_nine.add(0);				
					}
					removecopy(ten_elvenlist);
					for (int i = 0; i < ten_elvenlist.size(); i++) {
						strsflagten_elven.add(0);
					}
					
					// Built only after the flags exist, since a tap on any of these views reads
					// its flag by index.
					initCommentsTab(two_threelist);
					initCommentsTab(fourlist);
					initCommentsTab(fivelist);
					initCommentsTab(six_sevenlist);
					initCommentsTab(eight_nightlist);
					initCommentsTab(ten_elvenlist);
					
					// Only the months 2–3 group is shown at first, matching the starting value of
					// selectedMonth.
					mv_two.setVisibility(View.VISIBLE);
					mv_four.setVisibility(View.GONE);
					mv_five.setVisibility(View.GONE);
					mv_six.setVisibility(View.GONE);
					mv_eight.setVisibility(View.GONE);
					mv_ten.setVisibility(View.GONE);
					}
				
					
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_selecting);
		DoodleApplication.addActivity(this);
		
		// Shown while the request runs and dismissed by the handler.
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		
		 intent = getIntent();
		 money = intent.getFloatExtra("a", 3500);
		namelist = intent.getStringArrayListExtra("namelist");
		rl_back = (LinearLayout) findViewById(R.id.rl_sel_back);
		rl_back.setOnClickListener(this);
		mv_two = (MyCommentsView) findViewById(R.id.mv_select_two);
		mv_four = (MyCommentsView) findViewById(R.id.mv_select_four);
		mv_five = (MyCommentsView) findViewById(R.id.mv_select_five);
		mv_six = (MyCommentsView) findViewById(R.id.mv_select_six);
		mv_eight = (MyCommentsView) findViewById(R.id.mv_select_eight);
		mv_ten = (MyCommentsView) findViewById(R.id.mv_select_ten);
		mv_selected = (MyCommentsView) findViewById(R.id.mv_selected);

		tv_selectMonth = (TextView) findViewById(R.id.tv_selectmonth);
		btn_two = (Button) findViewById(R.id.btn_two);
		btn_four = (Button) findViewById(R.id.btn_four);
		btn_five = (Button) findViewById(R.id.btn_five);
		btn_six = (Button) findViewById(R.id.btn_six);
		btn_eight = (Button) findViewById(R.id.btn_eight);
		btn_ten = (Button) findViewById(R.id.btn_ten);

		btn_four.setOnClickListener(this);
		btn_five.setOnClickListener(this);
		btn_ten.setOnClickListener(this);
		btn_two.setOnClickListener(this);
		btn_six.setOnClickListener(this);
		btn_eight.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_clicknext);
		btn_details=(Button)findViewById(R.id.btn_details);

		btn_next.setOnClickListener(this);
		btn_details.setOnClickListener(this);
		
		ll_pin = (LinearLayout) findViewById(R.id.ll_pinall);
		tv_pinmoney = (TextView) findViewById(R.id.tv_landmoney);
		mv_pin = (MyCommentsView) findViewById(R.id.mv_pin);
		tv_blank=(TextView)findViewById(R.id.tv_blank);
		
		// The size is read straight from the extra, so the starting intent is expected to carry a
		// namelist list; a non-empty one shows the extra row with those names and the land text.
		if (namelist.size()>= 1) {
			ll_pin.setVisibility(View.VISIBLE);
			tv_blank.setVisibility(View.VISIBLE);
			String landstate=intent.getStringExtra("landstate");
			tv_pinmoney.setText(landstate);
			userplanid=intent.getIntExtra("userplanid", -1);
			initCommentsPin(namelist);
		} else {
			ll_pin.setVisibility(View.GONE);
			tv_blank.setVisibility(View.GONE);
		}
		
		// Issued last, after all views are bound, because the handler writes into those views when
		// the reply arrives.
		requestGetPlantByMonth();
	}
	
	private void requestGetPlantByMonth() {
		mDialog.show();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	
		// Sends an empty parameter list on a new thread; the answer comes back through mHandler
		// under message id 1.
		new Thread(new DoRequest(params, mHandler, new GetGetPlantByMonthListResponse(), 1,
				ServletName.fmGetPlantByMonth)).start();
	}

	
	// Removes entries whose plant id already appears earlier in the list
	public List<VGrowthdetailJSONList> removecopy(
			List<VGrowthdetailJSONList> lists) {
		for (int i = 0; i < lists.size(); i++) {
			// Walks j down from the end so a removal never shifts an index still to be checked,
			// and the first copy of each id is kept; with ids [7,3,7,7] and i=0, j=3 and j=2 are
			// removed, giving [7,3].
			for (int j = lists.size() - 1; j > i; j--) {
				if (lists.get(i).getPlantid() == lists.get(j).getPlantid()) {
					lists.remove(j);
					
				}
			}
		}
		return lists;
	}

	

	/**
	 * Adds one plain, non-clickable TextView per name to the pin row; these views get no flags and
	 * do not count toward the selection limit.
	 */
	private void initCommentsPin(ArrayList<String> names) {

		for (int i = 0; i < names.size(); i++) {
			TextView tv = new TextView(this);
			tv.setPadding(30, 30, 30, 30);
			tv.setTextColor(getResources().getColor(R.color.black_q));
			tv.setTextSize(15);
			tv.setText(names.get(i));
			mv_pin.addView(tv);
		
		}

	}

	/**
	 * Creates one clickable TextView per plant and places it in the month view for its start
	 * month, styled like the other rows.
	 */
	private void initCommentsTab(List<VGrowthdetailJSONList> plants) {

		for (int i = 0; i < plants.size(); i++) {
			TextView tv = new TextView(this);
			int startMonth = plants.get(i).getStartMonth();

			tv.setPadding(30, 30, 30, 30);
			tv.setTextColor(getResources().getColor(R.color.black_q));
			tv.setTextSize(15);
			tv.setText(plants.get(i).getPlantname());

			// The month value passed here reaches the click handler and chooses which flag list
			// the tap toggles; only 2, 4, 5, 6, 8 and 10 are passed.
			if (startMonth == 2 || startMonth == 3) {
				addIcon(icontwo_three, tv, i, 2);
			} else if (startMonth == 4) {
				addIcon(iconfour, tv, i, 4);
			} else if (startMonth == 5) {
				addIcon(iconfive, tv, i, 5);
			} else if (startMonth == 6 || startMonth == 7) {
				addIcon(iconsix_seven, tv, i, 6);
			} else if (startMonth == 8 || startMonth == 9) {
				addIcon(iconeight_nine, tv, i, 8);
			} else if (startMonth == 10 || startMonth == 11) {
				addIcon(iconten_eleven, tv, i, 10);
			}

			// Each view joins the bucket's MyCommentsView in the same order it joined the icon
			// list, so its tag equals its bucket index.
			if (startMonth == 2 || startMonth == 3) {
				mv_two.addView(tv);
			} else if (startMonth == 4) {
				mv_four.addView(tv);
			} else if (startMonth == 5) {
				mv_five.addView(tv);
			} else if (startMonth == 6 || startMonth == 7) {
				mv_six.addView(tv);
			} else if (startMonth == 8 || startMonth == 9) {
				mv_eight.addView(tv);
			} else if (startMonth == 10 || startMonth == 11) {
				mv_ten.addView(tv);
			}
		}
	}

	/**
	 * Redraws the row of chosen plants from the list it is given; chashu calls it after every
	 * change.
	 */
	private void initCommentsTabSelected(List<VGrowthdetailJSONList> plants) {

		// The icon list is emptied along with the views so tags restart at 0 and match indexes in
		// growthlist.
		iconselected.clear();
		mv_selected.removeAllViews();

		for (int i = 0; i < plants.size(); i++) {
			TextView tv = new TextView(this);

			tv.setPadding(30, 30, 30, 30);
			tv.setTextColor(getResources().getColor(R.color.black_q));
			tv.setTextSize(15);
			tv.setText(plants.get(i).getPlantname());

			// Month 0 marks a view in the chosen row: tapping it removes that plant instead of
			// toggling a bucket flag directly.
			addIcon(iconselected, tv, i, 0);
			mv_selected.addView(tv);
		}
	}

	// 已选择的删除所对应的选中值变false
	public void deleteSelected(int position) {
		
		// The position is the tag of the tapped view in the chosen row, which is the plant's index
		// in growthlist.
		VGrowthdetailJSONList growselected = growthlist.get(position);
		int sele_start = growselected.getStartMonth();
		int sele_id = growselected.getPlantid();
	
		// The start month leads back to the bucket holding that plant, so the same flag and view
		// used for selecting it can be reset.
		if (sele_start == 2 || sele_start == 3) {
			deleteSelect(two_threelist, sele_id, icontwo_three, strsflagtwo_three);
		
		} else if (sele_start == 4) {
			deleteSelect(fourlist, sele_id, iconfour, strsflagfour);
		
		} else if (sele_start == 5) {
			deleteSelect(fivelist, sele_id, iconfive, strsflagfive);
			
		} else if (sele_start == 6 || sele_start == 7) {
			deleteSelect(six_sevenlist, sele_id, iconsix_seven,
					strsflagsix_seven);
			
		} else if (sele_start == 8 || sele_start == 9) {
			deleteSelect(eight_nightlist, sele_id, iconeight_nine,
					strsflageight_nine);
			
		} else if (sele_start == 10 || sele_start == 11) {
			
			deleteSelect(ten_elvenlist, sele_id, iconten_eleven,
					strsflagten_elven);
		}
	}
	
	/**
	 * Finds the plant by id in its bucket and calls setFlag on the matching view; because
	 * removecopy left one entry per id, the first match is the only one.
	 */
	public void deleteSelect(List<VGrowthdetailJSONList> list,int sele_id,List<TextView> iconlist,List<Integer> flaglist){
		for (int i = 0; i < list.size(); i++) {
			
			int id=list.get(i).getPlantid();
			
			if (id == sele_id) {
				TextView nosele=iconlist.get(i);
				// The flag found here is 1 because the plant was in growthlist, so setFlag takes
				// its deselect branch and restores the white background.
				setFlag(flaglist, i, R.color.white, nosele);
				break;
			}
		}
	}

	/**
	 * One view list per bucket, index-aligned with the bucket list, plus iconselected for the
	 * chosen row.
	 */
	List<TextView> icontwo_three = new ArrayList<TextView>();
	List<TextView> iconfour = new ArrayList<TextView>();
	List<TextView> iconfive = new ArrayList<TextView>();
	List<TextView> iconsix_seven = new ArrayList<TextView>();
	List<TextView> iconeight_nine = new ArrayList<TextView>();
	List<TextView> iconten_eleven = new ArrayList<TextView>();
	List<TextView> iconselected = new ArrayList<TextView>();
	/**
	 * Selection flags per bucket: 0 means not chosen and 1 means chosen, index-aligned with the
	 * bucket and its views.
	 */
	List<Integer> strsflagtwo_three = new ArrayList<Integer>();
	List<Integer> strsflagfour = new ArrayList<Integer>();
	List<Integer> strsflagfive = new ArrayList<Integer>();
	List<Integer> strsflagsix_seven = new ArrayList<Integer>();
	List<Integer> strsflageight_nine = new ArrayList<Integer>();
	List<Integer> strsflagten_elven = new ArrayList<Integer>();

	/**
	 * Chosen plants in the order chashu walks the buckets; read by deleteSelected and by the
	 * details button.
	 */
	List<VGrowthdetailJSONList> growthlist = new ArrayList<VGrowthdetailJSONList>();

	/**
	 * Adds the view to the given list, tags it with its index there and attaches a click listener
	 * that keeps tv and month for later use.
	 */
	public void addIcon(List<TextView> icon, final TextView tv, int i,
			final int month) {

		icon.add(tv);
		// The tag is set from the list size right after adding, so with an empty list at the start
		// the tags run 0, 1, 2 … in bucket order.
		icon.get(icon.size() - 1).setTag(icon.size() - 1);
		icon.get(icon.size() - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Read from the view at click time, so the listener has no need for the loop index
				// i.
				int position = (Integer) arg0.getTag();

				if (month == 0) {
					deleteSelected(position);
				} else if (month == 2 || month == 3) {
					setFlag(strsflagtwo_three, position, R.color.white, tv);
					
				} else if (month == 4) {
					setFlag(strsflagfour, position, R.color.white, tv);
						
				} else if (month == 5) {
					setFlag(strsflagfive, position, R.color.white, tv);
					
				} else if (month == 6 || month == 7) {
					setFlag(strsflagsix_seven, position, R.color.white, tv);
					
				} else if (month == 8 || month == 9) {
					setFlag(strsflageight_nine, position, R.color.white, tv);
					
				} else if (month == 10 || month == 11) {
					setFlag(strsflagten_elven, position, R.color.white, tv);
				}
			}

		});
	}

	/**
	 * Toggles one flag and restyles its view. Selecting calls chashu first, so the count covers
	 * only earlier choices; deselecting always works.
	 */
	public void setFlag(List<Integer> strsflag, int position, int color,
			TextView tv) {

		if (strsflag.get(position) == 0) {
			// Example: with five already chosen, chashu counts 5 and allows a sixth; with six
			// chosen, it counts 6, shows a message and the flag stays 0.
			boolean allowed = chashu();
			if (allowed == true) {
				if (allowed == true) {
					strsflag.set(position, 1);
					tv.setBackgroundResource(R.drawable.solid_fill_blue);
					tv.setTextColor(getResources().getColor(R.color.white));
				}
			}
		} else if (strsflag.get(position) == 1) {
			strsflag.set(position, 0);

			tv.setBackgroundResource(color);
			tv.setTextColor(getResources().getColor(R.color.black_q));
		}
		// Run again after the change so growthlist and the chosen row show the new state; after
		// the sixth pick this call reaches six and shows the limit message.
		chashu();
		
	}

	// Rebuilds the selected list; returns false once six or more are selected
	public boolean chashu() {
		// Counts every flag set to 1 across all six flag lists while copying the matching plants
		// into growthlist.
		int count = 0;

		growthlist.clear();

		// Buckets are walked from months 2–3 to 10–11, which fixes the order of the chosen row and
		// of the "grow" keys sent on.
		for (int j = 0; j < strsflagtwo_three.size(); j++) {
			if (strsflagtwo_three.get(j) == 1) {
				count++;
				growthlist.add(two_threelist.get(j));
				}
		}

		for (int j = 0; j < strsflagfour.size(); j++) {
			if (strsflagfour.get(j) == 1) {
				growthlist.add(fourlist.get(j));
				count++;
				}
		}
		for (int j = 0; j < strsflagfive.size(); j++) {
			if (strsflagfive.get(j) == 1) {
				growthlist.add(fivelist.get(j));
				count++;
				}
		}

		for (int j = 0; j < strsflagsix_seven.size(); j++) {
			if (strsflagsix_seven.get(j) == 1) {
				growthlist.add(six_sevenlist.get(j));
				count++;
				}
		}
		for (int j = 0; j < strsflageight_nine.size(); j++) {
			if (strsflageight_nine.get(j) == 1) {
				growthlist.add(eight_nightlist.get(j));
				count++;
						}
		}
		for (int j = 0; j < strsflagten_elven.size(); j++) {
			if (strsflagten_elven.get(j) == 1) {
				growthlist.add(ten_elvenlist.get(j));
				count++;
				
			}
		}
		
		// The chosen row is rebuilt on every call, including calls made only to check the count.
		initCommentsTabSelected(growthlist);

		// The limit is checked after the rebuild, so a false result still leaves growthlist and
		// the chosen row up to date.
		if (count >= 6) {
			Utils.centerToast(
					HomeSelectActivity.this,
					getResources().getString(R.string.homeselect1));

			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// The six month buttons set selectedMonth and call show; next cycles through the groups;
		// details sends the chosen plants onward.
		switch (v.getId()) {
		case R.id.rl_sel_back:
			finish();
			break;
		case R.id.btn_two:
			selectedMonth = 2;
			show(selectedMonth);
			break;
		case R.id.btn_four:
			selectedMonth = 4;
			show(selectedMonth);
			break;
		case R.id.btn_five:
			selectedMonth = 5;
			show(selectedMonth);
			break;
		case R.id.btn_six:
			selectedMonth = 6;
			show(selectedMonth);
			break;
		case R.id.btn_eight:
			selectedMonth = 8;
			show(selectedMonth);
			break;
		case R.id.btn_ten:
			selectedMonth = 10;
			show(selectedMonth);
			break;
		case R.id.btn_clicknext:
			// Steps 2→4→5→6→8→10 and back to 2, the same six values the month buttons use.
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

		case R.id.btn_details:
			
			// Each chosen plant is copied into a SelectGrowth stored under "grow0", "grow1" … in
			// growthlist order.
			Bundle bundle=new Bundle();
			
			for (int i = 0; i < growthlist.size(); i++) {
				VGrowthdetailJSONList growth = growthlist.get(i);
				
				SelectGrowth grow=new SelectGrowth(growth.getId(),growth.getPlantname(),growth.getStartMonth(),growth.getHarvestMonth(),growth.getProduction(),growth.getPlantid());
				bundle.putSerializable("grow"+i, grow);
			}
			// An empty bundle means nothing is chosen, so a dialog is shown and no screen is
			// opened.
			if(bundle.size()==0){
				Utils.deleteDialog(this, getResources().getString(R.string.homeselect2));
				break;
			}else{
			
				// The bundle goes under "growthbundle" together with the money value and
				// userplanid.
				Intent intent=new Intent(this,HomeSeeGrowthActivity.class);
				intent.putExtra("growthbundle", bundle);
				intent.putExtra("a", money);
				intent.putExtra("userplanid", userplanid);
				startActivity(intent);
				break;
			}

		default:
			break;
		}
	}

	/**
	 * Shows only the month view for the given group, sets its title string and marks its button
	 * with the dark background and black text while the others turn light with white text.
	 */
	public void show(int month) {

		if (month == 2) {
			mv_two.setVisibility(View.VISIBLE);
			mv_four.setVisibility(View.GONE);
			mv_five.setVisibility(View.GONE);
			mv_six.setVisibility(View.GONE);
			mv_eight.setVisibility(View.GONE);
			mv_ten.setVisibility(View.GONE);
			tv_selectMonth
					.setText(getResources().getString(R.string.homeselect3));

			btn_two.setBackgroundResource(R.drawable.radius_solid_fill_blue_d);
			btn_four.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_five.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_six.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_eight.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_ten.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_two.setTextColor(getResources().getColor(R.color.black_q));
			btn_four.setTextColor(getResources().getColor(R.color.white));
			btn_five.setTextColor(getResources().getColor(R.color.white));
			btn_six.setTextColor(getResources().getColor(R.color.white));
			btn_eight.setTextColor(getResources().getColor(R.color.white));
			btn_ten.setTextColor(getResources().getColor(R.color.white));

		} else if (month == 4) {
			mv_two.setVisibility(View.GONE);
			mv_four.setVisibility(View.VISIBLE);
			mv_five.setVisibility(View.GONE);
			mv_six.setVisibility(View.GONE);
			mv_eight.setVisibility(View.GONE);
			mv_ten.setVisibility(View.GONE);
			tv_selectMonth
					.setText(getResources().getString(R.string.homeselect4));

			btn_two.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_four.setBackgroundResource(R.drawable.radius_solid_fill_blue_d);
			btn_five.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_six.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_eight.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_ten.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_two.setTextColor(getResources().getColor(R.color.white));
			btn_four.setTextColor(getResources().getColor(R.color.black_q));
			btn_five.setTextColor(getResources().getColor(R.color.white));
			btn_six.setTextColor(getResources().getColor(R.color.white));
			btn_eight.setTextColor(getResources().getColor(R.color.white));
			btn_ten.setTextColor(getResources().getColor(R.color.white));

		} else if (month == 5) {
			mv_two.setVisibility(View.GONE);
			mv_four.setVisibility(View.GONE);
			mv_five.setVisibility(View.VISIBLE);
			mv_six.setVisibility(View.GONE);
			mv_eight.setVisibility(View.GONE);
			mv_ten.setVisibility(View.GONE);
			tv_selectMonth
					.setText(getResources().getString(R.string.homeselect5));

			btn_two.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_four.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_five.setBackgroundResource(R.drawable.radius_solid_fill_blue_d);
			btn_six.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_eight.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_ten.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_two.setTextColor(getResources().getColor(R.color.white));
			btn_four.setTextColor(getResources().getColor(R.color.white));
			btn_five.setTextColor(getResources().getColor(R.color.black_q));
			btn_six.setTextColor(getResources().getColor(R.color.white));
			btn_eight.setTextColor(getResources().getColor(R.color.white));
			btn_ten.setTextColor(getResources().getColor(R.color.white));

		} else if (month == 6) {
			mv_two.setVisibility(View.GONE);
			mv_four.setVisibility(View.GONE);
			mv_five.setVisibility(View.GONE);
			mv_six.setVisibility(View.VISIBLE);
			mv_eight.setVisibility(View.GONE);
			mv_ten.setVisibility(View.GONE);
			tv_selectMonth
					.setText(getResources().getString(R.string.homeselect6));

			btn_two.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_four.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_five.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_six.setBackgroundResource(R.drawable.radius_solid_fill_blue_d);
			btn_eight.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_ten.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_two.setTextColor(getResources().getColor(R.color.white));
			btn_four.setTextColor(getResources().getColor(R.color.white));
			btn_five.setTextColor(getResources().getColor(R.color.white));
			btn_six.setTextColor(getResources().getColor(R.color.black_q));
			btn_eight.setTextColor(getResources().getColor(R.color.white));
			btn_ten.setTextColor(getResources().getColor(R.color.white));

		} else if (month == 8) {
			mv_two.setVisibility(View.GONE);
			mv_four.setVisibility(View.GONE);
			mv_five.setVisibility(View.GONE);
			mv_six.setVisibility(View.GONE);
			mv_eight.setVisibility(View.VISIBLE);
			mv_ten.setVisibility(View.GONE);
			tv_selectMonth
					.setText(getResources().getString(R.string.homeselect7));

			btn_two.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_four.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_five.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_six.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_eight.setBackgroundResource(R.drawable.radius_solid_fill_blue_d);
			btn_ten.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_two.setTextColor(getResources().getColor(R.color.white));
			btn_four.setTextColor(getResources().getColor(R.color.white));
			btn_five.setTextColor(getResources().getColor(R.color.white));
			btn_six.setTextColor(getResources().getColor(R.color.white));
			btn_eight.setTextColor(getResources().getColor(R.color.black_q));
			btn_ten.setTextColor(getResources().getColor(R.color.white));

		} else if (month == 10) {
			mv_two.setVisibility(View.GONE);
			mv_four.setVisibility(View.GONE);
			mv_five.setVisibility(View.GONE);
			mv_six.setVisibility(View.GONE);
			mv_eight.setVisibility(View.GONE);
			mv_ten.setVisibility(View.VISIBLE);
			tv_selectMonth
					.setText(getResources().getString(R.string.homeselect8));

			btn_two.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_four.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_five.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_six.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_eight.setBackgroundResource(R.drawable.radius_solid_fill_blue_q);
			btn_ten.setBackgroundResource(R.drawable.radius_solid_fill_blue_d);
			btn_two.setTextColor(getResources().getColor(R.color.white));
			btn_four.setTextColor(getResources().getColor(R.color.white));
			btn_five.setTextColor(getResources().getColor(R.color.white));
			btn_six.setTextColor(getResources().getColor(R.color.white));
			btn_eight.setTextColor(getResources().getColor(R.color.white));
			btn_ten.setTextColor(getResources().getColor(R.color.black_q));

		} else {
			// Reached only for a month other than the six groups; the onClick handler never passes
			// one.
			Toast.makeText(HomeSelectActivity.this,
					getResources().getString(R.string.homeselect9), Toast.LENGTH_SHORT).show();
		}

	}

}
