/*
 * Robolectric tests for the home tab and the screens it opens: the activity strip and list,
 * activity detail and web pages, the advert carousel, the farm introduction with its video, and
 * the question lists. Expected values are read from the shared server fixture's "home" node, so
 * editing that data changes what the tests expect without editing them. Each test builds
 * activities with Robolectric and uses waitFor while server answers fill the views. It then clicks
 * views and reads the next started Intent through shadowOf. getNextStartedActivity removes the
 * Intent it returns, so each click that starts a screen is followed by exactly one read.
 */
package com.example.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.nongchang.fragment.RestaurantFragment;
import com.example.nongchang.util.HorizontalListView;
import com.example.nongchang.util.Utils;


import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The home tab, the farm's activities, the farm introduction and the questions. */
public class HomeTest extends ServerTest {

	/**
	 * Every activity and company expectation below comes from this node of server.data, so a test
	 * stays correct when the fixture's values change.
	 */
	private static JSONObject home() throws Exception {
		return server.data.getJSONObject("home");
	}

	/**
	 * The index must be below the length of "activities"; a larger one makes getJSONObject throw a
	 * JSONException instead of returning null.
	 */
	private static JSONObject activity(int i) throws Exception {
		return home().getJSONArray("activities").getJSONObject(i);
	}

	/**
	 * The id must name a TextView on the activity; any other view throws a ClassCastException, and
	 * a missing one throws a NullPointerException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Checking the target before building makes a tap that opened the wrong screen fail here.
		// Without it the wrong activity would be built from that tap's extras.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The home tab once fmGetHomePage has filled its activity strip. */
	private static HorizontalListView strip(final HomeActivity a) throws Exception {
		// The strip view is absent while the home fragment is attached, and its adapter is set
		// only after the server answers, so both must be checked.
		waitFor(() -> {
			HorizontalListView hlv = (HorizontalListView) a.findViewById(R.id.hlv_activity_home);
			return hlv != null && hlv.getAdapter() != null;
		});
		// The view is looked up again because the lambda cannot hand back the one it found.
		return (HorizontalListView) a.findViewById(R.id.hlv_activity_home);
	}

	/** Taps an OK button of the latest dialog after checking its message. */
	private static void confirm(String message) {
		// The latest alert dialog is the most recently created one, so this must run right after
		// the click that opens the dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read from tv_deletemsg in the dialog's own layout, not from AlertDialog's
		// standard message.
		assertEquals(message, ((TextView) d.getWindow().findViewById(R.id.tv_deletemsg)).getText().toString());
		d.getWindow().findViewById(R.id.btn_ok).performClick();
	}

