package farmserver;

/** 土地、作物与种植计划 */
class PlanApi {
	static void register(final FarmServer s) throws Exception {
	}
}
