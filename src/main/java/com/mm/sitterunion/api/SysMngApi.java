/*
 * Posts system-management requests: the reminder settings for a user and a feedback message. Both
 * go through requestPost with the default parser.
 */
package com.mm.sitterunion.api;

import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.RemindConfig;

public class SysMngApi extends ApiBase {
    private static final String aboutPath = "sysmng/api_querySysAbout.do";
    private static final String feedbackPath = "sysmng/api_sendFeedback.do";
    private static final String remindConfigPath = "sysmng/api_queryRemindConfig.do";
    private static final String feedbackMailPath = "sysmng/api_sendFeedbackMail.do";

    public void queryRemindConfig(String uid, ApiCallback<ApiResponse<RemindConfig>> apiCallback) {
        // Only the uid is sent, and the result is parsed as RemindConfig.
        RequestParams params = new RequestParams().put("uid", uid);

        requestPost(remindConfigPath, params, null, apiCallback);
    }

    public void sendFeedbackMail(String userContact, String userName, String content, ApiCallback<ApiResponse<Void>> apiCallback) {
        // The caller's contact value is sent under the key "phone" and the text under
        // "feedbackStr". The response carries no payload.
        RequestParams params = new RequestParams().put("phone", userContact)
                .put("userName", userName)
                .put("feedbackStr", content);

        requestPost(feedbackMailPath, params, null, apiCallback);
    }
}
