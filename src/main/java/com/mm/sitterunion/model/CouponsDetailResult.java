/*
 * Wraps one Coupon; the private field has a getter but no setter.
 */
package com.mm.sitterunion.model;

public class CouponsDetailResult {

	private Coupon couponsDetailVO;

	public Coupon getCouponsDetailVO() {
		return couponsDetailVO;
	}
}
