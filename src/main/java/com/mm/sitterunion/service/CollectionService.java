package com.mm.sitterunion.service;

import com.google.gson.reflect.TypeToken;
import com.mm.sitterunion.api.ApiBase;
import com.mm.sitterunion.entity.MusicItem;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.net.DefaultResponseParser;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.util.UserManager;

/**
 * The user's collection (music here) and the lists it is picked from. The user is the logged-in one.
 */
public class CollectionService extends ApiBase {
    /** The type of a collected music track. */
    public static final int TYPE_MUSIC = 1;
    private static final String collectMusicPath = "collect/api_queryCollectMusic.do";
    private static final String allMusicPath = "music/api_queryMusic.do";
    private static final String addCollectPath = "collect/api_addCollect.do";
    private static final String removeCollectPath = "collect/api_removeCollect.do";

    public void getCollectedMusic(ResponseListener<ApiResponse<PageData<MusicItem>>> listener) {
        requestMusic(collectMusicPath, listener);
    }

    public void getAllMusic(ResponseListener<ApiResponse<PageData<MusicItem>>> listener) {
        requestMusic(allMusicPath, listener);
    }

    private void requestMusic(String path, ResponseListener<ApiResponse<PageData<MusicItem>>> listener) {
        RequestParams params = new RequestParams().put("uid", UserManager.getInstance().getUserId());

        requestPost(path, params, new DefaultResponseParser<ApiResponse<PageData<MusicItem>>>(new TypeToken<ApiResponse<PageData<MusicItem>>>(){}.getType()), listener);
    }

    public void collect(int type, int id, ResponseListener<ApiResponse> listener) {
        requestCollect(addCollectPath, type, id, listener);
    }

    public void cancelCollect(int type, int id, ResponseListener<ApiResponse> listener) {
        requestCollect(removeCollectPath, type, id, listener);
    }

    private void requestCollect(String path, int type, int id, ResponseListener<ApiResponse> listener) {
        RequestParams params = new RequestParams().put("uid", UserManager.getInstance().getUserId()).put("type", type).put("id", id);

        requestPost(path, params, new DefaultResponseParser<ApiResponse>(ApiResponse.class), listener);
    }
}
