/*
 * Wraps one Evaluate in a private field exposed through a getter only.
 */
package com.mm.sitterunion.model;

public class EvaluateResult {
	private Evaluate evaluateVO;

	public Evaluate getEvaluateVO() {
		return evaluateVO;
	}
}
