/*
 * Sends the app's API calls through a single Volley queue. post and get wrap the url, the
 * RequestParams, a ResponseParser and an ApiCallback in an ApiRequest and add it to the queue. The
 * request body is a url-encoded form, or multipart form data when files are attached, and image
 * parts are first shrunk to their file's bounds. The answer is decoded as UTF-8 and handed to the
 * parser with the callback's Type. The parsed result or the error then goes back to the callback,
 * which also serves as Volley's error listener.
 */
package com.mm.sitterunion.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mm.sitterunion.application.BabysitterApplication;
import com.mm.sitterunion.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.UUID;

/**
 * One Volley queue for the whole app. Answers are parsed on Volley's thread and delivered on the
 * main thread.
 */
public class HttpClient {
    /**
     * Created lazily under the class lock in getInstance, so every caller shares the one queue.
     */
    private static HttpClient instance;
    private final RequestQueue queue;

    private HttpClient() {
        // Built from the application object rather than an activity, so the queue is not tied to
        // any one screen.
        queue = Volley.newRequestQueue(BabysitterApplication.getInstance());
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) instance = new HttpClient();
        return instance;
    }

    public <T> void post(String url, RequestParams params, ResponseParser<T> parser, ApiCallback<T> callback) {
        queue.add(new ApiRequest<T>(Request.Method.POST, url, params, parser, callback));
    }

    public <T> void get(String url, RequestParams params, ResponseParser<T> parser, ApiCallback<T> callback) {
        // For GET the fields become query parameters, appended in the order they were put; the
        // same params object is still handed to the request.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        queue.add(new ApiRequest<T>(Request.Method.GET, builder.build().toString(), params, parser, callback));
    }

    private static class ApiRequest<T> extends Request<T> {
        private final RequestParams params;
        private final ResponseParser<T> parser;
        private final ApiCallback<T> callback;
        /**
         * A fresh random boundary for each request, with the UUID's dashes removed, so it is
         * unlikely to occur inside a field or a file.
         */
        private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

        ApiRequest(int method, String url, RequestParams params, ResponseParser<T> parser, ApiCallback<T> callback) {
            // The callback goes to Volley as the error listener, so network errors and errors
            // returned from parseNetworkResponse reach its onErrorResponse.
            super(method, url, callback);
            this.params = params;
            this.parser = parser;
            this.callback = callback;
            // Caching is off, so every call reaches the server, which is why parseNetworkResponse
            // can pass null as the cache entry.
            setShouldCache(false);
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley's default getBody encodes this map as a url-encoded form; the multipart body
            // below writes the same fields as parts instead.
            return params.params;
        }

        @Override
        public String getBodyContentType() {
            // The content type must name the same boundary that getBody writes between the parts.
            if (params.files.isEmpty()) return super.getBodyContentType();
            return "multipart/form-data; boundary=" + boundary;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (params.files.isEmpty()) return super.getBody();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Text fields come first, each as a part of its own, then the files, both in the
                // order they were put.
                for (Map.Entry<String, String> entry : params.params.entrySet()) {
                    writePartHeader(out, "name=\"" + entry.getKey() + "\"", null);
                    out.write(entry.getValue().getBytes("UTF-8"));
                    out.write("\r\n".getBytes());
                }
                for (Map.Entry<String, RequestParams.FileParam> entry : params.files.entrySet()) {
                    File file = new File(entry.getValue().path);
                    writePartHeader(out, "name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"",
                            "application/octet-stream");
                    // The bytes are either the file itself or a JPEG re-encoding of it, while the
                    // part keeps the original file name.
                    out.write(readImage(entry.getValue()));
                    out.write("\r\n".getBytes());
                }
                out.write(("--" + boundary + "--\r\n").getBytes());
                return out.toByteArray();
            } catch (IOException e) {
                // getBody may only throw AuthFailureError, so a file that cannot be read is
                // wrapped in one and reaches the callback's onErrorResponse.
                throw new AuthFailureError("cannot read the upload: " + e.getMessage());
            }
        }

        private void writePartHeader(ByteArrayOutputStream out, String disposition, String contentType) throws IOException {
            // Each part opens with the boundary line and its Content-Disposition; the blank line
            // appended last separates the header from the data.
            StringBuilder header = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; ").append(disposition).append("\r\n");
            if (contentType != null) header.append("Content-Type: ").append(contentType).append("\r\n");
            out.write(header.append("\r\n").toString().getBytes("UTF-8"));
        }

        /**
         * The file as it is, or re-encoded smaller when its image is larger than the bounds.
         */
        private static byte[] readImage(RequestParams.FileParam file) throws IOException {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the size and loads no pixels; if the file is not a
            // decodable image, outWidth and outHeight are -1, so the raw bytes are sent.
            BitmapFactory.decodeFile(file.path, bounds);
            if (bounds.outWidth > file.maxWidth || bounds.outHeight > file.maxHeight) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                while (bounds.outWidth / (options.inSampleSize * 2) >= file.maxWidth
                        || bounds.outHeight / (options.inSampleSize * 2) >= file.maxHeight) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(file.path, options);
                // A null bitmap means decoding failed, and the code falls through to sending the
                // file unchanged.
                if (bitmap != null) {
                    // The sampled bitmap can still exceed the bounds, so it is scaled by the
                    // tighter ratio, keeping its aspect: 1500x1000 into 1000x1000 gives min(0.667,
                    // 1.0), hence 1000x666 after truncation.
                    float scale = Math.min((float) file.maxWidth / bitmap.getWidth(), (float) file.maxHeight / bitmap.getHeight());
                    if (scale < 1) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    return out.toByteArray();
                }
            }
            InputStream in = new FileInputStream(file.path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                StreamUtils.copyStream(in, out);
                return out.toByteArray();
            } finally {
                in.close();
            }
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // The body is always read as UTF-8, whatever charset the response headers name.
                String body = new String(response.data, "UTF-8");
                return Response.success(parser.parse(body, callback.getType()), null);
            } catch (VolleyError e) {
                return Response.error(e);
            } catch (UnsupportedEncodingException | RuntimeException e) {
                // Any other failure inside the parser becomes a ParseError, so it still reaches
                // onErrorResponse and does not escape the worker thread.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            callback.onResponse(response);
        }
    }
}
