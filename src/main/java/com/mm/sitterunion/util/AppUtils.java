/*
 * Stateless static helpers: packing image files into a Base64 JSON array, tinting the status bar,
 * making random keys, and formatting and subtracting yyyy-MM-dd dates. The date methods create a
 * new SimpleDateFormat on each call because that class is not thread-safe.
 */
package com.mm.sitterunion.util;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.mm.sitterunion.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class AppUtils {
    /**
     * The pattern shared by today and daysBetween.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private AppUtils() {
    }

    /**
     * The images at the paths, for a page: a JSON array of their contents in Base64.
     */
    public static String convertImages(ArrayList<String> paths) throws IOException {
        // An empty list gives "[]". A missing or unreadable file throws, and no partial array is
        // returned. Each file is read whole into memory before it is encoded.
        JsonArray images = new JsonArray();
        for (String path : paths) {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                StreamUtils.copyStream(in, out);
            } finally {
                in.close();
            }
            // NO_WRAP leaves out the line breaks Base64 would otherwise insert, so each entry is
            // one unbroken string.
            images.add(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        }
        return images.toString();
    }

    /**
     * Tints the status bar in the theme colour, where the system allows it.
     */
    public static void setupActivity(Activity activity) {
        // setStatusBarColor exists from API 21; on older systems the bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.theme));
        }
    }

    /**
     * A new key for each reading of a list from its first page.
     */
    public static String createSessionKey() {
        return UUID.randomUUID().toString();
    }

    /**
     * Today's date as yyyy-MM-dd, as the server writes dates.
     */
    public static String today() {
        // Locale.US keeps the digits ASCII whatever the device language is. The date is taken in
        // the device's default time zone.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Whole days from one yyyy-MM-dd date (a time after it is ignored) to another.
     */
    public static int daysBetween(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        // UTC has no daylight-saving shifts, so every whole day is exactly 24 h and toDays never
        // rounds a 23-hour day down. From the 1st to the 4th of a month gives 3, and the reverse
        // gives -3. A string that does not parse becomes an IllegalArgumentException.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return (int) TimeUnit.MILLISECONDS.toDays(format.parse(to).getTime() - format.parse(from).getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
