/*
 * Wraps a list of OperVideo entries; getter only, no setter present.
 */
package com.mm.sitterunion.model;

import java.util.List;

public class OperVideoListResult {
	private List<OperVideo> operVideoList;

	public List<OperVideo> getOperVideoList() {
		return operVideoList;
	}
}
