/*
 * Exercises the home screen's restaurant tab and the dish detail screen under Robolectric against
 * the FarmServer from ServerTest. openTab stores the activity controller and the home activity in
 * fields, which openedList and the tests then use; tests that call homeScreen directly set home
 * themselves. pickTime drives the date and time pickers, and fill builds a completed reservation
 * dialog for a row. reserve books a dish straight through the server handler, so a test can start
 * from an existing booking. The tests cover the dish rows, reserving and its checks, cancelling,
 * an empty dish list, a stale wait dialog, and the detail's content and carousel thread.
 */
package com.example.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import farmserver.FarmServer;

/** The restaurant tab: dishes, reserving, cancelling, and a dish's detail. */
public class RestaurantTest extends ServerTest {

	/**
	 * The controller is kept so a test can replay the activity's lifecycle.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	/** Home, then the restaurant tab, once its dishes have loaded. */
	private ListView openTab() throws Exception {
		// Each call builds a new home screen and replaces both fields, as when the refusal test
		// reopens the tab.
		controller = homeScreen();
		home = controller.get();
		home.findViewById(R.id.rb_activity_home_restaurant).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return openedList();
	}

	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Idling lets the posted toast show. If the click shows none, an earlier toast is returned,
	 * hence the reset before the full-dish check.
	 */
	private String toastAfter(View button) {
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the time line and confirms the date and the time pickers; month from 0; year 0 keeps today and now. */
	private static void pickTime(Dialog reserve, int y, int m, int d) {
		((View) reserve.findViewById(R.id.year).getParent()).performClick();
		// The date picker opened by the tap is the latest dialog.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// With y at 0, the pickers keep their initial date and time.
		if (y > 0)
			date.updateDate(y, m, d);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the date opens the time picker once the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		if (y > 0)
			time.updateTime(12, 0);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The reserve dialog of row i, filled in: people, time (2099-05-01 12:00) and the kind. */
	private Dialog fill(ListView lv, int i) {
		row(lv, i).findViewById(R.id.tv_pre).performClick();
		Dialog reserve = ShadowDialog.getLatestDialog();
		((EditText) reserve.findViewById(R.id.et_num)).setText("4");
		// Months count from 0, so 4 is May, giving 2099-05-01 12:00.
		pickTime(reserve, 2099, 4, 1);
		((Spinner) reserve.findViewById(R.id.spinner_eat)).setSelection(2);
		return reserve;
	}

	/**
	 * Books 2 diners for dinner at 2099-06-01 18:00 through the handler directly and returns its
	 * JSON answer.
	 */
	private static JSONObject reserve(String userid, String dishid) throws Exception {
		FarmServer.Req req = new FarmServer.Req();
		req.params.put("userid", userid);
		req.params.put("dishid", dishid);
		req.params.put("number", "2");
		req.params.put("reservetime", "2099-06-01 18:00");
		req.params.put("type", "晚餐");
		return server.apis.get("fmAddUserReserve").call(req);
	}

	@Test
	public void theTabListsDishesAndARowOpensItsDetail() throws Exception {
		ListView lv = openTab();
		// The server's data holds three dishes.
		assertEquals(3, lv.getAdapter().getCount());
		View first = row(lv, 0);
		assertEquals("农家土鸡汤", text(first, R.id.tv_name_lv_activity_restaurant));
		assertEquals("需提前4小时预订", text(first, R.id.tv_require_lv_activity_restaurant));
		assertEquals("¥128", text(first, R.id.tv_price_lv_activity_restaurant));
		assertEquals("适合4-6人", text(first, R.id.tv_num_lv_activity_restaurant));
		assertEquals("预订", text(first, R.id.tv_pre));
		// The reserved time stays hidden while the dish is not booked.
		assertEquals(View.GONE, first.findViewById(R.id.tv_pre_time).getVisibility());

		lv.performItemClick(first, 0, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(DishDeatilActivity.class.getName(), detail.getComponent().getClassName());
		// The dish id travels as a String extra, "1" for the first row.
		assertEquals("1", detail.getStringExtra("dishid"));
		// 从详情返回仍是餐厅页
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) home.findViewById(R.id.rb_activity_home_restaurant)).isChecked());
		// The rows are read again after the lifecycle replay, from the reloaded list.
		first = row(openedList(), 0);

		// 未登录时预订先提示登录
		first.findViewById(R.id.tv_pre).performClick();
		AlertDialog warn = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.warn_login), text(warn.getWindow().getDecorView(), R.id.tv_deletemsg));
	}

	private ListView openedList() throws Exception {
		final ListView lv = (ListView) home.findViewById(R.id.lv_activity_restaurant);
		// Rows load asynchronously after the tab opens.
		waitFor(() -> lv.getAdapter().getCount() > 0);
		return lv;
	}

	@Test
	public void leavingTheTabBeforeItsDishesArriveLeavesNoWaitDialogUp() throws Exception {
		home = homeScreen().get();
		Dialog wait;
		// While the monitor is held, the wait dialog must be showing before the test switches to
		// the self tab.
		synchronized (server) {// 服务器在离开本页之后才回答
			home.findViewById(R.id.rb_activity_home_restaurant).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			wait = ShadowDialog.getLatestDialog();
			assertTrue(wait.isShowing());
			home.findViewById(R.id.rb_activity_home_self).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The late answer must then close the dialog rather than leave it up.
		waitFor(() -> !wait.isShowing());
		home.findViewById(R.id.rb_activity_home_restaurant).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		openedList();
		// Opening the tab again and loading must leave no dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void noDishesShowsTheEmptyText() throws Exception {
		JSONArray dishes = server.data.getJSONArray("dishes");
		// A copy is made through toString so the dishes can be restored. The array is emptied in
		// place because the server reads this same object.
		JSONArray saved = new JSONArray(dishes.toString());
		while (dishes.length() > 0)
			dishes.remove(0);
		try {
			home = homeScreen().get();
			home.findViewById(R.id.rb_activity_home_restaurant).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			final View empty = home.findViewById(R.id.tv_activity_restaurant);
			waitFor(() -> empty.getVisibility() == View.VISIBLE);
			assertEquals(home.getString(R.string.layout_restaurant_null), text(empty, R.id.tv_activity_restaurant));
		} finally {
			// Restoring appends in the saved order, so later tests see the original list.
			for (int i = 0; i < saved.length(); i++)
				dishes.put(saved.get(i));
		}
	}

	@Test
	public void reservingBooksTheDishAndTheRowShowsIt() throws Exception {
		login("13900100001");
		final ListView lv = openTab();
		Dialog reserve = fill(lv, 0);
		View w = reserve.getWindow().getDecorView();
		// The concatenated texts of the five time fields must read 2099-05-01 12:00.
		assertEquals("2099-05-01 12:00", text(w, R.id.year) + text(w, R.id.month) + text(w, R.id.day)
				+ text(w, R.id.hour) + text(w, R.id.mins));
		reserve.findViewById(R.id.btn_res_ok).performClick();
		// After booking, the row's button turns to cancel, the time shows, and the dialog is
		// dismissed.
		waitFor(() -> "取消预订".equals(text(row(lv, 0), R.id.tv_pre)));
		assertEquals("2099-05-01 12:00", text(row(lv, 0), R.id.tv_pre_time));
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_pre_time).getVisibility());
		assertFalse(reserve.isShowing());
	}

	@Test
	public void theReserveDialogRefusesMissingOrEarlyChoicesAndAFullDish() throws Exception {
		login("13900100003");
		final ListView lv = openTab();
		row(lv, 0).findViewById(R.id.tv_pre).performClick();
		Dialog reserve = ShadowDialog.getLatestDialog();
		View ok = reserve.findViewById(R.id.btn_res_ok);
		// Checks run in a fixed order: number, time, type, then the four-hour lead. Each toast
		// appears only once the earlier fields are filled.
		assertEquals(home.getString(R.string.activity_restaurant_num_null), toastAfter(ok));
		((EditText) reserve.findViewById(R.id.et_num)).setText("4");
		assertEquals(home.getString(R.string.activity_restaurant_time_null), toastAfter(ok));
		// Keeping today and now makes the time too early for the four-hour rule.
		pickTime(reserve, 0, 0, 0);
		assertEquals(home.getString(R.string.activity_restaurant_type_null), toastAfter(ok));
		((Spinner) reserve.findViewById(R.id.spinner_eat)).setSelection(1);
		assertEquals("用餐时间太早，请至少提前4小时预订", toastAfter(ok));
		reserve.dismiss();

		// 柴火焖全鱼只有一份：别人先订了，服务器拒绝；重新打开后列表已知订满，本地即拒绝
		String full = home.getString(R.string.activity_restaurant_prefull);
		// A second, new user books dish 3 through the handler before this user tries.
		assertEquals(0, reserve(server.newUser("13900100004", "abc123").getString("userid"), "3").getInt("result"));
		fill(lv, 2).findViewById(R.id.btn_res_ok).performClick();
		waitFor(() -> full.equals(ShadowToast.getTextOfLatestToast()));
		// Reopening reloads the list, which now knows the dish is full.
		ListView again = openTab();
		// Resetting ensures the next toast comes from this attempt.
		ShadowToast.reset();
		assertEquals(full, toastAfter(fill(again, 2).findViewById(R.id.btn_res_ok)));
		assertEquals("预订", text(row(again, 2), R.id.tv_pre));
	}

	@Test
	public void cancellingAsksFirstThenTheRowNoLongerShowsTheReservation() throws Exception {
		JSONObject me = login("13900100002");
		// The booking exists on the server before the tab opens, so row 1, dish 2, shows its time.
		reserve(me.getString("userid"), "2");
		final ListView lv = openTab();
		assertEquals("2099-06-01 18:00", text(row(lv, 1), R.id.tv_pre_time));
		row(lv, 1).findViewById(R.id.tv_pre).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.activity_restaurant_warn_cancel),
				text(ask.getWindow().getDecorView(), R.id.tv_deletemsg));
		// Confirming cancels; the row returns to its booking text and hides the time.
		ask.getWindow().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "预订".equals(text(row(lv, 1), R.id.tv_pre)));
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_pre_time).getVisibility());
		assertEquals(home.getString(R.string.activity_restaurant_cancel_pre_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDetailShowsPicturesNameDinersFeatureIngredientsAndTastes() throws Exception {
		final DishDeatilActivity detail = Robolectric.buildActivity(DishDeatilActivity.class,
				new Intent().putExtra("dishid", "3")).setup().get();
		// The name and the tastes can fill at different times, so the test waits for both.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_dish_detail_taste).length() > 0
				&& text(detail.getWindow().getDecorView(), R.id.tv_dish_detail_name).length() > 0);
		View v = detail.getWindow().getDecorView();
		assertEquals("柴火焖全鱼", text(v, R.id.tv_dish_detail_name));
		assertEquals("口味：香辣/微辣/酱香", text(v, R.id.tv_dish_detail_taste));
		assertEquals("适合人数：6-8人", text(v, R.id.tv_dish_detail_peolpenum));
		// The detail's pager holds two pictures, and there are three ingredient views.
		assertEquals(2, ((ViewPager) v.findViewById(R.id.vp_activity_dishdetail)).getAdapter().getCount());
		LinearLayout feature = (LinearLayout) v.findViewById(R.id.ll_dish_detail_feature);
		assertEquals("鱼塘现捞的草鱼", ((TextView) feature.getChildAt(0)).getText().toString());
		assertEquals(3, ((LinearLayout) v.findViewById(R.id.ll_dish_detail_ingredients)).getChildCount());
	}

	@Test
	public void leavingTheDetailStopsItsCarousel() throws Exception {
		// The threads are snapshotted first, so threadOf can single out the carousel thread the
		// detail starts.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<DishDeatilActivity> detail = Robolectric.buildActivity(DishDeatilActivity.class,
				new Intent().putExtra("dishid", "1")).setup();
		Thread carousel = threadOf("DishDeatilActivity", before);
		detail.get().findViewById(R.id.ll_dish_detail_back).performClick();
		// The back tap is followed by the full teardown before the thread is checked.
		detail.pause().stop().destroy();
		assertEnds(carousel);
	}
}
