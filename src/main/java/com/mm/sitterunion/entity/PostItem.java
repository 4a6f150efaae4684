/*
 * Post data used both for reading lists and for publishing. The id, message, share URL, author,
 * date and reply count come from the server. The setters fill gid, title, groupname and fileurl
 * for a post being sent.
 */
package com.mm.sitterunion.entity;

import java.util.List;

/**
 * A post of a circle. In lists groupname is the circle's name; a post to publish carries its text
 * there.
 */
public class PostItem {
    private int id;
    private String gid;
    private String title;
    /**
     * Has a double use: the circle's name in lists and the post's text when publishing. The
     * message field has only a getter.
     */
    private String groupname;
    private String message;
    /**
     * Picture addresses stored as plain strings, unlike ReplyItem's list of ImageInfo.
     */
    private List<String> fileurl;
    private String shareUrl;
    private String uname;
    private String createdDate;
    private int replyCount;

    public int getId() {
        return id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getFileurl() {
        return fileurl;
    }

    public void setFileurl(List<String> fileurl) {
        this.fileurl = fileurl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUname() {
        return uname;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getReplyCount() {
        return replyCount;
    }
}
