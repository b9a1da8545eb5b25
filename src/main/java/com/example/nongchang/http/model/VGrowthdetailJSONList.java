/*
 * Holds one crop that can be planted in a queried month: a record id, the plant id and name, the
 * start and harvest months, and a production figure. All numbers are ints that read 0 until set.
 */
package com.example.nongchang.http.model;

/**
 * 按月份查询的可种植作物
 */
public class VGrowthdetailJSONList {
	private int id;
	private int plantid;
	private String plantname;
	/**
	 * startMonth and harvestMonth are plain ints with no range check, so any value passed to the
	 * setters is kept as is.
	 */
	private int startMonth;
	private int harvestMonth;
	private int production;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPlantid() {
		return plantid;
	}

	public void setPlantid(int plantid) {
		this.plantid = plantid;
	}

	public String getPlantname() {
		return plantname;
	}

	public void setPlantname(String plantname) {
		this.plantname = plantname;
	}

	public int getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(int startMonth) {
		this.startMonth = startMonth;
	}

	public int getHarvestMonth() {
		return harvestMonth;
	}

	public void setHarvestMonth(int harvestMonth) {
		this.harvestMonth = harvestMonth;
	}

	public int getProduction() {
		return production;
	}

	public void setProduction(int production) {
		this.production = production;
	}
}
