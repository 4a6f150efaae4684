/*
 * Posts the user-account endpoints: registration, captcha and login, WeChat phone binding and the
 * client id. It also covers profile updates, babies, companies, addresses, coupons and the image
 * signature. Each method maps its arguments onto the endpoint's field names and calls requestPost.
 * Only bindPhone passes its own parser; all the others rely on the default parser and the
 * callback's generic type. Methods that write a record usually take both the user id and the
 * record id, and the key prefixes (userBabyVO, userCompany, addressVO, searchVO, searchCouponsVO)
 * differ per endpoint.
 */
package com.mm.sitterunion.api;

import com.google.gson.reflect.TypeToken;
import com.mm.sitterunion.entity.UserLoginVO;
import com.mm.sitterunion.entity.WxUserInfoVO;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.net.RequestParams;
import com.mm.sitterunion.model.Address;
import com.mm.sitterunion.model.AddressListResult;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.BabyInfo;
import com.mm.sitterunion.model.UserBaby;
import com.mm.sitterunion.model.CidResult;
import com.mm.sitterunion.model.CompanyInfoResult;
import com.mm.sitterunion.model.CompanyListResult;
import com.mm.sitterunion.model.Coupon;
import com.mm.sitterunion.model.CostListVO;
import com.mm.sitterunion.model.CouponQuery;
import com.mm.sitterunion.model.CouponsDetailResult;
import com.mm.sitterunion.model.CouponsListResult;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.model.SignedExpiry;
import com.mm.sitterunion.model.UserInfo;

import java.util.List;

public class UserApi extends ApiBase {
    /**
     * Every path is relative to apiBaseUrl. Most live under user/, but useCouponsPath is under
     * order/ and imgSignPath is under cloud/.
     */
    private static final String availableCouponsPath = "user/api_queryAvailableCoupons.do";
    private static final String receiveCouponsPath = "user/api_receiveCoupons.do";
    private static final String useCouponsPath = "order/api_selectOrderUseCoupons.do";
    private static final String defaultAddressPath = "user/api_setDefaultAddress.do";
    private static final String noLoginPath = "user/api_noLogin.do";
    private static final String userExistsPath = "user/api_isUserExists.do";
    private static final String registPath = "user/api_regist.do";
    private static final String captchaPath = "user/api_sendCaptcha.do";
    private static final String loginPath = "user/api_login.do";
    private static final String saveCidPath = "user/api_saveUserCID.do";
    private static final String myCouponsPath = "user/api_queryMyCouponsList.do";
    private static final String updateUserInfoPath = "user/api_updateUserInfo.do";
    private static final String updateUserAddInfoPath = "user/api_updateUserAddInfo.do";
    private static final String userBabyPath = "user/api_queryUserBaby.do";
    private static final String addUserBabyPath = "user/api_addUserBaby.do";
    private static final String updateUserBabyPath = "user/api_updateUserBaby.do";
    private static final String delUserBabyPath = "user/api_delUserBaby.do";
    private static final String addUserCompanyPath = "user/api_addUserCompany.do";
    private static final String updateUserCompanyPath = "user/api_updateUserCompany.do";
    private static final String delUserCompanyPath = "user/api_delUserCompany.do";
    private static final String userCompanyPath = "user/api_queryUserCompany.do";
    private static final String addUserAddressPath = "user/api_addUserAddress.do";
    private static final String updateUserAddressPath = "user/api_updateUserAddress.do";
    private static final String delUserAddressPath = "user/api_delUserAddress.do";
    private static final String userAddressPath = "user/api_queryUserAddress.do";
    private static final String checkVerifyCodePath = "user/api_checkVerifyCode.do";
    private static final String imgSignPath = "cloud/api_getAppImgSign.do";
    private static final String bindCaptchaPath = "user/api_sendBindCaptcha.do";
    private static final String bindPhonePath = "user/api_bindPhone.do";

    public void checkUserExists(String phone, ApiCallback<ApiResponse<Void>> apiCallback) {
        // Sends only the phone. The result is ApiResponse<Void>, so the caller reads the outcome
        // from the response status alone.
        RequestParams params = new RequestParams().put("phone", phone);

        requestPost(userExistsPath, params, null, apiCallback);
    }

