/*
 * Asks the server for music and video lists, adds items to or removes them from the user's
 * collection, and reports video and course progress. Every method builds RequestParams, usually
 * starting with the user id from UserManager, and posts it to a fixed path. The answer is parsed
 * with a TypeToken that keeps its full generic type, or with DefaultResponseParser where only the
 * status matters. Paged lists start from pageParams(curPage), and the other fields are chained
 * onto it.
 */
package com.mm.sitterunion.service;

import com.google.gson.reflect.TypeToken;
import com.mm.sitterunion.api.ApiBase;
import com.mm.sitterunion.entity.MusicItem;
import com.mm.sitterunion.entity.VideoCategory;
import com.mm.sitterunion.entity.VideoEntity;
import com.mm.sitterunion.entity.VideoItem;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.net.DefaultResponseParser;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.util.UserManager;

import java.util.List;

/**
 * The user's collection (music and videos) and the lists it is picked from, and the progress of the
 * videos played. The user is the logged-in one; lists are paged from 1.
 */
public class CollectionService extends ApiBase {
    /** The type of a collected music track. */
    public static final int TYPE_MUSIC = 1;
    /** The type of a collected video. */
    public static final int TYPE_VIDEO = 2;
    /**
     * Relative paths handed to requestPost.
     */
    private static final String collectMusicPath = "collect/api_queryCollectMusic.do";
    private static final String allMusicPath = "music/api_queryMusic.do";
    private static final String addCollectPath = "collect/api_addCollect.do";
    private static final String removeCollectPath = "collect/api_removeCollect.do";
    private static final String categoryPath = "video/api_queryVideoType.do";
    private static final String videoPagePath = "video/api_queryVideoByType.do";
    private static final String collectVideoPath = "collect/api_queryCollectVideo.do";
    private static final String courseVideoPath = "course/api_queryCourseVideo.do";
    private static final String playProgressPath = "video/api_savePlayProgress.do";
    private static final String courseProgressPath = "course/api_saveCourseProgress.do";

    /**
     * Both music lists share requestMusic and differ only in their path.
     */
    public void getCollectedMusic(ResponseListener<ApiResponse<PageData<MusicItem>>> listener) {
        requestMusic(collectMusicPath, listener);
    }

    public void getAllMusic(ResponseListener<ApiResponse<PageData<MusicItem>>> listener) {
        requestMusic(allMusicPath, listener);
    }

    /**
     * Only the uid is sent, with no page fields, so a single PageData comes back.
     */
    private void requestMusic(String path, ResponseListener<ApiResponse<PageData<MusicItem>>> listener) {
        RequestParams params = new RequestParams().put("uid", UserManager.getInstance().getUserId());

        requestPost(path, params, parser(new TypeToken<ApiResponse<PageData<MusicItem>>>() {}), listener);
    }

    /**
     * Collecting and cancelling send the same fields to different paths; type is TYPE_MUSIC or
     * TYPE_VIDEO.
     */
    public void collect(int type, int id, ResponseListener<ApiResponse> listener) {
        requestCollect(addCollectPath, type, id, listener);
    }

    public void cancelCollect(int type, int id, ResponseListener<ApiResponse> listener) {
        requestCollect(removeCollectPath, type, id, listener);
    }

    private void requestCollect(String path, int type, int id, ResponseListener<ApiResponse> listener) {
        RequestParams params = new RequestParams().put("uid", UserManager.getInstance().getUserId()).put("type", type).put("id", id);

        // Given the raw ApiResponse class, so only the status of the answer is typed.
        requestPost(path, params, new DefaultResponseParser<ApiResponse>(ApiResponse.class), listener);
    }

    public void getCategoryPage(int curPage, ResponseListener<ApiResponse<PageData<VideoCategory>>> listener) {
        // The category list sends only the page fields, with no user id.
        requestPost(categoryPath, pageParams(curPage), parser(new TypeToken<ApiResponse<PageData<VideoCategory>>>() {}), listener);
    }

    public void getVideoPage(int curPage, int typeId, ResponseListener<ApiResponse<PageData<VideoEntity>>> listener) {
        // The video type and the user id are chained onto the page fields.
        RequestParams params = pageParams(curPage).put("searchVO.typeId", typeId).put("searchVO.uid", UserManager.getInstance().getUserId());

        requestPost(videoPagePath, params, parser(new TypeToken<ApiResponse<PageData<VideoEntity>>>() {}), listener);
    }

    public void getCollectedVideos(int curPage, ResponseListener<ApiResponse<PageData<VideoEntity>>> listener) {
        RequestParams params = pageParams(curPage).put("searchVO.uid", UserManager.getInstance().getUserId());

        requestPost(collectVideoPath, params, parser(new TypeToken<ApiResponse<PageData<VideoEntity>>>() {}), listener);
    }

    /**
     * The course's videos are not paged; the answer's data is a plain List of VideoItem.
     */
    public void getVideoList(int courseId, ResponseListener<ApiResponse<List<VideoItem>>> listener) {
        RequestParams params = new RequestParams().put("cid", courseId);

        requestPost(courseVideoPath, params, parser(new TypeToken<ApiResponse<List<VideoItem>>>() {}), listener);
    }

    /** The seconds of the video played so far. */
    public void reportProgress(int videoId, int seconds, ResponseListener<ApiResponse> listener) {
        // The video goes as csId and the seconds as playTime, together with the current user's id.
        RequestParams params = new RequestParams().put("uid", UserManager.getInstance().getUserId()).put("csId", videoId).put("playTime", seconds);

        requestPost(playProgressPath, params, new DefaultResponseParser<ApiResponse>(ApiResponse.class), listener);
    }

    /** The video of the course the user has come to. */
    public void saveCourseProgress(int courseId, int videoId, ResponseListener<ApiResponse> listener) {
        // Sends the course as cid and the video reached as csId.
        RequestParams params = new RequestParams().put("uid", UserManager.getInstance().getUserId()).put("cid", courseId).put("csId", videoId);

        requestPost(courseProgressPath, params, new DefaultResponseParser<ApiResponse>(ApiResponse.class), listener);
    }
}
