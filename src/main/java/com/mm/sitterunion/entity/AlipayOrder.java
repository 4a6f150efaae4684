/*
 * Server data for an opened certification: bizNo is its number and url is the page to open.
 */
package com.mm.sitterunion.entity;

/**
 * A certification the server has opened: its number and the certification page's address.
 */
public class AlipayOrder {
    private String bizNo;
    private String url;

    public String getBizNo() {
        return bizNo;
    }

    public String getUrl() {
        return url;
    }
}
