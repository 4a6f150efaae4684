package com.mm.sitterunion.application;

import android.app.Application;
import android.content.Context;

import com.c.a.a.a.b.c;
import com.c.a.b.a.g;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.c.d;
import com.mm.sitterunion.util.LogUtils;
import com.mm.sitterunion.util.PushManager2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class BabysitterApplication extends Application {
    private static BabysitterApplication instance;

    public static BabysitterApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.setEnabled(false);
        instance = this;
        initImageLoader(this);
        PushManager2.getInstance().init(this);
    }

    public static void initImageLoader(Context context) {
        d.b(false);
        e_2 config = new e_2.a_2(context).b(3).a().b(new c()).f(52428800).a(g.LIFO).a(new HttpsImageDownloader(context)).b().c();
        d_2.a().a(config);
    }

    private static class HttpsImageDownloader extends com.c.a.b.d.a_2 {
        public HttpsImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection a(String imageUrl, Object extra) throws IOException {
            HttpURLConnection conn = super.a(imageUrl, extra);
            if (imageUrl.startsWith("https://")) {
                return applySslContext(conn);
            }
            return conn;
        }

        private HttpURLConnection applySslContext(HttpURLConnection conn) {
            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                // Default trust managers: server certificates are verified against the system store
                sslContext.init(null, null, new SecureRandom());
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (KeyManagementException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return conn;
        }
    }
}
