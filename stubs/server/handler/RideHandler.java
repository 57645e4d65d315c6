package server.handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.HttpApi;
import server.ReferenceData;
import server.Reply;
import server.Request;
import server.RideState;
import server.RideState.Order;
import server.RideState.Route;
import server.RideState.Trip;
import server.State;
import server.Status;
import server.Upload;
import server.User;

/**
 * Part of the backend replacement (stands in for the app's server): the ride-sharing home and the
 * passenger's publishing side. Banners and slogans (ad/info), news (cms/*), the user's trips
 * (stroke/mystrokelist) and common routes (user/commonroutelist), the price estimate (from the
 * great-circle distance), publishing a passenger trip and the waiting screen's calls (drivers
 * along it, thank fee, remark, cancel, share page), and joining a passenger trip to a driver trip
 * (the invitation order/commonroutepickme, order/orderreceiving making the order; the invitation
 * order/pickme is DriverHandler's). Trips and orders live in {@link RideState}; banners, slogans
 * and news articles are the "ride" entry of the reference data. The static helpers
 * (tripFromRequest, strokeJson, userInfo, page, ...) are there for the other ride handlers too;
 * invitationMessage is the message of each new invitation (Backend has RideState call it).
 */
public class RideHandler extends Area {
    public static final int STROKE_NOT_FOUND = 20;
    public static final int SEATS_SHORT = 22;
    public static final int STROKE_STATE = 23;
    public static final int ORDER_TAKEN = 58;

    /** Message to a driver whom a passenger invites (its stroke_info: the passenger's trip). */
    public static final int MESSAGE_PASSENGER_INVITES = 4;
    /** Message to a passenger whom a driver invites (its stroke_info: the driver's trip). */
    public static final int MESSAGE_DRIVER_INVITES = 46;

    /** Credit score every user starts with (信誉分). */
    public static final int CREDIT_START = 100;
    /** Page size of the lists whose request sends none. */
    public static final int DEFAULT_PAGE_SIZE = 20;

    /** A driver trip is offered to a passenger when it leaves within this of the passenger's window. */
    static final long MATCH_TIME_S = 3600;
    /** ... and its detour to carry the passenger is at most this, or half its own length if more. */
    static final double MATCH_DETOUR_M = 5000;

    private static final Gson GSON = new Gson();

    private final JsonObject data;

    public RideHandler(State state, ReferenceData referenceData) {
        super(state);
        JsonElement ride = referenceData.get("ride");
        this.data = ride != null ? ride.getAsJsonObject() : new JsonObject();
    }

    /**
     * Messages the invited user of a new invitation: a driver's invitation as type 46 with the
     * driver's trip, a passenger's as type 4 with the passenger's trip, each measured from the
     * invited user's trip.
     */
    public static void invitationMessage(State state, RideState.Invitation invitation, Trip passenger, Trip driver) {
        boolean byDriver = invitation.by_driver == 1;
        Trip from = byDriver ? driver : passenger;
        JsonObject info = passingDriverJson(state, from, byDriver ? passenger : driver);
        info.addProperty("ck_stroke_id", passenger.stroke_id);
        info.addProperty("sj_stroke_id", driver.stroke_id);
        info.addProperty("is_order", 0);
        User inviter = state.userById(from.user_id);
        String text = (byDriver ? "车主" : "乘客") + (inviter == null ? "" : inviter.nickname) + "邀请您同行：" + from.origin + " → " + from.destination;
        state.addMessage(invitation.to_uid, byDriver ? MESSAGE_DRIVER_INVITES : MESSAGE_PASSENGER_INVITES, text).stroke_info = info;
    }

    @Override
    public void register(HttpApi http) {
        http.route("ad/info", this::adInfo);
        http.route("cms/cmsBanner", this::cmsBanner);
        http.route("cms/cmsList", this::cmsList);
        http.route("cms/cmsOperation", signedIn((request, user) -> newsMark(request, user, true)));
        http.route("cms/cmsCancelOperation", signedIn((request, user) -> newsMark(request, user, false)));
        http.route("stroke/mystrokelist", signedIn(this::myStrokeList));
        http.route("user/commonroutelist", signedIn(this::commonRouteList));
        http.route("price/strokeestimatedprice", signedIn(this::estimatedPrice));
        http.route("stroke/publishstroke", signedIn(this::publishStroke));
        http.route("stroke/ownerstrokelist", signedIn(this::passingDrivers));
        http.route("stroke/modifythankfee", signedIn(this::modifyThankFee));
        http.route("stroke/modifyremark", signedIn(this::modifyRemark));
        http.route("stroke/cancelstroke", signedIn(this::cancelStroke));
        http.route("order/unBeginStrokeShareLink", signedIn(this::shareLink));
        http.route("order/commonroutepickme", signedIn(this::commonRoutePickMe));
        http.route("order/orderreceiving", signedIn(this::orderReceiving));
    }

