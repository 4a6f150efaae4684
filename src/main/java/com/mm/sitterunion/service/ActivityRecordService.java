/*
 * Sends the current user's post events and note to the server. The user id is read from
 * UserManager at each call, and each answer is parsed into the type its callback expects.
 */
package com.mm.sitterunion.service;

import com.google.gson.reflect.TypeToken;
import com.mm.sitterunion.api.ApiBase;
import com.mm.sitterunion.entity.PostResult;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.DefaultResponseParser;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.util.UserManager;

/**
 * Records what the user did, for the points it may earn, and keeps the user's note.
 */
public class ActivityRecordService extends ApiBase {
    /**
     * Relative paths handed to requestPost.
     */
    private static final String addRecordPath = "activity/api_addActivityRecord.do";
    private static final String queryNotePath = "note/api_queryNote.do";
    private static final String saveNotePath = "note/api_saveNote.do";

    public void recordPostEvent(int eventType, String remark, int textLength, int imageCount, ApiCallback<ApiResponse<PostResult>> callback) {
        // A null remark is sent as an empty field, because put turns null into an empty string.
        RequestParams params = new RequestParams().put("recordVO.uid", UserManager.getInstance().getUserId())
                .put("recordVO.eventType", eventType).put("recordVO.remark", remark)
                .put("recordVO.textLength", textLength).put("recordVO.imageCount", imageCount);
        // The anonymous TypeToken subclass keeps the full generic type ApiResponse<PostResult> at
        // runtime, which erasure would otherwise lose.
        requestPost(addRecordPath, params, parser(new TypeToken<ApiResponse<PostResult>>() {}), callback);
    }

    public void getNote(ResponseListener<ApiResponse<String>> listener) {
        RequestParams params = new RequestParams().put("uid", UserManager.getInstance().getUserId());

        // The note comes back as the answer's String data.
        requestPost(queryNotePath, params, parser(new TypeToken<ApiResponse<String>>() {}), listener);
    }

    public void saveNote(String content, ResponseListener<ApiResponse> listener) {
        RequestParams params = new RequestParams().put("uid", UserManager.getInstance().getUserId()).put("content", content);

        // Given the raw ApiResponse class, so no type is named for the data of the answer.
        requestPost(saveNotePath, params, new DefaultResponseParser<ApiResponse>(ApiResponse.class), listener);
    }
}
