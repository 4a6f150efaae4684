/*
 * Read-only circle data filled by JSON parsing. The same shape also carries a newly published
 * post's id and shareUrl.
 */
package com.mm.sitterunion.entity;

/**
 * A circle of the community. Publishing a post also answers with one: the new post's id and share
 * address.
 */
public class BbsItem {
    private int id;
    private String name;
    private String logo;
    private String description;
    private int postCount;
    /**
     * Filled when the object is the answer to a publish, giving the new post's share address.
     */
    private String shareUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public int getPostCount() {
        return postCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
