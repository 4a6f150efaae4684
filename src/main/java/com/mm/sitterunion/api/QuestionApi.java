/*
 * Fetches one page of questions, with the page number and page size both chosen by the caller.
 */
package com.mm.sitterunion.api;

import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.model.Question;

public class QuestionApi extends ApiBase {
    public static final String questionPath = "question/api_queryQuestionInfo.do";

    public void queryQuestions(int curPage, int pageSize, ApiCallback<ApiResponse<PageData<Question>>> apiCallback) {
        // Unlike the other list queries, the caller supplies the page size and the keys have no
        // prefix.
        RequestParams params = new RequestParams().put("curPage", curPage).put("pageSize", pageSize);

        requestPost(questionPath, params, null, apiCallback);
    }

}
