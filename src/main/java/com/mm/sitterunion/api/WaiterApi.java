/*
 * Wraps the server's waiter endpoints with one method per request. Each method copies its
 * arguments into a RequestParams under the exact form keys the server reads, then passes the
 * relative path constant, the params and the callback to the inherited requestPost, always with
 * null as the third argument. Keys are either grouped by prefix (searchWaiter., waiterEvaluate.,
 * waiterAttent., waiterEvalAttent.) or sent bare, as waiterId is. A typo in any key string changes
 * what the server receives. No state is kept between calls, so methods may be called in any order,
 * and every method returns void, so results arrive only through the callback, whose generic type
 * names the expected body.
 */
package com.mm.sitterunion.api;

import android.text.TextUtils;

import com.mm.sitterunion.model.AuthScoreListResponse;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.ComplexScoreResult;
import com.mm.sitterunion.model.Evaluate;
import com.mm.sitterunion.model.EvaluateResult;
import com.mm.sitterunion.model.OccupyListResult;
import com.mm.sitterunion.model.OperVideoListResult;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.model.PageParams;
import com.mm.sitterunion.model.SvcItemListResponse;
import com.mm.sitterunion.model.TimeListResponse;
import com.mm.sitterunion.model.WaiterAuth;
import com.mm.sitterunion.model.WaiterAuthInfo;
import com.mm.sitterunion.model.WaiterImgResult;
import com.mm.sitterunion.model.ServiceDetail;
import com.mm.sitterunion.model.Waiter;
import com.mm.sitterunion.model.WaiterListResponse;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.RequestParams;

import java.util.List;

/**
 * 阿姨相关请求
 */
public class WaiterApi extends ApiBase {

    // 搜索阿姨
    private static final String QUERY_WAITER_PATH = "waiter/api_queryWaiter.do";
    // 阿姨图片
    private static final String QUERY_WAITER_IMG_PATH = "waiter/api_queryWaiterImg.do";
    // 阿姨操作视频
    private static final String QUERY_NEW_OPERATE_VIDEO_PATH = "waiter/api_queryNewOperateVideo.do";
    // 阿姨七项技能
    private static final String QUERY_WAITER_AUTH_PATH = "waiter/api_queryWaiterAuth.do";
    // 阿姨技能评分
    private static final String QUERY_WAITER_AUTH_SCORE_PATH = "waiter/api_queryWaiterAuthScore.do";
    // 阿姨评论列表
    private static final String QUERY_WAITER_EVALUATE_PATH = "waiter/api_queryWaiterEvaluate.do";
    // 阿姨所有服务项目
    private static final String QUERY_WAITER_SVCITEMS_PATH = "waiter/api_queryWaiterSvcitems.do";
    // 根据阿姨ID查询可提供的服务项目列表
    private static final String QUERY_WAITER_SVCITEMS_BY_WAITER_ID_PATH = "waiter/api_queryWaiterSvcitemsByWaiterId.do";
    // 提交阿姨评价
    private static final String ADD_WAITER_EVALUATE_PATH = "waiter/api_addWaiterEvaluate.do";
    // 是否关注了阿姨
    private static final String CHECK_FOLLOW_WAITER_PATH = "waiter/api_checkFollowWaiter.do";
    // 关注阿姨
    private static final String FOLLOW_WAITER_PATH = "waiter/api_followWaiter.do";
    // 取消关注阿姨
    private static final String REMOVE_FOLLOW_WAITER_PATH = "waiter/api_removeFollowWaiter.do";
    // 阿姨推荐列表
    private static final String QUERY_RECOMMEND_WAITER_PATH = "waiter/api_queryRecommendWaiter.do";
    // 预约服务-阿姨
    private static final String QUERY_WAITER_BY_TIME_PATH = "waiter/api_queryWaiterByTime.do";
    // 预约服务-时段
    private static final String QUERY_WAITER_SVC_ITEM_TIME_PATH = "waiter/api_queryWaiterSvcItemTime.do";
    // 预约服务-价格
    private static final String QUERY_MATRON_SVC_ITEM_TIME_PATH = "waiter/api_queryMatronSvcItemTime.do";
    // 阿姨服务排班
    private static final String QUERY_WAITER_SCHEDULE_PATH = "waiter/api_queryWaiterSchedule.do";

