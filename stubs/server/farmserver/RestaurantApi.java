// Part of the stand-in for the farm's own server (see FarmServer.java).
package farmserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 餐厅：菜品与预定 */
class RestaurantApi {
	static void register(final FarmServer s) throws Exception {
		final JSONArray dishes = s.data.getJSONArray("dishes");
		// 每个用户的预订：reserveid, dishid, number, reservetime, type, others
		final Map<String, List<JSONObject>> reserves = new HashMap<String, List<JSONObject>>();

		// 菜品列表，limit为剩余可订数，并带上本人对每道菜的预订
		s.on("fmGetDishes", req -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < dishes.length(); i++) {
				JSONObject d = dishes.getJSONObject(i);
				JSONObject mine = null;
				for (JSONObject r : FarmServer.of(reserves, req.p("userid")))
					if (r.getString("dishid").equals(d.getString("dishid")))
						mine = r;
				list.put(new JSONObject().put("companyid", d.getString("companyid")).put("dishid", d.getString("dishid"))
						.put("name", d.getString("name")).put("dishpic", d.getString("dishpic"))
						.put("dscp", d.getString("dscp")).put("price", d.getInt("price"))
						.put("number", d.getString("number")).put("prehour", d.getString("prehour"))
						.put("limit", d.getInt("capacity") - booked(reserves, d.getString("dishid")))
						.put("reservesflg", mine == null ? 0 : 1)
						.put("reserveid", mine == null ? "" : mine.getString("reserveid"))
						.put("reservetime", mine == null ? "" : mine.getString("reservetime")));
			}
			return FarmServer.ok().put("amount", list.length()).put("dishList", list);
		});

		s.on("fmGetDishDetail", req -> {
			JSONObject d = dish(dishes, req.p("dishid"));
			if (d == null)
				return FarmServer.fail(1, "菜品不存在");
			return FarmServer.ok().put("dishDetail", new JSONObject().put("id", d.getString("dishid"))
					.put("dishid", d.getString("dishid")).put("companyid", d.getString("companyid"))
					.put("name", d.getString("name")).put("feature", d.getString("feature"))
					.put("ingredients", d.getString("ingredients")).put("diners", d.getString("diners"))
					.put("piclist", d.getString("piclist")));
		});

		s.on("fmGetDishTaste", req -> {
			JSONObject d = dish(dishes, req.p("dishid"));
			if (d == null)
				return FarmServer.fail(1, "菜品不存在");
			JSONArray list = new JSONArray();
			JSONArray tastes = d.getJSONArray("tastes");
			for (int i = 0; i < tastes.length(); i++)
				list.put(new JSONObject().put("name", tastes.getString(i)));
			return FarmServer.ok().put("tasteList", list);
		});

		// 预订：订满的菜返回2
		s.on("fmAddUserReserve", req -> {
			if (s.user(req) == null)
				return FarmServer.fail(1, "用户不存在");
			JSONObject d = dish(dishes, req.p("dishid"));
			if (d == null)
				return FarmServer.fail(3, "菜品不存在");
			if (req.i("number") <= 0 || req.p("reservetime").isEmpty() || req.p("type").isEmpty())
				return FarmServer.fail(4, "预订信息不完整");
			List<JSONObject> mine = FarmServer.of(reserves, req.p("userid"));
			for (JSONObject r : mine)
				if (r.getString("dishid").equals(d.getString("dishid")))
					return FarmServer.fail(5, "您已预订过这道菜");
			if (booked(reserves, d.getString("dishid")) >= d.getInt("capacity"))
				return FarmServer.fail(2, "预订已满");
			mine.add(new JSONObject().put("reserveid", String.valueOf(s.nextId())).put("dishid", d.getString("dishid"))
					.put("number", req.i("number")).put("reservetime", req.p("reservetime"))
					.put("type", req.p("type")).put("others", req.p("others")));
			return FarmServer.ok();
		});

		s.on("fmCancelUserReserve", req -> {
			List<JSONObject> mine = FarmServer.of(reserves, req.p("userid"));
			for (JSONObject r : new ArrayList<JSONObject>(mine))
				if (r.getString("reserveid").equals(req.p("reserveid"))) {
					mine.remove(r);
					return FarmServer.ok();
				}
			return FarmServer.fail(1, "预订不存在");
		});
	}

	static JSONObject dish(JSONArray dishes, String dishid) throws Exception {
		for (int i = 0; i < dishes.length(); i++)
			if (dishes.getJSONObject(i).getString("dishid").equals(dishid))
				return dishes.getJSONObject(i);
		return null;
	}

	/** 所有用户对这道菜的预订数 */
	static int booked(Map<String, List<JSONObject>> reserves, String dishid) throws Exception {
		int n = 0;
		for (List<JSONObject> list : reserves.values())
			for (JSONObject r : list)
				if (r.getString("dishid").equals(dishid))
					n++;
		return n;
	}
}