    public void regist(String phone, String captcha, ApiCallback<ApiResponse<Void>> apiCallback) {
        // The code the user entered goes under verifyCode, the same key that login and
        // checkVerifyCode use.
        RequestParams params = new RequestParams().put("phone", phone).put("verifyCode", captcha);

        requestPost(registPath, params, null, apiCallback);
    }

    public void sendCaptcha(String phone, ApiCallback<ApiResponse<String>> apiCallback) {
        // Same single phone field as checkUserExists, but the response carries a String payload.
        RequestParams params = new RequestParams().put("phone", phone);

        requestPost(captchaPath, params, null, apiCallback);
    }

    public void login(String phone, String captcha, String cid, ApiCallback<ApiResponse<UserInfo>> apiCallback) {
        // source is always the literal "1". cid is added with put, so it is sent in the same way
        // as the phone and code.
        RequestParams params = new RequestParams().put("phone", phone).put("verifyCode", captcha).put("cid", cid).put("source", "1");

        requestPost(loginPath, params, null, apiCallback);
    }

    public void requestBindCode(String unionid, String phone, ApiCallback<ApiResponse<String>> apiCallback) {
        // Unlike sendCaptcha, this sends the unionid alongside the phone and goes to the
        // bind-captcha endpoint.
        RequestParams params = new RequestParams().put("unionid", unionid).put("phone", phone);

        requestPost(bindCaptchaPath, params, null, apiCallback);
    }

    /**
     * Answers every errorCode to the caller (2: the phone is blacklisted), so it parses with its own
     * type.
     */
    public void bindPhone(WxUserInfoVO wxUserInfo, String phone, String cid, String captcha, ApiCallback<ApiResponse<UserLoginVO>> apiCallback) {
        // wxUserInfo must not be null. unionid is added with put, while nickname and headimgurl go
        // through putOptional.
        RequestParams params = new RequestParams().put("unionid", wxUserInfo.getUnionid())
                .putOptional("nickname", wxUserInfo.getNickname()).putOptional("headimgurl", wxUserInfo.getHeadimgurl())
                .put("phone", phone).put("cid", cid).put("verifyCode", captcha);

        requestPost(bindPhonePath, params, parser(new TypeToken<ApiResponse<UserLoginVO>>() {}), apiCallback);
    }

    public void saveUserCid(String uid, String cid, ApiCallback<CidResult> apiCallback) {
        // The callback takes a CidResult directly rather than an ApiResponse wrapper, and the
        // default parser is created with no type.
        RequestParams params = new RequestParams().put("userClientVO.uid", uid).put("userClientVO.clientid", cid);

        requestPost(saveCidPath, params, null, apiCallback);
    }

    public void queryMyCoupons(String uid, int curPage, ApiCallback<ApiResponse<PageData<Coupon>>> apiCallback) {
        // Same keys and string-valued paging as OrderApi.queryMyOrders: page 3 is sent as "3" with
        // a page size of "20".
        RequestParams params = new RequestParams().put("searchVO.uid", uid)
                .put("searchVO.curPage", String.valueOf(curPage))
                .put("searchVO.pageSize", String.valueOf(ApiBase.defaultPageSize));

        requestPost(myCouponsPath, params, null, apiCallback);
    }

    public void updateUserInfo(String id, String nickname, String avatarUrl, String address, ApiCallback<ApiResponse<Void>> apiCallback) {
        // Only the record id uses put; nickname, avatar and address are added through putOptional,
        // under the uname, uheader and address keys.
        RequestParams params = new RequestParams().put("userInfoVO.id", id)
                .putOptional("userInfoVO.uname", nickname)
                .putOptional("userInfoVO.uheader", avatarUrl)
                .putOptional("userInfoVO.address", address);

        requestPost(updateUserInfoPath, params, null, apiCallback);
    }

    public void updateUserAddInfo(String uid, BabyInfo remainedInfo, ApiCallback<ApiResponse<Void>> apiCallback) {
        // remainedInfo must not be null. natural and breastMilk are turned into text with
        // String.valueOf, while the other fields are sent with put as they are.
        RequestParams params = new RequestParams().put("userAddVO.uid", uid)
                .put("userAddVO.ubirth", remainedInfo.getUbirth())
                .put("userAddVO.ubirthPlace", remainedInfo.getUbirthPlace())
                .put("userAddVO.contactPhone", remainedInfo.getContactPhone())
                .put("userAddVO.natural", String.valueOf(remainedInfo.getNatural()))
                .put("userAddVO.breastMilk", String.valueOf(remainedInfo.getBreastMilk()));

        requestPost(updateUserAddInfoPath, params, null, apiCallback);
    }

