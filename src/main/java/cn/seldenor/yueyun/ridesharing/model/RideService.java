/*
 * Declares the ride-sharing HTTP endpoints as a Retrofit interface, with each path resolved
 * against the base URL of whatever Retrofit instance builds it. Every method but one is a
 * form-encoded POST whose @FieldMap entries become the form fields, and the JSON reply is parsed
 * into the bean type the method declares. Each call returns an RxJava 1 Observable, and no request
 * is sent until something subscribes to it. Some paths are declared more than once, and the
 * declared result type then decides which bean the same reply is parsed into.
 */
package cn.seldenor.yueyun.ridesharing.model;

import cn.seldenor.elhcsfc.client.apublic.model.entity.AliPayBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.EmergencycalleBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.SystemconfigurationBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.WXPayBean;
import cn.seldenor.yueyun.ridesharing.bean.AreaBean;
import cn.seldenor.yueyun.ridesharing.bean.BreachOfContractBean;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutedriverBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.CouponPriceBean;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.HomePage2Bean;
import cn.seldenor.yueyun.ridesharing.bean.HomePageBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.bean.PassengerOrderDetailBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverBean;
import cn.seldenor.yueyun.ridesharing.bean.PeiceDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface RideService {

    /**
     * Publishes a passenger trip. The reply is parsed into the same PublishStrokeBean as the
     * driver variant below and the modify call.
     */
    @FormUrlEncoded
    @POST("stroke/publishstroke")
    Observable<PublishStrokeBean> publishStroke(@FieldMap Map<String, Object> params);

    /**
     * Driver-side trip publishing. It posts to its own path but returns the same bean type as
     * publishStroke, so one reply handler can serve both roles.
     */
    @FormUrlEncoded
    @POST("stroke/driverpublishstroke")
    Observable<PublishStrokeBean> publishStrokeDriver(@FieldMap Map<String, Object> params);

    /**
     * Edits an existing trip. The reply shape is the same PublishStrokeBean as a new publish, so
     * callers can reuse their publish handling.
     */
    @FormUrlEncoded
    @POST("stroke/modifystroke")
    Observable<PublishStrokeBean> modifyStroke(@FieldMap Map<String, Object> params);

    /**
     * cancelStroke and cancelroute, below, build the identical request to the same path with the
     * same result type; only the method name differs.
     */
    @FormUrlEncoded
    @POST("stroke/cancelstroke")
    Observable<BaseBean> cancelStroke(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("stroke/cancelstroke")
    Observable<BaseBean> cancelroute(@FieldMap Map<String, Object> params);

    /**
     * Lists the current user's own published trips; paging or filter fields, if any, travel in the
     * map.
     */
    @FormUrlEncoded
    @POST("stroke/mystrokelist")
    Observable<PublishStrokeListBean> getPublishStrokeList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("stroke/modifyremark")
    Observable<BaseBean> modifyStrokeRemark(@FieldMap Map<String, Object> params);

    /**
     * Posts to the modifythankfee path; only the generic BaseBean status comes back, not the
     * updated trip.
     */
    @FormUrlEncoded
    @POST("stroke/modifythankfee")
    Observable<BaseBean> updateTip(@FieldMap Map<String, Object> params);

    /**
     * Asks the order service for the amount to pay; the reply is parsed as CouponPriceBean.
     */
    @FormUrlEncoded
    @POST("order/getpaymentamount")
    Observable<CouponPriceBean> getCouponPrice(@FieldMap Map<String, Object> params);

    /**
     * Estimated trip price, read from the price service rather than the stroke or order services.
     */
    @FormUrlEncoded
    @POST("price/strokeestimatedprice")
    Observable<GetStrokePriceBean> getStrokePrice(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("stroke/ownerstrokelist")
    Observable<PassingDriverBean> getPassingDriverList(@FieldMap Map<String, Object> params);

    /**
     * Both this and getNearbyPassengerlist return FellowtravelerBean, so one list adapter can
     * render either result.
     */
    @FormUrlEncoded
    @POST("stroke/passengerstrokelist")
    Observable<FellowtravelerBean> getPassingPassengerlist(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("stroke/passengersnearby")
    Observable<FellowtravelerBean> getNearbyPassengerlist(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("comments/ordercomments")
    Observable<BaseBean> setEvaluate(@FieldMap Map<String, Object> params);

    /**
     * Also parsed as FellowtravelerBean, the same shape as the passenger lists above.
     */
    @FormUrlEncoded
    @POST("stroke/requestdesignatingdetail")
    Observable<FellowtravelerBean> requestdesignatingdetail(@FieldMap Map<String, Object> params);

    /**
     * 邀请
     */
    @FormUrlEncoded
    @POST("order/orderreceiving")
    Observable<InviteBean> invite(@FieldMap Map<String, Object> params);
    /**
     * 未开始行程的分享链接
     */
    @FormUrlEncoded
    @POST("order/unBeginStrokeShareLink")
    Observable<StrokesharelinkBean> unBeginStrokeShareLink(@FieldMap Map<String, Object> params);

    /**
     * Order-receiving variant for saved common routes; it returns the same InviteBean as invite.
     */
    @FormUrlEncoded
    @POST("order/commonrouteorderreceiving")
    Observable<InviteBean> commonrouteInvite(@FieldMap Map<String, Object> params);
    /**
     * 邀请车主
     */
    @FormUrlEncoded
    @POST("order/pickme")
    Observable<BaseBean> inviteDriver(@FieldMap Map<String, Object> params);

    /**
     * The reply is parsed as PassengerOrderDetailBean.
     */
    @FormUrlEncoded
    @POST("order/orderinfo")
    Observable<PassengerOrderDetailBean> getOrderDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("price/pricedetail")
    Observable<PeiceDetailedBean> pricedetailed(@FieldMap Map<String, Object> params);
    @FormUrlEncoded
    @POST("order/submitreasons")
    Observable<BaseBean> commitReason(@FieldMap Map<String, Object> params);

    /**
     * boardingAndPay and boardingAndPaywx send the same request to order/confirmgeton. The method
     * chosen only decides whether the reply is parsed as AliPayBean or as WXPayBean; the map's
     * fields are what differ on the wire.
     */
    @FormUrlEncoded
    @POST("order/confirmgeton")
    Observable<AliPayBean> boardingAndPay(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/confirmgeton")
    Observable<WXPayBean> boardingAndPaywx(@FieldMap Map<String, Object> params);

    /**
     * Posts to commonroutepickme but only a BaseBean status comes back.
     */
    @FormUrlEncoded
    @POST("order/commonroutepickme")
    Observable<BaseBean> getInvitee(@FieldMap Map<String, Object> params);

    /**
     * Only a status comes back; any updated order data must be fetched again, for example through
     * getOrderDetail.
     */
    @FormUrlEncoded
    @POST("order/confirmarrive")
    Observable<BaseBean> arriveAndGetOff(@FieldMap Map<String, Object> params);

    /**
     * 获取指定位置的城区列表
     */
    @FormUrlEncoded
    @POST("stroke/districtlist")
    Observable<AreaBean> getDistrictlist(@FieldMap Map<String, Object> params);

    /**
     * Returns FollowerBean for the user's follower list.
     */
    @FormUrlEncoded
    @POST("user/followerlist")
    Observable<FollowerBean> getFollowerList(@FieldMap Map<String, Object> params);
    /**
     * Deletes a message; the outcome is only the BaseBean status.
     */
    @FormUrlEncoded
    @POST("message/deletemessage")
    Observable<BaseBean> deleteMessage(@FieldMap Map<String, Object> params);
    /**
     * 司机订单详情
     *
     */
    @FormUrlEncoded
    @POST("order/strokedetails")
    Observable<DriverRouteDetailedBean> driverdetailed(@FieldMap Map<String, Object> params);

    /**
     * 分享
     *
     */
    @FormUrlEncoded
    @POST("order/strokesharelink")
    Observable<StrokesharelinkBean> Strokesharelink(@FieldMap Map<String, Object> params);

    /**
     * 分享，司机
     *
     */
    @FormUrlEncoded
    @POST("order/driverstrokesharelink")
    Observable<StrokesharelinkBean> driverStrokesharelink(@FieldMap Map<String, Object> params);

    /**
     * 增加、编辑常用路线
     *
     */
    @FormUrlEncoded
    @POST("user/addcommonroute")
    Observable<BaseBean> addCommonroute(@FieldMap Map<String, Object> params);

    /**
     * Paged list of saved routes; CommonRoutePresenter reaches it through RideModel's
     * getCommonroute with uid, token, is_driver and page.
     */
    @FormUrlEncoded
    @POST("user/commonroutelist")
    Observable<CommonrouteBean> getCommonroutelist(@FieldMap Map<String, Object> params);

    /**
     * Removes a saved route; only a status comes back, so the caller must drop the row from its
     * own list.
     */
    @FormUrlEncoded
    @POST("user/deletecommonroute")
    Observable<BaseBean> deleteRoute(@FieldMap Map<String, Object> params);

    /**
     * 查看证件审核状态
     *
     */
    @FormUrlEncoded
    @POST("user/certificationstatus")
    Observable<CertificationstatusBean> getAuthStatus(@FieldMap Map<String, Object> params);

    /**
     * 获取顺风车首页
     *
     */
    @FormUrlEncoded
    @POST("user/shunfengchehomepage")
    Observable<HomePageBean> getHomePage(@FieldMap Map<String, Object> params);

    /**
     * Advertisement info, parsed as SlideshowBean.
     */
    @FormUrlEncoded
    @POST("ad/info")
    Observable<SlideshowBean> getslideshow(@FieldMap Map<String, Object> params);

    /**
     * 系统配置信息
     *
     */
    @FormUrlEncoded
    @POST("config/systemconfiguration")
    Observable<SystemconfigurationBean> systemconfiguration(@FieldMap Map<String, Object> params);
    /**
     * 获取他人主页首页
     *
     */
    @FormUrlEncoded
    @POST("user/othershomepage")
    Observable<HomePage2Bean> getOthersHomePage(@FieldMap Map<String, Object> params);

    /**
     * 关注
     *
     */
    @FormUrlEncoded
    @POST("user/concern")
    Observable<ConcernBean> getConcern(@FieldMap Map<String, Object> params);

    /**
     * 获取违约金额
     */
    @FormUrlEncoded
    @POST("order/getamountliquidateddamages")
    Observable<BreachOfContractBean> getBreachOfContractMoney(@FieldMap Map<String, Object> params);

    /**
     * The only GET and the only method without a field map, so the request carries no form body.
     */
    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencycalle();

    /**
     * pickup and arriveorigin both reply with MeethimBean, so one handler can process either step.
     */
    @FormUrlEncoded
    @POST("order/meethim")
    Observable<MeethimBean> pickup(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/arriveorigin")
    Observable<MeethimBean> arriveorigin(@FieldMap Map<String, Object> params);

    /**
     * Returns the comment details for an order, parsed as EvaluatefinishBean.
     */
    @FormUrlEncoded
    @POST("comments/commentdetails")
    Observable<EvaluatefinishBean> getEvaluate(@FieldMap Map<String, Object> params);

    /**
     * Cancels an order, as distinct from cancelstroke, which targets a trip.
     */
    @FormUrlEncoded
    @POST("order/cancelorder")
    Observable<BaseBean> cancelorder(@FieldMap Map<String, Object> params);

    /**
     * Driver trips for saved common routes, parsed as CommonroutedriverBean.
     */
    @FormUrlEncoded
    @POST("stroke/commonroutedriverstrokelist")
    Observable<CommonroutedriverBean> getcommonroutedrivertrokelist(@FieldMap Map<String, Object> params);

    /**
     * 常用路线乘客
     */
    @FormUrlEncoded
    @POST("stroke/commonroutepassengerstrokelist")
    Observable<CommonroutepstrokeBean> getcommonroutepassengerstrokelist(@FieldMap Map<String, Object> params);

    /**
     * payBreachOfContract and payBreachOfContractwx share order/liquidateddamages. As with
     * confirmgeton, the method chosen only selects AliPayBean or WXPayBean as the parsed reply.
     */
    @FormUrlEncoded
    @POST("order/liquidateddamages")
    Observable<AliPayBean> payBreachOfContract(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/liquidateddamages")
    Observable<WXPayBean> payBreachOfContractwx(@FieldMap Map<String, Object> params);
}
