/*
 * Write-only user data for a page, sent through the bridge: the id, the number and the API key,
 * all set through setters.
 */
package com.mm.sitterunion.model;

/**
 * The user as a page asks for it through the bridge: id, number and the API key.
 */
public class WebUserInfo {
    private String id;
    private String no;
    private String apiKey;

    public void setId(String id) {
        this.id = id;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
