/*
 * Keeps the selected area as a static SendList shared across the app, starting from a built-in
 * default. getInstance with a non-null city replaces it, and the static getters read the current
 * area's number and name.
 */
package com.hzy.wjh.util;

import com.hzy.wjh.bean.SendList;

public class Singlecity {
	private static Singlecity instance = null;
	private static SendList currentcity = new SendList(null, "350000", "福建省",
			null);

	public SendList getCurrentcity() {
		return currentcity;
	}

	public void setCurrentcity(SendList currentcity) {
		Singlecity.currentcity = currentcity;
	}

	private Singlecity(SendList city) {
		currentcity = city;

	}

	public static Singlecity getInstance(SendList city) {
		if (city != null) {
			instance = new Singlecity(city);
		}
		return instance;
	}

	public static String getAreaNo() {
		return currentcity.getAreaNo();

	}

	public static String getAreaName() {
		return currentcity.getAreaName();

	}

}
