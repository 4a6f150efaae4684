package com.mm.sitterunion.entity;

/**
 * The detail of a track, asked for each time one plays; the music box reads none of it.
 */
public class MusicDetail {
}
