package com.mm.sitterunion.service;

import com.google.gson.reflect.TypeToken;
import com.mm.sitterunion.api.ApiBase;
import com.mm.sitterunion.entity.DetailResult;
import com.mm.sitterunion.entity.MusicDetail;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.DefaultResponseParser;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.util.UserManager;

public class ForumService extends ApiBase {
    private static final String musicDetailPath = "music/api_queryMusicDetail.do";

    public void getMusicDetail(int id, ResponseListener<DetailResult<MusicDetail>> listener) {
        RequestParams params = new RequestParams().put("id", id).put("uid", UserManager.getInstance().getUserId());

        requestPost(musicDetailPath, params, new DefaultResponseParser<DetailResult<MusicDetail>>(new TypeToken<DetailResult<MusicDetail>>(){}.getType()), listener);
    }

    private static final String reportPostPath = "bbs/api_reportPost.do";

    public void reportPost(String postId, String reason, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams().put("uid", UserManager.getInstance().getUserId())
                .put("postId", postId).put("reason", reason);
        requestPost(reportPostPath, params, new DefaultResponseParser<ApiResponse>(ApiResponse.class), callback);
    }
}