	private static void assertCalls(Activity a, String phone) {
		// This takes the next started Intent, so it must follow the confirm that placed the call
		// before anything else starts a screen.
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	/** The activity list, loaded, and the screen that tapping row i opens. */
	private static Intent listRow(int i) throws Exception {
		// A fresh list screen is built on every call, so listRow(0) and listRow(1) each load the
		// list on their own.
		final ActivityActivity list = Robolectric.buildActivity(ActivityActivity.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_activity);
		waitFor(() -> lv.getAdapter() != null);
		// The list must hold every fixture activity, unlike the home strip, which shows five of
		// them.
		assertEquals(home().getJSONArray("activities").length(), lv.getAdapter().getCount());
		// The row view comes straight from the adapter with position and id both set to i. The
		// click handler is therefore given the same view and position a user's tap would give.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void homeTabShowsActivitiesAndAdvertsAndOpensItsScreens() throws Exception {
		// where is static and is shared between tests. It is set to 0 here so that this
		// HomeActivity starts from the value PlanTest restores after each of its tests.
		DoodleApplication.where = 0;
		final HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HorizontalListView hlv = strip(a);
		// six activities: five in the strip, and "more"
		assertEquals(5, hlv.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_home_activity_more).getVisibility());
		// This row is built once and is clicked again later to open the first activity's detail.
		View row = hlv.getAdapter().getView(0, null, hlv);
		assertEquals(activity(0).getString("activityname"),
				((TextView) row.findViewById(R.id.tv_hlv_item_title)).getText().toString());
		final ViewPager pager = (ViewPager) a.findViewById(R.id.home_adv_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// Pages are found by their position as a tag. The first page's image loads asynchronously,
		// so the test waits for its drawable before clicking.
		waitFor(() -> pager.findViewWithTag(0) != null && ((ImageView) pager.findViewWithTag(0)).getDrawable() != null);

		// the advert of type 1 opens its web page, the activity of type 0 its detail
		pager.findViewWithTag(1).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityDetailWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.url() + "/FarmShare/open_day.html", web.getStringExtra("url"));
		assertEquals("农场开放日", web.getStringExtra("name"));
		hlv.performItemClick(row, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityDeatilActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the activity's id as a string extra, not as an int.
		assertEquals("1", detail.getStringExtra("activityid"));

		a.findViewById(R.id.tv_home_activity_more).performClick();
		assertEquals(ActivityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.iv_home_farmerintro).performClick();
		assertEquals(IntroduceFarmerActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.iv_home_restaurant).performClick();
		// The restaurant image swaps a fragment into fl_home_container instead of starting an
		// activity. A fragment commit runs later on the main thread, which is why the test waits
		// for it.
		waitFor(() -> a.getFragmentManager().findFragmentById(R.id.fl_home_container) instanceof RestaurantFragment);

		// back on the home tab the carousel has its three pages, not six
		a.findViewById(R.id.rb_activity_home_home).performClick();
		// Switching back rebuilds the home fragment, so the strip view must reappear before strip
		// can wait for its adapter.
		waitFor(() -> a.findViewById(R.id.hlv_activity_home) != null);
		strip(a);
		assertEquals(3, ((ViewPager) a.findViewById(R.id.home_adv_pager)).getAdapter().getCount());
	}

	@Test
	public void leavingTheHomeTabEndsItsCarouselEvenOnAQuickReturn() throws Exception {
		// The live threads are captured before the home screen exists, so threadOf can pick out
		// the thread the home fragment then starts.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		HomeActivity a = homeScreen().get();
		Thread carousel = threadOf("HomeFragment", before);
		a.findViewById(R.id.rb_activity_home_restaurant).performClick();
		// Idling runs the posted tab switch, so the home fragment is actually left before the
		// quick return starts a new one.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.rb_activity_home_home).performClick();
		strip(a);
		// The first carousel thread must end even though a new home fragment, with its own
		// carousel, is already running.
		assertEnds(carousel);
	}

	@Test
	public void activityListRowsOpenTheDetailOrTheWebPageByType() throws Exception {
		Intent detail = listRow(0);
		assertEquals(ActivityDeatilActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("activityid"));
		Intent web = listRow(1);
		assertEquals(ActivityDetailWebViewActivity.class.getName(), web.getComponent().getClassName());
		// A web-type row passes the server base joined to the activity's relative "url" field.
		assertEquals(server.url() + activity(1).getString("url"), web.getStringExtra("url"));
		assertEquals(activity(1).getString("activityname"), web.getStringExtra("name"));
	}

	@Test
	public void activityDetailShowsTheActivityAndCallsItsPhone() throws Exception {
		// The detail is started from a real tap on row 0, so the activityid extra comes from the
		// list.
		final ActivityDeatilActivity a = start(ActivityDeatilActivity.class, listRow(0));
		// The fields are filled only after the detail request answers, so the test waits for a
		// non-empty name.
		waitFor(() -> text(a, R.id.tv_activity_detail_name).length() > 0);
		JSONObject act = activity(0);
		assertEquals(act.getString("activityname"), text(a, R.id.tv_activity_detail_name));
		// Days left are the end time's days from now, rounded up: 2.3 days gives 3. Computing it
		// with the same helper keeps the test independent of today's date.
		int days = (int) Math.ceil(Utils.getDays(act.getString("endtime")));
		assertEquals(a.getString(R.string.activity_detail_enroll_time, days), text(a, R.id.tv_activity_detail_enrolltime));
		assertEquals(act.getString("starttime") + " - " + act.getString("endtime"), text(a, R.id.tv_activity_detail_time));
		// The enrolment count and the notes are fixed fixture values; this activity object does
		// not hold them under a key read here.
		assertEquals("已有12人报名", text(a, R.id.tv_activity_detail_enrollnum));
		assertEquals(act.getString("price"), text(a, R.id.tv_activity_detail_price));
		assertEquals(act.getString("address"), text(a, R.id.tv_activity_detail_address));
		assertEquals("请穿着方便行走的鞋子\n十二岁以下儿童需家长陪同\n", text(a, R.id.tv_activity_detail_note));
		// description: text, spacer, picture, text
		LinearLayout details = (LinearLayout) a.findViewById(R.id.ll_activity_detail_detail);
		// The description becomes four child views. Child 1, the spacer, is checked only through
		// this count.
		assertEquals(4, details.getChildCount());
		assertEquals("亲手采摘新鲜草莓，体验田园乐趣。", ((TextView) details.getChildAt(0)).getText().toString());
		assertTrue(details.getChildAt(2) instanceof ImageView);
		assertEquals("采摘的草莓可以带走。", ((TextView) details.getChildAt(3)).getText().toString());

		// Tapping the phone number first opens a confirm dialog; only its OK button starts the
		// call.
		a.findViewById(R.id.tv_activity_detail_phone).performClick();
		confirm(a.getString(R.string.issure_call));
		assertCalls(a, act.getString("phone"));
	}

	@Test
	public void activityWebPageShowsItsNameAndLoadsItsUrl() throws Exception {
		Intent intent = listRow(1);
		ActivityDetailWebViewActivity a = start(ActivityDetailWebViewActivity.class, intent);
		assertEquals(activity(1).getString("activityname"), text(a, R.id.tv_web_title));
		// The WebView must load exactly the url extra the list row passed.
		assertEquals(intent.getStringExtra("url"), shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		a.findViewById(R.id.ll_web_back).performClick();
		// The back row only finishes the screen; no other screen is started.
		assertTrue(a.isFinishing());
	}

	@Test
	public void farmIntroductionShowsTheCompanyTabsAndActions() throws Exception {
		final IntroduceFarmerActivity a = Robolectric.buildActivity(IntroduceFarmerActivity.class).setup().get();
		// The company fields are filled from a server answer, so the test waits until the name is
		// shown.
		waitFor(() -> text(a, R.id.tv_introducefarmer_name).length() > 0);
		JSONObject company = home().getJSONObject("company");
		// Each field is a format string with the company's value put in, so the expected text is
		// built with the same resource.
		assertEquals(a.getString(R.string.introdetails7, company.getString("name")), text(a, R.id.tv_introducefarmer_name));
		assertEquals(a.getString(R.string.introdetails6, company.getString("phone")), text(a, R.id.tv_introducefarmer_phone));
		assertEquals(a.getString(R.string.introdetails9, company.getString("website")), text(a, R.id.tv_introducefarmer_web));
		assertEquals(a.getString(R.string.introdetailsa, company.getString("address")),
				text(a, R.id.tv_introducefarmer_address));

		// The restaurant tab hides the second picture and the message block, and the farmer tab
		// shows the message block again.
		a.findViewById(R.id.tv_introducefarmer_restaurant).performClick();
		assertEquals(a.getString(R.string.layout_introfarmer_restaurant_title), text(a, R.id.tv_introducefarmer_title));
		assertEquals(View.GONE, a.findViewById(R.id.iv_introducefarmer_pic2).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_introducefarmer_message).getVisibility());
		a.findViewById(R.id.tv_introducefarmer_farmer).performClick();
		assertEquals(a.getString(R.string.layout_introfarmer_introfarmer_title), text(a, R.id.tv_introducefarmer_title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_introducefarmer_message).getVisibility());

		a.findViewById(R.id.ll_introfarmer_kefui).performClick();
		confirm(a.getString(R.string.issure_call));
		assertCalls(a, company.getString("phone"));
		a.findViewById(R.id.ll_introfarmer_ask).performClick();
		assertEquals(AskActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.ll_introfarmer_share).performClick();
		// Sharing starts a chooser whose EXTRA_INTENT carries the subject and text, so the inner
		// Intent is unpacked before its extras are checked.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(a.getString(R.string.cornerdoodlelistabstract11), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/FarmShare/index.jsp"));
	}

	@Test
	public void farmVideoPlaysTheServersFileWithPauseAndSeekBar() throws Exception {
		IntroduceFarmerActivity a = Robolectric.buildActivity(IntroduceFarmerActivity.class).setup().get();
		VideoView view = (VideoView) a.findViewById(R.id.surface_view);
		ShadowVideoView video = shadowOf(view);
		// The shadow's duration is set before playing, so the total time label is read from it:
		// 20000 ms shows as "00:20".
		video.setDuration(20000);
		a.findViewById(R.id.start).performClick();
		// Idling lets the posted work started by the play tap run before the path and state are
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(server.url() + "/FarmShare/a.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("00:20", text(a, R.id.load_total));

		SeekBar bar = (SeekBar) a.findViewById(R.id.mediacontroller_progress);
		// A right key moves the seek bar by its key step. The position is then duration times
		// progress divided by 1000: a progress of 50 gives 20000 * 50 / 1000 = 1000 ms.
		// Multiplying first keeps integer division from dropping the value to 0.
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(20000 * bar.getProgress() / 1000, view.getCurrentPosition());
		// This guards against a key that did not move the bar, where 0 would equal 0 and pass.
		assertTrue(view.getCurrentPosition() > 0);

		// The same start view toggles playback, so a second tap pauses.
		a.findViewById(R.id.start).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void questionsExpandOnTapAndCustomerServiceAsksToLogIn() throws Exception {
		IntroduceFarmerActivity intro = Robolectric.buildActivity(IntroduceFarmerActivity.class).setup().get();
		intro.findViewById(R.id.ll_introfarmer_ask).performClick();
		// The questions screen is reached by tapping the ask row on the introduction screen, not
		// built directly.
		AskActivity ask = start(AskActivity.class, shadowOf(intro).getNextStartedActivity());
		ExpandableListView elv = (ExpandableListView) ask.findViewById(R.id.elv_ask);
		assertEquals(13, elv.getExpandableListAdapter().getGroupCount());
		assertEquals(ask.getString(R.string.farmerintroduce35), elv.getExpandableListAdapter().getGroup(12));
		// The first child of the list is group 0's header at flat position 0, and a click on it
		// expands that group.
		elv.performItemClick(elv.getChildAt(0), 0, 0);
		assertTrue(elv.isGroupExpanded(0));
		// The answer view is built from the adapter rather than found in the layout, so it does
		// not depend on the list having laid out its children.
		View answer = elv.getExpandableListAdapter().getChildView(0, 0, true, null, elv);
		assertEquals(ask.getString(R.string.farmerintroduce12), ((TextView) answer.findViewById(R.id.tv_elv)).getText().toString());

		FarmerIntroduceActivity faq = Robolectric.buildActivity(FarmerIntroduceActivity.class).setup().get();
		// The FAQ screen must open scrolled to the top.
		assertEquals(0, faq.findViewById(R.id.sv).getScrollY());
		ExpandableListView faqList = (ExpandableListView) faq.findViewById(R.id.elv);
		assertEquals(13, faqList.getExpandableListAdapter().getGroupCount());
		// No login happens in this test, so the customer-service row must ask the user to log in
		// instead of calling.
		assertFalse(DoodleApplication.isLogin());
		faq.findViewById(R.id.ll_kefui).performClick();
		confirm(faq.getString(R.string.warn_login));
		assertEquals(LoginActivity.class.getName(), shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
	}
}
