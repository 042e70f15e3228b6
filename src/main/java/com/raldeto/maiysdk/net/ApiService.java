/*
 * Declares the POST endpoints that Retrofit turns into calls, each path resolved against the
 * client's base URL. Every method takes a prebuilt okhttp RequestBody, so any encoding of
 * parameters happens before the call. Each call returns an RxJava 1 Observable, which needs an
 * RxJava call adapter registered on the Retrofit instance. All but one of the methods wrap their
 * payload in BaseResponse with a typed bean, or with Object where no payload type is declared.
 * reportBehavior is the one call decoded straight into ReportBean without that wrapper.
 */
package com.raldeto.maiysdk.net;

import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.bean.DealLisInfo;
import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.GetRechargeinfo;
import com.raldeto.maiysdk.bean.GiftBagListInfo;
import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.bean.ReportBean;
import com.raldeto.maiysdk.bean.TestEnterInfo;
import com.raldeto.maiysdk.bean.TradeDetailInfo;
import com.raldeto.maiysdk.bean.VerifyCodeInfo;
import com.raldeto.maiysdk.bean.VersionInfo;
import com.raldeto.maiysdk.bean.VouchersInfo;
import com.raldeto.maiysdk.bean.getAgentInfo;
import com.raldeto.maiysdk.bean.getXhList;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 接口service
 */

public interface ApiService {

    /**
     * 获取验证码
     */
    @POST("sendVerificationCode")
    Observable<BaseResponse<VerifyCodeInfo>> getVerifyCode(@Body RequestBody body);

    /**
     * 忘记密码
     */
    @POST("reset")
    Observable<BaseResponse<Object>> forgetPwd(@Body RequestBody body);

    /**
     * 注册
     */
    @POST("register")
    Observable<BaseResponse<Object>> register(@Body RequestBody body);


    /**
     * 创建小号
     */
    @POST("createAlt")
    Observable<BaseResponse<Object>> createAlt(@Body RequestBody body);


    /**
     * 重命名
     */
    @POST("renameAlt")
    Observable<BaseResponse<Object>> renameAlt(@Body RequestBody body);

    /**
     * 获取区域代码
     */
    @POST("getAreaList")
    Observable<BaseResponse<List<AreaCodeBean>>> getAreaCodeList(@Body RequestBody body);

    /**
     * 密码登录
     */

    @POST("login")
    Observable<BaseResponse<LoginInfo>> login(@Body RequestBody body);

    /**
     * Token 快速登录
     */

    @POST("tickLogin")
    Observable<BaseResponse<LoginInfo>> tickLogin(@Body RequestBody body);

    /**
     * 一键登录
     */

    @POST("boxAuth")
    Observable<BaseResponse<LoginInfo>> boxAuth(@Body RequestBody body);

    /**
     * 手机号设置初始密码
     */

    @POST("setFirstPassword")
    Observable<BaseResponse<LoginInfo>> setFirstPassword(@Body RequestBody body);

    /**
     * 验证码登录
     */

    @POST("smsLogin")
    Observable<BaseResponse<LoginInfo>> smsLogin(@Body RequestBody body);

    /**
     * 实名验证
     */
    @POST("certification")
    Observable<BaseResponse<MemberInfo>> certification(@Body RequestBody body);

    /**
     * 进入游戏统计接口
     */

    @POST("getActivity")
    Observable<BaseResponse<MemberInfo>> getActivity(@Body RequestBody body);

    /**
     * 获取支付状态
     */
    @POST("getPayStatus")
    Observable<BaseResponse<MemberInfo>> getPayStatus(@Body RequestBody body);

    /**
     * 领取礼包
     */
    @POST("receiveGift")
    Observable<BaseResponse<MemberInfo>> receiveGift(@Body RequestBody body);

    /**
     * 领取优惠券
     */
    @POST("receiveVoucher")
    Observable<BaseResponse<Object>> receiveVoucher(@Body RequestBody body);

    /**
     * 游戏详情
     */
    @POST("getGameInfoV2")
    Observable<BaseResponse<GetGameInfo>> getGameInfo(@Body RequestBody body);


    /**
     * 游戏列表
     */
    @POST("getGeneral")
    Observable<BaseResponse<GetGameInfo>> getGeneral(@Body RequestBody body);

    /**
     * 获取游戏活动的列表
     */
    @POST("getActivitysV2")
    Observable<BaseResponse<GetGameActivityListInfo>> getGameActivityList(@Body RequestBody body);

    /**
     * 获取客服
     */
    @POST("getKefu")
    Observable<BaseResponse<KefuInfo>> getKefu(@Body RequestBody body);

    /**
     * 获取礼包列表
     */
    @POST("getGift")
    Observable<BaseResponse<GiftBagListInfo>> getGift(@Body RequestBody body);

    /**
     * 获取消费记录
     */
    @POST("getTrade")
    Observable<BaseResponse<TradeDetailInfo>> getTrade(@Body RequestBody body);

