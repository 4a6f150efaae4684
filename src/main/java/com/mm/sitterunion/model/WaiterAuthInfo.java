/*
 * Holds an auth description, an AuthScoreItem and a list of WaiterAuth entries. The list has a
 * getter but, unlike the other two fields, no setter.
 */
package com.mm.sitterunion.model;

import java.util.List;

public class WaiterAuthInfo {
	private String waiterAuthDesc;
	private AuthScoreItem waiterAuthScore;

	public List<WaiterAuth> getWaiterAuthList() {
		return waiterAuthList;
	}

	private List<WaiterAuth> waiterAuthList;

	public void setWaiterAuthDesc(String waiterAuthDesc) {
		this.waiterAuthDesc = waiterAuthDesc;
	}

	public void setWaiterAuthScore(
			AuthScoreItem waiterAuthScore) {
		this.waiterAuthScore = waiterAuthScore;
	}

	public String getWaiterAuthDesc() {
		return waiterAuthDesc;
	}

	public AuthScoreItem getWaiterAuthScore() {
		return waiterAuthScore;
	}
}
