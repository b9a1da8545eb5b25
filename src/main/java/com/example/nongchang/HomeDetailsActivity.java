/*
 * Shows the detail page for one product. It reads a product id and a semicolon-separated picture
 * list from the launching intent, fills a picture pager, and starts background requests for the
 * product, its comments and the first commenter's profile. Each request runs a DoRequest on a new
 * thread and reports back to the single mHandler with a numeric what code: 1 to 8 for replies, and
 * 9000 to 9002 for failures. The handler then fills views, swaps the favourite buttons or opens
 * the order screen. Clicks on the cart, quick-buy, favourite, customer-service and message
 * controls require a login, and the product is queried again the first time a login is noticed.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VCommentJSON;
import com.example.nongchang.http.model.VOrdersJSON;
import com.example.nongchang.http.model.VProductJSON;
import com.example.nongchang.http.model.VUserJSON;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.http.response.GetFastPayResponse;
import com.example.nongchang.http.response.GetProductDetailsResponse;
import com.example.nongchang.http.response.GetProductFavitorResponse;
import com.example.nongchang.http.response.GetQueryCommentResponse;
import com.example.nongchang.http.response.GetShoppingResponse;
import com.example.nongchang.http.response.GetUserResponse;
import com.example.nongchang.util.PictureBorder;
import com.example.nongchang.util.PreferceHelper;
import com.example.nongchang.util.RoundImageView;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.ViewpagerUtils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeDetailsActivity extends Activity implements OnClickListener {

	/**
	 * Preference store for the "isshoucang" value; onCreate writes 0 to it, and each successful
	 * favourite or unfavourite reply writes it again.
	 */
	PreferceHelper helper;
	/**
	 * Loading dialog shown by every request method and dismissed by every handler case, so each
	 * request started is paired with one dismiss when its reply arrives.
	 */
	private WaitDialog mDialog;
	
	private RelativeLayout rl_back;
	private RelativeLayout rl_message;
	/**
	 * tv_shoucang1 starts an add-favourite request and tv_shoucang2 starts a remove request; the
	 * handler swaps their visibility so the one matching the product's state is shown.
	 */
	private LinearLayout tv_shoucang1,tv_shoucang2;
	private LinearLayout tv_kefu;
	private ImageButton ib_share;
	View parentView;
	TextView tv_name;
	TextView tv_money;
	PictureBorder iv_pic;
	Button btn_home;
	Button btn_shoppercar;
	/**
	 * Built on the first call to upMess and reused on later calls.
	 */
	PopupWindow popupWindow;
	private ViewPager advPager = null;
	 /**
	  * The five dot indicators under the pager; onCreate hides those past the number of pictures.
	  */
	 private ImageView[] imageViews = null;
	 private ImageView	 iv1, iv2,iv3, iv4,iv5;
	 TextView tv_content, tv_createtime, tv_classify, tv_type, tv_nickname;
	 /**
	  * Passed with isContinue to ViewpagerUtils; this class never reads or changes either value
	  * itself.
	  */
	 private AtomicInteger what = new AtomicInteger(0);
	 private boolean isContinue = true;
	 LinearLayout llc;
	 /**
	  * Picture entries from the "bigPic" extra split on ';', with strnum as their count; for
	  * example, "a;b;c" gives strnum 3.
	  */
	 String[] strarray;
	 int strnum;
	 //商品内容相关
	 private TextView tv_title;
	 private TextView oldMoney;
	 private TextView tv_details;
	 private TextView nowPrice;
	 private TextView tv_salesnum;			//销量
	 private TextView tv_address;
	 private View userComment;				//评论Head
	 private TextView tv_comnum;
	 private Button btn_allcomments;
	 private TextView tv_fastbuy;
	 RoundImageView riv_head;
	 /**
	  * Login state as this screen last saw it. When DoodleApplication reports a login while this
	  * is false, the product is queried again with the now-known user id, in onResume and in each
	  * login-gated click.
	  */
	 Boolean isLogin;
	 private TextView tv_addShoppercar;
	 /**
	  * Cleared and refilled with the single ordered product id just before it is put in the order
	  * bundle.
	  */
	 ArrayList<Integer> productIdList = new ArrayList<Integer>();
	//Http
	 private GetProductDetailsResponse response;
	 /**
	  * Each reply field holds the latest reply of its request kind and is read only inside the
	  * handler case that assigns it.
	  */
	 GetQueryCommentResponse responsec;
	 GetUserResponse responseu;
	 private GetShoppingResponse s_response; 
	 private GetProductFavitorResponse f_response; 
	 GetFastPayResponse responsef;
	 GetBaseResponse responsek;
	 //Http相关请求参数
	 VProductJSON product;
	 String smallimg;
	 int  productId;
	 /**
	  * Product values copied in handler case 1. The cart and quick-buy dialogs read title,
	  * productname, price and smallimg from here, so before that reply arrives they still hold
	  * Java defaults (null or 0).
	  */
	 int classify,type,orginalprice,salesvolume,postcnt;
	 String icon,title,orgin,creattime,commitd,productname;
	 float price;
	 String bigPic;
	 /**
	  * Description state: folded shows at most 6 lines with a trailing ellipsis, unfolded shows up
	  * to 30 lines with no ellipsis.
	  */
	 Boolean detailsFolded=true;
	 /**
	  * Flipped between 0 and 1 on each successful favourite or unfavourite reply and mirrored to
	  * helper.
	  */
	 int isshoucang=0;
	VOrdersJSON orders;

	 
	 List<View> advPics;
	 /**
	  * Comments are appended with addAll, and only the element at index 0 is ever displayed.
	  */
	 List<VCommentJSON> list = new ArrayList<VCommentJSON>();
	 
	
	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there and may touch views even though DoRequest runs on worker threads.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// msg.what is the code each request method passes to DoRequest; 9002 carries a
			// BaseResponse whose fail reason is shown to the user.
			switch (msg.what) {
			case 1://查询商品详情
				response = (GetProductDetailsResponse)msg.obj;
				mDialog.dismiss();
				// Only result 0 fills the views. Any other result leaves the layout as inflated,
				// but the loading dialog has already been dismissed.
				if(response.getResult() == 0){
					product = response.getProduct();
					 title = product.getTitle();
					 productname=product.getProductname();
					 price = product.getPrice();
					 orginalprice = product.getOrginalprice();
					 salesvolume=product.getSalesvolume();			//销量
					 orgin=product.getOrgin();
					 postcnt=product.getPostcnt();
					 smallimg=product.getSmallimg();
					 // isFavor 0 shows the add button and 1 shows the remove button; any other
					 // value leaves both buttons as they were.
					 int isFavor=product.getIsFavor();
					 if(isFavor==0)
					 {
						 tv_shoucang1.setVisibility(View.VISIBLE);
						 tv_shoucang2.setVisibility(View.GONE);
					 }
					 else if(isFavor==1)
					 {
						 tv_shoucang1.setVisibility(View.GONE);
						 tv_shoucang2.setVisibility(View.VISIBLE);
					 }
					 // An empty title falls back to productname.
					 if(title.equals(""))
					 {
						 tv_title.setText(productname);
					 }
					 else{
					 tv_title.setText(title);
					 }
					 // The struck-through old price is shown only when it differs from the current
					 // price. The int is promoted to float for the comparison: price 9.9 with
					 // orginalprice 12 shows both prices, while 12.0 with 12 hides the old one.
					 if(price!=orginalprice)
					 {
					 oldMoney.setText(getResources().getString(R.string.homedetails1)+orginalprice);
					 }
					 else
					 {
						 oldMoney.setVisibility(View.INVISIBLE);
					 }
					 nowPrice.setText(getResources().getString(R.string.homedetails1)+price);
					 tv_salesnum.setText(getResources().getString(R.string.homedetails2)+salesvolume+getResources().getString(R.string.homedetails3));
					 // An empty origin uses INVISIBLE, which keeps its space, whereas an empty
					 // description below uses GONE, which collapses it.
					 if(!orgin.equals(""))
					 {
					 tv_address.setText(orgin);
					 }
					 else{
						 tv_address.setVisibility(View.INVISIBLE);
						 
					 }
					 if(!product.getDescription().equals(""))
					 {
					 tv_details.setText(product.getDescription());
					 }
					 else{
						 tv_details.setVisibility(View.GONE);
					 }
					 tv_comnum.setText(getResources().getString(R.string.homedetails4)+postcnt+getResources().getString(R.string.homedetails5));
					
				}
				
				break;

			case 2://添加购物车
				s_response = (GetShoppingResponse)msg.obj;
				mDialog.dismiss();
				// On success the cart counter goes back to 1 so the next cart dialog starts fresh.
				// Results 182, 183 and 338 each map to their own message; any other result shows
				// nothing.
				if(s_response.getResult() == 0){
					title = product.getTitle();
					price = product.getPrice();
					count=1;
					tv_count.setText(count+"");
					Utils.centerToast(HomeDetailsActivity.this, getResources().getString(R.string.homedetails6));
				} else if(182 == s_response.getResult()){
					Utils.centerToast(HomeDetailsActivity.this, getResources().getString(R.string.homedetails7));
				} else if(183 == s_response.getResult()){
					Utils.deleteDialog(HomeDetailsActivity.this,getResources().getString(R.string.homedetails8));
				} else if (338 == s_response.getResult()) {
					Utils.centerToast(HomeDetailsActivity.this, getResources().getString(R.string.homedetails9));
				}          
				 
				break;
			case 3:
				f_response=(GetProductFavitorResponse) msg.obj;
				mDialog.dismiss(); 
				 
				if(f_response.getResult()==0)
				{
					tv_shoucang1.setVisibility(View.GONE);
					tv_shoucang2.setVisibility(View.VISIBLE);
					// isshoucang is flipped rather than set, so its value depends on how many
					// successful replies came before. Starting from the 0 written in onCreate, the
					// first success makes it 1.
					if(isshoucang==0) {
						isshoucang=1;
					}
					else if(isshoucang==1) {
						isshoucang=0;
					}
					helper.putIntValue("isshoucang",  isshoucang);
					Utils.centerToast(HomeDetailsActivity.this, getResources().getString(R.string.homedetails10));
				
				} else if(313 == f_response.getResult()){
					Utils.deleteDialog(HomeDetailsActivity.this,getResources().getString(R.string.homedetails11));
				}else if(314 == f_response.getResult()){
					Utils.deleteDialog(HomeDetailsActivity.this,getResources().getString(R.string.homedetails12));
				}else if(315 == f_response.getResult()){
					Utils.deleteDialog(HomeDetailsActivity.this,getResources().getString(R.string.homedetails13));
				}else if(316 == f_response.getResult()){
					Utils.deleteDialog(HomeDetailsActivity.this,getResources().getString(R.string.homedetails14));
				}
				
			    break;
			case 4:
				responsec = (GetQueryCommentResponse) msg.obj;
				mDialog.dismiss();
			
				if (responsec.getResult() == 0) {
				
					if (responsec.getVCommentJSONList() != null) {
						// Only the first comment is used. Its author id is sent to queryUser, and
						// its ratings, text and time are stored for case 5 to show. They are
						// assigned after queryUser starts its thread, but the user reply is
						// another message on this handler and cannot run until this case returns.
						if (responsec.getVCommentJSONList().size() > 0) {
							list.addAll(responsec.getVCommentJSONList());
							
							int userid=list.get(0).getUserid();
							queryUser(userid);
							classify=list.get(0).getClassify();
							type=list.get(0).getType();
							commitd=list.get(0).getContext();
						     creattime=list.get(0).getCreatetime();
						}
					} 
					
				} else if (131 == responsec.getResult()) {
					// Result 131 hides the whole comment block.
					llc.setVisibility(View.GONE);
				}
				
				break;
			case 5:
				responseu = (GetUserResponse) msg.obj;
				mDialog.dismiss();                         

				if (responseu.getResult() == 0) {
					VUserJSON user = responseu.getUser();
					String nickname = user.getNickname();
					icon = user.getIcon();
					
					// Shows the comment fields stored by case 4 together with the author's
					// nickname and icon returned here.
					tv_content.setText(commitd);

					tv_createtime.setText(creattime);

					String classifys = null;
					String types = null;
					
					// classify values 1 to 4 map to strings commentdetails4 to commentdetails7,
					// and type values 0 to 7 map to strings below. Any other value leaves the
					// string null, and type 0 reuses the same string as classify 1.
					if (classify == 1) {
						classifys = getResources().getString(R.string.commentdetails4);
					} else if (classify == 2) {
						classifys = getResources().getString(R.string.commentdetails5);
					} else if (classify == 3) {
						classifys = getResources().getString(R.string.commentdetails6);
					} else if (classify == 4) {
						classifys = getResources().getString(R.string.commentdetails7);
					}


					if (type == 0) {
						types = getResources().getString(R.string.commentdetails4);
					} else if (type == 1) {
						types = getResources().getString(R.string.commentdetails8);
					} else if (type == 2) {
						types = getResources().getString(R.string.commentdetails9);
					} else if (type == 3) {
						types = getResources().getString(R.string.commentdetails10);
					}else if (type == 4) {
						types = getResources().getString(R.string.commentdetails11);
					}else if (type == 5) {
						types = getResources().getString(R.string.commentdetails12);
					}else if (type == 6) {
						types = getResources().getString(R.string.commentdetails13);
					}else if (type == 7) {
						types = getResources().getString(R.string.commentdetails14);
					}
					
					tv_type.setText(types);
					tv_classify.setText(classifys);
					Utils.getPic(HomeDetailsActivity.this,icon, 2, riv_head);

					tv_nickname.setText(nickname);
				
				}
				else if (302 == responseu.getResult()) {
					// Result 302 shows a toast; other failing results show nothing.
					Utils.centerToast(HomeDetailsActivity.this, getResources().getString(R.string.home9));
				} 
				
				break;
				
			case 6://立即购买
				responsef = (GetFastPayResponse) msg.obj;
				mDialog.dismiss();
				// Only the first returned order is used. Its count is replaced with count_fastbuy,
				// and the total is unit price times count; for example, price "12.5" with a count
				// of 3 puts 37.5 under "moneyAll". The bundle is passed under the extra key
				// "shoppercar".
				if (responsef.getResult() == 0) {
					if (responsef.getVOrderJSONList() != null) {
						if (responsef.getVOrderJSONList().size() > 0) {
							productIdList.clear();
							orders = responsef.getVOrderJSONList().get(0);
							//更新订单数量
							orders.setCount(count_fastbuy+"");
							float money=Float.parseFloat(orders.getPrice());
							productIdList.add(orders.getProductid());
							Intent intent = new Intent(HomeDetailsActivity.this,
									SelfSureOrderActivity.class);
							Bundle bundle = new Bundle();
							bundle.putFloat("moneyAll", money
									*count_fastbuy);
							bundle.putInt("countAll", count_fastbuy);
							bundle.putIntegerArrayList("productIdList",
									productIdList);
							bundle.putInt("biaozhi", 2);
							bundle.putString("createtime",
									orders.getCreatetime());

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
					
				}
				break;
			case 7://客服
			{
				  // The customer-service reply is only stored here; nothing on this screen reads
				  // it afterwards.
				  mDialog.dismiss();
				  responsek = (GetBaseResponse)msg.obj;
			}
				 break;
			case 8://取消收藏
				// Mirror of case 3 for removing a favourite: on success the add button returns and
				// isshoucang flips again.
				f_response=(GetProductFavitorResponse) msg.obj;
				mDialog.dismiss(); 
				 
				if(f_response.getResult()==0)
				{
					tv_shoucang1.setVisibility(View.VISIBLE);
					tv_shoucang2.setVisibility(View.GONE);
					if(isshoucang==0) {
						isshoucang=1;
					}
					else if(isshoucang==1) {
						isshoucang=0;
					}
					helper.putIntValue("isshoucang",  isshoucang);
					Utils.centerToast(HomeDetailsActivity.this, getResources().getString(R.string.cornerdoodlelistabstract6));
				
				} else if(313 == f_response.getResult()){
					Utils.deleteDialog(HomeDetailsActivity.this,getResources().getString(R.string.cornerdoodlelistabstract7));
				}else if(314 == f_response.getResult()){
					Utils.deleteDialog(HomeDetailsActivity.this,getResources().getString(R.string.cornerdoodlelistabstract8));
				}else if(315 == f_response.getResult()){
					Utils.deleteDialog(HomeDetailsActivity.this,getResources().getString(R.string.cornerdoodlelistabstract9));
				}else if(316 == f_response.getResult()){
					Utils.deleteDialog(HomeDetailsActivity.this,getResources().getString(R.string.cornerdoodlelistabstract10));
				}
				break;

				case 9000://请求超时
					// Failure codes only dismiss the loading dialog and toast; no state is rolled
					// back.
					mDialog.dismiss();
					Utils.centerToast(HomeDetailsActivity.this, "连接超时");
					break;
				case 9001://网络异常
					mDialog.dismiss();
					Utils.centerToast(HomeDetailsActivity.this, "请检查您的网络状态");
					break;
				case 9002://HTTP通信失败
					mDialog.dismiss();
					BaseResponse resp = (BaseResponse) msg.obj;
					Utils.centerToast(HomeDetailsActivity.this, resp.getFailReason());
					break;
				default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	//开始请求
		public void query() {
			// Sends productid, loginType and userid; the reply comes back as what 1. productId is
			// -1 when the intent had no "productid" extra.
			mDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("productid", productId+""));
			 params.add(new BasicNameValuePair("loginType",
			 DoodleApplication.LOGIN_TYPE));
			 params.add(new BasicNameValuePair("userid",
			 DoodleApplication.USERID));
			new Thread(new DoRequest(params, mHandler,
					new GetProductDetailsResponse(), 1, ServletName.fmViewProduct))
					.start();
			
		}
		
		
	//开始添加购物车请求
		public void addCar(){
			// Sends the cart dialog's count; the reply comes back as what 2.
			mDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
			params.add(new BasicNameValuePair("productid", productId+""));
			params.add(new BasicNameValuePair("count", count+""));
			new Thread(new DoRequest(params, mHandler, new GetShoppingResponse(), 2,
					ServletName.fmAddShopping)).start();
		}
		//收藏http请求
		private void shoucang()
		{
			// Uses the same favourite servlet as qushoucang with opType "1". The two are told
			// apart only by their reply codes, 3 here and 8 there.
			mDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("productid", productId+""));
			params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
			params.add(new BasicNameValuePair("opType", "1"));
			new Thread(new DoRequest(params, mHandler, new GetProductFavitorResponse(), 3,
					ServletName.fmFavorite)).start();
			
		}
		//取消收藏http
		private void qushoucang()
		{
			mDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("productid", productId+""));
			params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
			params.add(new BasicNameValuePair("opType", "2"));
			new Thread(new DoRequest(params, mHandler, new GetProductFavitorResponse(), 8,
					ServletName.fmFavorite)).start();
		}
		
		
		
	//开始查看评论
		public void querycomment(){
			// The reply comes back as what 4, where the first comment's author is then queried.
			mDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
			params.add(new BasicNameValuePair("productid", productId+""));
			params.add(new BasicNameValuePair("loginType",
					 DoodleApplication.LOGIN_TYPE));
			new Thread(new DoRequest(params, mHandler, new GetQueryCommentResponse(), 4,
					ServletName.fmViewComment)).start();
		}
	//查看用户信息
		public void queryUser(int userid){
			// userid here is the commenter's id passed from case 4, not the logged-in user's id;
			// the reply comes back as what 5.
			mDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userid", userid+""));
			
			new Thread(new DoRequest(params, mHandler, new GetUserResponse(), 5,
					ServletName.fmGetPersonalInfo)).start();
		}
		
	//开始立即购买
		public void directPurchase(int countbuy){
			// countbuy is the quantity confirmed in the quick-buy dialog; the reply comes back as
			// what 6.
			mDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
			params.add(new BasicNameValuePair("productid", productId+""));
			params.add(new BasicNameValuePair("count", countbuy+""));
			new Thread(new DoRequest(params, mHandler, new GetFastPayResponse(), 6,
					ServletName.fmDirectPurchase)).start();
		}
	//客服id
		public void getKeFuId() {
			 // Sends no parameters; the reply comes back as what 7.
			 mDialog.show();
			 List<NameValuePair>params=new ArrayList<NameValuePair>();
			new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 7,
					ServletName.fmGetCusService)).start();
		}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		parentView = getLayoutInflater().inflate(R.layout.frag_home_details,
				null);

		setContentView(parentView);
		ShareSDK.initSDK(this);
		// Snapshot of the login state, which onResume and the clicks compare against to detect a
		// login made after the screen opened.
		if (!DoodleApplication.isLogin()) {
			isLogin = false;
		}
		else {
			isLogin = true;
		}
		mDialog = new WaitDialog(this, R.string.loading_dialog, false, false);
		helper=new PreferceHelper(this);
		// The stored favourite flag is reset every time the screen is created, before any reply
		// can set it.
		helper.putIntValue("isshoucang",  0);
		// 设置全局控件
		Intent intent = getIntent();
	  	 productId=intent.getIntExtra("productid", -1);
	  	 bigPic = intent.getStringExtra("bigPic") ;
	  	 // The picture entries must exist before the dot-hiding loop and the pager setup below.
	  	 strarray = bigPic.split(";");
	  	 strnum=strarray.length;
		// The product and comment requests start before their views are looked up. Their replies
		// run on the main looper only after onCreate returns, so the views are bound by then.
		query();

			advPager = (ViewPager) findViewById(R.id.adv_pager);
			iv1 = (ImageView) findViewById(R.id.iv11);
			iv2 = (ImageView) findViewById(R.id.iv22);
			iv3 = (ImageView) findViewById(R.id.iv33);
			iv4 = (ImageView) findViewById(R.id.iv44);
			iv5 = (ImageView) findViewById(R.id.iv55);
			imageViews = new ImageView[] { iv1, iv2, iv3, iv4, iv5 };
	     riv_head = (RoundImageView) findViewById(R.id.riv_head);
		tv_nickname = (TextView) findViewById(R.id.tv_hdname);  //名称 
		tv_content = (TextView) findViewById(R.id.tv_hdcomment);  //评论 
		tv_createtime = (TextView) findViewById(R.id.tv_hdcreatetime);  //评论时间
		tv_classify = (TextView) findViewById(R.id.tv_hdclassify);    //质量
		tv_type = (TextView) findViewById(R.id.tv_hdtype);   //态度 
		llc = (LinearLayout) findViewById(R.id.ll_hd_coml);
		querycomment();
			//隐藏多余的小点
			for (int i = 4; i > strnum-1; i--) {
					imageViews[i].setVisibility(View.GONE);
				}
	
			tv_title = (TextView) findViewById(R.id.tv_title);//商品标题
			oldMoney = (TextView) findViewById(R.id.tv_oldmoney);  //原价
			oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //原价划线
			nowPrice = (TextView) findViewById(R.id.tv_price);  //现价
			tv_salesnum = (TextView) findViewById(R.id.tv_salenum);        //销量
			tv_address = (TextView) findViewById(R.id.tv_address); //地址
				userComment = findViewById(R.id.user_comments); //评论
			
		    tv_comnum = (TextView) userComment
					.findViewById(R.id.tv_comnum); 			       //评论数量
			  btn_allcomments = (Button) userComment
					.findViewById(R.id.btn_lookallcomments); //查看所有评论
				 btn_allcomments.setOnClickListener(this);

			View view = findViewById(R.id.in_bottomtab);  //底部购买
			tv_addShoppercar=(TextView) view.findViewById(R.id.tv_add_shoppercar);
			tv_addShoppercar.setOnClickListener(this);
			tv_fastbuy = (TextView) view.findViewById(R.id.tv_fastbuy);
			tv_fastbuy.setOnClickListener(this);
			 tv_shoucang1 = (LinearLayout) view.findViewById(R.id.tv_shoucang1); //收藏
			 tv_shoucang1.setOnClickListener(this);
			 tv_shoucang2 = (LinearLayout) view.findViewById(R.id.tv_shoucang2); //收藏
			 // The remove-favourite button stays hidden until case 1 reports isFavor 1.
			 tv_shoucang2.setVisibility(View.GONE);
			 tv_shoucang2.setOnClickListener(this);
			tv_kefu = (LinearLayout) view.findViewById(R.id.tv_kefu);//客服
			tv_kefu.setOnClickListener(this);
	    
			rl_back = (RelativeLayout) findViewById(R.id.rl_backk);
			rl_back.setOnClickListener(this);
			
			 rl_message = (RelativeLayout) findViewById(R.id.rl_message1); //信息
			 rl_message.setOnClickListener(this);
			 ib_share = (ImageButton) findViewById(R.id.ib_share);
			 ib_share.setOnClickListener(this);

		 tv_details=(TextView) findViewById(R.id.tv_thingdetails);  //详情
		 tv_details.setOnClickListener(this);
		// Hands the picture entries, dots, pager, continue flag and the what counter to
		// ViewpagerUtils.
		ViewpagerUtils.viewpagerutils(true, strarray, 230, true, imageViews,
					this, null, isContinue,strnum,advPager,what);
		}

	// 登录后返回时重新查询商品详情
	@Override
	protected void onResume() {
		super.onResume();
		if (DoodleApplication.isLogin() && !isLogin) {
			// isLogin is set before the query, so a later resume does not query again.
			isLogin = true;
			query();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ib_share:
			// Sharing opens only when the network is reachable; otherwise a toast asks the user to
			// check the network.
			if(Utils.isNetworkAvailable(this))
			{
			String url="http://www.share-host.example/FarmShare/index.jsp";
			 Utils.showShare(this,url,getResources().getString(R.string.cornerdoodlelistabstract11),getResources().getString(R.string.cornerdoodlelistabstract12),false);
			}
			else
			{
				Utils.centerToast(this,"请检查您的网络状态");
			}
			break;
		case R.id.tv_thingdetails:
			 // Each tap switches between the folded and unfolded description.
			 if(detailsFolded)
			 {
				 detailsFolded=false;
				 tv_details.setEllipsize(null);  
				 tv_details.setMaxLines(30);
			}
			 else
			 {
				 detailsFolded=true;
				 tv_details.setEllipsize(TextUtils.TruncateAt.END);  
				 tv_details.setMaxLines(6);
			 }
			break;
		case R.id.rl_backk:
			finish();

			break;
		case R.id.rl_message1:

			// Every login-gated action follows this pattern: if the login is new, the product is
			// queried again before the action runs. Both then run as separate threads, so the
			// order of their replies is not fixed.
			if (DoodleApplication.isLogin()) {
				if (!isLogin) {
					isLogin = true;
					query();
				}
				upMess(rl_message);
			} else {
				Utils.warnLogin(HomeDetailsActivity.this);
			}

			break;
		case R.id.tv_kefu:

			if (DoodleApplication.isLogin()) {
				if (!isLogin) {
					isLogin = true;
					query();
				}
				getKeFuId();
				
			} else {
				Utils.warnLogin( HomeDetailsActivity.this);
			}
			break;
		case R.id.tv_shoucang1:
			if (DoodleApplication.isLogin()) {
				if (!isLogin) {
					isLogin = true;
					query();
				}
				shoucang();
				
			}
			 else {
			 Utils.warnLogin(HomeDetailsActivity.this);
			 }
			break;
		case R.id.tv_shoucang2:
			if (DoodleApplication.isLogin()) {
				if (!isLogin) {
					isLogin = true;
					query();
				}
				qushoucang();
			}
			 else {
			 Utils.warnLogin(HomeDetailsActivity.this);
			 }
			break;
		case R.id.tv_add_shoppercar:

			if (DoodleApplication.isLogin()) {
				if (!isLogin) {
					isLogin = true;
					query();
				}

				addShopperCar();
			} else {
				Utils.warnLogin(HomeDetailsActivity.this);
			}

			break;
		case R.id.tv_fastbuy:

			if (DoodleApplication.isLogin()) {
				if (!isLogin) {
					isLogin = true;
					query();
				}
				fastBuy();
			} else {
				Utils.warnLogin( HomeDetailsActivity.this);
			}
			break;
		case R.id.btn_lookallcomments:

			// The full comment list screen receives the product id under the key "productId".
			Intent intent=new Intent(this,CommentsDetailsActivity.class);
			intent.putExtra("productId", productId);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	
	
	/**
	 * Quantity for the quick-buy dialog. It is not reset after a successful order, so the next
	 * dialog opens with the last confirmed quantity.
	 */
	int count_fastbuy = 1;
	int count = 1;
	/**
	 * Points to the count field of whichever cart or quick-buy dialog was opened last; case 2
	 * writes to it as well.
	 */
	EditText tv_count;

	/**
	 * Opens a full-width dialog anchored to the bottom that uses the same layout as the cart
	 * dialog. The quick-buy flow changes only count_fastbuy and, once confirmed, calls
	 * directPurchase.
	 */
	private void fastBuy() {
		final AlertDialog dialog = new AlertDialog.Builder(this,
				R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		window.setContentView(R.layout.window_add_to_shoppercar);
		window.setLayout(wm.getDefaultDisplay().getWidth(),
				LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.BOTTOM);

		tv_name = (TextView) window.findViewById(R.id.tv1_namegw);
		tv_money = (TextView) window.findViewById(R.id.tv2_moneygu);
		iv_pic = (PictureBorder) window
				.findViewById(R.id.iv_picterss);
		iv_pic.setColour(Color.rgb(204, 204, 204));
		//设置边框宽度
		iv_pic.setBorderWidth(2);
	
		// Loads the product's small image into the bordered picture using the smallimg value
		// cached from case 1.
		Utils.getPic(this, smallimg, 1,
				iv_pic);
		if(!Utils.isNull(title)){
			tv_name.setText(title);
		}else{
			tv_name.setText(productname);
		}
		
		tv_money.setText("￥ " + price);
		tv_count = (EditText)window.findViewById(R.id.pro_count);
		tv_count.setText(count_fastbuy+"");
		
		Button btn_quit = (Button) window.findViewById(R.id.btn_quitsh);
		btn_quit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancelling resets the quantity to 1 before closing.
				count_fastbuy = 1;
				tv_count.setText(count_fastbuy+"");
				dialog.dismiss();
			}
		});

		Button btn_add = (Button) window.findViewById(R.id.pro_add);
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				count_fastbuy++;
				tv_count.setText(count_fastbuy+"");
				
			}
		});
		Button btn_reduce = (Button) window.findViewById(R.id.pro_reduce);
		btn_reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Minus stops at 0: 1 becomes 0, and 0 stays 0.
				if (count_fastbuy <= 0) {
					count_fastbuy = 0;
				} else {
					count_fastbuy--;
				}
				tv_count.setText(count_fastbuy + "");

			}
		});
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A quantity of 0 keeps the dialog open and shows a message; any positive quantity
				// closes it and starts the purchase request.
				if(count_fastbuy == 0){
					Utils.deleteDialog(HomeDetailsActivity.this,getResources().getString(R.string.homedetails8));
				}else{
					dialog.dismiss();
					directPurchase(count_fastbuy);
				}
			}
		});
	}

	/**
	 * Shows the message popup below v, offset 50 and 5 pixels. The popup is built once at 300 by
	 * 280 pixels, and its button listeners are set again on every call.
	 */
	private void upMess(View v) {
		if (popupWindow == null) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			 View view = inflater.inflate(R.layout.item_popupwindows_home, null);
			btn_home = (Button) view.findViewById(R.id.btn_main);
			btn_shoppercar = (Button) view.findViewById(R.id.btn_aa);
			
			popupWindow = new PopupWindow(view, 300,
					280);
		}
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v, 50, 5);
		// The home button only closes the popup.
		btn_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		btn_shoppercar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The cart button closes the popup and opens the shopping cart screen.
				Intent intent=new Intent(HomeDetailsActivity.this,SelfShopperCarActivity.class);
		        startActivity(intent);
			}
		});
	}

	/**
	 * Same bottom dialog as fastBuy, but it changes count; case 2 sets count back to 1 after the
	 * cart add succeeds.
	 */
	private void addShopperCar() {
		final AlertDialog dialog = new AlertDialog.Builder(this,
				R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		window.setContentView(R.layout.window_add_to_shoppercar);
		window.setLayout(wm.getDefaultDisplay().getWidth(),
				LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.BOTTOM);

		tv_name = (TextView) window.findViewById(R.id.tv1_namegw);
		tv_money = (TextView) window.findViewById(R.id.tv2_moneygu);
		 iv_pic = (PictureBorder) window
				.findViewById(R.id.iv_picterss);
		iv_pic.setColour(Color.rgb(204, 204, 204));
		//设置边框宽度
		iv_pic.setBorderWidth(2);
	
		Utils.getPic(this,smallimg, 1,
				iv_pic);
		if(!Utils.isNull(title)){
			tv_name.setText(title);
		}else{
			tv_name.setText(productname);
		}
		tv_money.setText(getResources().getString(R.string.homedetails1)+price);
		tv_count = (EditText)window.findViewById(R.id.pro_count);
		tv_count.setText(count+"");
		
		Button btn_quit = (Button) window.findViewById(R.id.btn_quitsh);
		btn_quit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancelling resets the cart quantity to 1 before closing.
				count = 1;
				tv_count.setText(count+"");
				dialog.dismiss();
			}
		});

		Button btn_add = (Button) window.findViewById(R.id.pro_add);
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				count++;
				tv_count.setText(count+"");
				
			}
		});
		Button btn_reduce = (Button) window.findViewById(R.id.pro_reduce);
		btn_reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Minus stops at 0, just as in the quick-buy dialog.
				if (count <= 0) {
					count = 0;
				} else {
					count--;
				}
				tv_count.setText(count + "");

			}
		});
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
					// OK always closes the dialog and sends the currently shown count to addCar.
					dialog.dismiss();
					addCar();
				
				
			}
		});
	}
	

}
