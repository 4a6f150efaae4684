/*
 * Wraps a list of OccupyInfo entries; getter only, no setter present.
 */
package com.mm.sitterunion.model;

import java.util.List;

public class OccupyListResult {
	private List<OccupyInfo> occupyList;

	public List<OccupyInfo> getOccupyList() {
		return occupyList;
	}
}