    // 回复点评阿姨
    private static final String ADD_WAITER_REPLY_EVALUATE_PATH = "waiter/api_addWaiterReplyEvaluate.do";
    // 阿姨认证详情
    private static final String QUERY_WAITER_AUTH_DETAIL_PATH = "waiter/api_queryWaiterAuthDetail.do";
    // 阿姨综合评分
    private static final String QUERY_WAITER_COMPLEX_SCORE_PATH = "waiter/api_queryWaiterComplexScore.do";
    // 关注点评
    private static final String FOLLOW_EVAL_PATH = "waiter/api_followEval.do";
    // 取消关注点评
    private static final String REMOVE_FOLLOW_EVAL_PATH = "waiter/api_removeFollowEval.do";
    // 我关注的阿姨
    private static final String QUERY_MY_FOLLOW_WAITER_PATH = "waiter/api_queryMyFollowWaiter.do";

    /**
     * 搜索阿姨
     */
    public void searchWaiters(PageParams params, ApiCallback<ApiResponse<PageData<Waiter>>> callback) {
        // Keyword search and filter search exclude each other. A non-null, non-empty keyword sends
        // only searchWaiter.keywords, with no city, filters, curPage or pageSize. A keyword of
        // null or "" falls through to the filter branch.
        RequestParams param = new RequestParams();
        if (params.getKeywords() != null && !"".equals(params.getKeywords())) {
            param.add("searchWaiter.keywords", params.getKeywords());
        } else {
            // In the filter branch, expectedDate takes its value from getStartTime(), not from a
            // getter of the same name, and it is the only key added through addOptional rather
            // than add.
            param.add("searchWaiter.cityId", params.getCityId())
                    .add("searchWaiter.sortType", params.getSortType())// 排序类型
                    .addOptional("searchWaiter.expectedDate", params.getStartTime())
                    .add("searchWaiter.waiterType", params.getWaiterType())// 阿姨类型
                    .add("searchWaiter.curPage", params.getCurPage())
                    .add("searchWaiter.svcType", params.getSvcType())// 服务类型
                    .add("searchWaiter.pageSize", params.getPageSize()).add("searchWaiter.area", params.getArea()) // 地区
                    .add("searchWaiter.level", params.getLevel()) // 等级
                    .add("searchWaiter.seachAge", params.getSeachAge()) // 年龄
                    .add("searchWaiter.svcDays", params.getSvcDays());
        }
        // Both branches post to the same path; with a keyword set, the body carries exactly one
        // key.
        requestPost(QUERY_WAITER_PATH, param, null, callback);
    }

    /**
     * 阿姨图片
     */
    public void getWaiterImages(String waiterId, ApiCallback<ApiResponse<WaiterImgResult>> callback) {
        // waiterId is sent as a bare key here, not under the searchWaiter. prefix that the list
        // queries use.
        RequestParams param = new RequestParams().add("waiterId", waiterId);
        requestPost(QUERY_WAITER_IMG_PATH, param, null, callback);
    }

    /**
     * 阿姨操作视频
     */
    public void getOperateVideo(String waiterId, ApiCallback<ApiResponse<OperVideoListResult>> callback) {
        RequestParams params = new RequestParams().add("waiterId", waiterId);
        // The body is identical to getWaiterImages; only the path and the callback's response type
        // differ.
        requestPost(QUERY_NEW_OPERATE_VIDEO_PATH, params, null, callback);
    }

    /**
     * 阿姨七项技能
     */
    public void getWaiterAuths(String waiterId, ApiCallback<ApiResponse<List<WaiterAuth>>> callback) {
        RequestParams params = new RequestParams().add("waiterId", waiterId);
        // The callback expects a plain List<WaiterAuth> inside ApiResponse, not a paged wrapper.
        requestPost(QUERY_WAITER_AUTH_PATH, params, null, callback);
    }

