/*
 * Base for request callbacks. It is both Volley's success and error listener, and getType reports
 * the answer type that parsing should use.
 */
package com.mm.sitterunion.net;

import com.android.volley.Response;
import com.mm.sitterunion.model.ApiResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives the parsed answer of a request, or its error. The answer is parsed into getType(): the
 * type argument that the concrete subclass gives, as in new ApiCallback&lt;ApiResponse&lt;X&gt;&gt;(){}.
 */
public abstract class ApiCallback<T> implements Response.Listener<T>, Response.ErrorListener {

    public Type getType() {
        // Works when the subclass fixes T directly, as in new ApiCallback<ApiResponse<X>>(){}. A
        // type-variable argument, as in class Cb<T> extends ApiCallback<T>, fails both checks and
        // falls back to ApiResponse.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        // A raw subclass names no type: the answer is read as a plain ApiResponse.
        return ApiResponse.class;
    }
}