    public void queryUserBabies(String id, ApiCallback<ApiResponse<List<UserBaby>>> apiCallback) {
        // Sends the user id under a bare uid key and gets back the full list with no paging.
        requestPost(userBabyPath, new RequestParams().put("uid", id), null, apiCallback);
    }

    public void addUserBaby(String uid, UserBaby userBaby, ApiCallback<ApiResponse<UserBaby>> apiCallback) {
        // The created baby comes back as a UserBaby. The uid is sent and no baby id, since the
        // record does not exist yet.
        RequestParams params = new RequestParams().put("userBabyVO.uid", uid)
                .put("userBabyVO.babyName", userBaby.getBabyName())
                .put("userBabyVO.babyBirth", userBaby.getBabyBirth())
                .put("userBabyVO.babyHospital", userBaby.getBabyHospital())
                .put("userBabyVO.babySex", userBaby.getBabySex());
        requestPost(addUserBabyPath, params, null, apiCallback);
    }

    public void updateUserBaby(String id, String babyId, UserBaby userBaby, ApiCallback<ApiResponse<Void>> apiCallback) {
        // The baby id comes from the separate babyId argument; no id is read from the userBaby
        // object.
        RequestParams params = new RequestParams().put("userBabyVO.uid", id)
                .put("userBabyVO.id", babyId)
                .put("userBabyVO.babyName", userBaby.getBabyName())
                .put("userBabyVO.babyBirth", userBaby.getBabyBirth())
                .put("userBabyVO.babyHospital", userBaby.getBabyHospital())
                .put("userBabyVO.babySex", userBaby.getBabySex());
        requestPost(updateUserBabyPath, params, null, apiCallback);
    }

    public void deleteUserBaby(String id, ApiCallback<ApiResponse<Void>> apiCallback) {
        // Sends only the baby's id, so the id argument here is the baby's and not the user's.
        RequestParams params = new RequestParams().put("babyId", id);
        requestPost(delUserBabyPath, params, null, apiCallback);
    }

    public void addUserCompany(String id, String type, String name, ApiCallback<ApiResponse<CompanyInfoResult>> apiCallback) {
        // Add sends the uid, type and name; update also adds userCompany.id. Delete switches to
        // the bare keys companyId and uid.
        RequestParams params = new RequestParams().put("userCompany.uid", id)
                .put("userCompany.type", type)
                .put("userCompany.company", name);
        requestPost(addUserCompanyPath, params, null, apiCallback);
    }

    public void updateUserCompany(String id, String companyid, String type, String name, ApiCallback<ApiResponse<Void>> apiCallback) {
        // companyid selects the record to change; the other fields are resent in full with put.
        RequestParams params = new RequestParams().put("userCompany.uid", id)
                .put("userCompany.type", type)
                .put("userCompany.id", companyid)
                .put("userCompany.company", name);
        requestPost(updateUserCompanyPath, params, null, apiCallback);
    }

    public void deleteUserCompany(String id, String companyid, ApiCallback<ApiResponse<Void>> apiCallback) {
        // The keys here have no userCompany prefix, unlike add and update.
        RequestParams params = new RequestParams().put("companyId", companyid)
                .put("uid", id);
        requestPost(delUserCompanyPath, params, null, apiCallback);
    }

    public void queryUserCompany(String id, ApiCallback<ApiResponse<CompanyListResult>> apiCallback) {
        // Returns a CompanyListResult rather than a bare list.
        RequestParams params = new RequestParams().put("uid", id);
        requestPost(userCompanyPath, params, null, apiCallback);
    }

    public void addUserAddress(String id, String addressName, String roomNumber, ApiCallback<ApiResponse<Address>> apiCallback) {
        // addressName goes under addressVO.address and roomNumber under addressVO.houseNum. The
        // created Address comes back to the caller.
        RequestParams params = new RequestParams().put("addressVO.uid", id)
                .put("addressVO.address", addressName)
                .put("addressVO.houseNum", roomNumber);
        requestPost(addUserAddressPath, params, null, apiCallback);
    }

