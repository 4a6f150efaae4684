/*
 * Talks to the community endpoints: circles, their posts and replies, the user's notifications and
 * favourites, reports, and a music detail. Every method builds RequestParams, usually with the
 * current user's id from uid(), and posts it to one fixed path. Answers are parsed through
 * TypeTokens that keep their generic type, so the callback receives a typed ApiResponse, or a
 * DetailResult for music. Paged lists start from pageParams(page), and the other search fields are
 * chained onto it.
 */
package com.mm.sitterunion.service;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mm.sitterunion.api.ApiBase;
import com.mm.sitterunion.entity.BbsItem;
import com.mm.sitterunion.entity.DetailResult;
import com.mm.sitterunion.entity.MessageItem;
import com.mm.sitterunion.entity.MusicDetail;
import com.mm.sitterunion.entity.PostItem;
import com.mm.sitterunion.entity.ReplyItem;
import com.mm.sitterunion.entity.ReplyResult;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.DefaultResponseParser;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.util.UserManager;

/**
 * The community: circles, posts, replies, notifications and favourites. Lists are paged from 1;
 * the current user goes as uid. Every answer reaches the screen, which reads its errorCode.
 */
public class ForumService extends ApiBase {
    /**
     * Relative paths handed to requestPost.
     */
    private static final String bbsListPath = "bbs/api_queryGroupList.do";
    private static final String groupInfoPath = "bbs/api_queryGroupInfo.do";
    private static final String postListPath = "bbs/api_queryPostList.do";
    private static final String addPostPath = "bbs/api_addPost.do";
    private static final String postDetailPath = "bbs/api_queryPostDetail.do";
    private static final String addReplyPath = "bbs/api_addReply.do";
    private static final String messageListPath = "bbs/api_queryMessageList.do";
    private static final String replyMeListPath = "bbs/api_queryReplyMeList.do";
    private static final String messageReadPath = "bbs/api_updateMessageRead.do";
    private static final String userPostListPath = "bbs/api_queryUserPostList.do";
    private static final String userReplyListPath = "bbs/api_queryUserReplyList.do";
    private static final String collectListPath = "bbs/api_queryCollectList.do";
    private static final String reportPostPath = "bbs/api_reportPost.do";
    private static final String musicDetailPath = "music/api_queryMusicDetail.do";

    /**
     * type comes after the callback in the argument list, unlike the other paged calls.
     */
    public void fetchBbsList(int page, ApiCallback<ApiResponse<PageData<BbsItem>>> callback, int type) {
        RequestParams params = pageParams(page).put("searchVO.type", type);
        requestPost(bbsListPath, params, parser(new TypeToken<ApiResponse<PageData<BbsItem>>>() {}), callback);
    }

    public void getGroupInfo(int gid, ApiCallback<ApiResponse<BbsItem>> callback) {
        RequestParams params = new RequestParams().put("gid", gid);
        requestPost(groupInfoPath, params, parser(new TypeToken<ApiResponse<BbsItem>>() {}), callback);
    }

    public void getPostList(int page, int gid, String sessionKey, ApiCallback<ApiResponse<PageData<PostItem>>> callback) {
        // A null sessionKey is sent as an empty field, because put turns null into an empty
        // string.
        RequestParams params = pageParams(page).put("searchVO.gid", gid).put("searchVO.sessionKey", sessionKey);
        requestPost(postListPath, params, parser(new TypeToken<ApiResponse<PageData<PostItem>>>() {}), callback);
    }

    /**
     * The post's text travels in groupname; its pictures are joined with ';'.
     */
    public void publishPost(PostItem post, ApiCallback<ApiResponse<BbsItem>> callback) {
        // Pictures ["a.jpg", "b.jpg"] go as "a.jpg;b.jpg" and an empty list as ""; getFileurl must
        // not return null, or TextUtils.join throws.
        RequestParams params = new RequestParams().put("postVO.uid", uid()).put("postVO.gid", post.getGid())
                .put("postVO.title", post.getTitle()).put("postVO.message", post.getGroupname())
                .put("postVO.fileurl", TextUtils.join(";", post.getFileurl()));
        requestPost(addPostPath, params, parser(new TypeToken<ApiResponse<BbsItem>>() {}), callback);
    }

