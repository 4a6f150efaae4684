/*
 * Read-only BaseModel holding four strings of a prepay reply: sign, nonceStr, prepayId and
 * timeStamp; the timestamp is kept as text, not a number.
 */
package com.mm.sitterunion.model;

public class PrepayResult extends BaseModel {

    private String sign;
    private String nonceStr;
    private String prepayId;
    private String timeStamp;

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