    /**
     * 阿姨技能评分
     */
    public void getWaiterAuthScore(String waiterId, ApiCallback<ApiResponse<AuthScoreListResponse>> callback) {
        RequestParams params = new RequestParams().add("waiterId", waiterId);
        // This is the same single-key body as the other waiterId lookups, again with only the path
        // and the callback type changed.
        requestPost(QUERY_WAITER_AUTH_SCORE_PATH, params, null, callback);
    }

    /**
     * 阿姨评论列表
     */
    public void getWaiterEvaluates(String uid, String waiterId, int curPage, int pageSize,
                                   ApiCallback<ApiResponse<PageData<Evaluate>>> callback) {
        // uid goes through addOptional while waiterId and paging use add. curPage and pageSize are
        // ints passed straight through, so the caller owns the page numbering.
        RequestParams params = new RequestParams().addOptional("searchWaiter.uid", uid).add("searchWaiter.waiterId", waiterId)
                .add("searchWaiter.curPage", curPage).add("searchWaiter.pageSize", pageSize);
        requestPost(QUERY_WAITER_EVALUATE_PATH, params, null, callback);
    }

    /**
     * 根据条件查询阿姨所有服务项目
     */
    public void getWaiterSvcItems(PageParams params, ApiCallback<ApiResponse<PageData<ServiceDetail>>> callback) {
        // Unlike searchWaiters, there is no keyword branch here: city, waiter type, page, page
        // size and service type are always sent. params must be non-null because its getters are
        // called unconditionally.
        RequestParams param = new RequestParams().add("searchWaiter.cityId", params.getCityId())
                .add("searchWaiter.waiterType", params.getWaiterType()).add("searchWaiter.curPage", params.getCurPage())
                .add("searchWaiter.pageSize", params.getPageSize()).add("searchWaiter.svcType", params.getSvcType());
        requestPost(QUERY_WAITER_SVCITEMS_PATH, param, null, callback);
    }

    /**
     * 根据阿姨ID查询可提供的服务项目列表
     */
    public void getWaiterSvcItemsByWaiterId(String waiterId, String waiterType,
                                            ApiCallback<ApiResponse<List<ServiceDetail>>> callback) {
        // The result is a plain list with no paging, and waiterType travels alongside the ID under
        // the searchWaiter. prefix.
        RequestParams params = new RequestParams().add("searchWaiter.waiterId", waiterId).add("searchWaiter.waiterType",
                waiterType);
        requestPost(QUERY_WAITER_SVCITEMS_BY_WAITER_ID_PATH, params, null, callback);
    }

    /**
     * 提交阿姨评价
     *
     * @param eval     评价
     * @param callback 回调
     */
    public void addWaiterEvaluate(Evaluate eval, ApiCallback<ApiResponse<Boolean>> callback) {
        // orderId is the only field sent through addOptional. The waiter and user IDs, the six
        // rating fields and the content always go through add, and eval must be non-null.
        RequestParams params = new RequestParams().addOptional("waiterEvaluate.orderId", eval.getOrderId())
                .add("waiterEvaluate.waiterId", eval.getWaiterId()).add("waiterEvaluate.uid", eval.getUid())
                .add("waiterEvaluate.nurseScore", eval.getNurseScore())
                .add("waiterEvaluate.mmealsScore", eval.getMmealsScore())
                .add("waiterEvaluate.communication", eval.getCommunication())
                .add("waiterEvaluate.svcAware", eval.getSvcAware()).add("waiterEvaluate.punctual", eval.getPunctual())
                .add("waiterEvaluate.recommend", eval.getRecommend()).add("waiterEvaluate.content", eval.getContent());
        // imgsUrl is attached only when TextUtils.isEmpty is false, meaning non-null and
        // non-empty, so an evaluation without pictures sends no imgsUrl key at all.
        if (!TextUtils.isEmpty(eval.getImgsUrl())) {
            params.add("waiterEvaluate.imgsUrl", eval.getImgsUrl());
        }
        requestPost(ADD_WAITER_EVALUATE_PATH, params, null, callback);
    }

