// Part of the stand-in for the farm's own server (see FarmServer.java).
package farmserver;

import org.json.JSONObject;

/** The app's own version check and the update file. */
class AppApi {
	static void register(final FarmServer s) throws Exception {
		final JSONObject app = s.data.getJSONObject("app");
		s.files.put(app.getString("file"), new byte[4096]);
		// 版本检查：客户端版本低于数据中的版本时提示更新
		s.on("fmUpdateVersion", req -> {
			boolean older = compare(req.p("appVersion"), app.getString("version")) < 0;
			return FarmServer.ok().put("isupdate", older ? 1 : 0).put("version", app.getString("version"))
					.put("updateURL", s.url() + app.getString("file"));
		});
		s.on("fmUpdateUserAppVersion", req -> FarmServer.ok());
	}

	/** Compares dotted version numbers part by part. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
