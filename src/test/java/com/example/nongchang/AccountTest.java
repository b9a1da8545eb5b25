/*
 * Robolectric tests that drive the account screens against the server object held by ServerTest:
 * registration with captcha and SMS code, login with a remembered password, password reset and
 * change, the me tab, settings, feedback and the about pages. Each test opens activities with
 * setup(), types into views by id, clicks and idles the main looper, then waits for toasts,
 * dialogs or records the server keeps, such as users and AccountApi codes. count wraps one
 * endpoint in server.apis to count its calls, and tearDown puts the original handler back and
 * resets DoodleApplication.where so one test does not affect the next.
 */
package com.example.nongchang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import com.example.nongchang.fragment.SelfFragment;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.util.CheckInPut;
import com.example.nongchang.util.CodeUtils;
import com.example.nongchang.util.PictureUtil;
import com.example.nongchang.util.PreferceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import farmserver.AccountApi;
import farmserver.FarmServer;

/** Register, log in, passwords, the "me" tab, settings, feedback and the static pages. */
public class AccountTest extends ServerTest {
	/**
	 * Original handler and name of the endpoint wrapped by count, kept for tearDown; one endpoint
	 * per test can be restored, as a second count call would overwrite both.
	 */
	private FarmServer.Api wrapped;
	private String wrappedName;

	@After
	public void tearDown() {
		// Set only when the test used count.
		if (wrapped != null)
			server.apis.put(wrappedName, wrapped);
		DoodleApplication.where = 0;
	}

