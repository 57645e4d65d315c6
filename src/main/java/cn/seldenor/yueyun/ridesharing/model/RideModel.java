/*
 * Builds the form map for every ride-sharing request and passes it to the RideService got through
 * BaseModel, returning that call's Observable unchanged. A single lazily created instance is
 * shared through getInstance. Most methods start from userMap and add their own keys. getSlideshow
 * and requestdesignatingdetail build a bare map instead, and getEmergencycalle sends no map.
 * publishStroke and publishStrokeDriver share strokeMap, which copies a PublishStrokeInfoBean key
 * by key and drops null values through put. Paired methods such as boardingAndPay and
 * boardingAndPaywx send identical maps and differ only in service method and response type.
 */
package cn.seldenor.yueyun.ridesharing.model;

import android.support.v4.util.ArrayMap;

import cn.seldenor.elhcsfc.client.apublic.base.BaseModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.AliPayBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.EmergencycalleBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.SystemconfigurationBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.WXPayBean;
import cn.seldenor.yueyun.ridesharing.bean.BreachOfContractBean;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutedriverBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.CouponPriceBean;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.bean.HomePage2Bean;
import cn.seldenor.yueyun.ridesharing.bean.HomePageBean;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.bean.PassengerOrderDetailBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverBean;
import cn.seldenor.yueyun.ridesharing.bean.PeiceDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;

import rx.Observable;

/**
 * Turns the ride screens' arguments into the form maps that RideService expects, like ApiModel. Each
 * call that acts for the user sends its uid and token; nothing subscribes here.
 */
public class RideModel extends BaseModel<RideService, RideModel> {
    /**
     * volatile so that double-checked locking in getInstance cannot hand another thread a
     * reference to a partly constructed object.
     */
    private static volatile RideModel rideModel = null;

    /**
     * Private, so getInstance is the only way to get a RideModel.
     */
    private RideModel() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static RideModel getInstance() {
        if (rideModel == null) {
            synchronized (RideModel.class) {
                if (rideModel == null) {
                    rideModel = new RideModel();
                }
            }
        }
        return rideModel;
    }

    /**
     * Supplies the service interface type that the BaseModel base is parameterized with.
     */
    @Override
    protected Class<RideService> getServiceClass() {
        return RideService.class;
    }

    /**
     * Returns a new map on every call, so keys one request adds never leak into another. uid is
     * boxed to Integer here, and token is put even when null.
     */
    private ArrayMap<String, Object> userMap(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return map;
    }

    /**
     * Sends only the user fields; no extra keys are needed.
     */
    public Observable<CertificationstatusBean> Authstatus(int uid, String token) {
        return getService().getAuthStatus(userMap(uid, token));
    }

    /**
     * Deletes one of the user's messages (SystemmessagePresenter).
     */
    public Observable<BaseBean> deleteMessage(int uid, String token, int message_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("message_id", message_id);
        return getService().deleteMessage(map);
    }

    /**
     * Banners and slogan of a home tab (ad/info): type 1 passenger, 2 driver; no uid or token.
     */
    public Observable<SlideshowBean> getSlideshow(int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("type", type);
        return getService().getslideshow(map);
    }