    /**
     * 获取消费记录列表
     */
    @POST("getTrades")
    Observable<BaseResponse<DealLisInfo>> getTradeList(@Body RequestBody body);

    /**
     * 获取充值记录列表
     */
    @POST("getRecharges")
    Observable<BaseResponse<GetRechargeinfo>> getRechargeList(@Body RequestBody body);

    /**
     * Open-server list, decoded into GetGameInfo, the same bean that getGameInfo, getGeneral and
     * getTopActivity use, so changing that bean's fields affects all four calls.
     */
    @POST("getOpenServices")
    Observable<BaseResponse<GetGameInfo>> getOpenServices(@Body RequestBody body);

    /**
     * The plural "getGifts" path, separate from "getGift" above, though both decode into
     * GiftBagListInfo.
     */
    @POST("getGifts")
    Observable<BaseResponse<GiftBagListInfo>> getGiftList(@Body RequestBody body);

    /**
     * 获取游戏优惠券列表
     */
    @POST("getVoucherList")
    Observable<BaseResponse<VouchersInfo>> getVoucherList(@Body RequestBody body);

    /**
     * 图片上传接口
     */
    @POST("uploadImage")
    Observable<BaseResponse<DealLisInfo>> uploadImage(@Body RequestBody body);

    /**
     * 折扣币反馈接口
     */
    @POST("discountComplaintSubmit")
    Observable<BaseResponse<Object>> discountComplaintSubmit(@Body RequestBody body);


    /**
     * 返利列表
     */
    @POST("getRebateList")
    Observable<BaseResponse<RebatedInfo>> getRebateList(@Body RequestBody body);

    /**
     * Random username request; the reply is read as MemberInfo.
     */
    @POST("getRandUsername")
    Observable<BaseResponse<MemberInfo>> getRandUsername(@Body RequestBody body);

    /**
     * 设置初始密码
     */
    @POST("setPassword")
    Observable<BaseResponse<Object>> setPassword(@Body RequestBody body);

    /**
     * Account details for the user named in the request body, decoded as MemberInfo.
     */
    @POST("getMemberInfo")
    Observable<BaseResponse<MemberInfo>> getMemberInfo(@Body RequestBody body);

    /**
     * Binds a phone number; the payload is left as Object, so only BaseResponse's own fields are
     * typed.
     */
    @POST("setPhone")
    Observable<BaseResponse<Object>> setPhone(@Body RequestBody body);

    /**
     * Unbinds a phone number; like setPhone, the payload is untyped.
     */
    @POST("unsetPhone")
    Observable<BaseResponse<Object>> unsetPhone(@Body RequestBody body);

    /**
     * Decoded into its own bean, TestEnterInfo, which no other endpoint here uses.
     */
    @POST("testEnter")
    Observable<BaseResponse<TestEnterInfo>> testEnter(@Body RequestBody body);

    /**
     * Shares the GetGameInfo payload type with the game-list calls.
     */
    @POST("getTopActivity")
    Observable<BaseResponse<GetGameInfo>> getTopActivity(@Body RequestBody body);

    /**
     * Guide content, decoded into GuideInfo.
     */
    @POST("getGuide")
    Observable<BaseResponse<GuideInfo>> getGuide(@Body RequestBody body);

    /**
     * The server path is "getUpdate" while the Java method is updateApp, so search by the path
     * when matching server logs.
     */
    @POST("getUpdate")
    Observable<BaseResponse<VersionInfo>> updateApp(@Body RequestBody body);

    /**
     * The path "authInfo" differs from the method name, and the payload is untyped.
     */
    @POST("authInfo")
    Observable<BaseResponse<Object>> getAuthInfo(@Body RequestBody body);

    /**
     * The bean class is named getAgentInfo, the same as the method, so the import resolves to the
     * bean in com.raldeto.maiysdk.bean.
     */
    @POST("getAgentInfo")
    Observable<BaseResponse<getAgentInfo>> getAgentInfo(@Body RequestBody body);

    /**
     * A generic report call wrapped in BaseResponse, which is different from reportBehavior at the
     * end of this interface.
     */
    @POST("report")
    Observable<BaseResponse<Object>> report(@Body RequestBody body);

    /**
     * Returns MemberInfo, the same type as getActivity, getPayStatus and receiveGift.
     */
    @POST("enter")
    Observable<BaseResponse<MemberInfo>> enter(@Body RequestBody body);

    /**
     * 获取小号列表
     */
    @POST("getAlts")
    Observable<BaseResponse<getXhList>> getAlts(@Body RequestBody body);

    /**
     * 暗广事件提交接口
     */
    @POST("eventSubmit")
    Observable<BaseResponse<Object>> eventSubmit(@Body RequestBody body);

    /**
     * 埋点接口
     */
    @POST("reportBehavior")
    Observable<ReportBean> reportBehavior(@Body RequestBody body);
}
