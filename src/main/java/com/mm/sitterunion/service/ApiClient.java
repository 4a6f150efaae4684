/*
 * Starts an identity check by name and id card number through one of two paths, and asks for its
 * result by bizNo. No user id is sent with any of these requests.
 */
package com.mm.sitterunion.service;

import com.google.gson.reflect.TypeToken;
import com.mm.sitterunion.api.ApiBase;
import com.mm.sitterunion.entity.AlipayOrder;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.RequestParams;

public class ApiClient extends ApiBase {
    private static final String alipayCertifyPath = "certify/api_requestAlipayCertify.do";
    private static final String certifyPath = "certify/api_requestCertify.do";
    private static final String certifyResultPath = "certify/api_queryCertifyResult.do";

    public void requestAlipayCertify(String name, String idCard, ApiCallback<ApiResponse<AlipayOrder>> callback) {
        certify(alipayCertifyPath, name, idCard, callback);
    }

    public void requestCertify(String name, String idCard, ApiCallback<ApiResponse<AlipayOrder>> callback) {
        certify(certifyPath, name, idCard, callback);
    }

    /**
     * Both certify calls share these fields and expect an AlipayOrder as data; only the path
     * differs.
     */
    private void certify(String path, String name, String idCard, ApiCallback<ApiResponse<AlipayOrder>> callback) {
        RequestParams params = new RequestParams().put("name", name).put("idCard", idCard);

        requestPost(path, params, parser(new TypeToken<ApiResponse<AlipayOrder>>() {}), callback);
    }

    /**
     * Only bizNo is sent, and the answer's data is read as a String.
     */
    public void queryCertifyResult(String bizNo, ApiCallback<ApiResponse<String>> callback) {
        RequestParams params = new RequestParams().put("bizNo", bizNo);

        requestPost(certifyResultPath, params, parser(new TypeToken<ApiResponse<String>>() {}), callback);
    }
}