	private static String str(int id) {
		// Expected texts are taken from the app's own resources, so the tests follow changes to
		// the string values.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs work the click posted, such as showing dialogs or starting
		// activities, before the test checks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() takes the activity through create, start, resume and a first layout, so its
		// views and listeners are ready.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The screen that a started, checked to be of the class expected. */
	private static Intent next(Activity a, Class<?> expected) {
		// Each call takes one started intent off the queue, so a later call sees the next one; it
		// throws if nothing was started.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void waitToast(int id) throws Exception {
		// Passes once the latest toast text equals the given resource string.
		waitFor(() -> str(id).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The message of the last app dialog (dialog_delete_address). */
	private static String dialog() {
		// Looks the text up by id in the dialog's window, so it works only for dialogs built from
		// the layout that holds tv_deletemsg.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return ((TextView) d.getWindow().findViewById(R.id.tv_deletemsg)).getText().toString();
	}

	private static void dialogOk() {
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void imei(Activity a) {
		// The code-sending screens need a device id; without this call the app shows register19,
		// as missingImeiClosesTheWaitDialog checks.
		shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000004");
	}

	/** Fills phone and captcha, taps "get code" and returns the SMS code that the stub printed. */
	private static String smsCode(Activity a, int phone, int captcha, int button, String number) throws Exception {
		type(a, phone, number);
		// The captcha answer is read from the CodeUtils singleton, so the screen's captcha check
		// passes.
		type(a, captcha, CodeUtils.getInstance().getCode());
		click(a, button);
		// Waits until the server has stored a code for the number and the wait dialog has closed,
		// so the screen has handled the answer before the test goes on.
		waitFor(() -> AccountApi.of(server).codes.containsKey(number) && ShadowDialog.getLatestDialog() != null
				&& !ShadowDialog.getLatestDialog().isShowing());
		// The code comes from the server's store, standing where a user would read the SMS.
		return AccountApi.of(server).codes.get(number).code;
	}

	/** Counts the calls that the app makes to one endpoint (restored after the test). */
	private AtomicInteger count(String api) {
		final AtomicInteger n = new AtomicInteger();
		wrappedName = api;
		wrapped = server.apis.get(api);
		// Counts each request, then delegates to the original handler, so the app still gets
		// normal answers.
		server.apis.put(api, req -> {
			n.incrementAndGet();
			return wrapped.call(req);
		});
		return n;
	}

	private static void enter(Activity a, int id) {
		View v = a.findViewById(id);
		// Focus is set on the view and in the shadow activity before the ENTER down and up pair,
		// so the key reaches the field as a keyboard's would.
		v.requestFocus();
		shadowOf(a).setCurrentFocus(v);
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Waits for the answers of requests already sent, then checks how many reached the server. */
	private static void assertCalls(int expected, AtomicInteger n) throws Exception {
		// The 300 ms pause lets answers already on their way arrive; a repeated submission would
		// then show as a count above expected.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected, n.get());
	}

	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank 40x40 bitmap encoded as PNG gives picture bytes for the avatar uploads.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void registerWithCaptchaAndSmsCodeLogsTheNewUserIn() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.tv_toregister);
		RegisterActivity reg = open(RegisterActivity.class, next(login, RegisterActivity.class));
		// Tapping the captcha image must draw a new code.
		String before = CodeUtils.getInstance().getCode();
		click(reg, R.id.img_register_verify);
		assertNotEquals(before, CodeUtils.getInstance().getCode());

		imei(reg);
		String code = smsCode(reg, R.id.register_phonenum, R.id.et__register_verify, R.id.ib_getcode, "13900040001");
		assertTrue(code.matches("\\d{6}"));
		// After a code is sent the get-code button hides and the third child of ll_getcodea shows
		// text ending with register18.
		assertEquals(View.GONE, reg.findViewById(R.id.ib_getcode).getVisibility());
		assertTrue(((TextView) ((android.view.ViewGroup) reg.findViewById(R.id.ll_getcodea)).getChildAt(2)).getText()
				.toString().endsWith(str(R.string.register18)));

		type(reg, R.id.register_checknum, code);
		type(reg, R.id.register_password, "pass123");
		type(reg, R.id.register_surePassword, "pass123");
		// Counting starts only now, so the SMS request is not counted and only the submission is.
		AtomicInteger calls = count("ccRegister");
		// ENTER on the confirm field submits; a single ccRegister call shows the form was sent
		// once.
		enter(reg, R.id.register_surePassword);
		waitFor(reg::isFinishing);
		assertCalls(1, calls);
		// The new record is found under the id the app stored in DoodleApplication.USERID, and its
		// token must match the one saved in preferences.
		JSONObject user = server.users.get(DoodleApplication.USERID);
		assertEquals("13900040001", user.getString("mobileid"));
		assertEquals("pass123", user.getString("password"));
		assertEquals(user.getString("token"), new PreferceHelper(reg).getValue("token"));
	}

	@Test
	public void registerShowsEachErrorOfTheCaptchaThePhoneAndTheStub() throws Exception {
		RegisterActivity reg = open(RegisterActivity.class, new Intent());
		imei(reg);
		// A wrong captcha is refused with a toast before the phone is checked.
		type(reg, R.id.et__register_verify, "????");
		click(reg, R.id.ib_getcode);
		assertEquals(str(R.string.register23), ShadowToast.getTextOfLatestToast());
		// A ten-digit number fails the phone rule and shows checkinput7 in a dialog.
		type(reg, R.id.register_phonenum, "2390004000");
		type(reg, R.id.et__register_verify, CodeUtils.getInstance().getCode());
		click(reg, R.id.ib_getcode);
		assertEquals(str(R.string.checkinput7), dialog());

		// With this phone already used by login(...), asking for a code ends in register11 and the
		// get-code button stays visible.
		login("13900040002");
		type(reg, R.id.register_phonenum, "13900040002");
		click(reg, R.id.ib_getcode);
		waitFor(() -> str(R.string.register11).equals(dialog()));
		assertEquals(View.VISIBLE, reg.findViewById(R.id.ib_getcode).getVisibility());

		String code = smsCode(reg, R.id.register_phonenum, R.id.et__register_verify, R.id.ib_getcode, "13900040003");
		// Picks six digits that surely differ from the real code.
		type(reg, R.id.register_checknum, code.equals("111111") ? "222222" : "111111");
		type(reg, R.id.register_password, "pass123");
		type(reg, R.id.register_surePassword, "pass124");
		// Differing passwords are caught locally with checkinput2; once they match, the wrong SMS
		// code gives register5.
		click(reg, R.id.register_agree);
		assertEquals(str(R.string.checkinput2), dialog());
		type(reg, R.id.register_surePassword, "pass123");
		click(reg, R.id.register_agree);
		waitToast(R.string.register5);
		type(reg, R.id.register_checknum, code);
		// With expires set to 0 the stored code counts as expired, so the right digits still give
		// register6 and the screen stays open.
		AccountApi.of(server).codes.get("13900040003").expires = 0;
		click(reg, R.id.register_agree);
		waitToast(R.string.register6);
		assertFalse(reg.isFinishing());
	}

	@Test
	public void missingImeiClosesTheWaitDialog() throws Exception {
		// No imei(...) call here: the app must show register19, close its wait dialog and leave no
		// code stored.
		RegisterActivity reg = open(RegisterActivity.class, new Intent());
		type(reg, R.id.register_phonenum, "13900040004");
		type(reg, R.id.et__register_verify, CodeUtils.getInstance().getCode());
		click(reg, R.id.ib_getcode);
		waitToast(R.string.register19);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(AccountApi.of(server).codes.containsKey("13900040004"));
	}

	@Test
	public void loginRemembersThePasswordAndTellsWrongPasswordFromUnknownPhone() throws Exception {
		server.newUser("13900040005", "abc123");
		LoginActivity login = open(LoginActivity.class, new Intent());
		// The forget-password link opens SelfForgetPasActivity.
		click(login, R.id.btn_forgetpas);
		next(login, SelfForgetPasActivity.class);
		// An unknown phone gives login3; a known phone with a wrong password gives login7.
		type(login, R.id.login_phonenum, "13900040006");
		type(login, R.id.login_password, "abc123");
		click(login, R.id.login_agree);
		waitToast(R.string.login3);
		type(login, R.id.login_phonenum, "13900040005");
		type(login, R.id.login_password, "abc124");
		click(login, R.id.login_agree);
		waitToast(R.string.login7);

		type(login, R.id.login_password, "abc123");
		// Ticking cb_poss before a successful login makes a new LoginActivity open with the box
		// ticked and both fields filled.
		click(login, R.id.cb_poss);
		click(login, R.id.login_agree);
		waitFor(login::isFinishing);
		assertEquals(str(R.string.login1), ShadowToast.getTextOfLatestToast());
		assertTrue(DoodleApplication.isLogin());

		LoginActivity again = open(LoginActivity.class, new Intent());
		assertTrue(((CheckBox) again.findViewById(R.id.cb_poss)).isChecked());
		assertEquals("13900040005", text(again, R.id.login_phonenum));
		assertEquals("abc123", text(again, R.id.login_password));
	}

	@Test
	public void loginRefusesAnAnswerWhoseUserLacksAKey() throws Exception {
		// Removing email makes the login answer incomplete; the app must show its network message
		// and stay logged out.
		server.newUser("13900220001", "abc123").remove("email");
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.login_phonenum, "13900220001");
		type(login, R.id.login_password, "abc123");
		click(login, R.id.login_agree);
		waitFor(() -> "请检查您的网络状态".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(DoodleApplication.isLogin());
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
		server.newUser("13900040007", "old123");
		SelfForgetPasActivity forget = open(SelfForgetPasActivity.class, new Intent());
		imei(forget);
		// A number without an account gets selfforgetpas4 when asking for a code.
		type(forget, R.id.updatepass_phonenum, "13900040008");
		type(forget, R.id.et_verify, CodeUtils.getInstance().getCode());
		click(forget, R.id.updatepass_verify);
		waitToast(R.string.selfforgetpas4);

		forget = open(SelfForgetPasActivity.class, new Intent());
		imei(forget);
		String code = smsCode(forget, R.id.updatepass_phonenum, R.id.et_verify, R.id.updatepass_verify, "13900040007");
		// A reset request stores its code with type 2.
		assertEquals(2, AccountApi.of(server).codes.get("13900040007").type);
		// A wrong code gives selfforgetpas3; the right one closes the screen.
		type(forget, R.id.updatepass_checknum, code.equals("111111") ? "222222" : "111111");
		type(forget, R.id.updatepass_password, "new123");
		click(forget, R.id.updatepass_agree);
		waitToast(R.string.selfforgetpas3);
		type(forget, R.id.updatepass_checknum, code);
		click(forget, R.id.updatepass_agree);
		waitFor(forget::isFinishing);

		// After the reset the old password gives login7 and the new one logs in.
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.login_phonenum, "13900040007");
		type(login, R.id.login_password, "old123");
		click(login, R.id.login_agree);
		waitToast(R.string.login7);
		type(login, R.id.login_password, "new123");
		click(login, R.id.login_agree);
		waitFor(login::isFinishing);
	}

	@Test
	public void changingThePasswordLogsOutToTheLoginScreen() throws Exception {
		JSONObject user = login("13900040009");
		SelfSettingActivity settings = open(SelfSettingActivity.class, new Intent());
		click(settings, R.id.tr_rowcp);
		UpdatePassActivity update = open(UpdatePassActivity.class, next(settings, UpdatePassActivity.class));
		// A wrong old password gives pppp_status_pwd_error; the right one shows updatepass1, and
		// confirming it closes the screen, opens login and leaves the user logged out with the new
		// password stored and an empty token.
		type(update, R.id.update_old, "abc999");
		type(update, R.id.update_new1, "xyz123");
		type(update, R.id.update_new2, "xyz123");
		click(update, R.id.update_submit);
		waitToast(R.string.pppp_status_pwd_error);
		type(update, R.id.update_old, "abc123");
		click(update, R.id.update_submit);
		waitFor(() -> str(R.string.updatepass1).equals(dialog()));
		dialogOk();
		waitFor(update::isFinishing);
		next(update, LoginActivity.class);
		assertFalse(DoodleApplication.isLogin());
		assertEquals("xyz123", user.getString("password"));
		assertEquals("", user.getString("token"));
	}

	private static SelfFragment meTab() throws Exception {
		// Opens the home screen through ServerTest, taps the self tab and returns the fragment now
		// in the container; the cast fails if another fragment is there.
		HomeActivity home = homeScreen().get();
		click(home, R.id.rb_activity_home_self);
		Fragment f = home.getFragmentManager().findFragmentById(R.id.fl_home_container);
		return (SelfFragment) f;
	}

	@Test
	public void meTabAsksToLogInForItsEntriesWhenLoggedOut() throws Exception {
		SelfFragment me = meTab();
		Activity home = me.getActivity();
		// Logged out, the no-login panel shows, register opens RegisterActivity, and each
		// protected entry shows warn_login; confirming the last dialog opens LoginActivity.
		assertEquals(View.VISIBLE, home.findViewById(R.id.self_setting_ll_nologin).getVisibility());
		click(home, R.id.self_setting_tv_register);
		next(home, RegisterActivity.class);
		for (int id : new int[] { R.id.self_setting_ll_favor, R.id.self_setting_ll_myorder, R.id.self_setting_iv_icon }) {
			click(home, id);
			assertEquals(str(R.string.warn_login), dialog());
		}
		dialogOk();
		next(home, LoginActivity.class);
	}

	@Test
	public void meTabShowsTheProfileOpensEachEntryAndUploadsAGalleryAvatar() throws Exception {
		JSONObject user = login("13900040010");
		// The nickname is put on the server record before the tab loads, so seeing it shown proves
		// the profile was fetched.
		user.put("nickname", "小农");
		SelfFragment me = meTab();
		Activity home = me.getActivity();
		waitFor(() -> "小农".equals(text(home, R.id.self_setting_tv_name)));
		assertEquals(View.GONE, home.findViewById(R.id.self_setting_ll_nologin).getVisibility());
		// ids and screens are parallel arrays; card and account both open MyAccountActivity and
		// differ only by the select extra, 1 for card and 0 for account.
		int[] ids = { R.id.self_setting_ll_favor, R.id.self_setting_ll_activity, R.id.self_setting_ll_card,
				R.id.self_setting_ll_shoppingcar, R.id.self_setting_ll_myorder, R.id.self_setting_ll_myaccount,
				R.id.self_setting_ll_message, R.id.self_setting_ll_setting, R.id.self_setting_tv_say };
		Class<?>[] screens = { SelfConceredGoodsActivity.class, ActivityActivity.class, MyAccountActivity.class,
				SelfShopperCarActivity.class, SelfMyOrderActivity.class, MyAccountActivity.class,
				MessageCenterActivity.class, SelfSettingActivity.class, SelfSettingSayActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(home, ids[i]);
			Intent started = next(home, screens[i]);
			if (ids[i] == R.id.self_setting_ll_card || ids[i] == R.id.self_setting_ll_myaccount)
				assertEquals(ids[i] == R.id.self_setting_ll_card ? 1 : 0, started.getIntExtra("select", -1));
		}

		click(home, R.id.self_setting_iv_icon);
		// Choosing the gallery starts a chooser for a result; the test answers it with a content
		// URI whose stream is the PNG.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_selectfrom).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
		shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		// Done once the server has an icon name and the upload dialog has closed; the file served
		// under /pic/ must equal waibo_portrait.jpg in the album directory.
		waitFor(() -> !user.getString("icon").isEmpty() && ShadowDialog.getLatestDialog() != null
				&& !ShadowDialog.getLatestDialog().isShowing());
		byte[] sent = java.nio.file.Files.readAllBytes(new File(PictureUtil.getAlbumDir(), "waibo_portrait.jpg").toPath());
		try (InputStream in = new URL(ServletName.DOMAIN + "/pic/" + user.getString("icon")).openStream()) {
			assertArrayEquals(sent, in.readAllBytes());
		}
	}

	/** Stands in for the device's media provider, which Android asks to scan a camera's output file. */
	public static class Media extends ContentProvider {
		/**
		 * Answers a call with EXTRA_STREAM pointing at the file path given as arg; the other
		 * operations return null or 0, which the camera flow in the settings test does not need.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void settingsEditOnceByEnterTakeACameraAvatarAndLogOut() throws Exception {
		JSONObject user = login("13900040011");
		SelfSettingActivity settings = open(SelfSettingActivity.class, new Intent());
		// Both name fields must show the phone number after login.
		waitFor(() -> "13900040011".equals(text(settings, R.id.tv_username)));
		assertEquals("13900040011", text(settings, R.id.tv_nickname));
		// screens and rows are parallel: each settings row must open the screen at the same index.
		Class<?>[] screens = { SelfAddressActivity.class, UpdatePassActivity.class, SelfAboutWeActivity.class };
		int[] rows = { R.id.tr_row6, R.id.tr_rowcp, R.id.tr_rowaboutwe };
		for (int i = 0; i < rows.length; i++) {
			click(settings, rows[i]);
			next(settings, screens[i]);
		}

		// Each field is saved by ENTER; two edits must make exactly two fmModifyProfile calls, and
		// the nickname is also kept in preferences.
		AtomicInteger calls = count("fmModifyProfile");
		type(settings, R.id.tv_nickname, "新昵称");
		enter(settings, R.id.tv_nickname);
		waitFor(() -> "新昵称".equals(user.getString("nickname")));
		assertCalls(1, calls);
		assertEquals("新昵称", new PreferceHelper(settings).getValue("nickname"));
		type(settings, R.id.tv_jianjie, "种菜的");
		enter(settings, R.id.tv_jianjie);
		waitFor(() -> "种菜的".equals(user.getString("profile")));
		assertCalls(2, calls);

		// The camera path needs mounted external storage and the Media provider under
		// MediaStore.AUTHORITY; the test writes the PNG to the EXTRA_OUTPUT file itself and
		// returns RESULT_OK with no data.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		click(settings, R.id.rl_row1);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_photo).performClick();
		Intent camera = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(shot)) {
			out.write(png());
		}
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> !user.getString("icon").isEmpty());
		assertTrue(server.files.containsKey("/pic/" + user.getString("icon")));

		// Logout first asks selfsetting1; confirming closes settings, ends the login and empties
		// the server token.
		click(settings, R.id.tr_setting_out);
		assertEquals(str(R.string.selfsetting1), dialog());
		dialogOk();
		waitFor(settings::isFinishing);
		assertFalse(DoodleApplication.isLogin());
		assertEquals("", user.getString("token"));
	}

	@Test
	public void feedbackRefusesAnEmptyTextKeepsASentOneAndShowsNoDialogOnceLeft() throws Exception {
		JSONObject user = login("13900040012");
		SelfSettingSayActivity say = open(SelfSettingSayActivity.class, new Intent());
		// Empty text is refused with a dialog before any request.
		click(say, R.id.tv_submit_say);
		assertEquals(str(R.string.activity_selfsetting_say_null), dialog());
		type(say, R.id.et_say_content, "希望多种些番茄");
		click(say, R.id.tv_submit_say);
		waitFor(() -> str(R.string.activity_selfsetting_submit_success).equals(dialog()));
		// The last stored opinion must carry this user's id and the text under context.
		JSONObject kept = AccountApi.of(server).opinions.get(AccountApi.of(server).opinions.size() - 1);
		assertEquals(user.getString("userid"), kept.getString("userid"));
		assertEquals("希望多种些番茄", kept.getString("context"));
		dialogOk();
		assertTrue(say.isFinishing());

		// This time the user goes back right after submitting: exactly one request must go out and
		// no dialog may remain showing.
		SelfSettingSayActivity left = open(SelfSettingSayActivity.class, new Intent());
		type(left, R.id.et_say_content, "再多些黄瓜");
		AtomicInteger sent = count("fmAddUserOpinion");
		click(left, R.id.tv_submit_say);
		click(left, R.id.ll_activity_say_back);
		assertCalls(1, sent);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aboutOpensTheStaticPagesAndCallsAfterConfirming() throws Exception {
		SelfAboutWeActivity about = open(SelfAboutWeActivity.class, new Intent());
		// pages, rows, screens and backs are parallel: each row opens a web screen whose WebView
		// loaded DOMAIN/FarmShare/ plus the page, and its back view, tv_user or ll_falv as
		// WebViewUtils expects, finishes it.
		String[] pages = { "agreement.html", "law.html" };
		int[] rows = { R.id.tr_rowxieyi, R.id.tr_rowfalv };
		Class<?>[] screens = { SelfUserActivity.class, SelfFaLvWeActivity.class };
		int[] backs = { R.id.tv_user, R.id.ll_falv };
		for (int i = 0; i < 2; i++) {
			click(about, rows[i]);
			Activity web = open(screens[i].asSubclass(Activity.class), next(about, screens[i]));
			String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
			assertEquals(ServletName.DOMAIN + "/FarmShare/" + pages[i], url);
			click(web, backs[i]);
			assertTrue(web.isFinishing());
		}

		// Calling needs confirmation: nothing is started before dialogOk, and an ACTION_CALL
		// intent with the tel URI after it.
		click(about, R.id.tr_rowcallwe);
		SelfCallWeActivity call = open(SelfCallWeActivity.class, next(about, SelfCallWeActivity.class));
		assertEquals(DoodleApplication.APP_VERSION, text(call, R.id.tv_versionss));
		click(call, R.id.tr_callss);
		assertEquals(str(R.string.issure_call), dialog());
		assertEquals(null, shadowOf(call).getNextStartedActivity());
		dialogOk();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:000-55501234", dial.getDataString());

		// The message center and refund screens only need to open and close, by their back view
		// and by the back key.
		MessageCenterActivity messages = open(MessageCenterActivity.class, new Intent());
		click(messages, R.id.ll_activity_messagecenter_back);
		assertTrue(messages.isFinishing());
		SelfRefundActivity refund = open(SelfRefundActivity.class, new Intent());
		assertTrue(refund.findViewById(R.id.lv_refund) != null);
		refund.onBackPressed();
		assertTrue(refund.isFinishing());
	}

	private static void refused(boolean passed, int message) {
		// A refused input returns false and shows its rule's message in the dialog.
		assertFalse(passed);
		assertEquals(str(message), dialog());
	}

	@Test
	public void checkInPutRulesForPhoneCodePasswordsAndRepeats() throws Exception {
		Activity a = open(LoginActivity.class, new Intent());
		CheckInPut c = new CheckInPut();
		// Each line breaks one rule, so the message shows which check catches it: a five-digit
		// code gives checkinput8, an underscore in the password or a five-character password
		// checkinput9, an empty code checkinput1, differing new passwords checkinput4, a
		// five-character new password checkinput10 and an empty phone checkinput6.
		refused(c.checkRegister("13900040013", "12345", "abc123", "abc123", "yaya", a), R.string.checkinput8);
		refused(c.checkRegister("13900040013", "123456", "abc_12", "abc_12", "yaya", a), R.string.checkinput9);
		refused(c.checkRegister("13900040013", "", "abc123", "abc123", "yaya", a), R.string.checkinput1);
		refused(c.checkForgetPass("13900040013", "123456", "abc12", a), R.string.checkinput9);
		refused(c.checkUpdatePass("abc123", "xyz123", "xyz124", a), R.string.checkinput4);
		refused(c.checkUpdatePass("abc123", "xyz12", "xyz12", a), R.string.checkinput10);
		refused(c.checkVerifyPhone("", a), R.string.checkinput6);
	}
}
