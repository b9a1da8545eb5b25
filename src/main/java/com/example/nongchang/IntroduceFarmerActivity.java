/*
 * Runs a screen with two introduction tabs (farm and restaurant), an embedded video player with a
 * custom control panel, and company contact details fetched from the server. onCreate wires the
 * views and video listeners, then starts a background request whose result arrives on mHandler as
 * what code 1, 9000, 9001 or 9002. A second handler, mHandlers, drives the video panel. show()
 * reveals the panel and schedules FADE_OUT. SHOW_PROGRESS re-posts itself about once a second to
 * sync the seek bar through setProgress. The first tap on the play button sets the video path. An
 * ISFIRST message then clears isFirststart, and playback completion sets it again.
 */
package com.example.nongchang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VCompanyJSON;
import com.example.nongchang.http.response.GetCompanyInfoResponse;
import com.example.nongchang.util.MyVideoView;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One onClick handles every clickable view registered in onCreate and initVideoView, dispatching
 * on the view id.
 */
public class IntroduceFarmerActivity extends Activity implements
		View.OnClickListener {
	protected static final String TAG = "VideoViewSubtitle";

	// 菜单栏
	LinearLayout ll_back;
	TextView tv_farmer;
	TextView tv_resturant;
	// 简介
	ImageView iv_intro;
	ImageView iv_why;// 仅农场
	TextView tv_intro;
	TextView tv_why;// 仅农场
	LinearLayout ll_message;// 仅农场
	// 底部
	LinearLayout ll_kefu;
	LinearLayout ll_ask;
	LinearLayout ll_share;
	// 地址
	TextView tv_name;
	TextView tv_phone;
	TextView tv_web;
	TextView tv_address;
	/**
	 * Filled only by a successful company response; until then it is null and kefu places no call.
	 */
	String phone;// 客服电话

	private String video_path = ServletName.DOMAIN + "/FarmShare/a.mp4"; // 视频地址
	/**
	 * SHOW_PROGRESS, FADE_OUT, ISFIRST and CLEAR_COLOR are what codes for mHandlers, separate from
	 * the codes mHandler handles.
	 */
	private static final int SHOW_PROGRESS = 2; // 更新UI的标志位
	private Context mContext;
	private AudioManager mAM;
	// 声明
	private TextView mEndTime, mCurrentTime; // 视频总时间-- 视频播放了多少时间
	private MyVideoView mVideoView; // 视频控件
	private SeekBar mProgress; // 滑动条
	/**
	 * Refreshed by setProgress on each progress tick, so it stays 0 until the first tick and a
	 * drag before then maps every position to 0.
	 */
	private long mDuration; // 视频总时长
	private boolean mShowing; // 是否显示其他控件
	private boolean mDragging; // 是否正在拖动进度条
	private OnShownListener mShownListener; // 其他控件显示时的监听事件
	private OnHiddenListener mHiddenListener; // 其他控件隐藏时的监听事件
	private static final int sDefaultTimeout = 3000; // 控制控件默认显示时间 为
														// 3秒钟
	private ImageButton start; // 视频播放 和 暂停 按钮
	private static final int FADE_OUT = 1; // 隐藏视频控制控件
	private static final int ISFIRST = 3; // 设置isFirst
	private static final int CLEAR_COLOR = 4;

	/**
	 * initVideoViewData sets this to true, so seeks happen while dragging; when false the seek
	 * waits for onStopTrackingTouch.
	 */
	private boolean mInstantSeeking = false; // 拖动进度条时是否立即跳转
	/**
	 * Set to true in initVideoView; show() only makes the control panel visible when this is true.
	 */
	private boolean mFromXml = false;
	private LinearLayout media_control_linear; // 底部控制播放的布局元素

	/**
	 * While true, the next play tap must load video_path; ISFIRST clears it and onCompletion sets
	 * it again.
	 */
	private boolean isFirststart = true;// 是否是第一次播放
	private WaitDialog mDialog;
	GetCompanyInfoResponse response;
	long pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introducefarmer);
		// Order matters: initVideoView needs mContext for the AudioManager, and initVideoViewData
		// needs the views that initVideoView finds.
		initVideoViewBeforeData();
		initVideoView();
		initVideoViewData();
		// Created before getCompanyInfo, which shows it straight away.
		mDialog = new WaitDialog(IntroduceFarmerActivity.this,
				R.string.loading_dialog, false, false);

		ll_back = (LinearLayout) findViewById(R.id.ll_activity_introfarmer_back);
		ll_back.setOnClickListener(this);
		tv_farmer = (TextView) findViewById(R.id.tv_introducefarmer_farmer);
		tv_farmer.setOnClickListener(this);
		tv_resturant = (TextView) findViewById(R.id.tv_introducefarmer_restaurant);
		tv_resturant.setOnClickListener(this);
		iv_intro = (ImageView) findViewById(R.id.iv_introducefarmer_pic1);
		iv_why = (ImageView) findViewById(R.id.iv_introducefarmer_pic2);
		tv_intro = (TextView) findViewById(R.id.tv_introducefarmer_title);
		tv_why = (TextView) findViewById(R.id.tv_introducefarmer_title2);
		ll_message = (LinearLayout) findViewById(R.id.ll_introducefarmer_message);
		ll_kefu = (LinearLayout) findViewById(R.id.ll_introfarmer_kefui);
		ll_kefu.setOnClickListener(this);
		ll_ask = (LinearLayout) findViewById(R.id.ll_introfarmer_ask);
		ll_ask.setOnClickListener(this);
		ll_share = (LinearLayout) findViewById(R.id.ll_introfarmer_share);
		ll_share.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_introducefarmer_name);
		tv_phone = (TextView) findViewById(R.id.tv_introducefarmer_phone);
		tv_web = (TextView) findViewById(R.id.tv_introducefarmer_web);
		tv_address = (TextView) findViewById(R.id.tv_introducefarmer_address);

		// Needs the tab and section views found above and makes the farm tab the initial
		// selection.
		initFarmer();
		// 联网获取数据
		getCompanyInfo();
	}

	private void initVideoViewBeforeData() {
		mContext = getApplicationContext();
	}

	/**
	 * 初始化视频组件
	 */
	private void initVideoView() {
		Log.i(TAG, "initVideoView");
		media_control_linear = ((LinearLayout) this
				.findViewById(R.id.media_control_linear));

		mVideoView = (MyVideoView) this.findViewById(R.id.surface_view);
		start = (ImageButton) this.findViewById(R.id.start);

		mCurrentTime = (TextView) this.findViewById(R.id.load_rate);
		mProgress = (SeekBar) this.findViewById(R.id.mediacontroller_progress);
		mEndTime = (TextView) this.findViewById(R.id.load_total);

		// Stays hidden until setProgress learns a duration that does not format as ending in
		// "00:00".
		mEndTime.setVisibility(View.INVISIBLE);

		start.requestFocus();
		start.setOnClickListener(this);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		// Progress is on a 0..1000 scale, so progress 250 of a 60000 ms video means 15000 ms.
		mProgress.setMax(1000);
		mFromXml = true;
		mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * 初始化视频组件的 ---- 数据 和 点击事件
	 */
	private void initVideoViewData() {
		if (video_path == "") {
			// Tell the user to provide a media file URL.
			Toast.makeText(IntroduceFarmerActivity.this, "数据链接有误",
					Toast.LENGTH_LONG).show();
			return;
		}
		// 初始化视频控件支持seekTo操作
		setInstantSeeking(true);
		// 准备完成的监听事件
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
			}
		});

		// 播放完成的监听事件
		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Resets the view, lets the next tap reload the path, and stops both
						// pending panel messages so the loop does not keep running.
						setBeginView();
						isFirststart = true;
						mHandlers.removeMessages(SHOW_PROGRESS);
						mHandlers.removeMessages(FADE_OUT);
					}
				});

		// 视频控件的触摸事件
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i(TAG, "setOnTouchListener.onTouch");
				// Returning false leaves the touch unconsumed, so the view still gets its normal
				// handling.
				show(sDefaultTimeout);
				return false;
			}
		});

		// 切换播放和暂停
		doPauseResume();
	}

	/**
	 * Hides the video surface and puts the panel back to its zero state with the play icon; called
	 * when playback completes.
	 */
	private void setBeginView() {
		mVideoView.pause();
		mVideoView.setVisibility(View.GONE);
		media_control_linear.setVisibility(View.VISIBLE);
		mProgress.setProgress(0);
		mCurrentTime.setText("00:00");
		start.setImageResource(R.drawable.iconfont_bofang);
	}

	/**
	 * 回到界面时暂停视频并重置进度
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Only the bar, the label and the icon are reset here; the playback position itself is not
		// moved.
		mVideoView.setBackgroundColor(getResources().getColor(R.color.black));
		mVideoView.pause();
		media_control_linear.setVisibility(View.VISIBLE);
		mProgress.setProgress(0);
		mCurrentTime.setText("00:00");
		start.setImageResource(R.drawable.iconfont_bofang);
	}

	/**
	 * 格式化时间
	 * 
	 * @param millis
	 *            毫秒数
	 * @return
	 */
	public static String generateTime(long millis) {
		// Truncates to whole seconds, so 3725000 ms becomes 3725 s, which is "01:02:05", 65000 ms
		// gives "01:05", and 999 ms gives "00:00".
		int totalSeconds = (int) (millis / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes,
				seconds) : String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * 设置拖动进度条时是否立即跳转
	 * 
	 * @param seekWhenDragging
	 */
	public void setInstantSeeking(boolean seekWhenDragging) {
		Log.i(TAG, "setInstantSeeking");
		mInstantSeeking = seekWhenDragging;
	}

	/**
	 * 显示视频控制控件
	 */
	public void show() {
		Log.i(TAG, "show");
		show(sDefaultTimeout);
	}

	/**
	 * 显示视频控制控件, timeout毫秒后隐藏
	 */
	public void show(int timeout) {
		// The one-time steps run only when the panel is hidden; the icon, the progress loop and
		// the timeout below run on every call.
		if (!mShowing) {
			if (start != null) {
				start.requestFocus();
			}

			if (mFromXml) {
				// 界面的显示
				media_control_linear.setVisibility(View.VISIBLE);
			}
			mShowing = true;
			if (mShownListener != null) {
				mShownListener.onShown();
			}

		}
		updatePausePlay();
		// Starts the SHOW_PROGRESS loop, which mHandlers keeps re-posting while the panel is shown
		// and no drag is in progress.
		mHandlers.sendEmptyMessage(SHOW_PROGRESS);

		// A timeout of 0 keeps the panel until hide(); otherwise the earlier FADE_OUT is removed
		// so the timer restarts from now.
		if (timeout != 0) {
			mHandlers.removeMessages(FADE_OUT);
			mHandlers.sendMessageDelayed(mHandlers.obtainMessage(FADE_OUT),
					timeout);
		}
	}

	/**
	 * 视频控制控件是否显示
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return mShowing;
	}

	// 隐藏底部播放面板
	public void hide() {
		Log.i(TAG, "hide");
		if (mShowing) {
			try {
				// Removing this ends the progress loop; the next show() starts it again.
				mHandlers.removeMessages(SHOW_PROGRESS);
				if (mFromXml) {
					media_control_linear.setVisibility(View.GONE);
				} else {
					media_control_linear.setVisibility(View.GONE);

				}
			} catch (IllegalArgumentException ex) {
			}
			mShowing = false;
			if (mHiddenListener != null) {
				mHiddenListener.onHidden();
			}
		}
	}

	/**
	 * 显示 设置显示其他控件的监听事件接口
	 * 
	 * @param l
	 */
	public void setOnShownListener(OnShownListener l) {
		mShownListener = l;
	}

	/**
	 * 隐藏 设置隐藏其他控件的监听事件接口
	 * 
	 * @param l
	 */
	public void setOnHiddenListener(OnHiddenListener l) {
		mHiddenListener = l;
	}

	/**
	 * SeekBar Listener 拖动进度条时更新播放位置
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			Log.i(TAG, "onStartTrackingTouch");
			// 开始拖动移动进度条
			mDragging = true;
			// 3600000 ms is one hour, which keeps the panel up for the whole drag; the progress
			// loop is stopped so it does not move the thumb under the finger.
			show(3600000);
			mHandlers.removeMessages(SHOW_PROGRESS);
			// 如果真正拖动进度条 应当静音 不然会听到视频的声音
			if (mInstantSeeking) {
				mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
			}
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			Log.i(TAG, "onProgressChanged");
			Log.i(TAG, "onProgressChanged===" + progress);
			// Any progress above 1 swaps the black background set in onResume for R.color.tarent.
			if (progress > 1) {
				mVideoView.setBackgroundColor(getResources().getColor(
						R.color.tarent));
			}
			// Updates made by setProgress arrive with fromuser false and stop here, so they never
			// cause a seek.
			if (!fromuser) {
				return;
			}
			// 得到新的播放位置
			long newposition = mDuration * progress / 1000;
			// 格式化时间
			String time = generateTime(newposition);
			// 直接播放新的位置
			if (mInstantSeeking) {
				mVideoView.seekTo(Integer.parseInt(String.valueOf(newposition)));
			}
			if (mCurrentTime != null) {
				// 更新当前播放时间
				mCurrentTime.setText(time);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			Log.i(TAG, "onStopTrackingTouch");
			// With instant seeking off, the one seek happens on release, at the bar's final
			// position.
			if (!mInstantSeeking) {
				mVideoView.seekTo(Integer.parseInt(String.valueOf(mDuration
						* bar.getProgress() / 1000)));
			}
			// 设置其他控件影藏时间
			show(sDefaultTimeout);
			// 移除进度更新消息
			mHandlers.removeMessages(SHOW_PROGRESS);
			// 设置回原来的音量状态 播放状态
			mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
			mDragging = false;
			// show() above restarted the loop and the line before removed it, so this resumes
			// updates one second after release.
			mHandlers.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
		}
	};

	/**
	 * 显示其他控件监听事件的接口
	 * 
	 */
	public interface OnShownListener {
		public void onShown();
	}

	/**
	 * 隐藏其他控件监听事件的接口
	 * 
	 */
	public interface OnHiddenListener {
		public void onHidden();
	}

	// ------设置 视频播放的进度位置
	@SuppressLint("HandlerLeak")
	private Handler mHandlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This local shadows the field of the same name; the field is not touched here.
			long pos;
			switch (msg.what) {
			case FADE_OUT:
				// 隐藏其他控件
				hide();
				break;
			case SHOW_PROGRESS:
				// 获取当前的 播放位置 设置视频播放进度 到 SeekBar当中
				Log.i(TAG, "SHOW_PROGRESS");
				pos = setProgress();
				// The loop keeps going only while shown and not dragging; hide() or a drag lets it
				// lapse.
				if (!mDragging && mShowing) {
					// 发送消息
					msg = obtainMessage(SHOW_PROGRESS);
					// Aligns the next tick to the next whole second, so pos 12345 gives a delay of
					// 1000 - 345 = 655 ms.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
					updatePausePlay();
					this.sendEmptyMessageDelayed(CLEAR_COLOR, 1000 - (pos % 1000));
				}
				break;
			// Posted from onClick right after setVideoPath, so later taps only toggle play and
			// pause.
			case ISFIRST:
				isFirststart = false;
				break;
			}
		}
	};

	private long setProgress() {
		// 如果正在拖动就不更新
		long position = 0;
		// Returns 0 while dragging, which gives the handler a 1000 ms delay.
		if (mVideoView == null || mDragging) {
			return position;
		}
		// 获取当前播放位置
		position = mVideoView.getCurrentPosition();
		// 获取总的播放时长
		long duration = mVideoView.getDuration();
		if (mProgress != null) {
			if (duration > 0) {
				// 更新播放进度条界面
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
			// 获取第二进度的位置
			int percent = mVideoView.getBufferPercentage();
			// The buffer percentage 0..100 is scaled onto the 0..1000 bar, so 40% becomes 400.
			mProgress.setSecondaryProgress(percent * 10);
		}
		// 重新设置总的播放时间
		mDuration = duration;
		if (mEndTime != null) {
			// 格式化时间
			if (generateTime(mDuration).endsWith("00:00")) {
				mEndTime.setVisibility(View.INVISIBLE);
			} else {
				mEndTime.setVisibility(View.VISIBLE);
				mEndTime.setText(generateTime(mDuration));
			}
		}
		if (mCurrentTime != null) {
			mCurrentTime.setText(generateTime(position));
		}
		return position;
	}

	/**
	 * 触摸的事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the activity that no child consumes bring the panel back for the default
		// timeout.
		show(sDefaultTimeout);
		return true;
	}

	/**
	 * 轨迹球事件
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(sDefaultTimeout);
		return false;
	}

	/**
	 * 设置视频开始和 暂停事件的控制
	 */
	// ---播放暂停
	private void doPauseResume() {
		if (mVideoView.isPlaying())
			mVideoView.pause();
		else
			mVideoView.start();
		// Syncs the play/pause icon with the state left by the toggle.
		updatePausePlay();
	}

	/**
	 * 设置视频的 播放和暂停
	 */
	private void updatePausePlay() {
		if (start == null)
			return;
		if (mVideoView.isPlaying()) // 更新 开始和暂停的按钮事件
			start.setImageResource(R.drawable.iconfont_pause);
		else
			start.setImageResource(R.drawable.iconfont_bofang);
	}

	/**
	 * 获取简介数据
	 */
	public void getCompanyInfo() {
		// Each response case in mHandler dismisses this dialog.
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The request runs off the UI thread; mHandler's case 1 handles the response.
		new Thread(new DoRequest(params, mHandler,
				new GetCompanyInfoResponse(), 1,
				ServletName.fmGetCompanyInfo)).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				response = (GetCompanyInfoResponse) msg.obj;
				mDialog.dismiss();
				// On any other result the dialog is simply closed; the labels keep their layout
				// text and phone stays null.
				if (response.getResult() == 0
						&& response.getCompany() != null) {
					VCompanyJSON company = response.getCompany();
					phone = company.getPhone();
					// Each label fills one company field into a format string resource.
					tv_name.setText(String.format(
							getResources().getString(R.string.introdetails7),
							company.getName()));
					tv_phone.setText(String.format(
							getResources().getString(R.string.introdetails6),
							company.getPhone()));
					tv_web.setText(String.format(
							getResources().getString(R.string.introdetails9),
							company.getWebsite()));
					tv_address.setText(String.format(
							getResources().getString(R.string.introdetailsa),
							company.getAddress()));
				}
				break;
			case 9000: // 连接超时
				mDialog.dismiss();
				Utils.centerToast(IntroduceFarmerActivity.this, "连接超时");
				break;
			case 9001: // 网络不可用
				mDialog.dismiss();
				Utils.centerToast(IntroduceFarmerActivity.this, "请检查您的网络状态");
				break;
			case 9002: // 请求失败
				mDialog.dismiss();
				// For this code the message object is read as a BaseResponse carrying the failure
				// reason.
				BaseResponse resp = (BaseResponse) msg.obj;
				Utils.centerToast(IntroduceFarmerActivity.this,
						resp.getFailReason());
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Shows the filled style and white text on the selected tab, the outline style and green text
	 * on the other tab, and shows the farm-only sections.
	 */
	public void initFarmer() {
		tv_resturant
				.setBackgroundResource(R.drawable.solid_radius_56a95a);
		tv_resturant.setTextColor(getResources().getColor(R.color.green));
		tv_farmer
				.setBackgroundResource(R.drawable.solid__fill_radius_56a95a);
		tv_farmer.setTextColor(getResources().getColor(R.color.white));

		// 绑定图片
		Utils.getPic(IntroduceFarmerActivity.this, "introduce_1.png", 1,
				iv_intro);
		tv_intro.setText(R.string.layout_introfarmer_introfarmer_title);
		iv_why.setVisibility(View.VISIBLE);
		tv_why.setVisibility(View.VISIBLE);
		Utils.getPic(IntroduceFarmerActivity.this, "introduce_2.png", 1,
				iv_why);
		tv_why.setText(R.string.layout_introfarmer_introfarmer_why);
		ll_message.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirrors initFarmer for the restaurant tab, uses getPicBig for the image, and hides the
	 * farm-only views.
	 */
	public void initRestaurant() {
		tv_farmer
				.setBackgroundResource(R.drawable.solid_radius_56a95a);
		tv_farmer.setTextColor(getResources().getColor(R.color.green));
		tv_resturant
				.setBackgroundResource(R.drawable.solid__fill_radius_56a95a);
		tv_resturant.setTextColor(getResources().getColor(R.color.white));
		// 绑定图片
		Utils.getPicBig(IntroduceFarmerActivity.this, "introduce_3.png", 1,
				iv_intro);
		tv_intro.setText(R.string.layout_introfarmer_restaurant_title);
		iv_why.setVisibility(View.GONE);
		tv_why.setVisibility(View.GONE);
		ll_message.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_activity_introfarmer_back:
			finish();
			break;
		case R.id.start:
			// Only the first tap, or the first after completion, loads the path; later taps just
			// toggle play and pause.
			if (isFirststart) {
				mVideoView.setVideoPath(video_path);
				mHandlers.sendEmptyMessage(ISFIRST);
			}
			mVideoView.setVisibility(View.VISIBLE);
			doPauseResume(); // 播放和暂停
			show(sDefaultTimeout);
			break;
		case R.id.tv_introducefarmer_farmer:
			initFarmer();
			break;
		case R.id.tv_introducefarmer_restaurant:
			initRestaurant();
			break;
		case R.id.ll_introfarmer_kefui:
			// Opens a confirmation dialog whose OK button calls kefu.
			deleteDialog(IntroduceFarmerActivity.this, getResources()
					.getString(R.string.issure_call));
			break;
		case R.id.ll_introfarmer_ask:
			Intent intent = new Intent(this, AskActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_introfarmer_share:
			// Sharing is offered only while the network is available; otherwise a toast is shown.
			if (Utils.isNetworkAvailable(IntroduceFarmerActivity.this)) {
				String url = "http://www.farm.example/FarmShare/index.jsp";
				Utils.showShare(this, url, getResources().getString(
						R.string.cornerdoodlelistabstract11), getResources()
						.getString(R.string.cornerdoodlelistabstract12), false);
			} else {
				Utils.centerToast(this, "请检查您的网络状态");
			}
			break;
		default:
			break;
		}

	}

	// 联系客服电话
	public void kefu() {
		// A null, empty or whitespace-only phone leaves the method without starting any call.
		String phone_number = phone == null ? null : phone.trim();
		if (phone_number != null && !phone_number.equals("")) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone_number));
			startActivity(intent);
		}
	}

	// 提示对话框
	public void deleteDialog(Context context, String msg) {
		// The dialog is shown first so its window exists; the window's content is then replaced
		// with the custom layout.
		final AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.loginDialogStyle).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(msg);
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		// OK closes the dialog and then dials the service number through kefu.
		ib_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				kefu();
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

}
