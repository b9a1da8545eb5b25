/*
 * Shows and edits the signed-in user's profile. On creation it fetches the user by
 * DoodleApplication.USERID and fills in the name, nickname, profile text and round avatar. Each
 * server call runs a DoRequest or DoFileRequest on a new thread. The number given to that request
 * matches a case in mHandler, which handles the reply on the main thread. Pressing Enter in the
 * nickname or profile field sends that field alone, and an avatar picked from the camera or
 * gallery comes back through onActivityResult, which saves and uploads it. Every call shows
 * mDialog first, and each handled reply dismisses it.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoFileRequest;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VUserJSON;
import com.example.nongchang.http.response.GetBaseResponse;
import com.example.nongchang.http.response.GetUserResponse;
import com.example.nongchang.util.PictureUtil;
import com.example.nongchang.util.PreferceHelper;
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

/**
 * 设置界面
 * 
 * @ClassName: SelfSettingActivity
 * 
 */
public class SelfSettingActivity extends Activity implements View.OnClickListener {

    LinearLayout ll_top;
    /** 回退 */
    LinearLayout ll_back;
    RoundImageView iv_head;
    RelativeLayout rl1;
    TextView tv_name;
    EditText tv_nickname;
    EditText tv_jianjie;
    /** 地址行 */
    TableRow tr_address;
    TableRow tr_quit;
    TableRow tr_changepass;
    TableRow tr_aboutwe;
    /**
     * Reply of the fetch, avatar, nickname or profile call; each reply overwrites it.
     */
    GetUserResponse response;
    GetBaseResponse responseout;
    /**
     * Values sent with the nickname and profile requests, kept so the success cases 4 and 5 can
     * show exactly what was sent.
     */
    String newNickName,jianjie;
    private WaitDialog mDialog;
    /**
     * Decoded picture; a previous one is recycled before a gallery decode replaces it.
     */
    private Bitmap bmp;
    /**
     * Avatar file: first the camera's temp.jpg, then the saved copy that is uploaded and, on
     * success, shown by case 3.
     */
    private File pic;
    private PreferceHelper preferceHelper;
    /**
     * Request codes for startActivityForResult; onActivityResult picks its path from whether the
     * result carries a Uri, not from these codes.
     */
    private static final int SELECT_PICTURE = 1;// 选择相册
    private static final int SELECT_CAMERA = 0;// 选择相机
    /**
     * Upload parts for DoFileRequest, keyed by the form field name iconFile.
     */
    Map<String, File> fileMap;
	/**
	 * Codes 1 to 5 answer the fetch, logout, avatar, nickname and profile requests; 9000, 9001 and
	 * 9002 report a timeout, a network problem or the server's fail reason.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				response = (GetUserResponse) msg.obj;
				mDialog.dismiss();
				// Result 0 means success.
				if (response.getResult() == 0) {
					VUserJSON user=response.getUser();
					String nickname=user.getNickname();
					tv_nickname.setText(nickname);
					
					String username=user.getUsername();
                    tv_name.setText(username);
                    
                    user.getSex();
                    
                    String icon=user.getIcon();
                    Utils.getPic(SelfSettingActivity.this, icon,2, iv_head);
                    
                    // This local shadows the field jianjie, so the fetch does not change what case
                    // 5 later writes back.
                    String jianjie=user.getProfile();
                    tv_jianjie.setText(jianjie);
				}
				else if(302==response.getResult()){
					Utils.centerToast(SelfSettingActivity.this, getResources().getString(R.string.home9));
				}
				break;
			case 2:
				responseout=(GetBaseResponse) msg.obj;
				mDialog.dismiss();
				if (responseout.getResult() == 0) {
					// Local login state is cleared only after the server confirms the logout.
					Utils.logout(preferceHelper);
					finish();
				}else if(302==responseout.getResult()){
					Utils.centerToast(SelfSettingActivity.this, getResources().getString(R.string.home9));
				}
				break;
			case 3:
				response = (GetUserResponse) msg.obj;
				mDialog.dismiss();
				if (response.getResult() == 0) {
					// Shows the local file that was uploaded, scaled by getSmallBitmap, instead of
					// reloading the icon from the server.
					iv_head.setImageBitmap(PictureUtil.getSmallBitmap(pic.getAbsolutePath()));
					String token = response.getUser().getToken();
					response.getUser().getIcon();
					// The reply carries a fresh token, which is stored before initDate is called
					// on the application.
					preferceHelper.putValue("token", token);
					((DoodleApplication) (getApplication()))
							.initDate();
				}
				break;
			case 4:
				response = (GetUserResponse) msg.obj;
				mDialog.dismiss();
				if (response.getResult() == 0) {
					tv_nickname.setText(newNickName);
					preferceHelper.putValue("nickname", newNickName);
					// Saved both in preferences and in the static NICKNAME, so code reading either
					// one sees the new name.
					DoodleApplication.NICKNAME = newNickName;
					String token = response.getUser().getToken();
					response.getUser().getIcon();
					preferceHelper.putValue("token", token);
					((DoodleApplication) (getApplication()))
							.initDate();
					// Hiding both cursors ends the edit mode that a tap on either field turned on
					// in onClick.
					tv_nickname.setCursorVisible(false);
					tv_jianjie.setCursorVisible(false);
				}
				break; 
			case 5:
				response = (GetUserResponse) msg.obj;
				mDialog.dismiss();
				if (response.getResult() == 0) {
					tv_jianjie.setText(jianjie);
					tv_nickname.setCursorVisible(false);
					tv_jianjie.setCursorVisible(false);
				}
				break; 
			case 9000:
				mDialog.dismiss();
				Utils.centerToast(SelfSettingActivity.this, "连接超时");
				break;
			case 9001:
				mDialog.dismiss();
				Utils.centerToast(SelfSettingActivity.this, "请检查您的网络状态");
				break;
			case 9002:
				mDialog.dismiss();
				BaseResponse resp = (BaseResponse) msg.obj;
				 Utils.centerToast(SelfSettingActivity.this, resp.getFailReason());
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_self_setting);
		mDialog = new WaitDialog(SelfSettingActivity.this, R.string.loading_dialog, false, false);
		// Runs before the views are bound. This works because the reply is handled by mHandler on
		// the main thread, which cannot happen until onCreate has returned.
		queryUser();
		preferceHelper = new PreferceHelper(this);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		ll_back = (LinearLayout) findViewById(R.id.ll_backs);
		ll_back.setOnClickListener(this);
		rl1 = (RelativeLayout) findViewById(R.id.rl_row1);
		iv_head = (RoundImageView) findViewById(R.id.right_btn);
		rl1.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_username);
		tv_nickname = (EditText) findViewById(R.id.tv_nickname);
		tv_nickname.setOnClickListener(this);
		//监听回车键,提交昵称修改
		tv_nickname.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN counts, so one Enter press sends one request rather than one
				// for the press and one for the release.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {// 修改昵称
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
					// The text is sent as typed, with no trimming or empty check.
					newNickName = tv_nickname.getText().toString();
					mDialog.show();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
					params.add(new BasicNameValuePair("nickname", newNickName));
					// opType 1 is sent with every profile change here: nickname, profile text and
					// icon.
					params.add(new BasicNameValuePair("opType", "1"));
					new Thread(new DoRequest(params, mHandler, new GetUserResponse(), 4,
							ServletName.fmModifyProfile)).start();
				}
				// Returning false leaves the key event unconsumed, so the EditText still handles
				// it too.
				return false;
			}
		});
		tv_jianjie = (EditText) findViewById(R.id.tv_jianjie);
		tv_jianjie.setOnClickListener(this);
		//监听回车键,提交简介修改
		tv_jianjie.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {// 修改简介
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
					// Stored in the field so that case 5 can display it once the server accepts
					// it.
					jianjie = tv_jianjie.getText().toString();
					mDialog.show();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
					params.add(new BasicNameValuePair("profile", jianjie));
					params.add(new BasicNameValuePair("opType", "1"));
					new Thread(new DoRequest(params, mHandler, new GetUserResponse(), 5,
							ServletName.fmModifyProfile)).start();
				}
				return false;
			}
		});
		tr_address = (TableRow) findViewById(R.id.tr_row6);
		tr_address.setOnClickListener(this);
		tr_quit = (TableRow) findViewById(R.id.tr_setting_out);
		tr_quit.setOnClickListener(this);
		tr_changepass = (TableRow) findViewById(R.id.tr_rowcp);
		tr_changepass.setOnClickListener(this);
		tr_aboutwe = (TableRow) findViewById(R.id.tr_rowaboutwe);
		tr_aboutwe.setOnClickListener(this);

	}

	/**
	 * 查询个人信息
	 */
	public void queryUser() {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		new Thread(new DoRequest(params, mHandler, new GetUserResponse(), 1,
				ServletName.fmGetPersonalInfo)).start();
	}
	
