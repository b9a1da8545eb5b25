package farmserver;

/** 首页、活动与农场介绍 */
class HomeApi {
	static void register(final FarmServer s) throws Exception {
	}
}
