/*
 * A static helper only. call puts the number into a tel: URI for ACTION_DIAL, which opens the
 * dialer with the number filled in but does not place the call.
 */
package com.mm.sitterunion.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {
    private PhoneUtils() {
    }

    /**
     * Opens the dialer with the number.
     */
    public static void call(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
