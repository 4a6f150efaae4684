/*
 * One video of a course: its id and the URL to play.
 */
package com.mm.sitterunion.entity;

/**
 * A video of a course, in the course's order.
 */
public class VideoItem {
    private int id;
    private String videoUrl;

    public int getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
