package server.handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.AccountExtras;
import server.HttpApi;
import server.Reply;
import server.Request;
import server.RideState;
import server.RideState.Comment;
import server.RideState.Order;
import server.RideState.Payment;
import server.RideState.Route;
import server.RideState.Trip;
import server.State;
import server.Status;
import server.Upload;
import server.User;

/**
 * Part of the backend replacement (stands in for the app's server): the ride-sharing trip after a
 * passenger trip was put on a driver trip, and what is around it. Paying the order as the
 * passenger (order/getpaymentamount, order/confirmgeton, price/pricedetail), getting off
 * (order/confirmarrive), the reason sent about cancelling (order/submitreasons), the penalty of
 * cancelling close to the start (config/systemconfiguration, order/getamountliquidateddamages,
 * order/liquidateddamages), sharing the order, evaluations (comments/*); common routes
 * (user/addcommonroute, user/deletecommonroute) and the trips along one on a day
 * (stroke/commonroute*strokelist); homepages and follows (user/shunfengchehomepage,
 * user/othershomepage, user/followerlist, user/concern); the driver trip of an order
 * (order/getstrokrid). The order itself (order/orderinfo), cancelling it (order/cancelorder), the
 * driver's steps and taking a passenger from a common route are DriverHandler's; the order list is
 * TripsHandler's.
 * <p>
 * Money: the fare is the order's price plus its thank-you fee. Paying from the balance (pay_code
 * 3) moves the money to the driver at once and answers type "0"; Alipay (1) and WeChat (2) answer
 * type "1" with the charge for the payment channel, and nothing changes here until the channel
 * reports a payment (the channel is billing and never does here).
 * <p>
 * An order's order_status once the passenger got off: 4, plus 1 when the driver has evaluated,
 * plus 2 when the passenger has (7: both). Paying sets stroke_status 105 and order_status 2;
 * getting off sets stroke_status {@link RideState#STROKE_DONE} 135 (the driver's steps before it
 * are RideState's STROKE_DRIVER_AT_START 100, STROKE_ON_BOARD 105, STROKE_CARRYING 110,
 * STROKE_AT_DESTINATION 130).
 */
public class TripHandler extends Area {
    public static final int PAY_ALIPAY = 1;
    public static final int PAY_WECHAT = 2;
    public static final int PAY_BALANCE = 3;
    /** Ride sharing (合乘车). */
    public static final int SERVICE_TYPE = 11;

    /** order_status once paid (进行中). */
    public static final int ORDER_UNDER_WAY = 2;
    /** order_status once the passenger got off, before evaluations. */
    public static final int ORDER_TO_EVALUATE = 4;

    /** Cancelling within this many minutes of the start costs a penalty (违约金). */
    public static final int LIQUIDATED_DAMAGES_MINUTES = 30;
    /** The penalty: this share of the fare. */
    public static final BigDecimal LIQUIDATED_DAMAGES_RATE = new BigDecimal("0.2");
    public static final int PAGE_SIZE = 20;

    private static final Gson GSON = new Gson();

    public TripHandler(State state) {
        super(state);
    }

    @Override
    public void register(HttpApi http) {
        http.route("order/getpaymentamount", signedIn(this::paymentAmount));
        http.route("order/confirmgeton", signedIn(this::confirmGetOn));
        http.route("price/pricedetail", signedIn(this::priceDetail));
        http.route("order/confirmarrive", signedIn(this::confirmArrive));
        http.route("order/submitreasons", signedIn(this::submitReasons));
        http.route("config/systemconfiguration", signedIn(this::systemConfiguration));
        http.route("order/getamountliquidateddamages", signedIn(this::liquidatedDamagesAmount));
        http.route("order/liquidateddamages", signedIn(this::payLiquidatedDamages));
        http.route("order/strokesharelink", signedIn(this::shareLink));
        http.route("comments/ordercomments", signedIn(this::addComment));
        http.route("comments/commentdetails", signedIn(this::commentDetails));
        http.route("user/addcommonroute", signedIn(this::addCommonRoute));
        http.route("user/deletecommonroute", signedIn(this::deleteCommonRoute));
        http.route("stroke/commonroutedriverstrokelist", signedIn(this::driversAlongRoute));
        http.route("stroke/commonroutepassengerstrokelist", signedIn(this::passengersAlongRoute));
        http.route("user/followerlist", signedIn(this::followerList));
        http.route("user/concern", signedIn(this::concern));
        http.route("user/shunfengchehomepage", signedIn(this::myHomepage));
        http.route("user/othershomepage", signedIn(this::othersHomepage));
        http.route("order/getstrokrid", signedIn(this::strokeIdOfOrder));
    }

