/*
 * Holds three String values (month, occupy, orderId) with getters only; no setter or constructor
 * here assigns them.
 */
package com.mm.sitterunion.model;

public class OccupyInfo extends BaseModel {
	private String month;
	private String occupy;
	private String orderId;

	public String getMonth() {
		return month;
	}

	public String getOccupy() {
		return occupy;
	}

	public String getOrderId() {
		return orderId;
	}
}
