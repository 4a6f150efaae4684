/*
 * Implementations run on Volley's worker thread, called by HttpClient with the callback's Type.
 */
package com.mm.sitterunion.net;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;

public interface ResponseParser<T> {
    /**
     * Turns the body of an answer into the callback's type, or throws the error to deliver instead.
     */
    T parse(String body, Type type) throws VolleyError;
}
