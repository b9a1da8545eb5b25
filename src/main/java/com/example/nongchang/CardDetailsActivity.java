/*
 * Shows the details of one coupon card. onCreate reads the "cardId" extra, binds the views in
 * initView, then calls queryCardDetail. That method shows the wait dialog and runs a DoRequest on
 * a new thread, whose reply reaches mHandler as code 1, or as 9000, 9001 or 9002 on timeout,
 * network trouble or a server fail reason. The handler closes the dialog and fills the views: the
 * description is split at "[br]" markers, the barcode goes to Utils.getBarcode, and tapping the
 * phone dials it through kefu. deleteDialog builds a confirm dialog whose OK button dials a given
 * number; keylistener keeps the back key from acting on it.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VCouponJSON;
import com.example.nongchang.http.response.GetCardDetailsResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CardDetailsActivity extends Activity{
	private LinearLayout ll_back;
	
	private TextView tv_name;
	private ImageView iv_barcode;
	
	private TextView tv_barcode;
	private TextView tv_useCodition;
	private TextView tv_time;
	private TextView tv_useTime;
	private TextView tv_companyName;
	private TextView tv_companyAddress;
	private TextView tv_companyPhone;
	private TextView tv_desc;
	
	private VCouponJSON cardDetail;
	
	
	private WaitDialog mDialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_card_detail);
		// The dialog is created before queryCardDetail, which calls mDialog.show().
		mDialog = new WaitDialog(this,R.string.loading_dialog, false, false);
		// A missing extra gives null, which is sent unchanged as the usercouponid value.
		String cardid = getIntent().getStringExtra("cardId");
		
		// initView must run before the query, because the handler writes into the view fields that
		// initView sets.
		initView();
		queryCardDetail(cardid);
	}
	
	/*
	 * 拨打电话
	 */
	public void kefu(String phone) {
		//客服号码
		String phone_number = phone.trim();
		// A blank or all-space number dials nothing. trim also strips spaces around the number
		// before it goes into the tel: URI.
		if (!TextUtils.isEmpty(phone_number)) {
			String uri = "tel:" + phone_number;
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call. NEW_TASK lets the dialer start in its own task.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

    public void deleteDialog(Context context, String msg, final String phone) {

        // show() comes first. The builder's layout is then replaced through setContentView on the
        // shown dialog's window, and the buttons are looked up in that same window.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.loginDialogStyle).show();
        dialog.setOnKeyListener(keylistener);
        // With cancel disabled and the key listener swallowing back, only the two buttons close
        // this dialog.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_delete_address);
        window.setWindowAnimations(R.style.toast_anim); // 添加动画
        window.setGravity(Gravity.CENTER);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
        tv_message.setText(msg);

        Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
        ib_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // OK closes this dialog and dials the phone passed along.
                kefu(phone);
            }
        });
        Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
        ib_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
	
	/*
	 * 初始化view
	 */
	public void initView(){
		ll_back = (LinearLayout) findViewById(R.id.ll_activity_card_detail_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_name = (TextView) findViewById(R.id.tv_card_detail_name);
		
		iv_barcode = (ImageView) findViewById(R.id.iv_card_detail_barcode);
		tv_barcode = (TextView) findViewById(R.id.tv_card_detail_barcode);
		
		iv_barcode = (ImageView) findViewById(R.id.iv_card_detail_barcode);
		tv_useCodition = (TextView) findViewById(R.id.tv_card_detail_usecodition);
		tv_time = (TextView) findViewById(R.id.tv_card_detail_time);
		tv_useTime = (TextView) findViewById(R.id.tv_card_detail_usetime);
		tv_companyName = (TextView) findViewById(R.id.tv_card_detail_companyname);
		tv_companyAddress = (TextView) findViewById(R.id.tv_card_detail_companyaddress);
		tv_companyPhone = (TextView) findViewById(R.id.tv_card_detail_companyphone);
		
		tv_desc = (TextView) findViewById(R.id.tv_card_detail_desc);
	}
	
	/*
	 * 
     * http请求
     */
    public void queryCardDetail(String cardid) {
        mDialog.show();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The user id comes from the application-wide static field and is sent with the coupon id.
        params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
        params.add(new BasicNameValuePair("usercouponid", cardid));
        // Code 1 ties the reply to case 1 in mHandler, which casts msg.obj to
        // GetCardDetailsResponse, the type passed here.
        new Thread(new DoRequest(params, mHandler, new GetCardDetailsResponse(),
        		1, ServletName.fmGetCouponDetail)).start();
    }
	
	/*
	 * 
    * handler
    */
   GetCardDetailsResponse response;
   /**
    * Created as a field while the activity is constructed on the main thread, so it binds to the
    * main looper. handleMessage therefore runs on the UI thread, where views may be touched.
    */
   private Handler mHandler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
           switch (msg.what) {
               case 1:
                   response = (GetCardDetailsResponse) msg.obj;
                   mDialog.dismiss();
                   // Only result 0 with a non-null coupon fills the screen. Any other result
                   // leaves the views empty and shows no message.
                   if (response.getResult() == 0) {
                   	if(response.getCouponJson() != null){
                   		cardDetail = response.getCouponJson();
                   		
                   		String barcode = cardDetail.getBarcode();
                   		String startTime = cardDetail.getBegintime();
                   		String endTime = cardDetail.getEndtime();
                   		String useTime = cardDetail.getSageinterval();
                   		String companyName = cardDetail.getCompanyname();
                   		// Address and phone are each inserted into a format string resource, so
                   		// the label text around them comes from resources.
                   		String companyAddress = String.format(getResources().getString(R.string.activity_card_detail_companyaddress), cardDetail.getCompanyaddress());
                   		String companyPhone = String.format(getResources().getString(R.string.activity_card_detail_companyphone), cardDetail.getCompanyphone());
                   		
                   		// [ and ] are escaped because split takes a regex. Example: "a[br]b[br]"
                   		// splits to ["a","b"], with the trailing empty piece dropped, and the loop
                   		// yields "a\nb\n", so the text ends with a newline.
                   		String[] descp = cardDetail.getDscp().split("\\[br\\]");
                   		
                   		StringBuilder sb = new StringBuilder();
                   		for(int i=0; i<descp.length; i++){
                   			sb.append(descp[i]).append("\n");
                   		}
                   		
                   		String description = sb.toString();
                   		
                   		tv_name.setText(cardDetail.getName());
                   		tv_barcode.setText(barcode);
                   		
                   		Utils.getBarcode(barcode, iv_barcode);
                   		
                   		tv_useCodition.setText(cardDetail.getUsecondition());
                   		// A null time shows as "null". The result reads "start - end".
                   		tv_time.setText(startTime + " - " + endTime);
                   		tv_useTime.setText(useTime);
                   		tv_companyName.setText(companyName);
                   		tv_companyAddress.setText(companyAddress);
                   		tv_companyPhone.setText(companyPhone);
                   		tv_companyPhone.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								 // Dials the raw number from the coupon, not the formatted label
								 // text, so the label's wording never reaches the tel: URI.
								 kefu(cardDetail.getCompanyphone());
							}
						});
                   		tv_desc.setText(description);
                   		
                   		
                   	}
                   }
                   break;
               // The 9000 and 9001 cases don't read msg.obj. They only close the dialog and show a
               // toast about the timeout or the network state.
               case 9000:
                   mDialog.dismiss();
                   Utils.centerToast(CardDetailsActivity.this, "连接超时");
                   break;
               case 9001:
                   mDialog.dismiss();
                   Utils.centerToast(CardDetailsActivity.this, "请检查您的网络状态");
                   break;

               case 9002:
                   mDialog.dismiss();
                   // For 9002, msg.obj is read as a BaseResponse, and its fail reason is shown as
                   // is.
                   BaseResponse resp = (BaseResponse) msg.obj;
                   Utils.centerToast(CardDetailsActivity.this, resp.getFailReason());
                   break;

           }
           super.handleMessage(msg);
       }

   };
   
   /**
   * 拦截回退按钮
   */
  private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          // Returns true for the back key's first press, so the dialog never acts on it. Held
          // repeats and other keys return false and take the usual path.
          if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
              return true;
          }
          return false;
      }
  };
	
	
	
	
}
