/*
 * Drives the app's start-up in Robolectric against the shared farm server from ServerTest. start()
 * builds WelcomeActivity, runs the main looper until that screen finishes, and returns the intent
 * it launched, so each test can tell a first start (the guide) from a later one (Home) by that
 * intent's target. Two tests change the shared server, either its fmUpdateVersion handler or the
 * app version in server.data, and restore it in a finally block, because the static server serves
 * every test in the class.
 */
package com.example.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dalritix.ScrollLayoutActivity;
import com.example.nongchang.fragment.FarmerFragment;
import com.example.nongchang.fragment.HomeFragment;
import com.example.nongchang.fragment.RestaurantFragment;
import com.example.nongchang.fragment.SelfFragment;
import com.example.nongchang.util.PreferceHelper;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import farmserver.FarmServer;

/** The start: WelcomeActivity, the guide on the first start, then Home and its four tabs. */
public class StartTest extends ServerTest {

	/** Starts WelcomeActivity and returns the screen it opens once the version answer and the delay are over. */
	private Intent start() throws Exception {
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> {
			// Each try moves the looper clock three seconds ahead, so a posted delay passes after
			// a few tries with no real waiting, while waitFor's 20 ms sleeps give the version
			// request's own thread time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			return welcome.isFinishing();
		});
		// This takes the started intent off the shadow's queue; if WelcomeActivity finished
		// without starting anything it is null, and the callers' getComponent() then throws.
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheGuideThenHomeLaterStartsGoHome() throws Exception {
		Intent guide = start();
		assertEquals(ScrollLayoutActivity.class.getName(), guide.getComponent().getClassName());
		ScrollLayoutActivity guideScreen = Robolectric.buildActivity(ScrollLayoutActivity.class, guide).setup().get();
		guideScreen.findViewById(R.id.startBtn).performClick();
		Intent home = shadowOf(guideScreen).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

		HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		Class<?>[] tabs = { HomeFragment.class, RestaurantFragment.class, FarmerFragment.class, SelfFragment.class };
		int[] buttons = { R.id.rb_activity_home_home, R.id.rb_activity_home_restaurant, R.id.rb_activity_home_farmer,
				R.id.rb_activity_home_self };
		// The home tab is the one shown at first, so going from the last button back to the first
		// means every click selects a tab other than the current one, and HomeFragment is only
		// checked after switching back to it.
		for (int i = tabs.length - 1; i >= 0; i--) {
			homeScreen.findViewById(buttons[i]).performClick();
			// The click only commits the fragment transaction; idling runs it before the container
			// is looked up.
			shadowOf(Looper.getMainLooper()).idle();
			Fragment shown = homeScreen.getFragmentManager().findFragmentById(R.id.fl_home_container);
			assertEquals(tabs[i], shown.getClass());
			assertNotNull(shown.getView());
		}

		// The guide's start button has left the app marked as started, so this second start in the
		// same test goes straight to Home.
		Intent again = start();
		assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
	}

	@Test
	public void aRefusedVersionCheckStillGoesOn() throws Exception {
		// The real handler is kept so the finally block can put it back; otherwise the failing
		// check would leak into later tests on the shared server.
		FarmServer.Api check = server.apis.get("fmUpdateVersion");
		server.apis.put("fmUpdateVersion", req -> FarmServer.fail(1, "版本检查失败"));
		try {
			// Each test begins as a first start, so a refused check still ends at the guide.
			assertEquals(ScrollLayoutActivity.class.getName(), start().getComponent().getClassName());
		} finally {
			server.apis.put("fmUpdateVersion", check);
		}
	}

	@Test
	public void anUpdateOfferDownloadsTheServersFile() throws Exception {
		// With isFirstIn false, this start is not a first start.
		new PreferceHelper(RuntimeEnvironment.getApplication()).putBooleanValue("isFirstIn", false);
		// The download is written under external storage, which must report mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String version = server.data.getJSONObject("app").getString("version");
		// Setting the server's version to 9.0 makes the check answer with an update offer; the old
		// value is restored in the finally block.
		server.data.getJSONObject("app").put("version", "9.0");
		try {
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(welcome.getString(R.string.welcome1),
					((TextView) offer.getWindow().findViewById(R.id.tv_noti)).getText().toString());
			((Button) offer.getWindow().findViewById(R.id.btn_ok)).performClick();
			Intent service;
			// Other services may have been started first, so they are skipped; if UpdateService
			// never started, the queue yields null and the test fails on getComponent().
			do {
				service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			} while (!UpdateService.class.getName().equals(service.getComponent().getClassName()));

			// Robolectric does not run a started service on its own, so one is built from the
			// captured intent and its start command is run by hand.
			Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
			final File apk = new File(Environment.getExternalStorageDirectory(), "usefulsq/nongchang.apk");
			// Waiting on the full 4096 bytes rather than on exists() keeps a partly written file
			// from passing.
			waitFor(() -> apk.length() == 4096);
			assertTrue(apk.exists());

			// The server is gone by the time of the download: the service says so and stops.
			ServerSocket closed = new ServerSocket(0);
			// Closing a socket bound to a free port leaves a port with nothing listening, so the
			// second download's connection is refused.
			closed.close();
			Intent gone = new Intent(service).putExtra("url", "http://127.0.0.1:" + closed.getLocalPort() + "/nongchang.apk");
			UpdateService failing = Robolectric.buildService(UpdateService.class, gone).create().startCommand(0, 2).get();
			// The failing service stops itself; only then is its toast checked.
			waitFor(() -> shadowOf(failing).isStoppedBySelf());
			assertEquals(failing.getString(R.string.updateservice2), ShadowToast.getTextOfLatestToast());
		} finally {
			server.data.getJSONObject("app").put("version", version);
		}
	}
}
