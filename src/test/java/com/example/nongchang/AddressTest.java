/*
 * Exercises the delivery-address screens against the in-process server: rows are seeded directly
 * into the server's per-user address list, the list, add, change and pick screens are driven
 * through Robolectric, and results are checked both on screen and in that server state. Helpers
 * are meant to be used in a fixed order: seed first, then `list` waits for the loaded rows, then
 * `popup` taps a row and a button on the popup that tap opens. Alert messages are all read from
 * the same `tv_deletemsg` view, which `dialogText` pulls from the latest alert dialog.
 */
package com.example.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import farmserver.FarmServer;

/** Delivery addresses: list, add, change, set default, delete, pick. */
public class AddressTest extends ServerTest {

	/**
	 * Returns the server's own list for this user, so adding to it seeds data and reading it shows
	 * what the app saved.
	 */
	private static List<JSONObject> addresses(JSONObject user) throws Exception {
		return FarmServer.of(server.addresses, user.getString("userid"));
	}

	/** An address put straight into the server's state. */
	private static void seed(JSONObject user, String name, int isDefault) throws Exception {
		// Every seeded row shares one phone number and derives its street from the name, so
		// seeding "乙" yields "乙路1号"; ids come from `server.nextId()`, so each seeded row gets its
		// own id.
		addresses(user).add(new JSONObject().put("deliveryid", server.nextId()).put("name", name)
				.put("phone", "13900059999").put("location", "浙江 杭州").put("address", name + "路1号")
				.put("zipcode", "310000").put("isDefault", isDefault));
	}

	/** The address list, loaded with n rows. */
	private static SelfAddressActivity list(final int n) throws Exception {
		// `setup()` alone may return before the rows arrive, so the loop below blocks until the
		// adapter exists and holds exactly `n` rows.
		final SelfAddressActivity a = Robolectric.buildActivity(SelfAddressActivity.class).setup().get();
		waitFor(() -> a.lv.getAdapter() != null && a.lv.getAdapter().getCount() == n);
		return a;
	}

	private static View row(Activity a, ListView lv, int i) {
		// Passing a null convertView makes the adapter build a new row view on each call, so views
		// from two calls are never the same object.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Taps a row and then one of the popup's buttons. */
	private static void popup(SelfAddressActivity a, int row, int button) {
		// The item click is what creates `a.pop`, so the button lookup on the next line only works
		// after it.
		a.lv.performItemClick(row(a, a.lv, row), row, row);
		a.pop.getContentView().findViewById(button).performClick();
	}

	private static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Every message dialog in these screens puts its text in `tv_deletemsg`, which is why one
		// helper serves the empty-list, delete and set-default checks.
		return ((TextView) d.getWindow().findViewById(R.id.tv_deletemsg)).getText().toString();
	}

	private static void fill(Activity a, String name, String phone, String region, String zip, String street) {
		((EditText) a.findViewById(R.id.tv_namea)).setText(name);
		((EditText) a.findViewById(R.id.tv_phonea)).setText(phone);
		((EditText) a.findViewById(R.id.tv_addressa)).setText(region);
		((EditText) a.findViewById(R.id.tv_zipcode)).setText(zip);
		((EditText) a.findViewById(R.id.tv_daddressa)).setText(street);
	}

