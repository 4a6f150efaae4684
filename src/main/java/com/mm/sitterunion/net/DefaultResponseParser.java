/*
 * Gson parser for response bodies with two modes. The no-argument form parses into the callback's
 * type and turns a non-zero errorCode into a BusinessError. The typed form parses into its own
 * type and returns every result as it is.
 */
package com.mm.sitterunion.net;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mm.sitterunion.model.ApiResponse;

import java.lang.reflect.Type;

/**
 * Parses the JSON body with Gson. By default an ApiResponse whose errorCode is not 0 becomes a
 * BusinessError; a parser made with a type parses into that type and hands every ApiResponse on,
 * so that the screen reads its errorCode itself.
 */
public class DefaultResponseParser<T> implements ResponseParser<T> {
    private final Type type;
    private final boolean businessErrors;

    public DefaultResponseParser() {
        this(null, true);
    }

    public DefaultResponseParser(Type type) {
        this(type, false);
    }

    private DefaultResponseParser(Type type, boolean businessErrors) {
        this.type = type;
        this.businessErrors = businessErrors;
    }

    @Override
    public T parse(String body, Type callbackType) throws VolleyError {
        // When no type is set, the callbackType is used, for example the one that
        // ApiCallback.getType supplies.
        T result = new Gson().fromJson(body, type != null ? type : callbackType);
        // Only ApiResponse results are checked, so other result types pass through even in the
        // default mode.
        if (businessErrors && result instanceof ApiResponse && ((ApiResponse) result).getErrorCode() != 0) {
            throw new BusinessError(((ApiResponse) result).getErrorMsg());
        }
        return result;
    }
}
