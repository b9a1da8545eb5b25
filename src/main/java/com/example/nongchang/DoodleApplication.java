/*
 * Holds the signed-in user's saved settings in static fields, so any screen can read them without
 * a Context. onCreate stores the instance and then calls initDate, which reloads every field from
 * PreferceHelper; calling initDate again later refreshes them after the stored values change. It
 * also keeps a list of the screens passed to addActivity.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.example.nongchang.util.PreferceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局应用：保存登录用户的配置数据
 */
public class DoodleApplication extends Application {

	private static DoodleApplication instance;
	// 用户ID，未登录时为空
	public static String USERID;
	public static String TOKEN;
	// 登录方式
	public static String LOGIN_TYPE;
	// 记住的帐号、密码
	public static String MOBILEID;
	public static String PASSWORD;
	public static String NICKNAME;
	// 是否记住密码：1记住，0不记住
	public static String REMBER_PASS = "0";
	// 应用版本号（清单中还没有versionName）
	public static final String APP_VERSION = "1.0";
	// 系统版本
	public static final String VERSION = Build.VERSION.RELEASE;
	// 手机型号
	public static final String MODEL = Build.MODEL;
	// 主界面要显示的页面
	public static int where = 0;
	// addActivity记录的界面
	private static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before initDate, which builds its PreferceHelper from this instance.
		instance = this;
		initDate();
	}

	/**
	 * 从SharedPreferences加载配置数据
	 */
	public static void initDate() {
		PreferceHelper helper = new PreferceHelper(instance);
		USERID = helper.getValue(PreferceHelper.USERID);
		TOKEN = helper.getValue(PreferceHelper.TOKEN);
		LOGIN_TYPE = helper.getValue(PreferceHelper.LOGIN_TYPE);
		MOBILEID = helper.getValue(PreferceHelper.MOBILEID);
		PASSWORD = helper.getValue(PreferceHelper.PASSWORD);
		NICKNAME = helper.getValue(PreferceHelper.NICKNAME);
		// Falls back to "0" when nothing is stored.
		REMBER_PASS = helper.getValue(PreferceHelper.REMBER_PASS, "0");
	}

	public static DoodleApplication getInstance() {
		return instance;
	}

	/**
	 * 是否已登录
	 */
	public static boolean isLogin() {
		// Logged in means a non-empty user ID; null and "" both count as logged out.
		return USERID != null && USERID.length() > 0;
	}

	/**
	 * 记录界面
	 */
	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
