package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small working replacement of the app's backend, in memory, for the tests and the start command.
 * It answers the paths the app calls under /babysisterunion/, reading the same form fields (url-encoded
 * or multipart) and answering {"errorCode":0,"errorMsg":"","data":...}. Each area of the app adds its
 * paths as a module registered in the constructor.
 */
public class BackendServer {
    public static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    private static BackendServer instance;

    /** Handles one path: the form fields in, the data of the answer out, or an ApiError. */
    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    public static class Request {
        public final String path;
        public final Map<String, String> form;
        public final Map<String, byte[]> files;

        Request(String path, Map<String, String> form, Map<String, byte[]> files) {
            this.path = path;
            this.form = form;
            this.files = files;
        }

        public String get(String key) {
            return form.get(key);
        }

        public int getInt(String key, int def) {
            String value = form.get(key);
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        }

        /** The user id sent under the key; a request without one is refused. */
        public String user(String key) throws ApiError {
            String uid = form.get(key);
            if (uid == null || uid.isEmpty()) throw new ApiError(1, "请先登录");
            return uid;
        }

        /** One page of the list, as PageData: searchVO.curPage counts from 1. */
        public Map<String, Object> page(List<?> list) {
            int curPage = getInt("searchVO.curPage", 1);
            int pageSize = getInt("searchVO.pageSize", 20);
            int from = Math.min((curPage - 1) * pageSize, list.size());
            Map<String, Object> page = new LinkedHashMap<String, Object>();
            page.put("data", list.subList(from, Math.min(from + pageSize, list.size())));
            page.put("curPage", curPage);
            page.put("pageSize", pageSize);
            page.put("totalPage", (list.size() + pageSize - 1) / pageSize);
            page.put("totalRows", list.size());
            return page;
        }
    }

    /** An answer whose errorCode is not 0, with an optional data part. */
    public static class ApiError extends Exception {
        final int code;
        final Object data;

        public ApiError(int code, String message) {
            this(code, message, null);
        }

        public ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    /** Every request, path and form, in order: tests read what was sent. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    public final String baseUrl;

    public final UserModule users = new UserModule(this);
    public final ToolboxModule toolbox = new ToolboxModule(this);
    public final CertifyModule certify = new CertifyModule(this);
    public final WebModule web = new WebModule(this);
    public final VideoModule video = new VideoModule(this);
    public final ForumModule forum;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/babysisterunion/", this::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        forum = new ForumModule(this);
    }

    /**
     * Starts the server once and points the app at it (the app reads the system property
     * sitterunion.server when ApiBase is first loaded). The build sets that property to a free port
     * of this machine for the whole test run, so no request goes elsewhere; the server takes that
     * port, or another free one when it is taken.
     */
    public static synchronized BackendServer start() {
        if (instance == null) {
            String address = System.getProperty("sitterunion.server", "");
            int port = address.startsWith("http://127.0.0.1:") ? Integer.parseInt(address.substring(17)) : 0;
            try {
                try {
                    instance = new BackendServer(port);
                } catch (IOException taken) {
                    instance = new BackendServer(0);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("sitterunion.server", instance.baseUrl);
        return instance;
    }

    /** Sets the route of a path; answers the one it replaces. */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    /** The requests sent to a path so far. */
    public List<Request> sent(String path) {
        List<Request> result = new ArrayList<Request>();
        synchronized (requests) {
            for (Request request : requests) if (request.path.equals(path)) result.add(request);
        }
        return result;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/babysisterunion/".length());
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> form = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), form, files);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        }
        if (exchange.getRequestURI().getRawQuery() != null) {
            parseUrlEncoded(exchange.getRequestURI().getRawQuery(), form);
        }
        Request request = new Request(path, form, files);
        requests.add(request);

        JsonObject answer = new JsonObject();
        Gson gson = new Gson();
        int status = 200;
        Route route = routes.get(path);
        if (route == null) {
            status = 404;
            answer.addProperty("errorCode", 404);
            answer.addProperty("errorMsg", "no such path: " + path);
        } else if (!signed(form)) {
            answer.addProperty("errorCode", 403);
            answer.addProperty("errorMsg", "签名错误");
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = route.handle(request);
                }
                answer.addProperty("errorCode", 0);
                answer.addProperty("errorMsg", "");
                answer.add("data", gson.toJsonTree(data));
            } catch (ApiError e) {
                answer.addProperty("errorCode", e.code);
                answer.addProperty("errorMsg", e.getMessage());
                answer.add("data", gson.toJsonTree(e.data));
            } catch (RuntimeException e) {
                status = 500;
            }
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** header.sign must be the MD5 of header.reqTime and the salt, as ApiBase makes it. */
    private static boolean signed(Map<String, String> form) {
        String time = form.get("header.reqTime");
        return time != null && md5(time + SIGN_SALT).equals(form.get("header.sign"));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String text, Map<String, String> form) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = between(headers, "name=\"", "\"");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                files.put(name, bytes);
                form.put(name, between(headers, "filename=\"", "\""));
            } else {
                form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }
}
