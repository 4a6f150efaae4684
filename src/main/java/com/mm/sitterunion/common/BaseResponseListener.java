package com.mm.sitterunion.common;

import com.a.a.w;
import com.mm.sitterunion.net.ApiCallback;

public abstract class BaseResponseListener<T> extends ApiCallback<T> {
    @Override
    public void onErrorResponse(w error) {
    }

    @Override
    public void onResponse(T response) {
    }
}
