/*
 * A VolleyError for an answer whose errorCode is not 0, carrying the server's errorMsg as its
 * message.
 */
package com.mm.sitterunion.net;

import com.android.volley.VolleyError;

/**
 * An answer whose errorCode is not 0; the message is the server's errorMsg.
 */
public class BusinessError extends VolleyError {
    public BusinessError(String message) {
        super(message);
    }
}
