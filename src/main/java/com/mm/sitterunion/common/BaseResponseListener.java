/*
 * Gives ApiCallback empty error and response handlers, so subclasses override only the callbacks
 * they need.
 */
package com.mm.sitterunion.common;

import com.android.volley.VolleyError;
import com.mm.sitterunion.net.ApiCallback;

public abstract class BaseResponseListener<T> extends ApiCallback<T> {
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(T response) {
    }
}