    /**
     * Paged list of the user's own trips. by_no and count go out as given, and the response's more
     * field tells whether to ask again.
     */
    public Observable<PublishStrokeListBean> getPublishStrokeList(int uid, String token, int type, int is_driver, int count, int by_no) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("type", type);
        map.put("is_driver", is_driver);
        map.put("count", count);
        map.put("by_no", by_no);
        return getService().getPublishStrokeList(map);
    }

    /**
     * No count is sent here, unlike getPublishStrokeList, so the page size is left to the server.
     */
    public Observable<CommonrouteBean> getCommonroute(int uid, String token, int is_driver, int by_no) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("is_driver", is_driver);
        map.put("by_no", by_no);
        return getService().getCommonroutelist(map);
    }

    /**
     * start_time is a long and the coordinates are boxed doubles; label and destination text go
     * out as given, and null strings are not filtered out here.
     */
    public Observable<BaseBean> addCommonroute(int uid, String token, double origin_lat, double origin_lon, String origin, double destination_lat, double destination_lon, String destination, long start_time, String label, int is_driver, int id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("origin_lat", origin_lat);
        map.put("origin_lon", origin_lon);
        map.put("origin", origin);
        map.put("destination_lat", destination_lat);
        map.put("destination_lon", destination_lon);
        map.put("destination", destination);
        map.put("start_time", start_time);
        map.put("label", label);
        map.put("is_driver", is_driver);
        map.put("id", id);
        return getService().addCommonroute(map);
    }

    public Observable<BaseBean> deleteRoute(int uid, String token, int id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("id", id);
        return getService().deleteRoute(map);
    }

    /**
     * type selects which relation list comes back. The response is a FollowerBean page whose more
     * field ends paging at 0.
     */
    public Observable<FollowerBean> getFollowerList(int uid, String token, int type, int by_no) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("type", type);
        map.put("by_no", by_no);
        return getService().getFollowerList(map);
    }

    /**
     * Acts on the relation with user f_uid; type is passed straight through.
     */
    public Observable<ConcernBean> getConcern(int uid, String token, int f_uid, int type) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("f_uid", f_uid);
        map.put("type", type);
        return getService().getConcern(map);
    }

    /**
     * is_driver tells the server which side's trip stroke_id refers to.
     */
    public Observable<BaseBean> cancelStroke(int uid, String token, int stroke_id, int is_driver) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("stroke_id", stroke_id);
        map.put("is_driver", is_driver);
        return getService().cancelStroke(map);
    }

    public Observable<BaseBean> modifyStrokeRemark(int uid, String token, int stroke_id, String remark) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("stroke_id", stroke_id);
        map.put("remark", remark);
        return getService().modifyStrokeRemark(map);
    }

    /**
     * thank_fee is sent as text, so a value like 5.50 keeps its form; code is passed through
     * unchanged.
     */
    public Observable<BaseBean> updateTip(int uid, String token, int stroke_id, String thank_fee, int code) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("stroke_id", stroke_id);
        map.put("thank_fee", thank_fee);
        map.put("code", code);
        return getService().updateTip(map);
    }

    /**
     * The passenger-side counterpart of getPassingPassengerList: the same four keys, but the
     * result is a page of driver trips.
     */
    public Observable<PassingDriverBean> getPassingDriverList(int uid, String token, int stroke_id, int by_no, int count, int sort) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("stroke_id", stroke_id);
        map.put("by_no", by_no);
        map.put("count", count);
        map.put("sort", sort);
        return getService().getPassingDriverList(map);
    }

    // ---- driver side: passengers along a driver trip, passengers nearby

    /**
     * Passenger trips along the driver's trip (stroke/passengerstrokelist), page by_no of count,
     * in the order of sort (0 smart, 1 people, 2 earliest, 3 price, 4 rating, 5 men first, 6 women
     * first).
     */
    public Observable<FellowtravelerBean> getPassingPassengerList(int uid, String token, int stroke_id, int by_no, int count, int sort) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("stroke_id", stroke_id);
        map.put("by_no", by_no);
        map.put("count", count);
        map.put("sort", sort);
        return getService().getPassingPassengerlist(map);
    }

    /**
     * Passenger trips starting near the driver (stroke/passengersnearby): type 1 within the city,
     * 2 cross-city; lat and lon the driver's position.
     */
    public Observable<FellowtravelerBean> getNearbyPassengerList(int uid, String token, int type, double lat, double lon, int by_no, int count) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("type", type);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("by_no", by_no);
        map.put("count", count);
        return getService().getNearbyPassengerlist(map);
    }

    /**
     * Keyed by stroke_id, for a trip that has no order yet; the other two share-link calls take an
     * order_id instead.
     */
    public Observable<StrokesharelinkBean> getUnBeginStrokeShareLink(int uid, String token, int stroke_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("stroke_id", stroke_id);
        return getService().unBeginStrokeShareLink(map);
    }

    /**
     * Same map as getDriverStrokesharelink; only the service path differs.
     */
    public Observable<StrokesharelinkBean> getStrokesharelink(int uid, String token, int order_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        return getService().Strokesharelink(map);
    }

    public Observable<StrokesharelinkBean> getDriverStrokesharelink(int uid, String token, int order_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        return getService().driverStrokesharelink(map);
    }

    /**
     * Both city codes and both coordinate pairs are sent with seat_num. The reply's price and
     * pinzuo_price come back as decimal text.
     */
    public Observable<GetStrokePriceBean> getStrokePrice(int uid, String token, int seat_num, String origin_citycode, double origin_lon, double origin_lat, double destination_lon, double destination_lat, String destination_citycode) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("seat_num", seat_num);
        map.put("origin_citycode", origin_citycode);
        map.put("origin_lon", origin_lon);
        map.put("origin_lat", origin_lat);
        map.put("destination_lon", destination_lon);
        map.put("destination_lat", destination_lat);
        map.put("destination_citycode", destination_citycode);
        return getService().getStrokePrice(map);
    }

    /**
     * Asks for the price of order_id with coupon coupon_id applied; both go out as plain ints.
     */
    public Observable<CouponPriceBean> getCouponPrice(int uid, String token, int order_id, int coupon_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        map.put("coupon_id", coupon_id);
        return getService().getCouponPrice(map);
    }

    /**
     * Same map as boardingAndPaywx. The caller picks this method for an AliPayBean reply and the
     * other for a WXPayBean reply; pay_code is sent either way.
     */
    public Observable<AliPayBean> boardingAndPay(int uid, String token, int order_id, int pay_code, int coupon_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        map.put("pay_code", pay_code);
        map.put("coupon_id", coupon_id);
        return getService().boardingAndPay(map);
    }

    public Observable<WXPayBean> boardingAndPaywx(int uid, String token, int order_id, int pay_code, int coupon_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        map.put("pay_code", pay_code);
        map.put("coupon_id", coupon_id);
        return getService().boardingAndPaywx(map);
    }

    public Observable<PeiceDetailedBean> getPricedetailed(int uid, String token, int order_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        return getService().pricedetailed(map);
    }

    /**
     * The reply's orderInfo is a list, and callers read its first entry.
     */
    public Observable<PassengerOrderDetailBean> getOrderDetail(int uid, String token, int order_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        return getService().getOrderDetail(map);
    }

    public Observable<BaseBean> arriveAndGetOff(int uid, String token, int order_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        return getService().arriveAndGetOff(map);
    }

    /**
     * Takes no keys beyond the user fields.
     */
    public Observable<SystemconfigurationBean> systemconfiguration(int uid, String token) {
        return getService().systemconfiguration(userMap(uid, token));
    }

    public Observable<BreachOfContractBean> getBreachOfContractMoney(int uid, String token) {
        return getService().getBreachOfContractMoney(userMap(uid, token));
    }

    /**
     * Cancels with a reason in one call. commitReason instead sends only a reason for the order,
     * with no is_driver.
     */
    public Observable<BaseBean> getCancelorder(int uid, String token, int order_id, int is_driver, String reason) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        map.put("is_driver", is_driver);
        map.put("reason", reason);
        return getService().cancelorder(map);
    }

    public Observable<BaseBean> commitReason(int uid, String token, int order_id, String reason) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        map.put("reason", reason);
        return getService().commitReason(map);
    }

    /**
     * Looks up the driver trip stroke_id; the reply type is DriverRouteDetailedBean.
     */
    public Observable<DriverRouteDetailedBean> getDriverDetailed(int uid, String token, int stroke_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("stroke_id", stroke_id);
        return getService().driverdetailed(map);
    }

    /**
     * Same keys as getArriveOrigin; the two differ only in service method.
     */
    public Observable<MeethimBean> getPickUp(int uid, String token, int order_id, int type) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        map.put("type", type);
        return getService().pickup(map);
    }

    public Observable<MeethimBean> getArriveOrigin(int uid, String token, int order_id, int type) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        map.put("type", type);
        return getService().arriveorigin(map);
    }

    /**
     * sj_stroke_id and ck_stroke_id are both trip ids, sent under those key names as given.
     */
    public Observable<BaseBean> inviteDriver(int uid, String token, int sj_stroke_id, int ck_stroke_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("sj_stroke_id", sj_stroke_id);
        map.put("ck_stroke_id", ck_stroke_id);
        return getService().inviteDriver(map);
    }

    /**
     * The passenger asks a driver found on a common route (order/commonroutepickme): the trip,
     * the seats, carpool or not and the price chosen, and the driver's trip.
     */
    public Observable<BaseBean> getInvitee(int uid, String token, int stroke_id, int seat_num, int is_pooling, String price, int sj_stroke_id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("stroke_id", stroke_id);
        map.put("seat_num", seat_num);
        map.put("is_pooling", is_pooling);
        map.put("price", price);
        map.put("sj_stroke_id", sj_stroke_id);
        return getService().getInvitee(map);
    }

    /**
     * The reply's InviteBean holds both stroke_id and order_id, so driver and passenger screens
     * can each open their own target from one response.
     */
    public Observable<InviteBean> getInvite(int uid, String token, int ck_stroke_id, int sj_stroke_id, int seat_num) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("ck_stroke_id", ck_stroke_id);
        map.put("sj_stroke_id", sj_stroke_id);
        map.put("seat_num", seat_num);
        return getService().invite(map);
    }

    /**
     * Like getInvite, but identifies the driver side by route_id in place of sj_stroke_id.
     */
    public Observable<InviteBean> getCommonrouteInvite(int uid, String token, int route_id, int ck_stroke_id, int seat_num) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("route_id", route_id);
        map.put("ck_stroke_id", ck_stroke_id);
        map.put("seat_num", seat_num);
        return getService().commonrouteInvite(map);
    }

    /**
     * date goes out as text exactly as the caller formats it; this method does not check it.
     */
    public Observable<CommonroutepstrokeBean> getcommonroutepassengerstrokelist(int uid, String token, int route_id, String date, int sort, int by_no) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("route_id", route_id);
        map.put("date", date);
        map.put("sort", sort);
        map.put("by_no", by_no);
        return getService().getcommonroutepassengerstrokelist(map);
    }

    public Observable<CommonroutedriverBean> getcommonroutedrivertrokelist(int uid, String token, int route_id, String date, int sort, int by_no) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("route_id", route_id);
        map.put("date", date);
        map.put("sort", sort);
        map.put("by_no", by_no);
        return getService().getcommonroutedrivertrokelist(map);
    }

    /**
     * The only call with no argument map at all.
     */
    public Observable<EmergencycalleBean> getEmergencycalle() {
        return getService().getEmergencycalle();
    }

    // ---- homepage, evaluations, cancellation penalty (trip follow-up screens)

    public Observable<HomePageBean> getHomePage(int uid, String token, int is_driver) {
        // is_driver selects which side's home page counts come back.
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("is_driver", is_driver);
        return getService().getHomePage(map);
    }

    /**
     * v_uid is the viewed user, while uid and token identify the viewer.
     */
    public Observable<HomePage2Bean> getOthersHomePage(int uid, String token, int is_driver, int v_uid) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("is_driver", is_driver);
        map.put("v_uid", v_uid);
        return getService().getOthersHomePage(map);
    }

    /**
     * The user's evaluation of the other party of an order: score 1-5, the chosen tags joined by
     * commas, and a free text.
     */
    public Observable<BaseBean> setEvaluate(int uid, String token, int order_id, int is_driver, int score, String label, String content) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        map.put("is_driver", is_driver);
        map.put("score", score);
        map.put("label", label);
        map.put("content", content);
        return getService().setEvaluate(map);
    }

    /**
     * Reads back the evaluation that setEvaluate stored, asked by order and side.
     */
    public Observable<EvaluatefinishBean> getEvaluate(int uid, String token, int order_id, int is_driver) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        map.put("is_driver", is_driver);
        return getService().getEvaluate(map);
    }

    /**
     * Sends both order_id and the text order_sn. It pairs with payBreachOfContractwx the same way
     * boardingAndPay pairs with its WeChat twin.
     */
    public Observable<AliPayBean> payBreachOfContract(int uid, String token, int order_id, String order_sn, int pay_code) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        map.put("order_sn", order_sn);
        map.put("pay_code", pay_code);
        return getService().payBreachOfContract(map);
    }

    public Observable<WXPayBean> payBreachOfContractwx(int uid, String token, int order_id, String order_sn, int pay_code) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        map.put("order_sn", order_sn);
        map.put("pay_code", pay_code);
        return getService().payBreachOfContractwx(map);
    }

    /**
     * The push offer of a nearby trip: asked with the device's position, without uid and token.
     */
    public Observable<FellowtravelerBean> requestdesignatingdetail(double lat, double lon, int stroke_id) {
        // Builds a bare map because no user fields are sent; the device's latitude and longitude
        // go as boxed doubles.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("stroke_id", stroke_id);
        return getService().requestdesignatingdetail(map);
    }

    /**
     * Same map as publishStrokeDriver; only the service path differs.
     */
    public Observable<PublishStrokeBean> publishStroke(int uid, String token, PublishStrokeInfoBean info) {
        return getService().publishStroke(strokeMap(uid, token, info));
    }

    public Observable<PublishStrokeBean> publishStrokeDriver(int uid, String token, PublishStrokeInfoBean info) {
        return getService().publishStrokeDriver(strokeMap(uid, token, info));
    }

    /**
     * Each optional field goes through put, so a null getter result adds no key. A getter that
     * returns a primitive is boxed and always sent. uid and token come from userMap without that
     * null check.
     */
    private ArrayMap<String, Object> strokeMap(int uid, String token, PublishStrokeInfoBean info) {
        ArrayMap<String, Object> map = userMap(uid, token);
        put(map, "start_time", info.getStartTime());
        put(map, "latest_time", info.getLatestTime());
        put(map, "origin", info.getOrigin());
        put(map, "origin_city", info.getOriginCity());
        put(map, "origin_citycode", info.getOriginCityCode());
        put(map, "origin_district", info.getOriginDistrict());
        put(map, "origin_lon", info.getOriginLon());
        put(map, "origin_lat", info.getOriginLat());
        put(map, "destination", info.getDestination());
        put(map, "destination_city", info.getDestinationCity());
        put(map, "destination_citycode", info.getDestinationCityCode());
        put(map, "destination_district", info.getDestinationDistrict());
        put(map, "destination_lon", info.getDestinationLon());
        put(map, "destination_lat", info.getDestinationLat());
        put(map, "seat_num", info.getSeatNum());
        put(map, "is_pooling", info.getIsPooling());
        put(map, "remark", info.getRemark());
        put(map, "price", info.getPrice());
        put(map, "thank_fee", info.getThankFee());
        put(map, "coupon_id", info.getCouponId());
        put(map, "is_change", info.getIsChange());
        put(map, "change_name", info.getChangeName());
        put(map, "change_mobile", info.getChangeMobile());
        put(map, "is_inform", info.getIs_inform());
        put(map, "toll_fee", info.getTollFee());
        put(map, "is_transregional", info.getIsTransregional());
        return map;
    }

    /** Retrofit refuses null form values, so a field the screen left unset is not sent. */
    private void put(ArrayMap<String, Object> map, String key, Object value) {
        // Only null is filtered: an empty remark or a zero price is still sent as a key.
        if (value != null) {
            map.put(key, value);
        }
    }
}
