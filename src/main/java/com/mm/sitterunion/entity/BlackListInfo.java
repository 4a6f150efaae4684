/*
 * Holds the end date of a blacklisting as the server sends it, as an unparsed string.
 */
package com.mm.sitterunion.entity;

public class BlackListInfo {
    private String endDate;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
