/*
 * Requests a WeChat Pay unified order for an existing order, in two variants. Both post to the
 * same path and differ only by an extra waiterId field.
 */
package com.mm.sitterunion.api;

import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.PrepayResult;

public class WxPayApi extends ApiBase {
    private static final String unifiedOrderPath = "wxpay/api_unifiedOrder.do";

    public void unifiedOrder(String uid, String orderId, String couponId, String totalFee, ApiCallback<ApiResponse<PrepayResult>> apiCallback) {
        // The order id is sent as wxPayVO.outTradeNo. couponId goes through putOptional, while the
        // other fields use put.
        RequestParams params = new RequestParams().put("wxPayVO.outTradeNo", orderId)
                .putOptional("wxPayVO.couponsId", couponId)
                .put("wxPayVO.body", totalFee)
                .put("wxPayVO.uid", uid);

        requestPost(unifiedOrderPath, params, null, apiCallback);
    }

    public void unifiedOrderWithWaiter(String uid, String orderId, String couponId, String totalFee, int waiterId, ApiCallback<ApiResponse<PrepayResult>> apiCallback) {
        // Same fields and endpoint as unifiedOrder, plus the int waiterId under wxPayVO.waiterId.
        RequestParams params = new RequestParams().put("wxPayVO.outTradeNo", orderId)
                .putOptional("wxPayVO.couponsId", couponId)
                .put("wxPayVO.body", totalFee)
                .put("wxPayVO.waiterId", waiterId)
                .put("wxPayVO.uid", uid);

        requestPost(unifiedOrderPath, params, null, apiCallback);
    }
}
