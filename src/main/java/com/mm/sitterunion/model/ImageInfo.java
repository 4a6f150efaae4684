package com.mm.sitterunion.model;

/**
 * An uploaded image: the path the server stored it under.
 */
public class ImageInfo {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
