/*
 * Builds and sends the app's signed HTTP requests for every API class that extends it. A subclass
 * fills a RequestParams for one endpoint path and passes it to requestPost or requestGet. Those
 * methods pick a parser, add the time and signature fields to the params, and hand the full URL to
 * the shared HttpClient instance. Results reach the caller only through its ApiCallback, never as
 * a return value.
 */
package com.mm.sitterunion.api;

import com.google.gson.reflect.TypeToken;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.DefaultResponseParser;
import com.mm.sitterunion.net.HttpClient;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.net.ResponseParser;
import com.mm.sitterunion.util.Md5Utils;

public class ApiBase {
    /**
     * Read once when the class is initialised, and apiBaseUrl is built from it at the same moment,
     * so the sitterunion.server system property must be set before ApiBase is first loaded to have
     * any effect.
     */
    public static final String serverHost = System.getProperty("sitterunion.server", "http://10.10.10.54");
    public static final String apiBaseUrl = serverHost + "/babysisterunion/";
    public static final String signSalt = "SIGN_SALT_PLACEHOLDER";

    public static final int defaultPageSize = 20;

    public <T> void requestPost(String url, RequestParams requestParams, ResponseParser<T> responseParser, ApiCallback<T> apiCallback) {
        // A null parser means a DefaultResponseParser built with no type argument. requestParams
        // must not be null, because addSignHeaders writes into it.
        responseParser = responseParser==null ? new DefaultResponseParser<T>() : responseParser;

        // Signing happens just before the send, so reqTime is taken at dispatch. The fields are
        // added to the caller's own params object, not to a copy.
        addSignHeaders(requestParams);
        HttpClient.getInstance().post(apiBaseUrl + url, requestParams, responseParser, apiCallback);
    }

    public <T> void requestGet(String url, RequestParams requestParams, ResponseParser<T> responseParser, ApiCallback<T> apiCallback) {
        responseParser = responseParser==null ? new DefaultResponseParser<T>() : responseParser;

        addSignHeaders(requestParams);
        HttpClient.getInstance().get(apiBaseUrl + url, requestParams, responseParser, apiCallback);
    }

    // Signs the request with the current time and the MD5 of time plus salt.
    private void addSignHeaders(RequestParams requestParams) {
        long reqTime = System.currentTimeMillis();
        String sign = Md5Utils.md5(reqTime + ApiBase.signSalt);

        requestParams.put("header.reqTime", String.valueOf(reqTime)).put("header.sign", sign);
    }

    /** The params of one page of a list, counted from 1. */
    protected static RequestParams pageParams(int curPage) {
        return new RequestParams().put("searchVO.curPage", curPage).put("searchVO.pageSize", defaultPageSize);
    }

    /**
     * A TypeToken keeps the full generic type, such as ApiResponse<UserLoginVO>, and the parser
     * receives it as a Type.
     */
    protected static <T> DefaultResponseParser<T> parser(TypeToken<T> type) {
        return new DefaultResponseParser<T>(type.getType());
    }

    public static String protocolUrl() {
        return apiBaseUrl + "page/protocol.jsp";
    }

}
