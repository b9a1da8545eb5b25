/*
 * Carries one chosen crop, with its ids, name, planting month, harvest month and yield, between
 * screens as a Serializable Bundle value. Values are set only in the constructor, because the
 * class has no setters.
 */
package com.example.nongchang.object;

import java.io.Serializable;

/**
 * 选中的作物，放在Bundle里传给查看生长周期的页面
 */
public class SelectGrowth implements Serializable {
	/**
	 * Fixed version id for the serialized form.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;//作物名称
	private int startTime;//种植月份
	private int endTime;//收获月份
	private int out;//产量
	private int plantid;

	public SelectGrowth(int id, String name, int startTime, int endTime, int out, int plantid) {
		this.id = id;
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.out = out;
		this.plantid = plantid;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public int getOut() {
		return out;
	}

	public int getPlantid() {
		return plantid;
	}
}
