package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK (v4): anything the share panel can share.
 */
public abstract class UMediaObject {
}
