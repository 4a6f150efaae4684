/*
 * Wraps a list of Coupon objects behind a getter with no setter.
 */
package com.mm.sitterunion.model;

import java.util.List;

public class CouponsListResult {

	private List<Coupon> couponsList;

	public List<Coupon> getCouponsList() {
		return couponsList;
	}
}
