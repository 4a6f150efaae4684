/*
 * Asks for a user's poster of one template with a POST of the user id and template id. The answer
 * is parsed as ApiResponse<String>.
 */
package com.mm.sitterunion.api;

import com.google.gson.reflect.TypeToken;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.RequestParams;

public class PosterRequest extends ApiBase {
    private static final String posterPath = "poster/api_queryPoster.do";

    /**
     * Answers the address of the user's poster of the template, or no data when there is none.
     */
    public void getPoster(String userId, String tempId, ApiCallback callback) {
        RequestParams params = new RequestParams().put("uid", userId).put("tempId", tempId);
        // The raw ApiCallback receives the parsed ApiResponse<String>, whose data is the address.
        requestPost(posterPath, params, parser(new TypeToken<ApiResponse<String>>() {}), callback);
    }
}
