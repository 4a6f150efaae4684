package com.mm.sitterunion.service;

import com.google.gson.reflect.TypeToken;
import com.mm.sitterunion.api.ApiBase;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.net.DefaultResponseParser;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.util.UserManager;

public class ActivityRecordService extends ApiBase {
    private static final String queryNotePath = "note/api_queryNote.do";
    private static final String saveNotePath = "note/api_saveNote.do";

    public void getNote(ResponseListener<ApiResponse<String>> listener) {
        RequestParams params = new RequestParams().put("uid", UserManager.getInstance().getUserId());

        requestPost(queryNotePath, params, new DefaultResponseParser<ApiResponse<String>>(new TypeToken<ApiResponse<String>>(){}.getType()), listener);
    }

    public void saveNote(String content, ResponseListener<ApiResponse> listener) {
        RequestParams params = new RequestParams().put("uid", UserManager.getInstance().getUserId()).put("content", content);

        requestPost(saveNotePath, params, new DefaultResponseParser<ApiResponse>(ApiResponse.class), listener);
    }
}
