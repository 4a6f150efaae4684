/*
 * Read-only coupon lookup data: the service item name, the coupon id and a phone number.
 */
package com.mm.sitterunion.model;

public class CouponQuery {
    private String svcItemName;
    private String couponsId;
    private String phone;

    public String getSvcItemName() {
        return svcItemName;
    }

    public String getCouponsId() {
        return couponsId;
    }

    public String getPhone() {
        return phone;
    }
}
