/*
 * Posts two exam requests through ApiBase. submitResult sends the user id and a result address,
 * and getShareInfo sends only the user id. Both answers are parsed as an ApiResponse carrying
 * ShareInfo and handed to the callback.
 */
package com.mm.sitterunion.api;

import com.google.gson.reflect.TypeToken;
import com.mm.sitterunion.entity.ShareInfo;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.RequestParams;

public class ExamApi extends ApiBase {
    private static final String submitResultPath = "exam/api_submitExamResult.do";
    private static final String shareInfoPath = "exam/api_queryExamShareInfo.do";

    public void submitResult(String userId, String resultUrl, ApiCallback<ApiResponse<ShareInfo>> callback) {
        RequestParams params = new RequestParams().put("uid", userId).put("resultUrl", resultUrl);
        // The anonymous TypeToken subclass keeps the full generic type, so the parser can build
        // ApiResponse<ShareInfo> rather than a raw type.
        requestPost(submitResultPath, params, parser(new TypeToken<ApiResponse<ShareInfo>>() {}), callback);
    }

    public void getShareInfo(String userId, ApiCallback<ApiResponse<ShareInfo>> callback) {
        RequestParams params = new RequestParams().put("uid", userId);
        requestPost(shareInfoPath, params, parser(new TypeToken<ApiResponse<ShareInfo>>() {}), callback);
    }
}
