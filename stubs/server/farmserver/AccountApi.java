package farmserver;

/** 账户：注册、登录、密码、个人资料、意见反馈 */
class AccountApi {
	static void register(final FarmServer s) throws Exception {
	}
}
