/*
 * An uploaded image: filePath is the server's storage path, and fileurl is its address when the
 * image is used as a post picture.
 */
package com.mm.sitterunion.model;

/**
 * An uploaded image: the path the server stored it under, and as a post's picture its address.
 */
public class ImageInfo {
    private String filePath;
    private String fileurl;

    public String getFilePath() {
        return filePath;
    }

    public String getFileurl() {
        return fileurl;
    }
}
