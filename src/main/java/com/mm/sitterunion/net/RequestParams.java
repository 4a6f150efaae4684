/*
 * Collects the form fields and the files of one request for HttpClient, which reads both maps
 * directly. Fields become a url-encoded form or query string, and files turn the body into
 * multipart parts.
 */
package com.mm.sitterunion.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a request, and the files it uploads. Every put returns this, so calls chain.
 */
public class RequestParams {
    /**
     * Insertion order is kept, so fields go out in the order they were put; putting a key again
     * replaces its value but keeps its first position.
     */
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final Map<String, FileParam> files = new LinkedHashMap<String, FileParam>();

    public RequestParams put(String key, Object value) {
        // Null becomes an empty string, so the field is still sent, unlike putOptional.
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    /**
     * Leaves the field out when the value is null or empty.
     */
    public RequestParams putOptional(String key, Object value) {
        // A value whose text is empty is left out as well, for example an empty StringBuilder.
        if (value != null && !"".equals(String.valueOf(value))) {
            put(key, value);
        }
        return this;
    }

    /**
     * Uploads the file as a multipart part; an image larger than maxWidth x maxHeight is scaled
     * down to fit.
     */
    public RequestParams putFile(String key, String filePath, int maxWidth, int maxHeight) {
        files.put(key, new FileParam(filePath, maxWidth, maxHeight));
        return this;
    }

    static class FileParam {
        final String path;
        final int maxWidth;
        final int maxHeight;

        FileParam(String path, int maxWidth, int maxHeight) {
            this.path = path;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }
}
