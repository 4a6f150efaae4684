/*
 * Posts the order endpoints: listing a user's orders, submitting, removing, and two lookups by id.
 * Each method maps its arguments or ServiceOrder fields onto orderVO, searchVO or bare keys and
 * calls requestPost with the default parser.
 */
package com.mm.sitterunion.api;

import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.OrderHolder;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.model.ServiceOrder;

public class OrderApi extends ApiBase {
    private static final String myOrderListPath = "order/api_queryMyOrderList.do";
    private static final String submitOrderPath = "order/api_submitOrder.do";
    private static final String removeOrderPath = "order/api_removeOrder.do";
    private static final String orderByIdPath = "order/api_queryOrderById.do";
    private static final String appOrderByIdPath = "order/api_queryAppOrderById.do";

    public void queryMyOrders(String uid, int curPage, ApiCallback<ApiResponse<PageData<ServiceOrder>>> apiCallback) {
        // The keys match those of pageParams, but both numbers are sent as strings through
        // String.valueOf. For example, page 2 becomes "2" and the page size becomes "20".
        RequestParams params = new RequestParams().put("searchVO.uid", uid)
                .put("searchVO.curPage", String.valueOf(curPage))
                .put("searchVO.pageSize", String.valueOf(ApiBase.defaultPageSize));

        requestPost(myOrderListPath, params, null, apiCallback);
    }

    public void submitOrder(String uid, String waiterId, ServiceOrder serviceOrder, boolean enableInterview, ApiCallback<ApiResponse<OrderHolder>> apiCallback) {
        // Required fields use put, while waiterId, address, uid and startTime use putOptional.
        // serviceOrder must not be null. enableInterview is sent as the text "true" or "false".
        RequestParams params = new RequestParams().put("orderVO.orderType", serviceOrder.getOrderType())
                .put("orderVO.svcitemId", serviceOrder.getSvcitemId())
                .putOptional("orderVO.waiterId", waiterId)
                .put("orderVO.isOthers", serviceOrder.getIsOthers())
                .putOptional("orderVO.address", serviceOrder.getAddress())
                .putOptional("orderVO.uid", uid)
                .put("orderVO.contactPhone", serviceOrder.getContactPhone())
                .put("orderVO.contacter", serviceOrder.getContacter())
                .putOptional("orderVO.startTime", serviceOrder.getStartTime())
                .put("orderVO.interview", String.valueOf(enableInterview));

        // istwins is sent only when it is not 0, so a value of 0 adds no field at all.
        if (serviceOrder.getIstwins() != 0) {
            params.put("orderVO.istwins", serviceOrder.getIstwins());
        }

        // couponNum, specialDesc and hospitalAddress are each added only when the order holds a
        // non-null value.
        if (serviceOrder.getCouponNum() != null) {
            params.put("orderVO.couponNum", serviceOrder.getCouponNum());
        }

        if (serviceOrder.getSpecialDesc() != null) {
            params.put("orderVO.specialDesc", serviceOrder.getSpecialDesc());
        }

        if (serviceOrder.getHospitalAddress() != null) {
            params.put("orderVO.hospitalAddress", serviceOrder.getHospitalAddress());
        }

        requestPost(submitOrderPath, params, null, apiCallback);
    }

    public void removeOrder(String uid, String orderId, ApiCallback<ApiResponse<Boolean>> apiCallback) {
        // Removal sends both the uid and the order id under the orderVO prefix.
        RequestParams params = new RequestParams().put("orderVO.uid", uid).put("orderVO.id", orderId);
        requestPost(removeOrderPath, params, null, apiCallback);
    }

    public void queryAppOrderById(String orderId, ApiCallback<ApiResponse<OrderHolder>> apiCallback) {
        // Both lookups by id send the same bare orderId key and share a result type. They differ
        // only in the endpoint path.
        RequestParams params = new RequestParams().put("orderId", orderId);

        requestPost(appOrderByIdPath, params, null, apiCallback);
    }

    public void queryOrderById(String orderId, ApiCallback<ApiResponse<OrderHolder>> apiCallback) {
        RequestParams params = new RequestParams().put("orderId", orderId);

        requestPost(orderByIdPath, params, null, apiCallback);
    }
}
