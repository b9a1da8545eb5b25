/*
 * Holds the status of one crop inside a user's planting plan: the plant name, start and end dates,
 * a groupup value, and logistics group and id strings. VUserplanJSONList keeps a list of these
 * objects.
 */
package com.example.nongchang.http.model;

/**
 * 种植计划中一种作物的状态
 */
public class VPlanStatusJSONList {
	private String plantName;
	/**
	 * The dates are strings stored as given, so parsing or comparing them is up to the caller.
	 */
	private String startDate;
	private String endDate;
	private String groupup;
	private String logisticsgroup;
	private String logisticsid;

	public String getPlantName() {
		return plantName;
	}

	public void setPlantName(String plantName) {
		this.plantName = plantName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getGroupup() {
		return groupup;
	}

	public void setGroupup(String groupup) {
		this.groupup = groupup;
	}

	public void setLogisticsgroup(String logisticsgroup) {
		this.logisticsgroup = logisticsgroup;
	}

	public void setLogisticsid(String logisticsid) {
		this.logisticsid = logisticsid;
	}
}
