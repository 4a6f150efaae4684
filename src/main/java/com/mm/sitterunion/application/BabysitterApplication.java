/*
 * Application entry point. At process start it turns off app logging, publishes itself as a static
 * singleton, configures Universal Image Loader and starts push through AppPushManager. Images
 * download through a subclass that, for https URLs, installs a socket factory from a freshly built
 * SSLContext before the connection is used.
 */
package com.mm.sitterunion.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.mm.sitterunion.util.LogUtils;
import com.mm.sitterunion.util.AppPushManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class BabysitterApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null until the application has been created.
     */
    private static BabysitterApplication instance;

    public static BabysitterApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.setEnabled(false);
        // Assigned before the remaining setup, so that setup can already use getInstance.
        instance = this;
        initImageLoader(this);
        AppPushManager.getInstance().init(this);
    }

    public static void initImageLoader(Context context) {
        L.writeLogs(false);
        // 52428800 bytes is 50 × 1024 × 1024, a 50 MB disk cache. LIFO loads the most recently
        // requested image first. Each cached file is named by the MD5 of its URL.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(52428800).tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new HttpsImageDownloader(context)).writeDebugLogs().build();
        // ImageLoader is a process-wide singleton, so this must run before any image is displayed.
        ImageLoader.getInstance().init(config);
    }

    private static class HttpsImageDownloader extends BaseImageDownloader {
        public HttpsImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String imageUrl, Object extra) throws IOException {
            HttpURLConnection conn = super.createConnection(imageUrl, extra);
            // The prefix check is case-sensitive, and only connections that match it are cast to
            // HttpsURLConnection.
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
                // On failure the connection is returned with its default socket factory, so the
                // download still goes ahead.
                e.printStackTrace();
            }
            return conn;
        }
    }
}
