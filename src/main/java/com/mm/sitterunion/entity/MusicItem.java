/*
 * One track of the music box: its id, its display name and the audio URL to play.
 */
package com.mm.sitterunion.entity;

/**
 * One track of the music box.
 */
public class MusicItem {
    private int id;
    private String name;
    private String audioUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
