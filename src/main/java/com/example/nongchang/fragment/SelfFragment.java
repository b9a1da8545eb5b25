/*
 * Drives the personal "self" screen: login state, avatar, nickname and a set of entries that open
 * other activities, most of them only for a logged-in user. Each onResume calls isLogin, which
 * reads login state from DoodleApplication, switches the visible views and, when logged in,
 * requests the user's profile (message code 4). Tapping the avatar opens a camera-or-gallery
 * dialog. onActivityResult decodes the chosen image, re-saves it compressed through PictureUtil
 * and uploads it with DoFileRequest (message code 2). Both requests run on their own threads and
 * report to mHandler, which dismisses the wait dialog and then updates the avatar or name, or
 * shows a toast for codes 9000–9002.
 */
package com.example.nongchang.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nongchang.ActivityActivity;
import com.example.nongchang.DoodleApplication;
import com.example.nongchang.LoginActivity;
import com.example.nongchang.MessageCenterActivity;
import com.example.nongchang.MyAccountActivity;
import com.example.nongchang.R;
import com.example.nongchang.RegisterActivity;
import com.example.nongchang.SelfConceredGoodsActivity;
import com.example.nongchang.SelfMyOrderActivity;
import com.example.nongchang.SelfSettingActivity;
import com.example.nongchang.SelfSettingSayActivity;
import com.example.nongchang.SelfShopperCarActivity;
import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoFileRequest;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.AdvertisementJSON;
import com.example.nongchang.http.model.OderVOrderJSON;
import com.example.nongchang.http.model.VUserJSON;
import com.example.nongchang.http.response.GetUserResponse;
import com.example.nongchang.http.response.OrderGetOrderListResponse;
import com.example.nongchang.util.PictureUtil;
import com.example.nongchang.util.RoundImageView;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelfFragment extends Fragment implements View.OnClickListener {
	private RoundImageView iv_icon;
	private LinearLayout ll_favor;
	private LinearLayout ll_activity;
	private LinearLayout ll_card;
	private LinearLayout ll_shoppingcar;
	private LinearLayout ll_order;
	private LinearLayout ll_account;
	private LinearLayout ll_message;
	private LinearLayout ll_nologin;
	private TextView tv_name;
	private TextView tv_login;
	private TextView tv_register;
	private LinearLayout ll_setting;
	private TextView tv_say;
	String userId;
	String nickname;
	/**
	 * Set by isLogin on every resume; onClick checks it before opening most entries.
	 */
	boolean islogin;

	private WaitDialog mDialog;

	private static final int SELECT_CAMERA = 0;
	private static final int SELECT_PICTURE = 1;
	/**
	 * Shared between the camera path, where it is the capture target, and the upload path, where
	 * it is replaced by the compressed file that is sent and later shown.
	 */
	private File pic;// 选中的图片文件
	/**
	 * Kept so that the previous bitmap can be recycled before a new one is decoded.
	 */
	private Bitmap bmp;// 选中的图片位图
	private String mFrom;
	String icon;
	/**
	 * Created without an explicit Looper, so it runs on the looper of the thread that constructs
	 * the fragment; worker threads post their results here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2://修改头像
				// Upload result: on success (result 0) the avatar shows the local compressed file
				// in pic, with no profile refetch.
				responseu = (GetUserResponse) msg.obj;
				mDialog.dismiss();
				if (responseu.getResult() == 0) {
						iv_icon.setImageBitmap(PictureUtil.getSmallBitmap(pic.getAbsolutePath()));
					}
				break;
			case 4:// 查看个人信息 302
				// Profile result: on success the avatar and nickname are replaced with the
				// server's values, overwriting the cached nickname that isLogin set.
				responseu = (GetUserResponse) msg.obj;
				mDialog.dismiss();
				if (responseu.getResult() == 0) {
					icon = null;
					user = responseu.getUser();
					icon = user.getIcon();
					Utils.getPic(getActivity(), icon, 2,iv_icon);
					tv_name.setText(user.getNickname());
				} else if (302 == responseu.getResult()) {
					Utils.centerToast(getActivity(), getResources().getString(R.string.home9));
				}
				break;
			// Codes 9000 and 9001 carry no response object; 9002 carries a BaseResponse whose fail
			// reason is shown.
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(getActivity(), "连接超时");
				break;
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(getActivity(), "请检查您的网络状态");
				break;
			case 9002:
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(getActivity(), resp.getFailReason());
				break;
			}
			super.handleMessage(msg);
		}
	};
	List<AdvertisementJSON> list;
	OrderGetOrderListResponse responseall;
	List<OderVOrderJSON> listall = new ArrayList<OderVOrderJSON>();
	GetUserResponse responseu;
	GetUserResponse response2;
	
	
	/**
	 * Stores the given value under the "from" argument key.
	 */
	public static SelfFragment newInstance(String from) {
		SelfFragment f = new SelfFragment();
		Bundle args = new Bundle();
		args.putString("from", from);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_self_settings, container, false);
		initView(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	
		// Running the login check on each resume refreshes the screen after the user returns from
		// the login or register activities.
		isLogin();
	}

	public void initView(View view) {
		DoodleApplication.where = 3;
		// One wait dialog per created view, shared by the profile query and the avatar upload.
		mDialog = new WaitDialog(getActivity(), R.string.loading_dialog, false, false);
		iv_icon = (RoundImageView) view.findViewById(R.id.self_setting_iv_icon);
		ll_nologin = (LinearLayout) view.findViewById(R.id.self_setting_ll_nologin);
		tv_login = (TextView) view.findViewById(R.id.self_setting_tv_login);
		tv_register = (TextView) view.findViewById(R.id.self_setting_tv_register);
		tv_name = (TextView) view.findViewById(R.id.self_setting_tv_name);
		ll_favor = (LinearLayout) view.findViewById(R.id.self_setting_ll_favor);
		ll_activity = (LinearLayout) view.findViewById(R.id.self_setting_ll_activity);
		ll_card = (LinearLayout) view.findViewById(R.id.self_setting_ll_card);
		ll_shoppingcar = (LinearLayout) view.findViewById(R.id.self_setting_ll_shoppingcar);
		ll_order = (LinearLayout) view.findViewById(R.id.self_setting_ll_myorder);
		ll_account = (LinearLayout) view.findViewById(R.id.self_setting_ll_myaccount);
		ll_message = (LinearLayout) view.findViewById(R.id.self_setting_ll_message);
		ll_setting = (LinearLayout) view.findViewById(R.id.self_setting_ll_setting);
		tv_say = (TextView) view.findViewById(R.id.self_setting_tv_say);
		tv_say.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		iv_icon.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		ll_favor.setOnClickListener(this);
		ll_activity.setOnClickListener(this);
		ll_card.setOnClickListener(this);
		ll_shoppingcar.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		ll_account.setOnClickListener(this);
		ll_message.setOnClickListener(this);
	}

	/**
	 * Login, register and the activity entry open without any check. The avatar also needs a
	 * network connection. Every other entry needs islogin and otherwise calls Utils.warnLogin.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.self_setting_iv_icon:
			if (Utils.isNetworkAvailable(getActivity())) {
				if(islogin){
					showImgDialog();
				}else{
					Utils.warnLogin(getActivity());
				}
			} else {
				Utils.centerToast(getActivity(),"请检查您的网络状态");
			}
			break;
		case R.id.self_setting_tv_login:
			Intent intent_login = new Intent(getActivity(),
					LoginActivity.class);
			startActivity(intent_login);
			break;
		case R.id.self_setting_tv_register:
			Intent intent_register = new Intent(getActivity(),
					RegisterActivity.class);
			startActivity(intent_register);
			break;
		case R.id.self_setting_ll_favor:
			if(islogin){
				concernedGoods();
			}else{
				Utils.warnLogin(getActivity());
			}
			break;
		case R.id.self_setting_ll_activity:
			Intent intent_a = new Intent(getActivity(),
					ActivityActivity.class);
			startActivity(intent_a);
			break;
		case R.id.self_setting_ll_card:
			if(islogin){
				Intent intent_card = new Intent(getActivity(),
						MyAccountActivity.class);
				// The card entry and the account entry open the same activity and differ only in
				// "select": 1 here, 0 for the account.
				intent_card.putExtra("select", 1);
				startActivity(intent_card);
			}else{
				Utils.warnLogin(getActivity());
			}
			break;
		case R.id.self_setting_ll_shoppingcar:
			if(islogin){
				Intent intent_shoppercar = new Intent(getActivity(),
						SelfShopperCarActivity.class);
				startActivity(intent_shoppercar);
			}else{
				Utils.warnLogin(getActivity());
			}
			break;
		case R.id.self_setting_ll_myorder:
			if(islogin){
				Intent intent_order = new Intent(getActivity(),
						SelfMyOrderActivity.class);
				Bundle bundle = new Bundle();
				// The order screen receives its starting index inside a nested Bundle under the
				// "bundle" key.
				bundle.putInt("currIndex", 0);
				intent_order.putExtra("bundle", bundle);
				startActivity(intent_order);
			}else{
				Utils.warnLogin(getActivity());
			}
			break;
		case R.id.self_setting_ll_myaccount:
			if(islogin){
				Intent intent = new Intent(getActivity(),
						MyAccountActivity.class);
				intent.putExtra("select", 0);
				startActivity(intent);
			}else{
				Utils.warnLogin(getActivity());
			}
			break;
		case R.id.self_setting_ll_message:
			if(islogin){
				Intent intent_messagecenter = new Intent(getActivity(),
						MessageCenterActivity.class);
				startActivity(intent_messagecenter);
			}else{
				Utils.warnLogin(getActivity());
			}
			break;
		case R.id.self_setting_ll_setting:
			if(islogin){
				Intent intent_personalSettings = new Intent(getActivity(),
						SelfSettingActivity.class);
				startActivity(intent_personalSettings);
			}else{
				Utils.warnLogin(getActivity());
			}
			break;
		case R.id.self_setting_tv_say:
			if(islogin){
				Intent intent_say = new Intent(getActivity(),
						SelfSettingSayActivity.class);
				startActivity(intent_say);
			}else{
				Utils.warnLogin(getActivity());
			}
			
			break;
		}
	}

	VUserJSON user;

	@SuppressWarnings("deprecation")
	private void isLogin() {
		// The cached nickname is shown at once. queryUser then refreshes it, along with the
		// avatar, from the server.
		if (DoodleApplication.isLogin()) {
			islogin = true;
			userId = DoodleApplication.USERID;
			nickname = DoodleApplication.NICKNAME;
			ll_nologin.setVisibility(View.GONE);
			tv_name.setVisibility(View.VISIBLE);
			tv_name.setText(nickname);
			iv_icon.setClickable(true);
			queryUser();
		} else {
			islogin = false;
			ll_nologin.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.GONE);
			iv_icon.setImageResource(R.drawable.icon);
			// Avatar clicks are turned off when logged out, and onClick checks islogin as well.
			iv_icon.setClickable(false);
		}
	}

	// 查看个人信息
	public void queryUser() {
		// The dialog stays visible until mHandler receives code 4 or one of the 9000–9002 errors.
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		new Thread(new DoRequest(params, mHandler, new GetUserResponse(), 4,
				ServletName.fmGetPersonalInfo)).start();
	}

	/**
	 * Maps the multipart field name "iconFile" to the file being uploaded; rebuilt for each
	 * upload.
	 */
	Map<String, File> fileMap;

	public void showImgDialog(){
		// The dialog is shown first and its window content replaced afterward, so the custom
		// layout and animation apply to the live window.
		AlertDialog dialog = new AlertDialog.Builder(getActivity(),R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_select_pic);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		TextView tv_photo = (TextView) window.findViewById(R.id.tv_photo);
		TextView tv_select = (TextView) window.findViewById(R.id.tv_selectfrom);
		tv_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// The camera path needs mounted external storage because the photo is written to a
				// file in the album directory.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 默认拍照文件为temp.jpg
					pic = new File(PictureUtil.getAlbumDir(), "temp.jpg");
					// Deleting and then recreating gives the camera a fresh empty temp.jpg each
					// time. If creation fails, the toast appears and no capture starts.
					pic.delete();
					if (!pic.exists()) {
						try {
							pic.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
							Utils.centerToast(getActivity(),getResources().getString(R.string.home5));
							return;
						}
					}
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT the camera writes the full image to pic. The result may
					// then have no data URI, and onActivityResult handles that case by reading pic
					// instead.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(pic));
					startActivityForResult(intent, SELECT_CAMERA);
				} else {
					Utils.centerToast(getActivity(),getResources().getString(R.string.home6));
				}
			}
		});
		
		tv_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.home7)),SELECT_PICTURE);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch depends on whether the result carries a data URI, not on requestCode. A
		// gallery pick gives a URI; a camera capture written to pic normally does not.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				ContentResolver cr = getActivity()
						.getContentResolver();
				try (InputStream in = cr.openInputStream(uri)) {
					// The old bitmap is recycled only after the stream has opened, so a failed
					// open leaves it untouched.
					if (bmp != null) {// 防止Bitmap越来越多，导致OOM
						bmp.recycle();
					}
					// The picked image is decoded at full size. If the stream cannot be read, the
					// method returns and nothing is uploaded.
					bmp = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// 重新保存并压缩图片，20K
				pic = PictureUtil.saveBitmap(bmp, 20000,
						100, "waibo_portrait");
				fileMap = new HashMap<String, File>();
				fileMap.put("iconFile", pic);
				mDialog.show();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid",DoodleApplication.USERID));
				params.add(new BasicNameValuePair("icon", pic.getName()));
				// Both upload paths send the same parameters: the user id, the file name of the
				// compressed image and opType "1".
				params.add(new BasicNameValuePair("opType", "1"));
				// Posts message code 2 to mHandler, where a successful result shows pic as the new
				// avatar.
				new Thread(new DoFileRequest(params, mHandler,new GetUserResponse(), 2,ServletName.fmModifyProfile, fileMap)).start();
			} else {
				if (pic != null && pic.exists()) {
					BitmapFactory.Options option = new BitmapFactory.Options();
					// inSampleSize 2 halves each dimension. For example, a 4000x3000 photo decodes
					// as 2000x1500, a quarter of the pixels.
					option.inSampleSize = 2;
					bmp = BitmapFactory.decodeFile(pic.getPath(),option);
					pic = PictureUtil.saveBitmap(bmp, 20000,100, "waibo_portrait");
					fileMap = new HashMap<String, File>();
					fileMap.put("iconFile", pic);
					mDialog.show();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("userid",DoodleApplication.USERID));
					params.add(new BasicNameValuePair("icon", pic.getName()));
					params.add(new BasicNameValuePair("opType", "1"));
					new Thread(new DoFileRequest(params, mHandler,new GetUserResponse(), 2,ServletName.fmModifyProfile, fileMap)).start();
				}
			}
		}else{
			// Any result other than OK, including a cancelled camera or picker, shows this toast.
			Utils.centerToast(getActivity(), getResources().getString(R.string.home8));
		}
	}
	
	private void concernedGoods() {
		Intent intent = new Intent(getActivity(), SelfConceredGoodsActivity.class);
	    startActivity(intent);
	}

}
