package com.example.nongchang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import com.example.nongchang.util.PreferceHelper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import farmserver.FarmServer;
import farmserver.ProductApi;

/** Runs the app in Robolectric against the stub farm server, started once in this JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected static FarmServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = FarmServer.start(0);
	}

	/** A new account on the server, logged in as LoginActivity leaves it. */
	protected static JSONObject login(String phone) throws Exception {
		JSONObject user = server.newUser(phone, "abc123");
		PreferceHelper prefs = new PreferceHelper(RuntimeEnvironment.getApplication());
		prefs.putValue("userid", user.getString("userid"));
		prefs.putValue("nickname", user.getString("nickname"));
		prefs.putValue("loginType", "2");
		prefs.putValue("token", user.getString("token"));
		DoodleApplication.initDate();
		return user;
	}

	/** Home as a user first sees it: a wait dialog holds the screen until the home tab's page has loaded. */
	protected static ActivityController<HomeActivity> homeScreen() throws Exception {
		DoodleApplication.where = 0;
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		final AdapterView<?> strip = (AdapterView<?>) home.get().findViewById(R.id.hlv_activity_home);
		waitFor(() -> strip.getAdapter() != null);
		return home;
	}

	/** A product's detail as a list row opens it, once the product has loaded. */
	protected static HomeDetailsActivity detail(int productid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDetailsActivity.class)
				.putExtra("productid", productid).putExtra("bigPic", ProductApi.product(server, productid).getString("bigimg"));
		HomeDetailsActivity d = Robolectric.buildActivity(HomeDetailsActivity.class, intent).setup().get();
		waitFor(() -> ((TextView) d.findViewById(R.id.tv_title)).getText().length() > 0);
		return d;
	}

	/** The next screen that a starts, once it has. */
	protected static Intent started(Activity a) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The thread started since before that runs code of cls (a screen's carousel), once it runs. */
	protected static Thread threadOf(String cls, Set<Thread> before) throws Exception {
		Thread[] found = new Thread[1];
		waitFor(() -> {
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
				if (!before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains(cls))
					found[0] = t.getKey();
			return found[0] != null;
		});
		return found[0];
	}

	/** The carousel thread ends by the end of its five-second pause. */
	protected static void assertEnds(Thread carousel) throws InterruptedException {
		carousel.join(6000);
		assertFalse(carousel.isAlive());
	}

	/**
	 * Idles the main looper until the condition holds: requests answer from their own threads. Until the
	 * last try, a condition that fails on what isn't shown yet (a dialog still missing) counts as not yet.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call())
					return;
			} catch (NullPointerException notYet) {
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}
}