    public void fetchPostDetail(int postId, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams().put("postVO.id", postId);
        // The raw ApiResponse TypeToken leaves the data untyped, so the caller reads the detail
        // from it.
        requestPost(postDetailPath, params, parser(new TypeToken<ApiResponse>() {}), callback);
    }

    public void replyPost(String tid, String gid, String message, String pid, ApiCallback<ApiResponse<ReplyResult>> callback) {
        // pid goes through putOptional, so a reply without one has no replyVO.pid field at all,
        // while tid, gid and message are always sent.
        RequestParams params = new RequestParams().put("replyVO.uid", uid()).put("replyVO.tid", tid).put("replyVO.gid", gid)
                .put("replyVO.message", message).putOptional("replyVO.pid", pid);
        requestPost(addReplyPath, params, parser(new TypeToken<ApiResponse<ReplyResult>>() {}), callback);
    }

    public void getMessages(int page, ApiCallback<ApiResponse<PageData<MessageItem>>> callback) {
        // Notifications of the current user; replies to the current user use the same fields on
        // another path.
        RequestParams params = pageParams(page).put("searchVO.uid", uid());
        requestPost(messageListPath, params, parser(new TypeToken<ApiResponse<PageData<MessageItem>>>() {}), callback);
    }

    public void getReplies(int page, ApiCallback<ApiResponse<PageData<ReplyItem>>> callback) {
        RequestParams params = pageParams(page).put("searchVO.uid", uid());
        requestPost(replyMeListPath, params, parser(new TypeToken<ApiResponse<PageData<ReplyItem>>>() {}), callback);
    }

    public void markMessagesRead(ApiCallback<ApiResponse> callback) {
        // Sends only the user id and names no message, so the read state of the user's messages is
        // updated as a whole.
        RequestParams params = new RequestParams().put("uid", uid());
        requestPost(messageReadPath, params, parser(new TypeToken<ApiResponse>() {}), callback);
    }

    public void getUserPosts(int page, int uid, ApiCallback<ApiResponse<PageData<PostItem>>> callback) {
        // The uid argument here is the user whose posts are listed, not necessarily the current
        // one; within this method uid() still calls the helper.
        RequestParams params = pageParams(page).put("searchVO.uid", uid);
        requestPost(userPostListPath, params, parser(new TypeToken<ApiResponse<PageData<PostItem>>>() {}), callback);
    }

    public void getUserReplies(int page, int uid, ApiCallback<ApiResponse<PageData<ReplyItem>>> callback) {
        RequestParams params = pageParams(page).put("searchVO.uid", uid);
        requestPost(userReplyListPath, params, parser(new TypeToken<ApiResponse<PageData<ReplyItem>>>() {}), callback);
    }

    public void getCollections(int page, ApiCallback<ApiResponse<PageData<PostItem>>> callback) {
        RequestParams params = pageParams(page).put("searchVO.uid", uid());
        requestPost(collectListPath, params, parser(new TypeToken<ApiResponse<PageData<PostItem>>>() {}), callback);
    }

    public void getMusicDetail(int id, ResponseListener<DetailResult<MusicDetail>> listener) {
        RequestParams params = new RequestParams().put("id", id).put("uid", uid());
        // The answer is parsed as a DetailResult rather than an ApiResponse.
        requestPost(musicDetailPath, params, parser(new TypeToken<DetailResult<MusicDetail>>() {}), listener);
    }

    public void reportPost(String postId, String reason, ApiCallback<ApiResponse> callback) {
        RequestParams params = new RequestParams().put("uid", uid()).put("postId", postId).put("reason", reason);
        // Given the raw ApiResponse class, so only the status of the answer is typed.
        requestPost(reportPostPath, params, new DefaultResponseParser<ApiResponse>(ApiResponse.class), callback);
    }

    /**
     * Read on every call, so a change of user takes effect on the next request.
     */
    private static String uid() {
        return UserManager.getInstance().getUserId();
    }
}
