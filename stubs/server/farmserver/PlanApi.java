// Part of the stand-in for the farm's own server (see FarmServer.java).
package farmserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 土地、作物与种植计划. The data holds the crops ("plants", picture numbers = plantid 1-32), the land
 * prices ("landprices"), the promotion codes ("promocodes") and a plant's stages ("plantstages"); each
 * user's plans live here, per server, with a state (stage index) for each of their plants.
 */
public class PlanApi {
	/** Plans by server: each plan {userplanid, userid, packagename, location, farmtype, amount, price,
	 * phonenumber, createtime, codes, isPay, joined, deliveryids, plants: [crop + state], shares}. */
	private static final Map<FarmServer, List<JSONObject>> PLANS = new HashMap<FarmServer, List<JSONObject>>();

	static void register(final FarmServer s) throws Exception {
		final List<JSONObject> plans = new ArrayList<JSONObject>();
		PLANS.put(s, plans);

		// 当季作物：全部作物及其播种、收获月份与产量
		s.on("fmGetPlantByMonth", req -> FarmServer.ok().put("planList", s.data.getJSONArray("plants")));

		// 用户的种植计划，从旧到新；没有计划时703
		s.on("fmGetUserPlan", req -> {
			if (s.user(req) == null)
				return FarmServer.fail(701, "用户不存在");
			JSONArray list = new JSONArray();
			int amount = 0;
			for (JSONObject plan : plans) {
				if (plan.getString("userid").equals(req.p("userid"))) {
					list.put(answer(s, plan));
					amount += (int) Double.parseDouble(plan.getString("price"));
				}
			}
			if (list.length() == 0)
				return FarmServer.fail(703, "您还没有种植计划");
			return FarmServer.ok().put("amount", amount).put("userplanList", list);
		});

		// 凭邀请码查看好友的计划（拼地）：土地类型、土地价格与计划
		s.on("fmGetFamilyInfo", req -> {
			JSONObject plan = null;
			for (JSONObject p : plans)
				if (p.getString("codes").equalsIgnoreCase(req.p("codes").trim()))
					plan = p;
			if (plan == null)
				return FarmServer.fail(704, "邀请码不存在，请核对后重新输入");
			return FarmServer.ok().put("amount", plan.getInt("amount")).put("farmtype", plan.getString("farmtype"))
					.put("vUserplanJSON", answer(s, plan));
		});

		// 优惠码的折扣
		s.on("fmGetPromocode", req -> {
			JSONObject promo = promo(s, req.p("promocode"));
			if (promo == null)
				return FarmServer.fail(705, "优惠码无效");
			return FarmServer.ok().put("promocodeJSON", new JSONObject().put("discount", promo.getDouble("discount"))
					.put("promoinfo", promo.getString("promoinfo")));
		});

		// 新的种植计划（未付款）：土地按价格或所拼的计划定，价格须为土地价格乘优惠码折扣
		s.on("fmAddUserPlan", req -> {
			JSONObject user = s.user(req);
			if (user == null)
				return FarmServer.fail(701, "用户不存在");
			JSONObject land = null;
			JSONObject joined = null;
			if (req.i("userplanid") > 0) {
				joined = plan(s, req.i("userplanid"));
				if (joined == null)
					return FarmServer.fail(708, "种植计划不存在");
				land = land(s, joined.getString("farmtype"), 0);
			} else {
				land = land(s, null, (int) Math.round(Double.parseDouble(req.p("amount").isEmpty() ? "0" : req.p("amount"))));
			}
			if (land == null)
				return FarmServer.fail(707, "土地价格不符");
			double discount = 1;
			if (!req.p("promocode").trim().isEmpty()) {
				JSONObject promo = promo(s, req.p("promocode"));
				if (promo == null)
					return FarmServer.fail(705, "优惠码无效");
				discount = promo.getDouble("discount");
			}
			double price;
			try {
				price = Double.parseDouble(req.p("price"));
			} catch (NumberFormatException e) {
				price = -1;
			}
			if (Math.abs(price - land.getInt("price") * discount) > 0.01)
				return FarmServer.fail(707, "土地价格不符");
			JSONArray plants = new JSONArray();
			for (String id : req.p("ids").split(",")) {
				for (JSONObject o : list(s.data.getJSONArray("plants"))) {
					if (String.valueOf(o.getInt("id")).equals(id.trim()))
						plants.put(new JSONObject(o.toString()).put("state", 0));
				}
			}
			if (plants.length() == 0 || plants.length() > 6 || plants.length() != req.p("ids").split(",").length)
				return FarmServer.fail(706, "请选择一至六种作物");
			JSONArray deliveryids = new JSONArray();
			for (String id : req.p("deliveryids").split(",")) {
				for (JSONObject a : FarmServer.of(s.addresses, req.p("userid")))
					if (String.valueOf(a.getInt("deliveryid")).equals(id.trim()))
						deliveryids.put(a.getInt("deliveryid"));
			}
			if (deliveryids.length() == 0 || deliveryids.length() > 3
					|| deliveryids.length() != req.p("deliveryids").split(",").length)
				return FarmServer.fail(709, "收货地址不存在");
			if (req.p("packagename").trim().isEmpty())
				return FarmServer.fail(710, "土地名称不能为空");
			int id = s.nextId();
			JSONObject plan = new JSONObject().put("userplanid", id).put("userid", req.p("userid"))
					.put("packagename", req.p("packagename").trim())
					.put("location", joined != null ? joined.getString("location") : land.getString("location"))
					.put("farmtype", land.getString("farmtype")).put("amount", land.getInt("price"))
					.put("price", String.format(java.util.Locale.ROOT, "%.2f", price)).put("phonenumber", user.getString("mobileid"))
					.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("codes", "NC" + id).put("isPay", 0).put("joined", joined != null ? joined.getInt("userplanid") : 0)
					.put("deliveryids", deliveryids).put("plants", plants).put("shares", new JSONArray());
			plans.add(plan);
			return FarmServer.ok();
		});

		// 计划的邀请码（只给计划的主人）
		s.on("fmGetUserInvite", req -> {
			JSONObject plan = plan(s, req.i("userplanid"));
			if (plan == null || !plan.getString("userid").equals(req.p("userid")))
				return FarmServer.fail(708, "种植计划不存在");
			return FarmServer.ok().put("codes", plan.getString("codes"));
		});

		// 分享计划：记下分享的话
		s.on("fmCreateUserShare", req -> {
			JSONObject plan = plan(s, req.i("userplanid"));
			if (plan == null || !plan.getString("userid").equals(req.p("userid")))
				return FarmServer.fail(708, "种植计划不存在");
			plan.getJSONArray("shares").put(new JSONObject().put("sharecontext", req.p("sharecontext"))
					.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return FarmServer.ok();
		});
	}

	/** The farm's act: the plant (by plantid) of the plan moves on to its next stage; answers its state text. */
	public static synchronized String growPlant(FarmServer s, int userplanid, int plantid) throws Exception {
		JSONObject plan = plan(s, userplanid);
		int last = s.data.getJSONArray("plantstages").length() - 1;
		for (JSONObject plant : list(plan.getJSONArray("plants"))) {
			if (plant.getInt("plantid") == plantid) {
				plant.put("state", Math.min(last, plant.getInt("state") + 1));
				return groupup(s, plant.getInt("state"));
			}
		}
		throw new IllegalArgumentException("no plant " + plantid + " in plan " + userplanid);
	}

	/** A user's plans (records as kept), oldest first. */
	public static List<JSONObject> plans(FarmServer s, String userid) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject plan : PLANS.get(s))
			if (plan.getString("userid").equals(userid))
				list.add(plan);
		return list;
	}

	static JSONObject plan(FarmServer s, int userplanid) throws Exception {
		for (JSONObject plan : PLANS.get(s))
			if (plan.getInt("userplanid") == userplanid)
				return plan;
		return null;
	}

	/** The land of the given type, or else of the given price. */
	static JSONObject land(FarmServer s, String farmtype, int price) throws Exception {
		for (JSONObject land : list(s.data.getJSONArray("landprices"))) {
			if (farmtype != null ? land.getString("farmtype").equals(farmtype) : land.getInt("price") == price)
				return land;
		}
		return null;
	}

	static JSONObject promo(FarmServer s, String code) throws Exception {
		for (JSONObject promo : list(s.data.getJSONArray("promocodes")))
			if (promo.getString("code").equalsIgnoreCase(code.trim()))
				return promo;
		return null;
	}

	static List<JSONObject> list(JSONArray array) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}

	/** A state as the app reads it: "未种植", or the stages passed so far joined by ">". */
	static String groupup(FarmServer s, int state) throws Exception {
		JSONArray stages = s.data.getJSONArray("plantstages");
		if (state == 0)
			return stages.getString(0);
		StringBuilder b = new StringBuilder();
		for (int i = 1; i <= state; i++)
			b.append(i > 1 ? ">" : "").append(stages.getString(i));
		return b.toString();
	}

	/** A plan in the VUserplanJSONList shape with its plantStatusList. */
	static JSONObject answer(FarmServer s, JSONObject plan) throws Exception {
		JSONArray status = new JSONArray();
		for (JSONObject plant : list(plan.getJSONArray("plants"))) {
			boolean harvested = plant.getInt("state") == s.data.getJSONArray("plantstages").length() - 1;
			status.put(new JSONObject().put("plantName", plant.getString("plantname"))
					.put("startDate", String.valueOf(plant.getInt("startMonth")))
					.put("endDate", String.valueOf(plant.getInt("harvestMonth")))
					.put("groupup", groupup(s, plant.getInt("state")))
					.put("logisticsgroup", harvested ? "农场配送" : "")
					.put("logisticsid", harvested ? "WL" + plan.getInt("userplanid") + plant.getInt("plantid") : ""));
		}
		return new JSONObject().put("userplanid", plan.getInt("userplanid")).put("packagename", plan.getString("packagename"))
				.put("location", plan.getString("location")).put("phonenumber", plan.getString("phonenumber"))
				.put("price", plan.getString("price")).put("createtime", plan.getString("createtime"))
				.put("plantStatusList", status);
	}
}
