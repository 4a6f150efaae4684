/*
 * Callback for the logout CID request. Its response and error handlers are both empty, so neither
 * outcome triggers any action here.
 */
package com.mm.sitterunion.web;

import com.android.volley.VolleyError;
import com.mm.sitterunion.model.CidResult;
import com.mm.sitterunion.net.ApiCallback;

final class LogoutCallback extends ApiCallback<CidResult> {

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(CidResult response) {
    }

    private void netFinish() {
    }
}