	/**
	 * 退出登录
	 */
	public void quit() {
		// Sends only the user id; mDialog stays up until case 2 or a failure code dismisses it.
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		new Thread(new DoRequest(params, mHandler, new GetBaseResponse(), 2,
				ServletName.fmLogout)).start();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_backs:// 返回
			finish();
			break;
		case R.id.rl_row1:// 修改头像
			showImgDialog();
			break;
		case R.id.tv_nickname:// 点击昵称栏
			tv_nickname.setCursorVisible(true);
			break;
		case R.id.tv_jianjie:// 点击简介栏
			tv_jianjie.setCursorVisible(true);
			break;
		case R.id.tr_row6:// 地址
			address();
			break;
		case R.id.tr_rowcp:// 修改密码
			intent = new Intent(this, UpdatePassActivity.class);
			startActivity(intent);
			break;
		case R.id.tr_rowaboutwe:// 关于我们
			// 跳转关于我们界面
			Intent intent_aboutwe = new Intent(this, SelfAboutWeActivity.class);
			startActivity(intent_aboutwe);
			break;
		case R.id.tr_setting_out:// 退出
			deleteDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录确认提示
	 */
	public void deleteDialog() {
		// The custom layout is set after show(), so it replaces the content the AlertDialog
		// installs when it is shown.
		final AlertDialog dialog = new AlertDialog.Builder(SelfSettingActivity.this,R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim); // 添加动画
		window.setGravity(Gravity.CENTER);
		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(getResources().getString(R.string.selfsetting1));
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog closes before the logout request starts, so only the wait dialog is
				// visible while it runs.
				quit();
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

	private void address() {
		Intent intent = new Intent(this, SelfAddressActivity.class);
		startActivity(intent);
	}

	public void showImgDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(SelfSettingActivity.this,R.style.loginDialogStyle)
				.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_select_pic);
		window.setWindowAnimations(R.style.toast_anim); // 添加动画
		window.setGravity(Gravity.CENTER);
		TextView tv_photo = (TextView) window.findViewById(R.id.tv_photo);
		TextView tv_select = (TextView) window.findViewById(R.id.tv_selectfrom);
		tv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 选择相机
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// The camera writes the full photo into this fixed file in the album
					// directory.
					pic = new File(PictureUtil.getAlbumDir(), "temp.jpg");
					// Deleting the file first makes the camera write into a fresh empty file. If
					// the file cannot be created, a toast appears and the camera is not opened.
					pic.delete();
					if (!pic.exists()) {
						try {
							pic.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
							Utils.centerToast(SelfSettingActivity.this, getResources().getString(R.string.home5));
							return;
						}
					}
					// 隐式调用系统照相机
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pic));
					startActivityForResult(intent, SELECT_CAMERA);
				} else {
					// Without mounted external storage there is nowhere for the photo to go, so
					// only the home6 toast is shown.
					Utils.centerToast(SelfSettingActivity.this, getResources().getString(R.string.home6));
				}
			}
		});
		tv_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 选择图片库
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				// Lets any app that can pick from external image storage answer; the chooser is
				// titled with home7.
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.home7)),
						SELECT_PICTURE);
			} 
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断照片是否拍取成功
		if (resultCode == RESULT_OK) {
			// 照片拍取成功
			if (data != null && data.getData() != null) {
				// 选择图片库
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				// try-with-resources closes the stream even when decoding throws; an IOException
				// aborts without uploading.
				try (InputStream in = cr.openInputStream(uri)) {
					if (bmp != null) {
						bmp.recycle();
					}
					bmp = BitmapFactory.decodeStream(in);
				} catch (IOException e1) {
					e1.printStackTrace();
					return;
				}
				// The re-saved copy replaces pic, so its name is sent as icon and case 3 later
				// displays it.
				pic = PictureUtil.saveBitmap(bmp, 20000l, 100, "waibo_portrait");

				fileMap = new HashMap<String, File>();
				fileMap.put("iconFile", pic);

				mDialog.show();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
				params.add(new BasicNameValuePair("icon", pic.getName()));
				params.add(new BasicNameValuePair("opType", "1"));

				new Thread(
						new DoFileRequest(params, mHandler, new GetUserResponse(), 3, ServletName.fmModifyProfile,
								fileMap)).start();
			}
			// 选择照相机
			else if (pic != null && pic.exists()) {
				BitmapFactory.Options option = new BitmapFactory.Options();
				// inSampleSize 2 halves each side when decoding: a 4000×3000 photo becomes
				// 2000×1500, a quarter of the pixels.
				option.inSampleSize = 2;
				bmp = BitmapFactory.decodeFile(pic.getPath(), option);
				pic = PictureUtil.saveBitmap(bmp, 20000l, 100, "waibo_portrait");

				fileMap = new HashMap<String, File>();
				fileMap.put("iconFile", pic);

				mDialog.show();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
				params.add(new BasicNameValuePair("icon", pic.getName()));
				params.add(new BasicNameValuePair("opType", "1"));

				// Same upload as the gallery branch, answered by case 3.
				new Thread(
						new DoFileRequest(params, mHandler, new GetUserResponse(), 3, ServletName.fmModifyProfile,
								fileMap)).start();
			}
		}
		// 未成功拍取照片
		else {

			// Reached whenever the result is not RESULT_OK, such as a cancelled camera or picker.
			Utils.centerToast(SelfSettingActivity.this, getResources().getString(R.string.home8));
		}
	}

}