    // ---- banners and news

    /** type: 1 passenger home, 2 driver home. data{index_slogan, banner[{img, is_redirect, url, title, content}]} */
    Reply adInfo(Request request) {
        Integer type = request.intValue("type");
        if (type == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        JsonObject slogans = object(data, "slogans");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("index_slogan", slogans.has(String.valueOf(type)) ? slogans.get(String.valueOf(type)).getAsString() : "");
        result.put("banner", banners(request, array(data, "banners"), "type", type, false));
        return Reply.ok(result);
    }

    /** check_range: which home the news screen was opened from. data{banner[{img (full URL), ...}]} */
    Reply cmsBanner(Request request) {
        Integer range = request.intValue("check_range");
        if (range == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        return Reply.ok(Collections.singletonMap("banner", banners(request, array(data, "cms_banners"), "check_range", range, true)));
    }

    /**
     * The banners of the reference list whose key field equals value. A banner with is_redirect 1
     * gets a page served here (its title and content) as url; fullImageUrl makes img a URL of an
     * image served here instead of the relative path.
     */
    private List<JsonObject> banners(Request request, JsonArray all, String key, int value, boolean fullImageUrl) {
        List<JsonObject> result = new ArrayList<>();
        int index = 0;
        for (JsonElement element : all) {
            JsonObject source = element.getAsJsonObject();
            if (source.get(key).getAsInt() != value) {
                continue;
            }
            index++;
            JsonObject banner = new JsonObject();
            String img = source.get("img").getAsString();
            banner.addProperty("img", fullImageUrl ? imageUrl(request, img) : img);
            int redirect = source.get("is_redirect").getAsInt();
            banner.addProperty("is_redirect", redirect);
            String title = source.get("title").getAsString();
            String content = source.get("content").getAsString();
            String url = "";
            if (redirect == 1) {
                String page = "banner_" + key + "_" + value + "_" + index + ".html";
                state.putFile(page, new Upload(page, "text/html; charset=utf-8", html(title, "<p>" + escape(content) + "</p>")));
                url = request.origin + HttpApi.FILES_PATH + page;
            }
            banner.addProperty("url", url);
            banner.addProperty("title", title);
            banner.addProperty("content", content);
            result.add(banner);
        }
        return result;
    }

    /**
     * uid (0 when signed out), page (from 1), count. data{total, count, more, list[article with
     * zan_num, collect_num, is_zan, is_collect]}, by the articles' sort order.
     */
    Reply cmsList(Request request) {
        Integer pageNo = request.intValue("page");
        Integer count = request.intValue("count");
        Integer uid = request.intValue("uid");
        if (pageNo == null || count == null || pageNo < 1 || count < 1) {
            return Reply.status(Status.BAD_PARAMS);
        }
        int viewer = uid == null ? 0 : uid;
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement element : array(data, "cms")) {
            articles.add(element.getAsJsonObject());
        }
        articles.sort(Comparator.comparingInt(a -> a.get("sort").getAsInt()));
        List<JsonObject> slice = page(articles, pageNo, count);
        List<JsonObject> list = new ArrayList<>();
        RideState ride = state.ride();
        for (JsonObject source : slice) {
            JsonObject item = source.deepCopy();
            int id = item.get("id").getAsInt();
            item.addProperty("img", imageUrl(request, source.get("img").getAsString()));
            item.addProperty("zan_num", source.get("zan_num").getAsInt() + ride.newsMarkCount(2, id));
            item.addProperty("collect_num", source.get("collect_num").getAsInt() + ride.newsMarkCount(1, id));
            item.addProperty("is_zan", viewer > 0 && ride.isNewsMarked(viewer, 2, id) ? 1 : 0);
            item.addProperty("is_collect", viewer > 0 && ride.isNewsMarked(viewer, 1, id) ? 1 : 0);
            item.addProperty("status", 1);
            list.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total", articles.size());
        result.put("count", list.size());
        result.put("more", more(articles, pageNo, count));
        result.put("list", list);
        return Reply.ok(result);
    }

    /** type 1 collect / 2 like, id: the article. Marking twice or unmarking an unmarked item is 9. */
    Reply newsMark(Request request, User user, boolean mark) {
        Integer type = request.intValue("type");
        Integer id = request.intValue("id");
        if (type == null || id == null || (type != 1 && type != 2)) {
            return Reply.status(Status.BAD_PARAMS);
        }
        if (article(id) == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        boolean changed = mark ? state.ride().markNews(user.id, type, id) : state.ride().unmarkNews(user.id, type, id);
        if (!changed) {
            return Reply.status(Status.FAILED);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", id);
        result.put("type", type);
        result.put("num", state.ride().newsMarkCount(type, id) + article(id).get(type == 1 ? "collect_num" : "zan_num").getAsInt());
        return Reply.ok(result);
    }

    private JsonObject article(int id) {
        for (JsonElement element : array(data, "cms")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- the user's trips and routes

    /**
     * type 2 = unfinished trips only (published, accepted, under way), any other = all; is_driver;
     * count; by_no. data{stroke[StrokeBean], more}, newest first.
     */
    Reply myStrokeList(Request request, User user) {
        Integer isDriver = request.intValue("is_driver");
        if (isDriver == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        Integer type = request.intValue("type");
        int count = orDefault(request.intValue("count"), DEFAULT_PAGE_SIZE);
        int byNo = orDefault(request.intValue("by_no"), 1);
        List<Trip> trips = new ArrayList<>();
        for (Trip trip : state.ride().tripsOf(user.id, isDriver)) {
            if (type == null || type != 2 || trip.is_start <= RideState.TRIP_STARTED) {
                trips.add(trip);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Trip trip : page(trips, byNo, count)) {
            list.add(strokeJson(state, trip));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("stroke", list);
        result.put("more", more(trips, byNo, count));
        return Reply.ok(result);
    }

    /** is_driver, by_no. data{route[{id, origin, destination, label, start_time, coordinates}], more} */
    Reply commonRouteList(Request request, User user) {
        Integer isDriver = request.intValue("is_driver");
        if (isDriver == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        int byNo = orDefault(request.intValue("by_no"), 1);
        List<Route> routes = state.ride().routesOf(user.id, isDriver);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("route", page(routes, byNo, DEFAULT_PAGE_SIZE));
        result.put("more", more(routes, byNo, DEFAULT_PAGE_SIZE));
        return Reply.ok(result);
    }

    // ---- price and publishing

    /**
     * seat_num, origin_lat/lon, destination_lat/lon, origin_citycode, destination_citycode.
     * data{price (not sharing the car), pinzuo_price (sharing)}, yuan.
     */
    Reply estimatedPrice(Request request, User user) {
        Integer seats = request.intValue("seat_num");
        Double originLat = request.doubleValue("origin_lat");
        Double originLon = request.doubleValue("origin_lon");
        Double destinationLat = request.doubleValue("destination_lat");
        Double destinationLon = request.doubleValue("destination_lon");
        if (seats == null || seats < 1 || originLat == null || originLon == null || destinationLat == null || destinationLon == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        double metres = RideState.distance(originLat, originLon, destinationLat, destinationLon);
        boolean crossCity = request.has("origin_citycode") && request.has("destination_citycode")
                && !request.get("origin_citycode").equals(request.get("destination_citycode"));
        double carpool = carpoolPrice(metres, seats, crossCity);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("price", money(exclusivePrice(carpool)));
        result.put("pinzuo_price", money(carpool));
        return Reply.ok(result);
    }

    /**
     * Price of seats shared with other passengers: 10 yuan for the first 3 km, then 1.6 yuan a km
     * (1.0 between cities); each further person adds half.
     */
    public static double carpoolPrice(double metres, int seats, boolean crossCity) {
        double km = metres / 1000;
        double fare = 10 + Math.max(0, km - 3) * (crossCity ? 1.0 : 1.6);
        return fare * (1 + 0.5 * (seats - 1));
    }

    /** Not sharing the car costs 30% more. */
    public static double exclusivePrice(double carpoolPrice) {
        return carpoolPrice * 1.3;
    }

    /** The form fields of RideModel's strokeMap; data{stroke_id}. */
    Reply publishStroke(Request request, User user) {
        Trip trip = tripFromRequest(request, user.id, 0);
        if (trip == null || trip.seat_num > 4) {
            return Reply.status(Status.BAD_PARAMS);
        }
        if (trip.price.isEmpty()) {
            double carpool = carpoolPrice(trip.length(), trip.seat_num,
                    !trip.origin_citycode.equals(trip.destination_citycode));
            trip.price = money(trip.is_pooling == 1 ? carpool : exclusivePrice(carpool));
        }
        state.ride().addTrip(trip);
        return Reply.ok(Collections.singletonMap("stroke_id", trip.stroke_id));
    }

    /**
     * A trip from the form fields of RideModel's strokeMap (start_time, latest_time, origin*,
     * destination*, seat_num, is_pooling, remark, price, thank_fee, coupon_id, is_change,
     * change_name, change_mobile, is_inform, toll_fee, is_transregional), not yet stored; null when
     * a required field (times, places, coordinates, seat_num of at least 1) is missing or wrong,
     * or the latest time is before the start.
     */
    public static Trip tripFromRequest(Request request, int uid, int isDriver) {
        Long start = request.longValue("start_time");
        Long latest = request.has("latest_time") ? request.longValue("latest_time") : start;
        Double originLat = request.doubleValue("origin_lat");
        Double originLon = request.doubleValue("origin_lon");
        Double destinationLat = request.doubleValue("destination_lat");
        Double destinationLon = request.doubleValue("destination_lon");
        Integer seats = request.intValue("seat_num");
        if (start == null || latest == null || latest < start || originLat == null || originLon == null
                || destinationLat == null || destinationLon == null || seats == null || seats < 1
                || !request.hasAll("origin", "destination")) {
            return null;
        }
        Trip trip = new Trip();
        trip.user_id = uid;
        trip.is_driver = isDriver;
        trip.start_time = start;
        trip.latest_time = latest;
        trip.origin = request.get("origin");
        trip.origin_city = text(request, "origin_city");
        trip.origin_citycode = text(request, "origin_citycode");
        trip.origin_district = text(request, "origin_district");
        trip.origin_lat = originLat;
        trip.origin_lon = originLon;
        trip.destination = request.get("destination");
        trip.destination_city = text(request, "destination_city");
        trip.destination_citycode = text(request, "destination_citycode");
        trip.destination_district = text(request, "destination_district");
        trip.destination_lat = destinationLat;
        trip.destination_lon = destinationLon;
        trip.seat_num = seats;
        trip.is_pooling = orDefault(request.intValue("is_pooling"), 0);
        trip.remark = text(request, "remark");
        Double price = request.doubleValue("price");
        trip.price = price != null && price >= 0 ? money(price) : "";
        Double thankFee = request.doubleValue("thank_fee");
        trip.thank_fee = thankFee != null && thankFee > 0 ? plain(thankFee) : "";
        trip.coupon_id = orDefault(request.intValue("coupon_id"), 0);
        trip.is_change = orDefault(request.intValue("is_change"), 0);
        trip.change_name = text(request, "change_name");
        trip.change_mobile = text(request, "change_mobile");
        trip.is_inform = orDefault(request.intValue("is_inform"), 0);
        trip.toll_fee = orDefault(request.intValue("toll_fee"), 0);
        trip.is_transregional = orDefault(request.intValue("is_transregional"),
                trip.origin_citycode.equals(trip.destination_citycode) ? 0 : 1);
        return trip;
    }

    // ---- waiting for a driver

    /**
     * stroke_id (the passenger's trip), by_no, count, sort (1 women first, 2 start time nearest
     * first, 3 start point nearest first). Driver trips of other users, published or with seats
     * left, leaving within an hour of the passenger's window, whose detour through the passenger's
     * start and destination is small. data{stroke[PassingDriverlistBean], more}
     */
    Reply passingDrivers(Request request, User user) {
        Reply failure = ownTrip(state, request, user, 0);
        if (failure != null) {
            return failure;
        }
        Trip passenger = state.ride().trip(request.intValue("stroke_id"));
        int sort = orDefault(request.intValue("sort"), 2);
        int byNo = orDefault(request.intValue("by_no"), 1);
        int count = orDefault(request.intValue("count"), DEFAULT_PAGE_SIZE);
        List<Trip> matches = new ArrayList<>();
        for (Trip driver : state.ride().trips()) {
            if (driver.is_driver == 1 && driver.user_id != user.id && driver.is_start <= RideState.TRIP_ACCEPTED
                    && state.ride().seatsLeft(driver) >= passenger.seat_num && isAlong(driver, passenger)) {
                matches.add(driver);
            }
        }
        sortMatches(state, matches, sort, passenger);
        List<JsonObject> list = new ArrayList<>();
        for (Trip driver : page(matches, byNo, count)) {
            list.add(passingDriverJson(state, driver, passenger));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("stroke", list);
        result.put("more", more(matches, byNo, count));
        return Reply.ok(result);
    }

    /**
     * Sorts the trips found for the reference trip: sort 1 women first (then as 2), 3 start point
     * nearest to the reference trip's first, else (2) start time nearest first.
     */
    static void sortMatches(State state, List<Trip> trips, int sort, Trip reference) {
        Comparator<Trip> byTime = Comparator.comparingLong(t -> Math.abs(t.start_time - reference.start_time));
        if (sort == 1) {
            trips.sort(Comparator.<Trip>comparingInt(t -> {
                User owner = state.userById(t.user_id);
                return owner != null && owner.gender == 0 ? 0 : 1;
            }).thenComparing(byTime));
        } else if (sort == 3) {
            trips.sort(Comparator.comparingDouble(t -> RideState.distance(t.origin_lat, t.origin_lon,
                    reference.origin_lat, reference.origin_lon)));
        } else {
            trips.sort(byTime);
        }
    }

    /** Whether the driver trip can carry the passenger trip (time window and detour). */
    static boolean isAlong(Trip driver, Trip passenger) {
        if (driver.start_time < passenger.start_time - MATCH_TIME_S || driver.start_time > passenger.latest_time + MATCH_TIME_S) {
            return false;
        }
        double detour = RideState.distance(driver.origin_lat, driver.origin_lon, passenger.origin_lat, passenger.origin_lon)
                + passenger.length()
                + RideState.distance(passenger.destination_lat, passenger.destination_lon, driver.destination_lat, driver.destination_lon)
                - driver.length();
        return detour <= Math.max(MATCH_DETOUR_M, driver.length() / 2);
    }

    /** How far the two trips go the same way, "0%".."100%": 100% less the share of the ends' gaps. */
    public static String similarity(Trip a, Trip b) {
        double gaps = RideState.distance(a.origin_lat, a.origin_lon, b.origin_lat, b.origin_lon)
                + RideState.distance(a.destination_lat, a.destination_lon, b.destination_lat, b.destination_lon);
        double longer = Math.max(1, Math.max(a.length(), b.length()));
        return Math.round(Math.max(0, 1 - gaps / longer) * 100) + "%";
    }

    /**
     * A driver trip as PassingDriverlistBean, its ends' distances measured from the passenger
     * trip's (or a passenger trip measured from a driver trip's, for an invitation message).
     */
    static JsonObject passingDriverJson(State state, Trip driver, Trip passenger) {
        JsonObject json = GSON.toJsonTree(driver).getAsJsonObject();
        json.addProperty("id", driver.stroke_id);
        json.addProperty("seat_num", state.ride().seatsLeft(driver));
        json.addProperty("origin_distance", Math.round(RideState.distance(driver.origin_lat, driver.origin_lon,
                passenger.origin_lat, passenger.origin_lon)));
        json.addProperty("destination_distance", Math.round(RideState.distance(driver.destination_lat, driver.destination_lon,
                passenger.destination_lat, passenger.destination_lon)));
        json.addProperty("similarity", similarity(driver, passenger));
        addAll(json, userInfo(state, driver.user_id));
        addAll(json, carInfo(state, driver.user_id));
        json.addProperty("order_num", state.ride().finishedOrdersOfDriver(driver.user_id));
        return json;
    }

    /** stroke_id, thank_fee (yuan), code: 1 adds thank_fee to the trip's, 0 sets it. */
    Reply modifyThankFee(Request request, User user) {
        Reply failure = ownPublishedTrip(request, user);
        if (failure != null) {
            return failure;
        }
        Double fee = request.doubleValue("thank_fee");
        if (fee == null || fee < 0) {
            return Reply.status(Status.BAD_PARAMS);
        }
        Trip trip = state.ride().trip(request.intValue("stroke_id"));
        synchronized (state.ride()) {
            double total = fee;
            if (orDefault(request.intValue("code"), 0) == 1 && !trip.thank_fee.isEmpty()) {
                total += Double.parseDouble(trip.thank_fee);
            }
            trip.thank_fee = total > 0 ? plain(total) : "";
        }
        return Reply.ok(Collections.singletonMap("thank_fee", trip.thank_fee));
    }

    /** stroke_id, remark. */
    Reply modifyRemark(Request request, User user) {
        Reply failure = ownPublishedTrip(request, user);
        if (failure != null) {
            return failure;
        }
        Trip trip = state.ride().trip(request.intValue("stroke_id"));
        synchronized (state.ride()) {
            trip.remark = text(request, "remark");
        }
        return Reply.ok();
    }

    /** stroke_id, is_driver. Only a trip no order carries yet can be cancelled here (else 23). */
    Reply cancelStroke(Request request, User user) {
        Reply failure = ownTrip(state, request, user, orDefault(request.intValue("is_driver"), 0));
        if (failure != null) {
            return failure;
        }
        Trip trip = state.ride().trip(request.intValue("stroke_id"));
        if (trip.is_start != RideState.TRIP_PUBLISHED || !state.ride().ordersOfDriverTrip(trip.stroke_id).isEmpty()) {
            return Reply.status(STROKE_STATE);
        }
        state.ride().cancelTrip(trip);
        return Reply.ok();
    }

    /** stroke_id of a trip not yet taken. data{url} of a page served here that shows the trip. */
    Reply shareLink(Request request, User user) {
        Reply failure = ownPublishedTrip(request, user);
        if (failure != null) {
            return failure;
        }
        Trip trip = state.ride().trip(request.intValue("stroke_id"));
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        StringBuilder body = new StringBuilder();
        body.append("<p>").append(escape(user.nickname)).append(" 发布了一个").append(trip.is_driver == 1 ? "车主" : "乘客").append("行程</p>");
        body.append("<p>出发时间：").append(format.format(new Date(trip.start_time * 1000)));
        if (trip.latest_time > trip.start_time) {
            body.append(" - ").append(format.format(new Date(trip.latest_time * 1000)));
        }
        body.append("</p><p>起点：").append(escape(trip.origin_city + " " + trip.origin)).append("</p>");
        body.append("<p>终点：").append(escape(trip.destination_city + " " + trip.destination)).append("</p>");
        body.append("<p>").append(trip.seat_num).append(trip.is_driver == 1 ? "个座位" : "人").append("</p>");
        String page = "stroke_share_" + trip.stroke_id + ".html";
        state.putFile(page, new Upload(page, "text/html; charset=utf-8", html("行程分享", body.toString())));
        return Reply.ok(Collections.singletonMap("url", request.origin + HttpApi.FILES_PATH + page));
    }

    // ---- joining a passenger trip to a driver trip

    /**
     * stroke_id (the user's passenger trip; 0 = none yet: one is published along the driver trip),
     * seat_num, is_pooling, price, sj_stroke_id: the passenger asks a driver found on a common
     * route, the trip taking the seats, sharing and price given.
     */
    Reply commonRoutePickMe(Request request, User user) {
        RideState ride = state.ride();
        Integer seats = request.intValue("seat_num");
        Integer pooling = request.intValue("is_pooling");
        Double price = request.doubleValue("price");
        Trip driver = ride.trip(orDefault(request.intValue("sj_stroke_id"), 0));
        if (seats == null || seats < 1 || pooling == null || price == null || price < 0) {
            return Reply.status(Status.BAD_PARAMS);
        }
        if (driver == null || driver.is_driver != 1) {
            return Reply.status(STROKE_NOT_FOUND);
        }
        int strokeId = orDefault(request.intValue("stroke_id"), 0);
        Trip passenger;
        if (strokeId > 0) {
            passenger = ride.trip(strokeId);
            if (passenger == null || passenger.is_driver != 0) {
                return Reply.status(STROKE_NOT_FOUND);
            }
            if (passenger.user_id != user.id) {
                return Reply.status(Status.NO_PERMISSION);
            }
        } else {
            passenger = new Trip();
            passenger.user_id = user.id;
            copyRoute(driver, passenger);
        }
        synchronized (ride) {
            if (driver.user_id == user.id) {
                return Reply.status(Status.NO_PERMISSION);
            }
            if (passenger.is_start != RideState.TRIP_PUBLISHED || driver.is_start > RideState.TRIP_ACCEPTED) {
                return Reply.status(STROKE_STATE);
            }
            if (ride.seatsLeft(driver) < seats) {
                return Reply.status(SEATS_SHORT);
            }
            passenger.seat_num = seats;
            passenger.is_pooling = pooling;
            passenger.price = money(price);
            if (strokeId <= 0) {
                ride.addTrip(passenger);
            }
            ride.invite(passenger, driver, 0);
        }
        return Reply.ok(Collections.singletonMap("stroke_id", passenger.stroke_id));
    }

    /**
     * ck_stroke_id (passenger trip), sj_stroke_id (driver trip; 0 = the calling driver's trip
     * that fits, or a new one along the passenger's), seat_num (the driver's seats, for that new
     * trip). Either party may call. Makes the order: data{stroke_id (driver trip), order_id}.
     * 58 when the passenger trip is taken already, 23 when a trip is over or cancelled.
     */
    Reply orderReceiving(Request request, User user) {
        RideState ride = state.ride();
        Trip passenger = ride.trip(orDefault(request.intValue("ck_stroke_id"), 0));
        int sjStrokeId = orDefault(request.intValue("sj_stroke_id"), 0);
        int seats = orDefault(request.intValue("seat_num"), 0);
        if (passenger == null || passenger.is_driver != 0) {
            return Reply.status(STROKE_NOT_FOUND);
        }
        synchronized (ride) {
            if (passenger.is_start == RideState.TRIP_CANCELLED) {
                return Reply.status(STROKE_STATE);
            }
            if (passenger.is_start != RideState.TRIP_PUBLISHED) {
                return Reply.status(ORDER_TAKEN);
            }
            Trip driver;
            boolean newDriverTrip = false;
            if (sjStrokeId > 0) {
                driver = ride.trip(sjStrokeId);
                if (driver == null || driver.is_driver != 1) {
                    return Reply.status(STROKE_NOT_FOUND);
                }
            } else {
                driver = fittingDriverTrip(user.id, passenger);
                if (driver == null) {
                    driver = new Trip();
                    driver.user_id = user.id;
                    driver.is_driver = 1;
                    copyRoute(passenger, driver);
                    driver.seat_num = Math.max(seats, passenger.seat_num);
                    newDriverTrip = true;
                }
            }
            if ((user.id != passenger.user_id && user.id != driver.user_id) || passenger.user_id == driver.user_id) {
                return Reply.status(Status.NO_PERMISSION);
            }
            if (driver.is_start > RideState.TRIP_ACCEPTED) {
                return Reply.status(STROKE_STATE);
            }
            if (!newDriverTrip && ride.seatsLeft(driver) < passenger.seat_num) {
                return Reply.status(SEATS_SHORT);
            }
            if (newDriverTrip) {
                RideState.Car car = ride.car(user.id);
                driver.car_id = car == null ? 0 : car.car_id;
                ride.addTrip(driver);
            }
            Order order = ride.addOrder(passenger, driver, passenger.seat_num);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("stroke_id", driver.stroke_id);
            result.put("order_id", order.order_id);
            return Reply.ok(result);
        }
    }

    /** The driver's published or accepted trip with seats for the passenger that fits its time and way best. */
    private Trip fittingDriverTrip(int driverUid, Trip passenger) {
        Trip best = null;
        for (Trip trip : state.ride().tripsOf(driverUid, 1)) {
            if (trip.is_start <= RideState.TRIP_ACCEPTED && state.ride().seatsLeft(trip) >= passenger.seat_num
                    && isAlong(trip, passenger)
                    && (best == null || Math.abs(trip.start_time - passenger.start_time) < Math.abs(best.start_time - passenger.start_time))) {
                best = trip;
            }
        }
        return best;
    }

    /** Copies the places and times of one trip onto another. */
    static void copyRoute(Trip from, Trip to) {
        to.start_time = from.start_time;
        to.latest_time = from.latest_time;
        to.origin = from.origin;
        to.origin_city = from.origin_city;
        to.origin_citycode = from.origin_citycode;
        to.origin_district = from.origin_district;
        to.origin_lat = from.origin_lat;
        to.origin_lon = from.origin_lon;
        to.destination = from.destination;
        to.destination_city = from.destination_city;
        to.destination_citycode = from.destination_citycode;
        to.destination_district = from.destination_district;
        to.destination_lat = from.destination_lat;
        to.destination_lon = from.destination_lon;
        to.is_transregional = from.is_transregional;
    }

    // ---- checks

    /** null when stroke_id names a trip of the user in that role; else -1, 20 or 10. */
    static Reply ownTrip(State state, Request request, User user, int isDriver) {
        Integer strokeId = request.intValue("stroke_id");
        if (strokeId == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        Trip trip = state.ride().trip(strokeId);
        if (trip == null || trip.is_driver != isDriver) {
            return Reply.status(STROKE_NOT_FOUND);
        }
        if (trip.user_id != user.id) {
            return Reply.status(Status.NO_PERMISSION);
        }
        return null;
    }

    /** As ownTrip for a passenger trip, and 23 unless it is still only published. */
    private Reply ownPublishedTrip(Request request, User user) {
        Reply failure = ownTrip(state, request, user, 0);
        if (failure != null) {
            return failure;
        }
        if (state.ride().trip(request.intValue("stroke_id")).is_start != RideState.TRIP_PUBLISHED) {
            return Reply.status(STROKE_STATE);
        }
        return null;
    }

    // ---- answers shared by the ride handlers

    /**
     * A trip as StrokeBean: its fields, the owner's nickname, avatar and mobile, the order's state
     * (order_status, sj_stroke_id, driver_info of the driver) for a passenger trip an order
     * carries, and member_info: the passengers on the same driver trip (for a driver trip, all of
     * its passengers; for a passenger trip, the others).
     */
    public static JsonObject strokeJson(State state, Trip trip) {
        RideState ride = state.ride();
        JsonObject json = GSON.toJsonTree(trip).getAsJsonObject();
        User owner = state.userById(trip.user_id);
        json.addProperty("nickname", owner == null ? "" : owner.nickname);
        json.addProperty("avatar", owner == null ? "" : owner.avatar);
        json.addProperty("mobile", owner == null ? "" : owner.mobile_phone);
        int driverTripId = trip.is_driver == 1 ? trip.stroke_id : 0;
        if (trip.is_driver == 0) {
            Order order = ride.orderOfPassengerTrip(trip.stroke_id);
            if (order != null) {
                driverTripId = order.sj_stroke_id;
                json.addProperty("order_status", order.order_status);
                json.addProperty("sj_stroke_id", order.sj_stroke_id);
                JsonObject driverInfo = new JsonObject();
                driverInfo.addProperty("order_id", order.order_id);
                driverInfo.addProperty("stroke_status", order.stroke_status);
                driverInfo.addProperty("order_status", order.order_status);
                driverInfo.addProperty("driver_uid", order.driver_uid);
                addAll(driverInfo, userInfo(state, order.driver_uid));
                addAll(driverInfo, carInfo(state, order.driver_uid));
                driverInfo.addProperty("order_num", ride.finishedOrdersOfDriver(order.driver_uid));
                Trip driverTrip = ride.trip(order.sj_stroke_id);
                driverInfo.addProperty("appointment_time", driverTrip == null ? "" : String.valueOf(driverTrip.start_time));
                json.add("driver_info", driverInfo);
            }
        }
        JsonArray members = new JsonArray();
        if (driverTripId > 0) {
            for (Order order : ride.ordersOfDriverTrip(driverTripId)) {
                if (order.ck_stroke_id == trip.stroke_id) {
                    continue;
                }
                Trip passengerTrip = ride.trip(order.ck_stroke_id);
                JsonObject member = new JsonObject();
                member.addProperty("user_id", order.passenger_uid);
                addAll(member, userInfo(state, order.passenger_uid));
                member.addProperty("origin", passengerTrip.origin);
                member.addProperty("destination", passengerTrip.destination);
                member.addProperty("origin_city", passengerTrip.origin_city);
                member.addProperty("destination_city", passengerTrip.destination_city);
                member.addProperty("seat_num", order.seat_num);
                members.add(member);
            }
        }
        json.add("member_info", members);
        return json;
    }

    /** nickname, avatar, gender, decade ("90" for 90后, from the age), credit, mobile of a user. */
    public static JsonObject userInfo(State state, int uid) {
        User user = state.userById(uid);
        JsonObject json = new JsonObject();
        json.addProperty("nickname", user == null ? "" : user.nickname);
        json.addProperty("avatar", user == null ? "" : user.avatar);
        json.addProperty("gender", user == null ? 0 : user.gender);
        json.addProperty("decade", user == null ? "" : decade(user.age));
        json.addProperty("credit", CREDIT_START);
        json.addProperty("mobile", user == null ? "" : user.mobile_phone);
        return json;
    }

    /** car_id, car_version, car_color, license_plate of the driver's car (empty when none). */
    public static JsonObject carInfo(State state, int driverUid) {
        RideState.Car car = state.ride().car(driverUid);
        JsonObject json = new JsonObject();
        json.addProperty("car_id", car == null ? 0 : car.car_id);
        json.addProperty("car_version", car == null ? "" : car.car_version);
        json.addProperty("car_color", car == null ? "" : car.car_color);
        json.addProperty("license_plate", car == null ? "" : car.license_plate);
        return json;
    }

    /** "90" for someone born in the 1990s; "" when the age is unknown (0). */
    static String decade(int age) {
        if (age <= 0) {
            return "";
        }
        int born = Calendar.getInstance().get(Calendar.YEAR) - age;
        return String.format("%02d", born % 100 / 10 * 10);
    }

    // ---- small helpers

    /** Page pageNo (from 1) of count items. */
    public static <T> List<T> page(List<T> all, int pageNo, int count) {
        int from = Math.max(0, (pageNo - 1) * count);
        if (count < 1 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    /** 1 when items remain after page pageNo, else 0. */
    public static int more(List<?> all, int pageNo, int count) {
        return (long) pageNo * count < all.size() ? 1 : 0;
    }

    /** "12.50" */
    public static String money(double yuan) {
        return String.format("%.2f", yuan);
    }

    /** "5", "5.5" */
    static String plain(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String text(Request request, String name) {
        String value = request.get(name);
        return value == null ? "" : value;
    }

    private static JsonObject object(JsonObject parent, String name) {
        return parent.has(name) ? parent.getAsJsonObject(name) : new JsonObject();
    }

    private static JsonArray array(JsonObject parent, String name) {
        return parent.has(name) ? parent.getAsJsonArray(name) : new JsonArray();
    }

    /**
     * The URL of an image served here under that name: a small solid picture in a colour of its
     * own, made the first time it is asked for.
     */
    private String imageUrl(Request request, String name) {
        String file = name.replace('/', '_');
        if (state.file(file) == null) {
            BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            state.putFile(file, new Upload(file, "image/png", out.toByteArray()));
        }
        return request.origin + HttpApi.FILES_PATH + file;
    }
}
