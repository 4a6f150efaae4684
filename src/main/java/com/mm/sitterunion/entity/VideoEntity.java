/*
 * Serializable video data. Every field is read-only except collected.
 */
package com.mm.sitterunion.entity;

import java.io.Serializable;

/**
 * A video of a category; collected tells whether the current user has it in the collection.
 */
public class VideoEntity implements Serializable {
    private int id;
    private int typeId;
    private String typeName;
    private String title;
    private String imgUrl;
    private String videoUrl;
    private boolean collected;

    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * The only setter, so the collection state can be changed locally after the user collects or
     * uncollects a video.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
