/*
 * Read-only pair of a sign string and a long expired value.
 */
package com.mm.sitterunion.model;

public class SignedExpiry {
    private String sign;
    private long expired;

    public String getSign() {
        return sign;
    }

    public long getExpired() {
        return expired;
    }
}