	@Test
	public void withNoAddressTheListOffersToAddAndTheFirstAddedBecomesTheDefault() throws Exception {
		JSONObject user = login("13900050001");
		SelfAddressActivity empty = Robolectric.buildActivity(SelfAddressActivity.class).setup().get();
		// With no addresses the list screen opens a dialog instead of rows; the `selfaddress3`
		// text is that prompt, and its OK button starts the add screen.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(empty.getString(R.string.selfaddress3), dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		Intent add = shadowOf(empty).getNextStartedActivity();
		assertEquals(SelfAddAddressActivity.class.getName(), add.getComponent().getClassName());

		for (String name : new String[] { "张三", "李四" }) {
			// Both add screens are built from the same intent the prompt started, so each save
			// goes through the path a new user would take.
			final SelfAddAddressActivity a = Robolectric.buildActivity(SelfAddAddressActivity.class, add).setup().get();
			fill(a, name, "13900050001", "浙江 杭州", "310000", name + "街2号");
			a.findViewById(R.id.btn_add1).performClick();
			waitFor(a::isFinishing);
		}
		// The form's region and street fields are stored separately as `location` and `address`.
		JSONObject first = addresses(user).get(0);
		assertEquals("浙江 杭州", first.getString("location"));
		assertEquals("张三街2号", first.getString("address"));

		SelfAddressActivity a = list(2);
		View r0 = row(a, a.lv, 0), r1 = row(a, a.lv, 1);
		assertEquals("张三", ((TextView) r0.findViewById(R.id.tv_aname)).getText().toString());
		assertEquals("李四街2号", ((TextView) r1.findViewById(R.id.tv_aadress)).getText().toString());
		// The first saved address carries the checked box (`checkbox_y`) and the second the
		// unchecked one, showing that only the first added became the default.
		assertEquals(R.drawable.checkbox_y, shadowOf(((ImageView) r0.findViewById(R.id.iv_starad)).getDrawable())
				.getCreatedFromResId());
		assertEquals(R.drawable.checkbox_n, shadowOf(((ImageView) r1.findViewById(R.id.iv_starad)).getDrawable())
				.getCreatedFromResId());
	}