    // ---- the matched order

    /** null for an order whose passenger the user is; else 1 (none), 10, or 25 when cancelled. */
    private static Reply checkPassengerOrder(Order order, User user) {
        if (order == null) {
            return Reply.status(Status.ORDER_NOT_FOUND);
        }
        if (order.passenger_uid != user.id) {
            return Reply.status(Status.NO_PERMISSION);
        }
        if (order.order_status == RideState.ORDER_CANCELLED) {
            return Reply.status(Status.ORDER_CANCELLED);
        }
        return null;
    }

    /** null for an order the user is a party of (passenger or driver); else 1 (none) or 10. */
    static Reply checkPartyOrder(Order order, User user) {
        if (order == null) {
            return Reply.status(Status.ORDER_NOT_FOUND);
        }
        if (order.passenger_uid != user.id && order.driver_uid != user.id) {
            return Reply.status(Status.NO_PERMISSION);
        }
        return null;
    }

    // ---- paying

    /** 1 Alipay, 2 WeChat or 3 balance. */
    private static boolean isPayCode(Integer payCode) {
        return payCode != null && payCode >= PAY_ALIPAY && payCode <= PAY_BALANCE;
    }

    /** The answer of a payment made from the balance: type "0", no charge. */
    private static Map<String, Object> paidFromBalance() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", "0");
        data.put("charge", "");
        return data;
    }

    /** What the coupon takes off the fare; null when the user has no such coupon usable for it. */
    private BigDecimal couponValue(User user, int couponId, BigDecimal fare) {
        AccountExtras.Coupon coupon = state.accountExtras().coupon(user.id, couponId);
        if (coupon == null || !coupon.isUsableFor(SERVICE_TYPE, fare, RideState.now())) {
            return null;
        }
        BigDecimal off;
        if (coupon.type == AccountExtras.COUPON_DISCOUNT) {
            // value in 折: 8.5 pays 85%
            off = fare.subtract(fare.multiply(new BigDecimal(coupon.value)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP));
        } else {
            off = new BigDecimal(coupon.value);
        }
        return off.min(fare).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * order_id, coupon_id (0 none). data{coupon_id (0 when none or not usable), price (the fare),
     * discount_price (to pay), coupon_value}
     */
    Reply paymentAmount(Request request, User user) {
        synchronized (state.ride()) {
            Order order = state.ride().order(orDefault(request.intValue("order_id"), 0));
            Reply failure = checkPassengerOrder(order, user);
            if (failure != null) {
                return failure;
            }
            BigDecimal fare = order.fare();
            int couponId = orDefault(request.intValue("coupon_id"), 0);
            BigDecimal off = couponId > 0 ? couponValue(user, couponId, fare) : null;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coupon_id", off == null ? 0 : couponId);
            data.put("price", text(fare));
            data.put("discount_price", text(off == null ? fare : fare.subtract(off)));
            data.put("coupon_value", text(off == null ? BigDecimal.ZERO : off));
            return Reply.ok(data);
        }
    }

    /**
     * order_id, pay_code (1 Alipay, 2 WeChat, 3 balance), coupon_id: the passenger boards and pays.
     * Only before the trip is under way and once (else 24); -1 for a coupon that cannot be used;
     * 12 when the balance is short. data{type "0" paid / "1" pay the charge through the channel,
     * charge}
     */
    Reply confirmGetOn(Request request, User user) {
        Integer payCode = request.intValue("pay_code");
        if (!isPayCode(payCode)) {
            return Reply.status(Status.BAD_PARAMS);
        }
        RideState ride = state.ride();
        synchronized (ride) {
            Order order = ride.order(orDefault(request.intValue("order_id"), 0));
            Reply failure = checkPassengerOrder(order, user);
            if (failure != null) {
                return failure;
            }
            if (ride.payment(order.order_id) != null || order.stroke_status != RideState.STROKE_DRIVER_AT_START) {
                return Reply.status(Status.ORDER_STATE);
            }
            BigDecimal fare = order.fare();
            int couponId = orDefault(request.intValue("coupon_id"), 0);
            BigDecimal off = BigDecimal.ZERO.setScale(2);
            if (couponId > 0) {
                off = couponValue(user, couponId, fare);
                if (off == null) {
                    return Reply.status(Status.BAD_PARAMS);
                }
            }
            BigDecimal amount = fare.subtract(off);
            if (payCode != PAY_BALANCE) {
                return Reply.ok(charge(payCode, order.order_sn, amount, "合乘车车费"));
            }
            if (state.wallets().spend(user.id, amount, "合乘车车费", order.order_sn) == null) {
                return Reply.status(Status.BALANCE_SHORT);
            }
            if (couponId > 0) {
                state.accountExtras().useCoupon(user.id, couponId, SERVICE_TYPE, fare);
            }
            state.wallets().income(order.driver_uid, amount, "合乘车收入", order.order_sn);
            Payment payment = new Payment();
            payment.order_id = order.order_id;
            payment.coupon_value = text(off);
            payment.amount = text(amount);
            ride.setPayment(payment);
            order.stroke_status = RideState.STROKE_ON_BOARD;
            order.order_status = ORDER_UNDER_WAY;
            return Reply.ok(paidFromBalance());
        }
    }

    /**
     * The charge handed to a payment channel: Alipay's signed order string, or WeChat's pay
     * request parameters. type "1".
     */
    private static Map<String, Object> charge(int payCode, String orderSn, BigDecimal amount, String subject) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", "1");
        if (payCode == PAY_WECHAT) {
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("appid", "wx_ridesharing");
            wx.put("partnerid", "ridesharing");
            wx.put("prepayid", "wx" + orderSn);
            wx.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            wx.put("timestamp", String.valueOf(RideState.now()));
            wx.put("package", "Sign=WXPay");
            wx.put("sign", Integer.toHexString((orderSn + amount).hashCode()));
            data.put("charge", wx);
        } else {
            data.put("charge", "out_trade_no=" + orderSn + "&subject=" + subject + "&total_amount=" + text(amount));
        }
        return data;
    }

    /** order_id (either party). data{price, thank_fee, coupon_value, total_price} */
    Reply priceDetail(Request request, User user) {
        synchronized (state.ride()) {
            Order order = state.ride().order(orDefault(request.intValue("order_id"), 0));
            Reply failure = checkPartyOrder(order, user);
            if (failure != null) {
                return failure;
            }
            Payment payment = state.ride().payment(order.order_id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("price", text(RideState.money(order.price)));
            data.put("thank_fee", text(RideState.money(order.thank_fee)));
            data.put("coupon_value", payment == null ? text(BigDecimal.ZERO) : payment.coupon_value);
            data.put("total_price", payment == null ? text(order.fare()) : payment.amount);
            return Reply.ok(data);
        }
    }

    // ---- getting off

    /**
     * order_id: the passenger confirms arriving and gets off (stroke_status 135). Only once the
     * trip is under way (else 24). The passenger trip is done, and so is the driver trip once all its
     * passengers got off.
     */
    Reply confirmArrive(Request request, User user) {
        RideState ride = state.ride();
        synchronized (ride) {
            Order order = ride.order(orDefault(request.intValue("order_id"), 0));
            Reply failure = checkPassengerOrder(order, user);
            if (failure != null) {
                return failure;
            }
            if (order.stroke_status < RideState.STROKE_CARRYING || order.stroke_status >= RideState.STROKE_DONE) {
                return Reply.status(Status.ORDER_STATE);
            }
            order.stroke_status = RideState.STROKE_DONE;
            order.order_status = evaluatedStatus(order);
            ride.trip(order.ck_stroke_id).is_start = RideState.TRIP_FINISHED;
            Trip driverTrip = ride.trip(order.sj_stroke_id);
            boolean allOff = true;
            for (Order other : ride.ordersOfDriverTrip(order.sj_stroke_id)) {
                if (other.stroke_status < RideState.STROKE_DONE) {
                    allOff = false;
                }
            }
            if (driverTrip != null && allOff) {
                driverTrip.is_start = RideState.TRIP_FINISHED;
            }
            return Reply.ok();
        }
    }

    /** 4 none evaluated yet, 5 the driver has, 6 the passenger has, 7 both. */
    private int evaluatedStatus(Order order) {
        return ORDER_TO_EVALUATE + (state.ride().comment(order.order_id, 1) != null ? 1 : 0)
                + (state.ride().comment(order.order_id, 0) != null ? 2 : 0);
    }

    // ---- cancelling

    /** order_id, reason (either party): a reason given for cancelling, kept with the order. */
    Reply submitReasons(Request request, User user) {
        if (!request.has("reason")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        synchronized (state.ride()) {
            Order order = state.ride().order(orDefault(request.intValue("order_id"), 0));
            Reply failure = checkPartyOrder(order, user);
            if (failure != null) {
                return failure;
            }
            state.ride().addSubmittedReason(order.order_id, request.get("reason").trim());
            return Reply.ok();
        }
    }

    /** data{system_time (s), liquidated_damages_time (min)} */
    Reply systemConfiguration(Request request, User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("system_time", RideState.now());
        data.put("liquidated_damages_time", LIQUIDATED_DAMAGES_MINUTES);
        return Reply.ok(data);
    }

    /**
     * The user's latest order as a passenger that can still be cancelled (before the trip is
     * under way); null when none.
     */
    private Order cancellableOrder(User user) {
        Order latest = null;
        for (Order order : state.ride().ordersOf(user.id)) {
            if (order.passenger_uid == user.id && order.order_status != RideState.ORDER_CANCELLED
                    && order.stroke_status <= RideState.STROKE_DRIVER_AT_START && state.ride().payment(order.order_id) == null) {
                latest = order;
            }
        }
        return latest;
    }

    /** The penalty of cancelling the order now: a share of the fare within the minutes before the start, else 0. */
    private BigDecimal penalty(Order order) {
        Trip trip = state.ride().trip(order.ck_stroke_id);
        if (RideState.now() + LIQUIDATED_DAMAGES_MINUTES * 60L < trip.start_time) {
            return BigDecimal.ZERO.setScale(2);
        }
        return order.fare().multiply(LIQUIDATED_DAMAGES_RATE).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * (uid and token only) the penalty of cancelling the user's latest cancellable order now.
     * data{amount, order_sn, order_id}; 1 when there is no such order.
     */
    Reply liquidatedDamagesAmount(Request request, User user) {
        synchronized (state.ride()) {
            Order order = cancellableOrder(user);
            if (order == null) {
                return Reply.status(Status.ORDER_NOT_FOUND);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("amount", text(penalty(order)));
            data.put("order_sn", order.order_sn);
            data.put("order_id", order.order_id);
            return Reply.ok(data);
        }
    }

    /**
     * order_id, order_sn, pay_code: pays the penalty and so cancels the order. From the balance
     * the penalty goes to the driver (type "0"); Alipay / WeChat answer the charge (type "1").
     * 24 when there is nothing to pay or the order cannot be cancelled any more; 12 balance short.
     */
    Reply payLiquidatedDamages(Request request, User user) {
        Integer payCode = request.intValue("pay_code");
        if (!isPayCode(payCode)) {
            return Reply.status(Status.BAD_PARAMS);
        }
        RideState ride = state.ride();
        synchronized (ride) {
            Order order = ride.order(orDefault(request.intValue("order_id"), 0));
            Reply failure = checkPassengerOrder(order, user);
            if (failure != null) {
                return failure;
            }
            if (request.has("order_sn") && !request.get("order_sn").equals(order.order_sn)) {
                return Reply.status(Status.BAD_PARAMS);
            }
            if (order.stroke_status > RideState.STROKE_DRIVER_AT_START || ride.payment(order.order_id) != null) {
                return Reply.status(Status.ORDER_STATE);
            }
            BigDecimal amount = penalty(order);
            if (amount.signum() <= 0) {
                return Reply.status(Status.ORDER_STATE);
            }
            if (payCode != PAY_BALANCE) {
                return Reply.ok(charge(payCode, order.order_sn, amount, "合乘车违约金"));
            }
            if (state.wallets().spend(user.id, amount, "合乘车违约金", order.order_sn) == null) {
                return Reply.status(Status.BALANCE_SHORT);
            }
            state.wallets().income(order.driver_uid, amount, "合乘车违约金", order.order_sn);
            ride.setPenalty(order.order_id, text(amount));
            ride.cancelOrder(order, false, "支付违约金取消订单");
            return Reply.ok(paidFromBalance());
        }
    }

    /** order_id (the passenger): data{url} of a page served here with the trip and its driver. */
    Reply shareLink(Request request, User user) {
        Order order;
        Trip trip;
        synchronized (state.ride()) {
            order = state.ride().order(orDefault(request.intValue("order_id"), 0));
            Reply failure = checkPassengerOrder(order, user);
            if (failure != null) {
                return failure;
            }
            trip = state.ride().trip(order.ck_stroke_id);
        }
        User driver = state.userById(order.driver_uid);
        RideState.Car car = state.ride().car(order.driver_uid);
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        StringBuilder body = new StringBuilder();
        body.append("<p>").append(escape(user.nickname)).append(" 正在乘坐合乘车</p>");
        body.append("<p>出发时间：").append(format.format(new Date(trip.start_time * 1000))).append("</p>");
        body.append("<p>起点：").append(escape(trip.origin_city + " " + trip.origin)).append("</p>");
        body.append("<p>终点：").append(escape(trip.destination_city + " " + trip.destination)).append("</p>");
        body.append("<p>车主：").append(escape(driver == null ? "" : driver.nickname)).append("</p>");
        if (car != null) {
            body.append("<p>车辆：").append(escape(car.license_plate + " " + car.car_color + " " + car.car_version)).append("</p>");
        }
        String page = "order_share_" + order.order_id + ".html";
        state.putFile(page, new Upload(page, "text/html; charset=utf-8", html("行程动态", body.toString())));
        return Reply.ok(Collections.singletonMap("url", request.origin + HttpApi.FILES_PATH + page));
    }

    // ---- evaluations

    /**
     * order_id, is_driver (the evaluating side), score 1-5, label, content. The passenger once got
     * off, the driver once at the destination; once per side (else 24).
     */
    Reply addComment(Request request, User user) {
        Integer isDriver = request.intValue("is_driver");
        Integer score = request.intValue("score");
        if (isDriver == null || (isDriver != 0 && isDriver != 1) || score == null || score < 1 || score > 5) {
            return Reply.status(Status.BAD_PARAMS);
        }
        RideState ride = state.ride();
        synchronized (ride) {
            Order order = ride.order(orDefault(request.intValue("order_id"), 0));
            if (order == null) {
                return Reply.status(Status.ORDER_NOT_FOUND);
            }
            if ((isDriver == 1 ? order.driver_uid : order.passenger_uid) != user.id) {
                return Reply.status(Status.NO_PERMISSION);
            }
            int needed = isDriver == 1 ? RideState.STROKE_AT_DESTINATION : RideState.STROKE_DONE;
            if (order.order_status == RideState.ORDER_CANCELLED || order.stroke_status < needed
                    || ride.comment(order.order_id, isDriver) != null) {
                return Reply.status(Status.ORDER_STATE);
            }
            Comment comment = new Comment();
            comment.order_id = order.order_id;
            comment.is_driver = isDriver;
            comment.from_uid = user.id;
            comment.to_uid = isDriver == 1 ? order.passenger_uid : order.driver_uid;
            comment.score = score;
            comment.label = request.get("label") == null ? "" : request.get("label").trim();
            comment.content = request.get("content") == null ? "" : request.get("content").trim();
            ride.addComment(comment);
            if (order.stroke_status >= RideState.STROKE_DONE) {
                order.order_status = evaluatedStatus(order);
            }
            return Reply.ok();
        }
    }

    /**
     * order_id, is_driver: the evaluation that side gave (either party may ask), with the
     * evaluated user. data{score, label, content, created_at, nickname, avatar, gender}; 9 when
     * that side has not evaluated.
     */
    Reply commentDetails(Request request, User user) {
        Integer isDriver = request.intValue("is_driver");
        if (isDriver == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        Comment comment;
        synchronized (state.ride()) {
            Order order = state.ride().order(orDefault(request.intValue("order_id"), 0));
            Reply failure = checkPartyOrder(order, user);
            if (failure != null) {
                return failure;
            }
            comment = state.ride().comment(order.order_id, isDriver);
        }
        if (comment == null) {
            return Reply.status(Status.FAILED);
        }
        JsonObject data = GSON.toJsonTree(comment).getAsJsonObject();
        JsonObject evaluated = RideHandler.userInfo(state, comment.to_uid);
        data.add("nickname", evaluated.get("nickname"));
        data.add("avatar", evaluated.get("avatar"));
        data.add("gender", evaluated.get("gender"));
        return Reply.ok(data);
    }

    // ---- common routes

    /**
     * origin_lat, origin_lon, origin, destination_lat, destination_lon, destination, start_time
     * (seconds of a time of day on a fixed day), label, is_driver, id (-1 or 0 a new route, else the
     * user's route to change). -1 for a start_time that is not a whole number.
     */
    Reply addCommonRoute(Request request, User user) {
        Double originLat = request.doubleValue("origin_lat");
        Double originLon = request.doubleValue("origin_lon");
        Double destinationLat = request.doubleValue("destination_lat");
        Double destinationLon = request.doubleValue("destination_lon");
        Integer isDriver = request.intValue("is_driver");
        Long start = request.has("start_time") ? request.longValue("start_time") : Long.valueOf(0);
        if (originLat == null || originLon == null || destinationLat == null || destinationLon == null || isDriver == null
                || start == null || !request.hasAll("origin", "destination", "label")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        long startTime = start;
        int id = orDefault(request.intValue("id"), -1);
        RideState ride = state.ride();
        synchronized (ride) {
            Route route;
            if (id > 0) {
                Route stored = ride.route(id);
                if (stored == null || stored.user_id != user.id) {
                    return Reply.status(Status.NO_PERMISSION);
                }
                route = stored;
            } else {
                route = new Route();
                route.user_id = user.id;
            }
            route.is_driver = isDriver;
            route.origin = request.get("origin").trim();
            route.destination = request.get("destination").trim();
            route.label = request.get("label").trim();
            route.start_time = startTime;
            route.origin_lat = originLat;
            route.origin_lon = originLon;
            route.destination_lat = destinationLat;
            route.destination_lon = destinationLon;
            ride.saveRoute(route);
            return Reply.ok(Collections.singletonMap("id", route.id));
        }
    }

    /** id: deletes the user's route. */
    Reply deleteCommonRoute(Request request, User user) {
        synchronized (state.ride()) {
            Route route = state.ride().route(orDefault(request.intValue("id"), 0));
            if (route == null || route.user_id != user.id) {
                return Reply.status(Status.NO_PERMISSION);
            }
            state.ride().removeRoute(route.id);
            return Reply.ok();
        }
    }

    /**
     * The route as a trip on that day ("yyyy-MM-dd"), at the route's time of day; null when the
     * date does not parse.
     */
    private static Trip routeTrip(Route route, String date, int isDriver) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(route.start_time * 1000);
        day.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        Trip trip = new Trip();
        trip.user_id = route.user_id;
        trip.is_driver = isDriver;
        trip.start_time = day.getTimeInMillis() / 1000;
        trip.latest_time = trip.start_time;
        trip.origin = route.origin;
        trip.origin_lat = route.origin_lat;
        trip.origin_lon = route.origin_lon;
        trip.destination = route.destination;
        trip.destination_lat = route.destination_lat;
        trip.destination_lon = route.destination_lon;
        trip.remark = route.label;
        return trip;
    }

    /** Whether the trip starts on the same day as the reference time. */
    private static boolean sameDay(long seconds, long reference) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        return day.format(new Date(seconds * 1000)).equals(day.format(new Date(reference * 1000)));
    }

    /** The route of that id owned by the user, or a failure reply (10 when there is none such of the user). */
    private Object ownRoute(Request request, User user) {
        Route route = state.ride().route(orDefault(request.intValue("route_id"), 0));
        if (route == null || route.user_id != user.id) {
            return Reply.status(Status.NO_PERMISSION);
        }
        return route;
    }

    /**
     * route_id (the passenger's route), date, sort (1 women first, 2 start time nearest, 3 start
     * point nearest), by_no. Driver trips of other users on that day, not full, that can carry the
     * route. data{stroke[PassingDriverlistBean], more}
     */
    Reply driversAlongRoute(Request request, User user) {
        RideState ride = state.ride();
        synchronized (ride) {
            Object owned = ownRoute(request, user);
            if (owned instanceof Reply) {
                return (Reply) owned;
            }
            final Trip passenger = routeTrip((Route) owned, request.get("date"), 0);
            if (passenger == null) {
                return Reply.status(Status.BAD_PARAMS);
            }
            passenger.seat_num = 1;
            List<Trip> matches = new ArrayList<>();
            for (Trip driver : ride.trips()) {
                if (driver.is_driver == 1 && driver.user_id != user.id && driver.is_start <= RideState.TRIP_ACCEPTED
                        && sameDay(driver.start_time, passenger.start_time) && ride.seatsLeft(driver) > 0
                        && RideHandler.isAlong(driver, passenger)) {
                    matches.add(driver);
                }
            }
            RideHandler.sortMatches(state, matches, orDefault(request.intValue("sort"), 2), passenger);
            int byNo = orDefault(request.intValue("by_no"), 1);
            List<JsonObject> list = new ArrayList<>();
            for (Trip driver : RideHandler.page(matches, byNo, PAGE_SIZE)) {
                list.add(RideHandler.passingDriverJson(state, driver, passenger));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("stroke", list);
            data.put("more", RideHandler.more(matches, byNo, PAGE_SIZE));
            return Reply.ok(data);
        }
    }

    /**
     * route_id (the driver's route), date, sort, by_no. Passenger trips of other users on that
     * day still waiting for a driver, which the route can carry.
     * data{stroke[CommonroutepstrokeBean.DataBean.StrokeBean], more}
     */
    Reply passengersAlongRoute(Request request, User user) {
        RideState ride = state.ride();
        synchronized (ride) {
            Object owned = ownRoute(request, user);
            if (owned instanceof Reply) {
                return (Reply) owned;
            }
            final Trip driver = routeTrip((Route) owned, request.get("date"), 1);
            if (driver == null) {
                return Reply.status(Status.BAD_PARAMS);
            }
            List<Trip> matches = new ArrayList<>();
            for (Trip passenger : ride.trips()) {
                if (passenger.is_driver == 0 && passenger.user_id != user.id && passenger.is_start == RideState.TRIP_PUBLISHED
                        && sameDay(passenger.start_time, driver.start_time) && RideHandler.isAlong(driver, passenger)) {
                    matches.add(passenger);
                }
            }
            RideHandler.sortMatches(state, matches, orDefault(request.intValue("sort"), 2), driver);
            int byNo = orDefault(request.intValue("by_no"), 1);
            List<JsonObject> list = new ArrayList<>();
            for (Trip passenger : RideHandler.page(matches, byNo, PAGE_SIZE)) {
                list.add(DriverHandler.passengerJson(state, passenger, driver.origin_lat, driver.origin_lon,
                        driver.destination_lat, driver.destination_lon, RideHandler.similarity(driver, passenger)));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("stroke", list);
            data.put("more", RideHandler.more(matches, byNo, PAGE_SIZE));
            return Reply.ok(data);
        }
    }

    // ---- homepages and follows

    /**
     * type 1 the users I follow, 2 the users who follow me, 3 both ways (同路人); by_no.
     * data{concerns[{user_id, nickname, avatar, gender, decade, profession}], more}
     */
    Reply followerList(Request request, User user) {
        Integer type = request.intValue("type");
        if (type == null || type < 1 || type > 3) {
            return Reply.status(Status.BAD_PARAMS);
        }
        List<Integer> uids = new ArrayList<>();
        synchronized (state.ride()) {
            if (type == 2) {
                uids.addAll(state.ride().followers(user.id));
            } else {
                for (Integer uid : state.ride().following(user.id)) {
                    if (type == 1 || state.ride().isFollowing(uid, user.id)) {
                        uids.add(uid);
                    }
                }
            }
        }
        int byNo = orDefault(request.intValue("by_no"), 1);
        List<JsonObject> list = new ArrayList<>();
        for (Integer uid : RideHandler.page(uids, byNo, PAGE_SIZE)) {
            JsonObject json = RideHandler.userInfo(state, uid);
            json.addProperty("user_id", uid);
            User other = state.userById(uid);
            json.addProperty("profession", other == null ? "" : other.profession);
            list.add(json);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("concerns", list);
        data.put("more", RideHandler.more(uids, byNo, PAGE_SIZE));
        return Reply.ok(data);
    }

    /**
     * f_uid, type (1 follow, 2 unfollow). data{is_concern (1 I follow them now), is_focus (1 we
     * follow each other: private messages are open)}. 11 for an unknown user, -1 for oneself.
     */
    Reply concern(Request request, User user) {
        Integer fUid = request.intValue("f_uid");
        Integer type = request.intValue("type");
        if (fUid == null || type == null || (type != 1 && type != 2) || fUid == user.id) {
            return Reply.status(Status.BAD_PARAMS);
        }
        if (state.userById(fUid) == null) {
            return Reply.status(Status.NO_SUCH_USER);
        }
        synchronized (state.ride()) {
            if (type == 1) {
                state.ride().follow(user.id, fUid);
            } else {
                state.ride().unfollow(user.id, fUid);
            }
            return Reply.ok(followState(user.id, fUid));
        }
    }

    private Map<String, Object> followState(int uid, int otherUid) {
        boolean concern = state.ride().isFollowing(uid, otherUid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_concern", concern ? 1 : 0);
        data.put("is_focus", concern && state.ride().isFollowing(otherUid, uid) ? 1 : 0);
        return data;
    }

    /** is_driver: the user's own ride homepage. data{user{... balance}, stroke_num, common_route_num, fellow_traveler_num} */
    Reply myHomepage(Request request, User user) {
        Integer isDriver = request.intValue("is_driver");
        if (isDriver == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        JsonObject profile = profile(user);
        profile.addProperty("balance", text(state.wallets().balance(user.id)));
        data.put("user", profile);
        synchronized (state.ride()) {
            data.put("stroke_num", tripsDone(user.id, isDriver));
            data.put("common_route_num", state.ride().routesOf(user.id, isDriver).size());
            int fellows = 0;
            for (Integer uid : state.ride().following(user.id)) {
                if (state.ride().isFollowing(uid, user.id)) {
                    fellows++;
                }
            }
            data.put("fellow_traveler_num", fellows);
        }
        return Reply.ok(data);
    }

    /**
     * is_driver, v_uid: another user's ride homepage. data{user{...}, car_version, car_color,
     * stroke_num, is_concern, is_focus}; 11 for an unknown user.
     */
    Reply othersHomepage(Request request, User user) {
        Integer isDriver = request.intValue("is_driver");
        Integer vUid = request.intValue("v_uid");
        if (isDriver == null || vUid == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        User other = state.userById(vUid);
        if (other == null) {
            return Reply.status(Status.NO_SUCH_USER);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", profile(other));
        RideState.Car car = state.ride().car(vUid);
        data.put("car_version", car == null ? "" : car.car_version);
        data.put("car_color", car == null ? "" : car.car_color);
        synchronized (state.ride()) {
            data.put("stroke_num", tripsDone(vUid, isDriver));
            data.putAll(followState(user.id, vUid));
        }
        return Reply.ok(data);
    }

    /** The homepage's user: profile, certifications, credit and the average score received. */
    private JsonObject profile(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("avatar", user.avatar);
        json.addProperty("nickname", user.nickname);
        json.addProperty("gender", user.gender);
        json.addProperty("mobile_phone", user.mobile_phone);
        json.addProperty("decade", RideHandler.decade(user.age));
        json.addProperty("profession", user.profession);
        json.addProperty("signature", user.signature);
        json.addProperty("hometown", user.hometown);
        json.addProperty("hobby", user.hobby);
        json.addProperty("owner_certify", user.certify_id != 0 && user.certify_one == 1 && user.certify_two == 1 ? 1 : 0);
        json.addProperty("autonym", user.autonym);
        json.addProperty("pay_certification", state.wallets().cards(user.id).isEmpty() ? 0 : 1);
        json.addProperty("credit", RideHandler.CREDIT_START);
        List<Comment> received = state.ride().commentsAbout(user.id);
        double total = 0;
        for (Comment comment : received) {
            total += comment.score;
        }
        json.addProperty("comment_goodrate", received.isEmpty() ? 0 : total / received.size());
        return json;
    }

    /** Orders the user travelled to the end in that role (0 passenger, 1 driver). */
    private int tripsDone(int uid, int isDriver) {
        int count = 0;
        for (Order order : state.ride().ordersOf(uid)) {
            if ((isDriver == 1 ? order.driver_uid : order.passenger_uid) == uid
                    && order.order_status != RideState.ORDER_CANCELLED && order.stroke_status >= RideState.STROKE_DONE) {
                count++;
            }
        }
        return count;
    }

    // ---- my orders

    /** order_id (the driver): data{stroke_id} of the driver trip carrying the order. */
    Reply strokeIdOfOrder(Request request, User user) {
        synchronized (state.ride()) {
            Order order = state.ride().order(orDefault(request.intValue("order_id"), 0));
            if (order == null) {
                return Reply.status(Status.ORDER_NOT_FOUND);
            }
            if (order.driver_uid != user.id) {
                return Reply.status(Status.NO_PERMISSION);
            }
            return Reply.ok(Collections.singletonMap("stroke_id", order.sj_stroke_id));
        }
    }

    // ---- small helpers

    /** "12.50" */
    private static String text(BigDecimal yuan) {
        return yuan.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
