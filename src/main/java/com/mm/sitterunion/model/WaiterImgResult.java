/*
 * Wraps a list of WaiterImg entries behind a getter, without a setter.
 */
package com.mm.sitterunion.model;

import java.util.List;

public class WaiterImgResult {

	private List<WaiterImg> waiterImgList;

	public List<WaiterImg> getWaiterImgList() {
		return waiterImgList;
	}
}
