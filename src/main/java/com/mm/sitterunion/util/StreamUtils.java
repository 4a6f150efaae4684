/*
 * Copies one stream to another in 1024-byte chunks until read returns no more data; neither stream
 * is closed or flushed.
 */
package com.mm.sitterunion.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    private StreamUtils() {
    }

    /**
     * 从in流拷贝到out流。
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buff = new byte[1024];
        int len = -1;
        // Uses > 0 rather than != -1, so a read of zero bytes also ends the copy.
        while ((len = in.read(buff)) > 0) {
            out.write(buff, 0, len);
        }
    }
}
