/*
 * Read-only reply data. tid and gid locate the post, topics holds the post itself, and fileurl
 * holds the post's pictures.
 */
package com.mm.sitterunion.entity;

import com.mm.sitterunion.model.ImageInfo;

import java.util.List;

/**
 * A reply to a post (topics), with the post's pictures.
 */
public class ReplyItem {
    private int tid;
    private String gid;
    private String message;
    private String uname;
    private String createdDate;
    private PostItem topics;
    /**
     * Each entry is an ImageInfo with a filePath and a fileurl, not a bare string as in PostItem.
     */
    private List<ImageInfo> fileurl;
    private String shareUrl;

    public int getTid() {
        return tid;
    }

    public String getGid() {
        return gid;
    }

    public String getMessage() {
        return message;
    }

    public String getUname() {
        return uname;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public PostItem getTopics() {
        return topics;
    }

    public List<ImageInfo> getFileurl() {
        return fileurl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
