// Part of the stand-in for the farm's own server (see FarmServer.java).
package farmserver;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/** 首页、活动与农场介绍 */
class HomeApi {
	/** 活动不存在 */
	static final int NO_ACTIVITY = 1;

	static void register(final FarmServer s) throws Exception {
		final JSONObject home = s.data.getJSONObject("home");
		final JSONArray activities = home.getJSONArray("activities");
		// 活动网页与广告网页和其他页面一样放在/FarmShare/下
		JSONObject pages = home.getJSONObject("pages");
		for (Iterator<String> it = pages.keys(); it.hasNext();) {
			String name = it.next();
			s.data.getJSONObject("pages").put(name, pages.getString(name));
		}
		// 农场介绍播放的视频：占位内容，不是能播放的视频
		s.files.put(home.getString("video"), new byte[8192]);

		// 首页：活动（横向列表）与广告（轮播）
		s.on("fmGetHomePage", req -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < activities.length(); i++) {
				JSONObject a = activities.getJSONObject(i);
				list.put(new JSONObject().put("activityid", a.getString("activityid"))
						.put("activityname", a.getString("activityname")).put("activitypic", a.getString("activitypic"))
						.put("companyid", a.getString("companyid")).put("activitytype", a.getString("activitytype"))
						.put("url", url(s, a.getString("url"))).put("activityhomepic", a.getString("activityhomepic")));
			}
			JSONArray ads = new JSONArray();
			JSONArray adverts = home.getJSONArray("adverts");
			for (int i = 0; i < adverts.length(); i++) {
				JSONObject ad = new JSONObject(adverts.getJSONObject(i).toString());
				ads.put(ad.put("htmlurl", url(s, ad.getString("htmlurl"))));
			}
			return FarmServer.ok().put("amount", list.length()).put("indicator", 0).put("pageCount", 1)
					.put("acitvityList", list).put("advertisementList", ads);
		});

		// 全部活动
		s.on("fmGetActivities", req -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < activities.length(); i++) {
				JSONObject a = activities.getJSONObject(i);
				list.put(new JSONObject().put("activityid", a.getString("activityid"))
						.put("activityname", a.getString("activityname")).put("activitytype", a.getString("activitytype"))
						.put("activitypic", a.getString("activitypic")).put("url", url(s, a.getString("url"))));
			}
			return FarmServer.ok().put("activityList", list);
		});

		// 活动详情
		s.on("fmGetActivityDetail", req -> {
			for (int i = 0; i < activities.length(); i++) {
				JSONObject a = activities.getJSONObject(i);
				if (a.getString("activityid").equals(req.p("activityid").trim())) {
					JSONObject json = new JSONObject(a.toString()).put("url", url(s, a.getString("url")));
					json.remove("activityhomepic");
					return FarmServer.ok().put("amount", 1).put("activityJson", json);
				}
			}
			return FarmServer.fail(NO_ACTIVITY, "活动不存在");
		});

		// 农场（公司）信息
		s.on("fmGetCompanyInfo", req -> FarmServer.ok().put("companyJSON", home.getJSONObject("company")));

		// 客服：客服编号、名称与电话
		s.on("fmGetCusService", req -> {
			JSONObject answer = FarmServer.ok();
			JSONObject kefu = home.getJSONObject("cusService");
			for (Iterator<String> it = kefu.keys(); it.hasNext();) {
				String key = it.next();
				answer.put(key, kefu.get(key));
			}
			return answer;
		});
	}

	/** 数据里的/FarmShare/页面地址加上本服务器的地址；没有地址时为空串 */
	static String url(FarmServer s, String path) {
		return path.isEmpty() ? "" : s.url() + path;
	}
}