    /**
     * 是否关注了阿姨
     *
     * @param waiterId 阿姨ID
     * @param callback 回调
     */
    public void checkFollowWaiter(String uid, String waiterId, ApiCallback<ApiResponse<Boolean>> callback) {
        // checkFollowWaiter, followWaiter and removeFollowWaiter send the same two waiterAttent.
        // keys and differ only in the path they post to.
        RequestParams params = new RequestParams().add("waiterAttent.waiterId", waiterId).add("waiterAttent.uid", uid);
        requestPost(CHECK_FOLLOW_WAITER_PATH, params, null, callback);
    }

    /**
     * 关注阿姨
     */
    public void followWaiter(String uid, String waiterId, ApiCallback<ApiResponse<Boolean>> callback) {
        RequestParams params = new RequestParams().add("waiterAttent.waiterId", waiterId).add("waiterAttent.uid", uid);
        requestPost(FOLLOW_WAITER_PATH, params, null, callback);
    }

    /**
     * 取消关注阿姨
     */
    public void removeFollowWaiter(String uid, String waiterId, ApiCallback<ApiResponse<Boolean>> callback) {
        RequestParams params = new RequestParams().add("waiterAttent.waiterId", waiterId).add("waiterAttent.uid", uid);
        requestPost(REMOVE_FOLLOW_WAITER_PATH, params, null, callback);
    }

    /**
     * 阿姨推荐列表
     *
     * @param params   参数
     * @param callback 回调
     */
    public void getRecommendWaiters(PageParams params, ApiCallback<ApiResponse<WaiterListResponse>> callback) {
        // This request sends address, start time, service type, service name and city, with no
        // paging keys. getWaitersByTime sends the same five keys plus curPage and pageSize.
        RequestParams param = new RequestParams().add("searchWaiter.svcAddress", params.getSvcAddress())
                .add("searchWaiter.startTime", params.getStartTime()).add("searchWaiter.svcType", params.getSvcType())
                .add("searchWaiter.svcName", params.getSvcName()).add("searchWaiter.cityId", params.getCityId());
        requestPost(QUERY_RECOMMEND_WAITER_PATH, param, null, callback);
    }

    /**
     * 预约服务-阿姨
     *
     * @param params   参数
     * @param callback 回调
     */
    public void getWaitersByTime(PageParams params, ApiCallback<ApiResponse<PageData<Waiter>>> callback) {
        RequestParams param = new RequestParams().add("searchWaiter.svcAddress", params.getSvcAddress())
                .add("searchWaiter.startTime", params.getStartTime()).add("searchWaiter.svcType", params.getSvcType())
                .add("searchWaiter.svcName", params.getSvcName()).add("searchWaiter.cityId", params.getCityId())
                .add("searchWaiter.curPage", params.getCurPage()).add("searchWaiter.pageSize", params.getPageSize());
        // Unlike getRecommendWaiters, this request is paged, so callers advance curPage themselves
        // between calls.
        requestPost(QUERY_WAITER_BY_TIME_PATH, param, null, callback);
    }

    /**
     * 预约服务-时段
     *
     * @param waiterId 参数
     * @param callback 回调
     */
    public void getWaiterSvcItemTime(String waiterId, ApiCallback<ApiResponse<TimeListResponse>> callback) {
        // Only the waiter ID is sent; the request carries no date or service type.
        RequestParams param = new RequestParams().add("waiterId", waiterId);
        requestPost(QUERY_WAITER_SVC_ITEM_TIME_PATH, param, null, callback);
    }

    /**
     * 预约服务-价格
     *
     * @param waiterId    参数
     * @param startTime   参数
     * @param istwins     参数
     * @param callback 回调
     */
    public void getMatronSvcItemTime(String waiterId, String startTime, int istwins,ApiCallback<ApiResponse<SvcItemListResponse>> callback) {
        // istwins is sent as an int under the bare key istwins, next to waiterId and startTime.
        // startTime is passed on as the caller's string with no formatting here.
        RequestParams param = new RequestParams().add("waiterId", waiterId).add("startTime", startTime).add("istwins", istwins);
        requestPost(QUERY_MATRON_SVC_ITEM_TIME_PATH, param, null, callback);
    }

