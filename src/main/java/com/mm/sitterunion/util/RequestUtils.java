/*
 * Wraps an ApiCallback so that results reach it only while the activity is present and not
 * finishing. Every error also shows a toast: the server's message for a BusinessError, a fixed
 * network-failure message otherwise.
 */
package com.mm.sitterunion.util;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mm.sitterunion.application.BabysitterApplication;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.BusinessError;
import com.mm.sitterunion.ui.BaseActivity;

import java.lang.reflect.Type;

public class RequestUtils {
    private RequestUtils() {
    }

    public static <T> ApiCallback<T> wrapWithErrorHandler(BaseActivity activity, ApiCallback<T> callback) {
        return new ToastErrorHandler<T>(activity, callback);
    }

    private static class ToastErrorHandler<T> extends ApiCallback<T> {
        private BaseActivity activity;
        private ApiCallback<T> delegate;

        public ToastErrorHandler(BaseActivity activity, ApiCallback<T> delegate) {
            this.activity = activity;
            this.delegate = delegate;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The toast below is shown even when the activity is finishing or the delegate is
            // null, since it uses the application context.
            if (activity != null && delegate != null && !activity.isFinishing()) delegate.onErrorResponse(volleyError);
            if (volleyError instanceof BusinessError) {
                Toast.makeText(BabysitterApplication.getInstance(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BabysitterApplication.getInstance(), "网络不给力，加载失败，请重新再试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Type getType() {
            // Without a delegate, falls back to ApiCallback's own type.
            return delegate != null ? delegate.getType() : super.getType();
        }

        @Override
        public void onResponse(T t) {
            // Successes that arrive for a finishing or finished activity are dropped silently.
            if (activity != null && delegate != null && !activity.isFinishing()) delegate.onResponse(t);
        }
    }
}
