// Part of the stand-in for the farm's own server (see FarmServer.java).
package farmserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 账户：注册、登录、密码、个人资料、意见反馈.
 * The SMS stand-in prints each six-digit code on the console and keeps it in {@link #codes} until it expires.
 */
public class AccountApi {
	/** How long an SMS code stays valid, and how soon the same phone may ask again. */
	public static final long CODE_LIFE = 5 * 60 * 1000L, RESEND_GAP = 60 * 1000L;

	/** An SMS code sent to a phone: the code, its type (1 register, 2 reset password), when it was sent and expires. */
	public static class Sms {
		public String code;
		public int type;
		public long sent, expires;
	}

	private static final Map<FarmServer, AccountApi> states = new HashMap<FarmServer, AccountApi>();

	/** The last SMS code sent to each phone. */
	public final Map<String, Sms> codes = new HashMap<String, Sms>();
	/** Phone tokens handed out by fmCreateUniqueNumber: token -> the request's timestamp. */
	final Map<String, String> phoneTokens = new HashMap<String, String>();
	/** Feedback texts: {userid, context, createtime}. */
	public final List<JSONObject> opinions = new ArrayList<JSONObject>();
	private final Random random = new Random();

	/** This server's account state. */
	public static synchronized AccountApi of(FarmServer s) {
		return states.get(s);
	}

	static void register(final FarmServer s) throws Exception {
		final AccountApi a = new AccountApi();
		synchronized (AccountApi.class) {
			states.put(s, a);
		}

		// 发短信前申请令牌
		s.on("fmCreateUniqueNumber", req -> {
			String token = UUID.randomUUID().toString();
			a.phoneTokens.put(token, req.p("timestamp"));
			return FarmServer.ok().put("token", token);
		});

		// 短信验证码：打印在控制台上，答复里不带验证码
		s.on("fmSendSMS", req -> {
			String phone = req.p("mobileid");
			int type = req.i("smsType");
			JSONObject user = a.byPhone(s, phone);
			if (phone.isEmpty())
				return FarmServer.fail(111, "mobile number is empty");
			if (!phone.matches("1\\d{10}"))
				return FarmServer.fail(109, "mobile number is malformed");
			if (!a.phoneTokens.containsKey(req.p("phoneToken")))
				return FarmServer.fail(318, "unknown phone token");
			if (!a.phoneTokens.get(req.p("phoneToken")).equals(req.p("timestamp")))
				return FarmServer.fail(317, "request timestamp does not match the token");
			if (user != null && user.getInt("flag") == 1)
				return FarmServer.fail(112, "account is disabled");
			if (type == 1 && user != null)
				return FarmServer.fail(319, "mobile number is already registered");
			if (type == 2 && user == null)
				return FarmServer.fail(319, "mobile number is not registered");
			long now = System.currentTimeMillis();
			Sms last = a.codes.get(phone);
			if (last != null && now - last.sent < RESEND_GAP)
				return FarmServer.fail(330, "codes are asked for too often");
			a.phoneTokens.remove(req.p("phoneToken"));
			Sms sms = new Sms();
			sms.code = String.format("%06d", a.random.nextInt(1000000));
			sms.type = type;
			sms.sent = now;
			sms.expires = now + CODE_LIFE;
			a.codes.put(phone, sms);
			System.out.println("[SMS to " + phone + "] 您的验证码是 " + sms.code);
			return FarmServer.ok().put("verifyCode", "");
		});

		s.on("ccRegister", req -> {
			String phone = req.p("mobileid"), password = req.p("password");
			String nickname = req.p("nickname").isEmpty() ? phone : req.p("nickname");
			if (phone.isEmpty())
				return FarmServer.fail(111, "mobile number is empty");
			if (!phone.matches("1\\d{10}"))
				return FarmServer.fail(103, "mobile number is malformed");
			if (password.isEmpty() || req.p("verifyCode").isEmpty())
				return FarmServer.fail(102, "password or verify code is empty");
			if (!password.matches("[0-9a-zA-Z]{6,18}"))
				return FarmServer.fail(105, "password must be 6-18 letters or digits");
			if (nickname.length() > 30)
				return FarmServer.fail(107, "nickname is too long");
			if (req.i("regType") != 2)
				return FarmServer.fail(113, "unknown registration type");
			if (a.byPhone(s, phone) != null)
				return FarmServer.fail(319, "mobile number is already registered");
			int check = a.checkCode(phone, req.p("verifyCode"), 1);
			if (check != 0)
				return FarmServer.fail(check == 308 ? 308 : check == 1 ? 322 : 323, "verify code is missing, wrong or expired");
			a.codes.remove(phone);
			JSONObject user = s.newUser(phone, password);
			user.put("nickname", nickname).put("regType", req.i("regType"));
			return a.answer(user);
		});

		s.on("ccLogin", req -> {
			String phone = req.p("mobileid"), password = req.p("password");
			if (phone.isEmpty() || password.isEmpty())
				return FarmServer.fail(101, "mobile number or password is empty");
			if (!phone.matches("1\\d{10}"))
				return FarmServer.fail(103, "mobile number is malformed");
			if (!password.matches("[0-9a-zA-Z]{6,18}"))
				return FarmServer.fail(105, "password must be 6-18 letters or digits");
			JSONObject user = a.byPhone(s, phone);
			if (user == null)
				return FarmServer.fail(302, "no such user");
			if (user.getInt("flag") == 1)
				return FarmServer.fail(112, "account is disabled");
			if (!user.getString("password").equals(password))
				return FarmServer.fail(321, "wrong password");
			user.put("token", UUID.randomUUID().toString()).put("logintime", String.valueOf(System.currentTimeMillis()));
			return a.answer(user);
		});

		s.on("fmLogout", req -> {
			JSONObject user = s.user(req);
			if (user == null)
				return FarmServer.fail(302, "no such user");
			user.put("token", "");
			return FarmServer.ok();
		});

		// 忘记密码：凭短信验证码（类型2）重设
		s.on("fmResetPassword", req -> {
			String phone = req.p("mobileid"), password = req.p("newPassword");
			if (!password.matches("[0-9a-zA-Z]{6,18}"))
				return FarmServer.fail(105, "password must be 6-18 letters or digits");
			JSONObject user = a.byPhone(s, phone);
			if (user == null || a.checkCode(phone, req.p("verifyCode"), 2) != 0)
				return FarmServer.fail(326, "verify code is wrong or expired");
			if (user.getString("password").equals(password))
				return FarmServer.fail(104, "new password is the old one");
			a.codes.remove(phone);
			user.put("password", password);
			return FarmServer.ok();
		});

		s.on("fmUpdatePassword", req -> {
			JSONObject user = s.user(req);
			String old = req.p("password"), password = req.p("newPassword");
			if (user == null)
				return FarmServer.fail(302, "no such user");
			if (old.isEmpty() || password.isEmpty())
				return FarmServer.fail(149, "old or new password is empty");
			if (!password.matches("[0-9a-zA-Z]{6,18}"))
				return FarmServer.fail(105, "password must be 6-18 letters or digits");
			if (!user.getString("password").equals(old))
				return FarmServer.fail(321, "wrong password");
			if (old.equals(password))
				return FarmServer.fail(104, "new password is the old one");
			user.put("password", password);
			return FarmServer.ok();
		});

		s.on("fmGetPersonalInfo", req -> {
			JSONObject user = s.user(req);
			return user == null ? FarmServer.fail(302, "no such user") : a.answer(user);
		});

		// 修改资料：opType 1，带哪个字段改哪个；头像文件存为 /pic/ 下的图片
		s.on("fmModifyProfile", req -> {
			JSONObject user = s.user(req);
			if (user == null)
				return FarmServer.fail(302, "no such user");
			if (req.i("opType") != 1)
				return FarmServer.fail(113, "unknown operation");
			if (req.params.containsKey("nickname")) {
				String nickname = req.p("nickname").trim();
				if (nickname.isEmpty() || nickname.length() > 30)
					return FarmServer.fail(107, "nickname must be 1-30 characters");
				user.put("nickname", nickname);
			}
			if (req.params.containsKey("profile"))
				user.put("profile", req.p("profile"));
			byte[] icon = req.files.get("iconFile");
			if (icon != null) {
				String name = "icon_" + user.getString("userid") + "_" + s.nextId() + "_" + req.p("icon");
				s.files.put("/pic/" + name, icon);
				user.put("icon", name);
			}
			return a.answer(user);
		});

		s.on("fmAddUserOpinion", req -> {
			if (s.user(req) == null)
				return FarmServer.fail(302, "no such user");
			if (req.p("context").trim().isEmpty())
				return FarmServer.fail(1, "feedback is empty");
			a.opinions.add(new JSONObject().put("userid", req.p("userid")).put("context", req.p("context"))
					.put("createtime", String.valueOf(System.currentTimeMillis())));
			return FarmServer.ok();
		});
	}

	/** The account with this phone, or null. */
	JSONObject byPhone(FarmServer s, String phone) {
		for (JSONObject u : s.users.values())
			if (u.optString("mobileid").equals(phone))
				return u;
		return null;
	}

	/** 0 if the code is the one sent to this phone for this use and still valid; 308 none sent, 1 wrong, 2 expired. */
	int checkCode(String phone, String code, int type) {
		Sms sms = codes.get(phone);
		if (sms == null || sms.type != type)
			return 308;
		if (!sms.code.equals(code))
			return 1;
		return System.currentTimeMillis() > sms.expires ? 2 : 0;
	}

	/** A success answer with the account in the VUserJSON shape; the password is not sent back. */
	JSONObject answer(JSONObject user) throws Exception {
		JSONObject copy = new JSONObject(user.toString()).put("password", "");
		return FarmServer.ok().put("VUserJSON", copy);
	}
}
