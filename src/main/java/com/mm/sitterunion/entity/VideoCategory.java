/*
 * A video lecture category: its id, display name and image URL.
 */
package com.mm.sitterunion.entity;

/**
 * A category of the video lectures.
 */
public class VideoCategory {
    private int id;
    private String name;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