    public void updateUserAddress(String id, String addressid, String addressName, String roomNumber, ApiCallback<ApiResponse<Void>> apiCallback) {
        // Same fields as add, plus addressVO.id to pick the record.
        RequestParams params = new RequestParams().put("addressVO.uid", id)
                .put("addressVO.id", addressid)
                .put("addressVO.address", addressName)
                .put("addressVO.houseNum", roomNumber);
        requestPost(updateUserAddressPath, params, null, apiCallback);
    }

    public void deleteUserAddress(String id, String addressid, ApiCallback<ApiResponse<Void>> apiCallback) {
        // Delete uses the bare keys addressId and uid, mirroring deleteUserCompany.
        RequestParams params = new RequestParams().put("addressId", addressid)
                .put("uid", id);
        requestPost(delUserAddressPath, params, null, apiCallback);
    }

    public void queryUserAddress(String id, ApiCallback<ApiResponse<AddressListResult>> apiCallback) {
        // Returns an AddressListResult.
        RequestParams params = new RequestParams().put("uid", id);
        requestPost(userAddressPath, params, null, apiCallback);
    }

    public void checkVerifyCode(String phone, String captcha, ApiCallback<ApiResponse<Void>> apiCallback) {
        // Checks a phone and code pair without registering or logging in. The response carries no
        // payload.
        RequestParams params = new RequestParams().put("phone", phone).put("verifyCode", captcha);

        requestPost(checkVerifyCodePath, params, null, apiCallback);
    }

    public void getAppImgSign(String uid, ApiCallback<ApiResponse<SignedExpiry>> apiCallback) {
        // Only the uid is sent; the SignedExpiry payload comes back through the callback.
        RequestParams params = new RequestParams();
        params.put("uid", uid);

        requestPost(imgSignPath, params, null, apiCallback);

    }

    public void queryAvailableCoupons(String uid, CouponQuery couponQuery, ApiCallback<ApiResponse<CouponsListResult>> apiCallback) {
        // couponQuery must not be null. Its service item name, coupon id and phone are all sent
        // with put, under the searchVO prefix.
        RequestParams requestParams = new RequestParams().put("searchVO.uid", uid)
                .put("searchVO.svcItemName", couponQuery.getSvcItemName())
                .put("searchVO.couponsId", couponQuery.getCouponsId())
                .put("searchVO.phone", couponQuery.getPhone());

        requestPost(availableCouponsPath, requestParams, null, apiCallback);
    }

    public void receiveCoupons(String uid, String phone, String couponId, ApiCallback<ApiResponse<CouponsDetailResult>> apiCallback) {
        // Sends the uid, coupon id and phone under searchVO, and returns a CouponsDetailResult.
        RequestParams requestParams = new RequestParams().put("searchVO.uid", uid)
                .put("searchVO.couponsId", couponId)
                .put("searchVO.phone", phone);

        requestPost(receiveCouponsPath, requestParams, null, apiCallback);
    }

    public void selectOrderUseCoupons(String uid, String phone, String orderId, String svcItemName, String couponId, ApiCallback<ApiResponse<CostListVO>> apiCallback) {
        // orderId has no prefix, while the coupon fields go under searchCouponsVO rather than
        // searchVO. The resulting costs come back as CostListVO.
        RequestParams requestParams = new RequestParams().put("orderId", orderId)
                .put("searchCouponsVO.svcItemName", svcItemName)
                .put("searchCouponsVO.couponsId", couponId)
                .put("searchCouponsVO.uid", uid)
                .put("searchCouponsVO.phone", phone);

        requestPost(useCouponsPath, requestParams, null, apiCallback);
    }

    public void setDefaultAddress(String uid, int id, ApiCallback<ApiResponse<Boolean>> apiCallback) {
        // The address id is an int here, whereas the other address methods take it as a String.
        RequestParams requestParams = new RequestParams().put("uid", uid).put("addressId", id);

        requestPost(defaultAddressPath, requestParams, null, apiCallback);
    }

    public void noLogin(ApiCallback<ApiResponse<UserInfo>> apiCallback) {
        // Sends a fixed uid literal and no caller input, and the response parses into UserInfo.
        RequestParams requestParams = new RequestParams().put("uid", "28");

        requestPost(noLoginPath, requestParams, null, apiCallback);
    }
}
