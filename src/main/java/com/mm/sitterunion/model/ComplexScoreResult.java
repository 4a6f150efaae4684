/*
 * Wraps one ComplexScore in a private field exposed by getter only.
 */
package com.mm.sitterunion.model;

public class ComplexScoreResult {
	private ComplexScore complexScoreVO;

	public ComplexScore getComplexScoreVO() {
		return complexScoreVO;
	}
}
