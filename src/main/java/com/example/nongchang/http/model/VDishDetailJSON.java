/*
 * Holds the detail of one dish, with every field as a string: a record id, a dish id, the owning
 * company id, the name, its feature text, the ingredients, the diners, and a picture list. Setters
 * store values unchanged and nothing is checked.
 */
package com.example.nongchang.http.model;

/**
 * 菜品详情
 */
public class VDishDetailJSON {
	/**
	 * id and dishid are two separate fields, and the class does not keep them in step.
	 */
	private String id;
	private String dishid;
	private String companyid;
	private String name;
	private String feature;
	private String ingredients;
	private String diners;
	/**
	 * piclist is a single string, not a list, so splitting it into separate pictures happens in
	 * the code that reads it.
	 */
	private String piclist;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDishid() {
		return dishid;
	}

	public void setDishid(String dishid) {
		this.dishid = dishid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getIngredients() {
		return ingredients;
	}

	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}

	public String getDiners() {
		return diners;
	}

	public void setDiners(String diners) {
		this.diners = diners;
	}

	public String getPiclist() {
		return piclist;
	}

	public void setPiclist(String piclist) {
		this.piclist = piclist;
	}
}