    /**
     * 阿姨服务排班
     * @param waiterId 阿姨ID
     * @param callback 回调
     */
    public void getWaiterSchedule(String waiterId, ApiCallback<ApiResponse<OccupyListResult>> callback) {
        RequestParams param = new RequestParams().add("waiterId", waiterId);
        requestPost(QUERY_WAITER_SCHEDULE_PATH, param, null, callback);
    }

    /**
     * 回复点评
     * @param uid 用户ID
     * @param eval 参数
     * @param callback 回调
     */
    public void addWaiterReplyEvaluate(String uid, Evaluate eval, ApiCallback<ApiResponse<EvaluateResult>> callback) {
        // The replier and the replied-to use two different keys. The Evaluate's own uid goes out
        // as replyUid, while the uid argument goes out as waiterEvaluate.uid. parentId, waiterId
        // and content are also read from eval, which must be non-null.
        RequestParams params = new RequestParams().add("waiterEvaluate.parentId", eval.getParentId())
                .add("waiterEvaluate.replyUid", eval.getUid()).add("waiterEvaluate.uid", uid)
                .add("waiterEvaluate.waiterId", eval.getWaiterId()).add("waiterEvaluate.content", eval.getContent());
        requestPost(ADD_WAITER_REPLY_EVALUATE_PATH, params, null, callback);

    }

    /**
     * 阿姨认证详情
     * @param waiterId 阿姨ID
     * @param callback 回调
     */
    public void getWaiterAuthDetail(String waiterId, ApiCallback<ApiResponse<WaiterAuthInfo>> callback) {
        RequestParams params = new RequestParams().add("waiterId", waiterId);
        requestPost(QUERY_WAITER_AUTH_DETAIL_PATH, params, null, callback);
    }

    /**
     * 阿姨综合评分
     * @param waiterId 阿姨ID
     * @param callback 回调
     */
    public void getWaiterComplexScore(String waiterId, ApiCallback<ApiResponse<ComplexScoreResult>> callback) {
        RequestParams params = new RequestParams().add("waiterId", waiterId);
        // The auth detail and complex score calls both send only waiterId; the callback's response
        // type decides which body the caller reads.
        requestPost(QUERY_WAITER_COMPLEX_SCORE_PATH, params, null, callback);
    }

    /**
     * 关注点评
     * @param uid 用户ID
     * @param evalId 点评ID
     * @param callback 回调
     */
    public void followEval(String uid, int evalId, ApiCallback<ApiResponse<Boolean>> callback){
        // evalId is an int here, while the waiter methods take string IDs. The follow and unfollow
        // calls for evaluations share this body.
        RequestParams params = new RequestParams().add("waiterEvalAttent.uid", uid)
                .add("waiterEvalAttent.evalId", evalId);
        requestPost(FOLLOW_EVAL_PATH, params, null, callback);

    }

    /**
     * 取消关注点评
     * @param uid 用户ID
     * @param evalId 点评ID
     * @param callback 回调
     */
    public void removeFollowEval(String uid, int evalId, ApiCallback<ApiResponse<Boolean>> callback){
        RequestParams params = new RequestParams().add("waiterEvalAttent.uid", uid)
                .add("waiterEvalAttent.evalId", evalId);
        // This body mirrors followEval key for key and differs only in the path, so both need the
        // same change when a key is renamed.
        requestPost(REMOVE_FOLLOW_EVAL_PATH, params, null, callback);
    }

    /**
     * 我关注的阿姨
     * @param uid 用户ID
     * @param curPage 当前页号
     * @param pageSize 当前页大小
     * @param callback 回调
     */
    public void getMyFollowWaiters(String uid, int curPage, int pageSize, ApiCallback<ApiResponse<PageData<Waiter>>> callback) {

        // uid goes through add here, unlike getWaiterEvaluates, where it is optional; the paging
        // ints pass through unchanged.
        RequestParams params = new RequestParams().add("searchWaiter.uid", uid)
                .add("searchWaiter.curPage", curPage).add("searchWaiter.pageSize", pageSize);

        requestPost(QUERY_MY_FOLLOW_WAITER_PATH, params, null, callback);
    }
}
