/*
 * Push payload that carries only the URL of the page to open.
 */
package com.mm.sitterunion.model;

/**
 * The payload of a push message: the page to open.
 */
public class PushMessage {
    private String url;

    public String getUrl() {
        return url;
    }
}
