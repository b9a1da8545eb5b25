/*
 * Robolectric tests for the farm plot: the farmer tab, choosing land and crops, the plan with its
 * addresses, code and payment, and sharing a plan and joining it. Helpers write addresses into the
 * server and make plans through its fmAddUserPlan entry, and PlanApi.growPlant advances a plant's
 * state. click idles the main looper after each tap, so posted work such as fragment swaps and
 * dialogs has run before the assertions. Waits for server answers still use waitFor.
 * DoodleApplication.where is static; tests that reach the farmer tab leave it at 2, and it is
 * reset after each test.
 */
package com.example.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nongchang.fragment.HomeFragment;
import com.example.nongchang.object.SelectGrowth;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import farmserver.FarmServer;
import farmserver.PlanApi;

/** The farm plot: the farmer tab, choosing land and crops, the plan and its payment, sharing and joining. */
public class PlanTest extends ServerTest {

	/**
	 * A farmer-tab test leaves where at 2, as asserted below. Because it is static, later tests
	 * would otherwise start their HomeActivity from that value.
	 */
	@After
	public void homeTab() {
		DoodleApplication.where = 0;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_deletemsg))
				.getText().toString();
	}

	private static void click(Activity a, int id) {
		// Idling after the click runs fragment swaps and dialogs that the click posted, so callers
		// can assert at once.
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An address of the user on the server; answers its deliveryid. */
	private static int address(JSONObject user) throws Exception {
		int id = server.nextId();
		// The address's phone is the user's mobileid, and isDefault is 1 so it is the one
		// preselected.
		FarmServer.of(server.addresses, user.getString("userid")).add(new JSONObject().put("deliveryid", id)
				.put("name", "张三").put("phone", user.getString("mobileid")).put("location", "北京市")
				.put("address", "农场路1号").put("zipcode", "100000").put("isDefault", 1));
		return id;
	}

	/** A plan of the user made through fmAddUserPlan (self-help land, no code); answers its userplanid. */
	private static int plan(JSONObject user, String name, String ids) throws Exception {
		FarmServer.Req req = new FarmServer.Req();
		req.params.put("userid", user.getString("userid"));
		req.params.put("packagename", name);
		req.params.put("amount", "4500.0");
		req.params.put("price", "4500.00");
		req.params.put("ids", ids);
		req.params.put("deliveryids", "" + address(user));
		// A result of 0 is the accepted answer. Anything else fails here, before the plan list is
		// read.
		assertEquals(0, server.apis.get("fmAddUserPlan").call(req).getInt("result"));
		List<JSONObject> plans = PlanApi.plans(server, user.getString("userid"));
		// The plan just added is the last one the server lists for the user, so its id is taken
		// from the end.
		return plans.get(plans.size() - 1).getInt("userplanid");
	}

	private static HomeActivity farmerTab() throws Exception {
		HomeActivity home = homeScreen().get();
		click(home, R.id.rb_activity_home_farmer);
		return home;
	}

	@Test
	public void loggedOutTheFarmerTabOffersLoginOrTheHomeTab() throws Exception {
		ActivityController<HomeActivity> controller = homeScreen();
		HomeActivity home = controller.get();
		click(home, R.id.rb_activity_home_farmer);
		assertEquals(home.getString(R.string.warn_login), dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Asking to log in from the farmer tab records 2 in where, which the home screen uses on
		// its return.
		assertEquals(2, DoodleApplication.where);

		// 从登录界面回来（仍未登录）：回到农场页，再选回首页
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.getString(R.string.warn_login), dialogText());
		// btn_quit declines the login and puts the home fragment back.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_quit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getFragmentManager().findFragmentById(R.id.fl_home_container) instanceof HomeFragment);
	}

	@Test
	public void theFarmerTabShowsTheLatestPlanWithItsPlantsGroupedOnce() throws Exception {
		JSONObject user = login("13900090002");
		// An older plan exists, so the tab must show the later one.
		plan(user, "旧菜园", "1");
		int id = plan(user, "我的菜园", "1,2,5,6");
		// Plant 1 is grown once and plant 6 once. Plant 2 is grown three times, which its state
		// later shows as three stages joined by ">". Plant 5 is left unplanted.
		PlanApi.growPlant(server, id, 1);
		PlanApi.growPlant(server, id, 6);
		for (int i = 0; i < 3; i++)
			PlanApi.growPlant(server, id, 2);
		final HomeActivity home = farmerTab();
		waitFor(() -> text(home, R.id.tv_tcname).equals("我的菜园"));
		assertEquals("本地农场二区", text(home, R.id.tv_address));
		// 默认显示已种植的作物，"下一步"逐个查看
		assertEquals("小白菜", text(home, R.id.tv_plantname));
		assertEquals("已播种", text(home, R.id.tv_state));
		assertEquals("2月", text(home, R.id.tv_starttime));
		click(home, R.id.tv_clicknext);
		assertEquals("西红柿", text(home, R.id.tv_plantname));
		click(home, R.id.ll_planting);
		assertEquals("黄瓜", text(home, R.id.tv_plantname));
		assertEquals("未种植", text(home, R.id.tv_state));
		click(home, R.id.ll_noplant);
		assertEquals("菠菜", text(home, R.id.tv_plantname));
		assertEquals("已播种>生长中>已收获", text(home, R.id.tv_state));

		// 黄瓜种下后回到农场页：分组重新来过，不重复
		PlanApi.growPlant(server, id, 5);
		click(home, R.id.rb_activity_home_home);
		// Waiting for the home strip makes sure the farmer fragment is really left, so returning
		// rebuilds its groups from the new answer.
		waitFor(() -> ((AdapterView<?>) home.findViewById(R.id.hlv_activity_home)).getAdapter() != null);
		click(home, R.id.rb_activity_home_farmer);
		waitFor(() -> text(home, R.id.tv_plantname).equals("小白菜"));
		click(home, R.id.ll_planting);
		// After plant 5 is grown, the unplanted group is empty, so its name field is blank.
		assertEquals("", text(home, R.id.tv_plantname));
		click(home, R.id.ll_planted);
		// Each planted crop appears exactly once as "next" cycles through the group.
		for (String name : new String[] { "黄瓜", "西红柿", "小白菜" }) {
			click(home, R.id.tv_clicknext);
			assertEquals(name, text(home, R.id.tv_plantname));
		}

		click(home, R.id.ll_kefu);
		assertEquals(home.getString(R.string.issure_call), dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:13000000000", call.getDataString());
		click(home, R.id.ll_jiankong);
		assertEquals(home.getString(R.string.farmerintroduce42), dialogText());
		click(home, R.id.ll_myshare);
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(ShareWithFriendsActivity.class.getName(), share.getComponent().getClassName());
		// Sharing passes the shown plan's id and its crop names joined by "、".
		assertEquals(id, share.getIntExtra("userplanid", -1));
		assertEquals("小白菜、菠菜、黄瓜、西红柿", share.getStringExtra("allplant"));
	}

	@Test
	public void withoutAPlanTheFarmerTabLeadsToChoosingLand() throws Exception {
		login("13900090003");
		HomeActivity home = farmerTab();
		// With no plan, the tab's answer opens the myland5 dialog once the request returns, so the
		// test waits for that text.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && home.getString(R.string.myland5).equals(dialogText()));
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		assertEquals(HomeLocalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachLandGoesOnToTheCropsWithItsPrice() throws Exception {
		login("13900090004");
		HomeLocalActivity local = Robolectric.buildActivity(HomeLocalActivity.class).setup().get();
		click(local, R.id.btn_nexthome);
		// With no land picked, "next" only shows a toast and starts nothing.
		assertEquals(local.getString(R.string.homelocal1), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(local).getNextStartedActivity());
		// Each row is a land type, an option on it, and the price expected in the float extra "a".
		// The int is widened to a float and compared with a delta of 0.
		int[][] choices = { { R.id.ll_local, R.id.ll_selecto, 3500 }, { R.id.ll_local, R.id.ll_selectt, 4500 },
				{ R.id.ll_local, R.id.ll_selectth, 5500 }, { R.id.ll_nolocal, R.id.ll_nolocal_select, 6000 } };
		for (int[] choice : choices) {
			click(local, choice[0]);
			click(local, choice[1]);
			click(local, R.id.btn_nexthome);
			Intent next = shadowOf(local).getNextStartedActivity();
			assertEquals(HomeSelectDActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(choice[2], next.getFloatExtra("a", 0), 0);
		}
	}

	private static HomeSelectDActivity crops() throws Exception {
		Intent intent = new Intent().putExtra("a", 4500f);
		// An explicit class name is set because Robolectric builds the activity from this Intent,
		// and it is given the 4500 price a land choice would pass.
		final HomeSelectDActivity select = Robolectric.buildActivity(HomeSelectDActivity.class,
				intent.setClassName("com.example.nongchang", HomeSelectDActivity.class.getName())).setup().get();
		// The crops come from a server answer, so the first month panel fills only later.
		waitFor(() -> ((ViewGroup) select.findViewById(R.id.mv_select_two1)).getChildCount() > 0);
		return select;
	}

	private static void pick(Activity a, int panel, int index) {
		((ViewGroup) a.findViewById(panel)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cropsAreChosenByMonthAndGoOnToThePlan() throws Exception {
		login("13900090005");
		HomeSelectDActivity select = crops();
		// 2-3月：小白菜、菠菜、生菜、萝卜
		assertEquals(4, ((ViewGroup) select.findViewById(R.id.mv_select_two1)).getChildCount());
		click(select, R.id.btn_details1);
		// With no crop picked, the details button shows the homeselect2 dialog and starts nothing.
		assertEquals(select.getString(R.string.homeselect2), dialogText());
		assertEquals(null, shadowOf(select).getNextStartedActivity());
		pick(select, R.id.mv_select_two1, 0);
		click(select, R.id.btn_clicknext1);
		// The next button switches the month label and swaps the visible panel.
		assertEquals(select.getString(R.string.homeselect4), text(select, R.id.tv_selectmonth1));
		assertEquals(View.VISIBLE, select.findViewById(R.id.mv_select_four1).getVisibility());
		assertEquals(View.GONE, select.findViewById(R.id.mv_select_two1).getVisibility());
		pick(select, R.id.mv_select_four1, 0);
		// The selected panel holds one view per crop picked across both month panels.
		assertEquals(2, ((ViewGroup) select.findViewById(R.id.mv_selected1)).getChildCount());
		click(select, R.id.btn_details1);
		Intent plan = shadowOf(select).getNextStartedActivity();
		assertEquals(HomeSeeGrowthActivity.class.getName(), plan.getComponent().getClassName());
		Bundle growth = plan.getBundleExtra("growthbundle");
		assertEquals("小白菜", ((SelectGrowth) growth.getSerializable("grow0")).getName());
		assertEquals("黄瓜", ((SelectGrowth) growth.getSerializable("grow1")).getName());
		// The price extra is passed on unchanged, and userplanid -1 marks a new plan rather than
		// joining one.
		assertEquals(4500f, plan.getFloatExtra("a", 0), 0);
		assertEquals(-1, plan.getIntExtra("userplanid", 0));
	}

	@Test
	public void noMoreThanSixCropsAreChosen() throws Exception {
		login("13900090006");
		HomeSelectDActivity select = crops();
		for (int i = 0; i < 4; i++)
			pick(select, R.id.mv_select_two1, i);
		click(select, R.id.btn_four1);
		for (int i = 0; i < 3; i++)
			pick(select, R.id.mv_select_four1, i);
		assertEquals(select.getString(R.string.homeselect1), ShadowToast.getTextOfLatestToast());
		assertEquals(6, ((ViewGroup) select.findViewById(R.id.mv_selected1)).getChildCount());
	}

	@Test
	public void thePlanTakesAddressesAndACodeThenIsRecordedUnpaidAndShownOnTheFarmerTab() throws Exception {
		JSONObject user = login("13900090007");
		int deliveryid = address(user);
		final ActivityController<HomeActivity> home = homeScreen();
		click(home.get(), R.id.rb_activity_home_farmer);
		// The home screen is stopped on the farmer tab, as if the plan screen had been opened from
		// it; it is resumed later with the returned Intent.
		home.pause().stop();
		Bundle growth = new Bundle();
		growth.putSerializable("grow0", new SelectGrowth(1, "小白菜", 2, 4, 30, 1));
		growth.putSerializable("grow1", new SelectGrowth(5, "黄瓜", 4, 7, 50, 5));
		Intent intent = new Intent().setClassName("com.example.nongchang", HomeSeeGrowthActivity.class.getName())
				.putExtra("growthbundle", growth).putExtra("a", 4500f).putExtra("userplanid", -1);
		final HomeSeeGrowthActivity plan = Robolectric.buildActivity(HomeSeeGrowthActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) plan.findViewById(R.id.lv_growthlist);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("黄瓜", ((TextView) row.findViewById(R.id.tv_growthname)).getText().toString());
		// The row shows the SelectGrowth start and end months with "月" added, and its output as a
		// plain number.
		assertEquals("4月", ((TextView) row.findViewById(R.id.tv_growth_start)).getText().toString());
		assertEquals("7月", ((TextView) row.findViewById(R.id.tv_growth_end)).getText().toString());
		assertEquals("50", ((TextView) row.findViewById(R.id.tv_growth_out)).getText().toString());

		// textg2 is tapped before the address row, so the screen takes addresses for this option;
		// the picker is told 2 through ordertoaddress.
		click(plan, R.id.textg2);
		click(plan, R.id.ll_addaddress);
		Intent pickAddress = shadowOf(plan).getNextStartedActivityForResult().intent;
		assertEquals(SelfSelectAddressActivity.class.getName(), pickAddress.getComponent().getClassName());
		assertEquals(2, pickAddress.getIntExtra("ordertoaddress", 0));
		Bundle chosen = new Bundle();
		chosen.putString("name", "张三");
		chosen.putString("phone", "13900090007");
		chosen.putString("address", "农场路1号");
		chosen.putInt("id", deliveryid);
		shadowOf(plan).receiveResult(pickAddress, 1, new Intent().putExtra("bundleadd", chosen));
		assertEquals("张三", text(plan, R.id.a1_name));
		// One address fills the first slot and keeps the second hidden.
		assertEquals(View.GONE, plan.findViewById(R.id.a2_name).getVisibility());

		// The 4500f price is shown with two decimals.
		assertEquals("4500.00", text(plan, R.id.tv_price));
		((EditText) plan.findViewById(R.id.et_promo)).setText("NC80");
		click(plan, R.id.tv_search_code);
		// Checking the code is a server request, so the test waits for the lowered price 3600.00
		// instead of asserting at once.
		waitFor(() -> text(plan, R.id.tv_price).equals("3600.00"));
		click(plan, R.id.iv_pays);
		// Payment is refused with a toast while the land name is empty.
		assertEquals(plan.getString(R.string.growthplacefragment3), ShadowToast.getTextOfLatestToast());
		((EditText) plan.findViewById(R.id.et_landname)).setText("阳台外的地");
		click(plan, R.id.iv_pays);
		waitFor(() -> plan.isFinishing());
		assertEquals(plan.getString(R.string.growthplacefragment5), ShadowToast.getTextOfLatestToast());
		JSONObject recorded = PlanApi.plans(server, user.getString("userid")).get(0);
		assertEquals(0, recorded.getInt("isPay"));
		// The plan is recorded unpaid, at the price after the code.
		assertEquals("3600.00", recorded.getString("price"));

		Intent back = shadowOf(plan).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		// 主界面（计划前停在农场页）收到返回的Intent后回到农场页，显示新的计划
		assertEquals(2, DoodleApplication.where);
		// Delivering the returned Intent and resuming brings the home screen back to the farmer
		// tab, which must then load the new plan.
		home.newIntent(back).restart().resume();
		waitFor(() -> text(home.get(), R.id.tv_tcname).equals("阳台外的地"));
		assertEquals("小白菜", text(home.get(), R.id.tv_plantname));
		assertEquals("未种植", text(home.get(), R.id.tv_state));
	}

	@Test
	public void aSharedPlansCodeLetsAFriendJoinIt() throws Exception {
		JSONObject owner = login("13900090008");
		final int id = plan(owner, "一起种", "2,3");
		Intent intent = new Intent().setClassName("com.example.nongchang", ShareWithFriendsActivity.class.getName())
				.putExtra("userplanid", id).putExtra("allplant", "菠菜、生菜");
		final ShareWithFriendsActivity share = Robolectric.buildActivity(ShareWithFriendsActivity.class, intent).setup().get();
		// The share code is fetched from the server, so the test waits until it is shown.
		waitFor(() -> text(share, R.id.tv_code).length() > 0);
		String code = text(share, R.id.tv_code);
		((EditText) share.findViewById(R.id.et_more)).setText("来一起种菜");
		click(share, R.id.tv_gopin);
		// The chooser starts only after the share request answers, so peeking waits without taking
		// the Intent.
		waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(sent, sent.contains("/FarmShare/servlet/queryServlet?userplanid=" + id));
		assertEquals("来一起种菜", PlanApi.plans(server, owner.getString("userid")).get(0).getJSONArray("shares")
				.getJSONObject(0).getString("sharecontext"));

		// Logging in as a second user lets the friend join the owner's plan.
		login("13900090009");
		final HomeLocalActivity local = Robolectric.buildActivity(HomeLocalActivity.class).setup().get();
		click(local, R.id.ll_ping);
		((EditText) local.findViewById(R.id.et_pinnum)).setText("NC0");
		click(local, R.id.tv_pinnext);
		// An unknown code shows a toast and starts nothing.
		waitFor(() -> "邀请码不存在，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) local.findViewById(R.id.et_pinnum)).setText(code);
		click(local, R.id.tv_pinnext);
		waitFor(() -> shadowOf(local).peekNextStartedActivity() != null);
		Intent join = shadowOf(local).getNextStartedActivity();
		assertEquals(HomeSelectActivity.class.getName(), join.getComponent().getClassName());
		// Joining passes the shared plan's crop names in order, its land label, its id, and the
		// 4500 amount it was made with.
		assertEquals("[菠菜, 生菜]", join.getStringArrayListExtra("namelist").toString());
		assertEquals("本地半自助种植", join.getStringExtra("landstate"));
		assertEquals(id, join.getIntExtra("userplanid", 0));
		assertEquals(4500f, join.getFloatExtra("a", 0), 0);
		HomeSelectActivity select = Robolectric.buildActivity(HomeSelectActivity.class, join).setup().get();
		assertEquals("本地半自助种植", text(select, R.id.tv_landmoney));
		// The joining screen shows the land label and one view per shared crop.
		assertEquals(2, ((ViewGroup) select.findViewById(R.id.mv_pin)).getChildCount());
	}
}
