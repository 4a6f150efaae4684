/*
 * Read-only notification data: a title, the body text, a creation date and the link the
 * notification opens.
 */
package com.mm.sitterunion.entity;

/**
 * A notification; a non-empty linkurl is the page it opens, shared when shareFlag is 1.
 */
public class MessageItem {
    private String title;
    private String message;
    private String linkurl;
    /**
     * An int flag: the value 1 means the linked page is offered for sharing.
     */
    private int shareFlag;
    private String shareUrl;
    private String createdDate;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public int getShareFlag() {
        return shareFlag;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
