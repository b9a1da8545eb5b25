/*
 * Wraps a single taste name. GetDishTasteResponse builds one for each entry in its tasteList
 * array.
 */
package com.example.nongchang.http.model;

/**
 * 菜品口味
 */
public class VDishTasteJSON {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
