package farmserver;

/** Registers each area's endpoints with the server. */
class Areas {
	static void register(FarmServer s) throws Exception {
		AppApi.register(s);
	}
}
