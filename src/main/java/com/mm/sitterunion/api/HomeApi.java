/*
 * Wraps the home-screen queries: activities, matron packages, news, banners, hot news, adverts and
 * the service manager. Each method builds its own params and posts them through requestPost with
 * the default parser, so the result type comes only from the callback's generic type. The paged
 * queries send their page fields under their own prefixes and do not use pageParams. The
 * banner-style queries send just the city and get back an unpaged list.
 */
package com.mm.sitterunion.api;

import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.model.ActivityInfo;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.Article;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.model.ServiceManagerInfo;
import com.mm.sitterunion.util.UserManager;

import java.util.List;

public class HomeApi extends ApiBase {
    private static final String activityPath = "activity/api_queryActivityInfo.do";
    private static final String matronPackagePath = "waiter/api_queryMatronPackage.do";
    private static final String newsPath = "news/api_queryNewsInfo.do";
    private static final String bannerPath = "banner/api_queryBannerInfo.do";
    private static final String hotNewsPath = "news/api_queryHotNewsInfo.do";
    private static final String advertPath = "advert/api_queryAdvertInfo.do";
    private static final String svcManagerPath = "user/api_querySvcManagerInfo.do";

    public void queryActivities(int cityId, int curPage, ApiCallback<ApiResponse<PageData<ActivityInfo>>> apiCallback) {
        // The page fields sit under the searchActivity prefix rather than searchVO, so pageParams
        // cannot build them. curPage is passed as given, and the page size is always
        // defaultPageSize (20).
        RequestParams params = new RequestParams().put("searchActivity.cityId", cityId)
                .put("searchActivity.curPage", curPage)
                .put("searchActivity.pageSize", ApiBase.defaultPageSize);

        requestPost(activityPath, params, null, apiCallback);
    }

    public void queryMatronPackages(int cityId, int curPage, ApiCallback<ApiResponse<PageData<ActivityInfo>>> apiCallback) {
        // The callback type is the same PageData<ActivityInfo> used by queryActivities. The fields
        // here go under the searchPackage prefix.
        RequestParams params = new RequestParams().put("searchPackage.cityId", cityId)
                .put("searchPackage.curPage", curPage)
                .put("searchPackage.pageSize", ApiBase.defaultPageSize);

        requestPost(matronPackagePath, params, null, apiCallback);
    }

    public void queryNews(int cityId, int curPage, String newsType, ApiCallback<ApiResponse<PageData<Article>>> apiCallback) {
        // newsType is added with put even when the caller passes null, alongside the city and the
        // searchNews paging fields.
        RequestParams params = new RequestParams().put("searchNews.newsType", newsType).put("searchNews.cityId", cityId).put("searchNews.curPage", curPage).put("searchNews.pageSize", ApiBase.defaultPageSize);

        requestPost(newsPath, params, null, apiCallback);
    }

    public void queryBanners(int cityId, ApiCallback<ApiResponse<List<Article>>> apiCallback) {
        // Banners, hot news and adverts all send only the city, under the searchNews.cityId key.
        // Each returns a plain List<Article> with no paging fields.
        RequestParams params = new RequestParams().put("searchNews.cityId", cityId);

        requestPost(bannerPath, params, null, apiCallback);
    }

    public void queryHotNews(int cityId, ApiCallback<ApiResponse<List<Article>>> apiCallback) {
        RequestParams params = new RequestParams().put("searchNews.cityId", cityId);

        requestPost(hotNewsPath, params, null, apiCallback);
    }

    public void queryAdverts(int cityId, ApiCallback<ApiResponse<List<Article>>> apiCallback) {
        RequestParams params = new RequestParams().put("searchNews.cityId", cityId);

        requestPost(advertPath, params, null, apiCallback);
    }

    public void querySvcManager(int cityId, ApiCallback<ApiResponse<ServiceManagerInfo>> apiCallback) {
        // The city goes under a bare cityId key. The uid is read from the UserManager singleton at
        // call time, so it follows whichever user is current when the method runs.
        RequestParams params = new RequestParams().put("cityId", cityId).put("uid", UserManager.getInstance().getUserId());
        requestPost(svcManagerPath, params, null, apiCallback);
    }
}