	@Test
	public void emptyOrMalformedFieldsAreRefused() throws Exception {
		JSONObject user = login("13900050002");
		SelfAddAddressActivity a = Robolectric.buildActivity(SelfAddAddressActivity.class).setup().get();
		// Each row changes one field from valid input: an empty street, a 7-digit phone and a
		// 2-digit zip code, each expecting its own toast; the sixth column is only the assertion
		// message.
		String[][] cases = { { "王五", "13900050002", "浙江 杭州", "310000", "", "selfaddaddress1" },
				{ "王五", "1390005", "浙江 杭州", "310000", "一路", "selfaddaddress2" },
				{ "王五", "13900050002", "浙江 杭州", "31", "一路", "selfaddaddress4" } };
		int[] messages = { R.string.selfaddaddress1, R.string.selfaddaddress2, R.string.selfaddaddress4 };
		for (int i = 0; i < cases.length; i++) {
			String[] c = cases[i];
			fill(a, c[0], c[1], c[2], c[3], c[4]);
			a.findViewById(R.id.btn_add1).performClick();
			assertEquals(c[5], a.getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}
		// Waits briefly before checking the server, so a save sent by any of the refused clicks
		// would have had time to show up.
		Thread.sleep(200);
		assertTrue(addresses(user).isEmpty());
		// A refused form must also leave the screen open for correction.
		assertTrue(!a.isFinishing());
	}

	@Test
	public void changeOpensWithTheRowAndSavesTheEdit() throws Exception {
		JSONObject user = login("13900050003");
		seed(user, "赵六", 1);
		// The controller is kept so the list screen can be paused and resumed later to make it
		// reload.
		org.robolectric.android.controller.ActivityController<SelfAddressActivity> screen = Robolectric
				.buildActivity(SelfAddressActivity.class).setup();
		final SelfAddressActivity list = screen.get();
		waitFor(() -> list.list.size() == 1);
		popup(list, 0, R.id.item_popupwindows_change);
		Intent change = shadowOf(list).getNextStartedActivity();
		final SelfChangeAddressActivity c = Robolectric.buildActivity(SelfChangeAddressActivity.class, change).setup()
				.get();
		// The change screen is filled from the row the popup was opened on, which is read from the
		// seeded server entry.
		assertEquals("赵六", ((EditText) c.findViewById(R.id.tv_nameac)).getText().toString());
		assertEquals("浙江 杭州", ((EditText) c.findViewById(R.id.tv_addressac)).getText().toString());
		assertEquals("赵六路1号", ((EditText) c.findViewById(R.id.tv_daddressac)).getText().toString());
		assertEquals("310000", ((EditText) c.findViewById(R.id.tv_zipcodec)).getText().toString());
		((EditText) c.findViewById(R.id.tv_daddressac)).setText("新路8号");
		c.findViewById(R.id.btn_add1c).performClick();
		waitFor(c::isFinishing);
		assertEquals("新路8号", addresses(user).get(0).getString("address"));
		// Editing the street must not reset the default flag.
		assertEquals(1, addresses(user).get(0).getInt("isDefault"));
		// The list only reflects the edit after a pause/resume cycle, which makes it load the rows
		// again.
		screen.pause().resume();
		waitFor(() -> "新路8号".equals(list.list.get(0).getAddress()));
	}

	@Test
	public void setDefaultMovesTheMarkAndTheDefaultRowHidesIt() throws Exception {
		JSONObject user = login("13900050004");
		seed(user, "甲", 1);
		seed(user, "乙", 0);
		final SelfAddressActivity a = list(2);
		// Setting row 1 as default confirms with `selfaddress6` and swaps the flags on the server,
		// from 1/0 to 0/1.
		popup(a, 1, R.id.item_popupwindows_motify);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(a.getString(R.string.selfaddress6), dialogText());
		assertEquals(0, addresses(user).get(0).getInt("isDefault"));
		assertEquals(1, addresses(user).get(1).getInt("isDefault"));
		waitFor(() -> a.list.size() == 2 && a.list.get(1).getIsDefault() == 1);

		// Once row 1 is the default, its popup hides the `ll_default` block, so a default address
		// can't be set default again.
		a.lv.performItemClick(row(a, a.lv, 1), 1, 1);
		assertEquals(View.GONE, a.pop.getContentView().findViewById(R.id.ll_default).getVisibility());
	}

	@Test
	public void deleteAsksFirstAndNeverDeletesTheDefault() throws Exception {
		JSONObject user = login("13900050005");
		seed(user, "甲", 1);
		seed(user, "乙", 0);
		final SelfAddressActivity a = list(2);
		// Row 0 is the default: confirming its delete shows `selfaddress2` instead of removing it,
		// as the final server check shows "甲" still there.
		popup(a, 0, R.id.item_popupwindows_delete);
		assertEquals(a.getString(R.string.selfaddress1), dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		assertEquals(a.getString(R.string.selfaddress2), dialogText());

		popup(a, 1, R.id.item_popupwindows_delete);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		// Deleting the non-default row removes it from both the list and the server and is
		// followed by the `selfaddress4` dialog.
		waitFor(() -> a.lv.getAdapter().getCount() == 1);
		assertEquals(a.getString(R.string.selfaddress4), dialogText());
		assertEquals(1, addresses(user).size());
		assertEquals("甲", addresses(user).get(0).getString("name"));
	}

	@Test
	public void aSeventhAddressIsRefused() throws Exception {
		JSONObject user = login("13900050006");
		for (int i = 0; i < 6; i++)
			seed(user, "地址" + i, i == 0 ? 1 : 0);
		// Six addresses is the limit: the add button then shows the `selfaddaddress3` toast and
		// starts no screen.
		SelfAddressActivity a = list(6);
		a.findViewById(R.id.btn_add).performClick();
		assertEquals(a.getString(R.string.selfaddaddress3), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aPickedRowIsHandedBack() throws Exception {
		JSONObject user = login("13900050007");
		seed(user, "甲", 1);
		seed(user, "乙", 0);
		final SelfSelectAddressActivity a = Robolectric.buildActivity(SelfSelectAddressActivity.class,
				new Intent().putExtra("ordertoaddress", 1)).setup().get();
		waitFor(() -> a.lv.getAdapter() != null && a.lv.getAdapter().getCount() == 2);
		a.lv.performItemClick(row(a, a.lv, 1), 1, 1);
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		// The picked row comes back with result code 1 and a `bundleadd` bundle whose `id` is the
		// server's `deliveryid` for that row.
		android.os.Bundle b = shadowOf(a).getResultIntent().getBundleExtra("bundleadd");
		assertEquals("乙", b.getString("name"));
		assertEquals("13900059999", b.getString("phone"));
		assertEquals("乙路1号", b.getString("address"));
		assertEquals(addresses(user).get(1).getInt("deliveryid"), b.getInt("id"));
	}
}
