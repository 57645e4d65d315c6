package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend replacement (stands in for the app's server): the ride-sharing state, in
 * memory, shared by every ride handler (passenger home and publishing, the driver side, the trip
 * in progress). Reached as {@code state.ride()}.
 *
 * <ul>
 * <li>Trips ("strokes"): one published trip of a passenger (is_driver 0) or of a driver
 * (is_driver 1). The public fields of {@link Trip} are the StrokeBean keys the app reads.
 * is_start: {@link #TRIP_PUBLISHED} 0 published (no order yet), {@link #TRIP_ACCEPTED} 1 an order
 * carries it, {@link #TRIP_STARTED} 2 under way, {@link #TRIP_FINISHED} 3, {@link #TRIP_CANCELLED} 4.
 * A driver trip's seat_num is the seats offered; {@link #seatsLeft} subtracts its live orders.</li>
 * <li>Orders: a passenger trip (ck_stroke_id) carried on a driver trip (sj_stroke_id), made by
 * {@link #addOrder}. stroke_status (what the trip-detail screens switch on): below 100 waiting
 * for the driver, 100 driver at the start, 101-129 under way, 130 at the destination, 135 done.
 * order_status: {@link #ORDER_ACCEPTED} 1 when made; 2 once paid; 4-7 the evaluation stages
 * after the passenger got off; {@link #ORDER_CANCELLED} 8.</li>
 * <li>Invitations: a passenger asking a driver to take a trip (order/pickme, by_driver 0) or a
 * driver asking a passenger (by_driver 1); open until an order joins the two trips or one trip is
 * cancelled.</li>
 * <li>Common routes: a user's saved routes, per role ({@link #saveRoute}, {@link #routesOf},
 * {@link #removeRoute}).</li>
 * <li>Cars: the car a driver drives, set by the certification endpoints ({@link #setCar}).</li>
 * <li>News marks: the news items each user liked (type 2) or collected (type 1).</li>
 * <li>Trip follow-up (TripHandler): payments of orders, reasons sent about cancelling,
 * cancellation penalties, evaluations, and who follows whom.</li>
 * </ul>
 * Every method is synchronized on this object. The objects handed out are the live ones: a
 * handler that changes one does so inside {@code synchronized (state.ride())}.
 */
public class RideState {
    public static final int TRIP_PUBLISHED = 0;
    public static final int TRIP_ACCEPTED = 1;
    public static final int TRIP_STARTED = 2;
    public static final int TRIP_FINISHED = 3;
    public static final int TRIP_CANCELLED = 4;

    public static final int ORDER_ACCEPTED = 1;
    public static final int ORDER_CANCELLED = 8;

    /** One published trip. Coordinates are degrees, times are seconds. */
    public static class Trip {
        public int stroke_id;
        public int user_id;
        /** 0 passenger, 1 driver. */
        public int is_driver;
        /** 11 = ride sharing (the order lists filter on it). */
        public int service_type = 11;
        public long start_time;
        public long latest_time;
        public long created_at;
        public String origin = "";
        public String origin_city = "";
        public String origin_citycode = "";
        public String origin_district = "";
        public double origin_lat;
        public double origin_lon;
        public String destination = "";
        public String destination_city = "";
        public String destination_citycode = "";
        public String destination_district = "";
        public double destination_lat;
        public double destination_lon;
        /** Passenger: people travelling; driver: seats offered. */
        public int seat_num;
        /** 1 = the passenger shares the car (拼座). */
        public int is_pooling;
        /** Comma-separated remark tags. */
        public String remark = "";
        /** Yuan, "%.2f". */
        public String price = "";
        /** Yuan added by the passenger (感谢费); empty when none. */
        public String thank_fee = "";
        public int coupon_id;
        /** 1 = booked for another person (change_name, change_mobile; is_inform 1 = tell them). */
        public int is_change;
        public String change_name = "";
        public String change_mobile = "";
        public int is_inform;
        /** 1 = the passenger pays the road tolls, 0 = the driver does. */
        public int toll_fee;
        public int is_transregional;
        public int is_start;
        /** Driver trips: the car ({@link Car#car_id}); 0 when none is known. */
        public int car_id;

        /** Length of the trip, metres, start to destination in a straight line. */
        public double length() {
            return distance(origin_lat, origin_lon, destination_lat, destination_lon);
        }
    }

    /** A passenger trip carried on a driver trip. */
    public static class Order {
        public int order_id;
        public String order_sn = "";
        /** Passenger trip. */
        public int ck_stroke_id;
        /** Driver trip. */
        public int sj_stroke_id;
        public int passenger_uid;
        public int driver_uid;
        public int seat_num;
        public int is_pooling;
        public String price = "";
        public String thank_fee = "";
        public int stroke_status;
        public int order_status = ORDER_ACCEPTED;
        public long created_at;

        /** The fare: the price plus the thank-you fee. */
        public BigDecimal fare() {
            return money(price).add(money(thank_fee));
        }
    }

    /** A request of one side to the other to travel together. */
    public static class Invitation {
        public int id;
        public int ck_stroke_id;
        public int sj_stroke_id;
        public int from_uid;
        public int to_uid;
        /** 0 the passenger asks the driver, 1 the driver asks the passenger. */
        public int by_driver;
        /** True until an order joins the two trips or either trip ends. */
        public boolean open = true;
    }

    /** A saved route (user/commonroutelist); start_time is seconds of a fixed day. */
    public static class Route {
        public int id;
        public int user_id;
        public int is_driver;
        public String origin = "";
        public String destination = "";
        public String label = "";
        public long start_time;
        public double origin_lat;
        public double origin_lon;
        public double destination_lat;
        public double destination_lon;
    }

    /** A driver's car. */
    public static class Car {
        public int car_id;
        public String car_version = "";
        public String car_color = "";
        public String license_plate = "";
    }

    private final Map<Integer, Trip> trips = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final List<Invitation> invitations = new ArrayList<>();
    private final Map<Integer, Route> routes = new LinkedHashMap<>();
    private final Map<Integer, Car> cars = new HashMap<>();
    /** uid + "/" + type -> news item ids. */
    private final Map<String, Set<Integer>> newsMarks = new HashMap<>();
    private int nextTripId = 1;
    private int nextOrderId = 1;
    private int nextInvitationId = 1;
    private int nextRouteId = 1;
    private int nextCarId = 1;

    // ---- trips

    /** Stores a new trip, giving it its stroke_id and created_at (now). */
    public synchronized Trip addTrip(Trip trip) {
        trip.stroke_id = nextTripId++;
        trip.created_at = now();
        trips.put(trip.stroke_id, trip);
        return trip;
    }

    public synchronized Trip trip(int strokeId) {
        return trips.get(strokeId);
    }

    /** The user's trips in that role, newest first. */
    public synchronized List<Trip> tripsOf(int uid, int isDriver) {
        List<Trip> result = new ArrayList<>();
        for (Trip trip : trips.values()) {
            if (trip.user_id == uid && trip.is_driver == isDriver) {
                result.add(trip);
            }
        }
        Collections.reverse(result);
        return result;
    }

    /** Every trip, oldest first. */
    public synchronized List<Trip> trips() {
        return new ArrayList<>(trips.values());
    }

    /** Seats of a driver trip not yet taken by its live (not cancelled) orders. */
    public synchronized int seatsLeft(Trip driverTrip) {
        int taken = 0;
        for (Order order : orders.values()) {
            if (order.sj_stroke_id == driverTrip.stroke_id && order.order_status != ORDER_CANCELLED) {
                taken += order.seat_num;
            }
        }
        return driverTrip.seat_num - taken;
    }

    /** Cancels a trip and closes its open invitations. */
    public synchronized void cancelTrip(Trip trip) {
        trip.is_start = TRIP_CANCELLED;
        for (Invitation invitation : invitations) {
            if (invitation.ck_stroke_id == trip.stroke_id || invitation.sj_stroke_id == trip.stroke_id) {
                invitation.open = false;
            }
        }
    }

    // ---- orders

    /**
     * Puts the passenger trip on the driver trip: a new order (stroke_status 0, order_status 1,
     * the passenger trip's price and thank fee), the passenger trip becomes accepted, and so does
     * the driver trip if it was only published. Invitations between the two trips close.
     */
    public synchronized Order addOrder(Trip passengerTrip, Trip driverTrip, int seatNum) {
        Order order = new Order();
        order.order_id = nextOrderId++;
        order.created_at = now();
        order.order_sn = String.format("%d%06d", order.created_at, order.order_id);
        order.ck_stroke_id = passengerTrip.stroke_id;
        order.sj_stroke_id = driverTrip.stroke_id;
        order.passenger_uid = passengerTrip.user_id;
        order.driver_uid = driverTrip.user_id;
        order.seat_num = seatNum;
        order.is_pooling = passengerTrip.is_pooling;
        order.price = passengerTrip.price;
        order.thank_fee = passengerTrip.thank_fee;
        orders.put(order.order_id, order);
        passengerTrip.is_start = TRIP_ACCEPTED;
        if (driverTrip.is_start == TRIP_PUBLISHED) {
            driverTrip.is_start = TRIP_ACCEPTED;
        }
        for (Invitation invitation : invitations) {
            if (invitation.ck_stroke_id == passengerTrip.stroke_id && invitation.sj_stroke_id == driverTrip.stroke_id) {
                invitation.open = false;
            }
        }
        return order;
    }

    public synchronized Order order(int orderId) {
        return orders.get(orderId);
    }

    /** The live (not cancelled) order of a passenger trip, or null. */
    public synchronized Order orderOfPassengerTrip(int ckStrokeId) {
        for (Order order : orders.values()) {
            if (order.ck_stroke_id == ckStrokeId && order.order_status != ORDER_CANCELLED) {
                return order;
            }
        }
        return null;
    }

    /** The live (not cancelled) orders carried on a driver trip, oldest first. */
    public synchronized List<Order> ordersOfDriverTrip(int sjStrokeId) {
        List<Order> result = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.sj_stroke_id == sjStrokeId && order.order_status != ORDER_CANCELLED) {
                result.add(order);
            }
        }
        return result;
    }

    /** Every order the user is in (as passenger or driver), oldest first. */
    public synchronized List<Order> ordersOf(int uid) {
        List<Order> result = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.passenger_uid == uid || order.driver_uid == uid) {
                result.add(order);
            }
        }
        return result;
    }

    /** Orders the driver carried to the end (stroke_status {@link #STROKE_DONE} or later), for order_num. */
    public synchronized int finishedOrdersOfDriver(int driverUid) {
        int count = 0;
        for (Order order : orders.values()) {
            if (order.driver_uid == driverUid && order.order_status != ORDER_CANCELLED && order.stroke_status >= STROKE_DONE) {
                count++;
            }
        }
        return count;
    }

    // ---- invitations

    /**
     * Records that one side asked the other; an open invitation between the same two trips is
     * kept and returned instead of a second one.
     */
    public synchronized Invitation invite(Trip passengerTrip, Trip driverTrip, int byDriver) {
        for (Invitation invitation : invitations) {
            if (invitation.open && invitation.ck_stroke_id == passengerTrip.stroke_id
                    && invitation.sj_stroke_id == driverTrip.stroke_id && invitation.by_driver == byDriver) {
                return invitation;
            }
        }
        Invitation invitation = new Invitation();
        invitation.id = nextInvitationId++;
        invitation.ck_stroke_id = passengerTrip.stroke_id;
        invitation.sj_stroke_id = driverTrip.stroke_id;
        invitation.by_driver = byDriver;
        invitation.to_uid = byDriver == 1 ? passengerTrip.user_id : driverTrip.user_id;
        invitations.add(invitation);
        if (invitationListener != null) {
            invitationListener.invited(invitation, passengerTrip, driverTrip);
        }
        return invitation;
    }

    /** Told of each new invitation (under this object's lock): Backend's messages the invited user. */
    public interface InvitationListener {
        void invited(Invitation invitation, Trip passengerTrip, Trip driverTrip);
    }

    private InvitationListener invitationListener;

    public synchronized void setInvitationListener(InvitationListener listener) {
        invitationListener = listener;
    }

    /** The open invitations addressed to the user, oldest first. */
    public synchronized List<Invitation> invitationsTo(int uid) {
        List<Invitation> result = new ArrayList<>();
        for (Invitation invitation : invitations) {
            if (invitation.open && invitation.to_uid == uid) {
                result.add(invitation);
            }
        }
        return result;
    }

    // ---- common routes

    /** Stores a new route (id 0 or less) or replaces the stored one with that id. */
    public synchronized Route saveRoute(Route route) {
        if (route.id <= 0) {
            route.id = nextRouteId++;
        }
        routes.put(route.id, route);
        return route;
    }

    public synchronized Route route(int id) {
        return routes.get(id);
    }

    /** The user's routes in that role, oldest first. */
    public synchronized List<Route> routesOf(int uid, int isDriver) {
        List<Route> result = new ArrayList<>();
        for (Route route : routes.values()) {
            if (route.user_id == uid && route.is_driver == isDriver) {
                result.add(route);
            }
        }
        return result;
    }

    public synchronized Route removeRoute(int id) {
        return routes.remove(id);
    }

    // ---- cars

    /** Sets the driver's car, giving it a car_id when it has none. */
    public synchronized Car setCar(int driverUid, Car car) {
        if (car.car_id <= 0) {
            car.car_id = nextCarId++;
        }
        cars.put(driverUid, car);
        return car;
    }

    /** The driver's car, or null. */
    public synchronized Car car(int driverUid) {
        return cars.get(driverUid);
    }

    // ---- news marks

    /** Type 1 collect, 2 like. False when the user had already marked the item so. */
    public synchronized boolean markNews(int uid, int type, int newsId) {
        String key = uid + "/" + type;
        Set<Integer> ids = newsMarks.get(key);
        if (ids == null) {
            ids = new HashSet<>();
            newsMarks.put(key, ids);
        }
        return ids.add(newsId);
    }

    /** False when the user had not marked the item so. */
    public synchronized boolean unmarkNews(int uid, int type, int newsId) {
        Set<Integer> ids = newsMarks.get(uid + "/" + type);
        return ids != null && ids.remove(newsId);
    }

    public synchronized boolean isNewsMarked(int uid, int type, int newsId) {
        Set<Integer> ids = newsMarks.get(uid + "/" + type);
        return ids != null && ids.contains(newsId);
    }

    /** How many users marked the item so. */
    public synchronized int newsMarkCount(int type, int newsId) {
        int count = 0;
        for (Map.Entry<String, Set<Integer>> entry : newsMarks.entrySet()) {
            if (entry.getKey().endsWith("/" + type) && entry.getValue().contains(newsId)) {
                count++;
            }
        }
        return count;
    }

    // ---- driver side (DriverHandler): certification records, order steps, cancelled orders

    /** stroke_status an order reaches at each driver step (order/arriveorigin type 1, 2, 3). */
    public static final int STROKE_DRIVER_AT_START = 100;
    /** The passenger paid and boarded (the passenger's confirmation): the driver may start. */
    public static final int STROKE_ON_BOARD = 105;
    public static final int STROKE_CARRYING = 110;
    public static final int STROKE_AT_DESTINATION = 130;
    /** The passenger confirmed arriving and got off (order/confirmarrive). */
    public static final int STROKE_DONE = 135;

    /** A driver's certification: step one (driving licence) and step two (vehicle licence). */
    public static class Certification {
        public int certify_id;
        public int user_id;
        /** 0 under review, 1 passed, 2 failed, 3 not applied. */
        public int state_one = 3;
        public int state_two = 3;
        public String reason_one = "";
        public String reason_two = "";
        public String real_name = "";
        public String driving_license_number = "";
        /** Seconds. */
        public long receive_date;
        /** Name of the photo file served under /files/, "" when none. */
        public String driving_license_photo = "";
        public String city_name = "";
        /** 1 male, 0 female. */
        public int gender;
        public String age = "";
        public String licence_plate = "";
        public String owner_name = "";
        /** Brand, model and colour joined by spaces. */
        public String vehicle_brand = "";
        /** Seconds. */
        public long vehicle_registration_date;
        public String engine_number = "";
        public String driving_permit_photo = "";
        /** Submissions of each step so far; a pending verdict belongs to the latest only. */
        public int round_one;
        public int round_two;
    }

    private final Map<Integer, Certification> certifications = new HashMap<>();
    private int nextCertifyId = 1;
    /** order_id -> the reason given when it was cancelled. */
    private final Map<Integer, String> cancelReasons = new HashMap<>();

    /** The user's certification record, or null before step one was submitted. */
    public synchronized Certification certification(int uid) {
        return certifications.get(uid);
    }

    /** The user's record, made (with its certify_id) when there is none yet. */
    public synchronized Certification certificationFor(int uid) {
        Certification certification = certifications.get(uid);
        if (certification == null) {
            certification = new Certification();
            certification.certify_id = nextCertifyId++;
            certification.user_id = uid;
            certifications.put(uid, certification);
        }
        return certification;
    }

    /**
     * One step of the driver on an order: type 1 arrived at the start (from waiting, below 100),
     * 2 the passenger on board sets off (from 101-105), 3 arrived at the destination (from
     * 106-129). The two trips are under way from step 2. False when the order is not at that
     * point.
     */
    public synchronized boolean advanceOrder(Order order, int type) {
        int status = order.stroke_status;
        if (order.order_status == ORDER_CANCELLED) {
            return false;
        }
        if (type == 1 && status < STROKE_DRIVER_AT_START) {
            order.stroke_status = STROKE_DRIVER_AT_START;
        } else if (type == 2 && status > STROKE_DRIVER_AT_START && status <= STROKE_ON_BOARD) {
            order.stroke_status = STROKE_CARRYING;
            Trip passengerTrip = trips.get(order.ck_stroke_id);
            Trip driverTrip = trips.get(order.sj_stroke_id);
            if (passengerTrip != null) {
                passengerTrip.is_start = TRIP_STARTED;
            }
            if (driverTrip != null) {
                driverTrip.is_start = TRIP_STARTED;
            }
        } else if (type == 3 && status > STROKE_ON_BOARD && status < STROKE_AT_DESTINATION) {
            order.stroke_status = STROKE_AT_DESTINATION;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Cancels the order with the reason. Cancelled by the driver, the passenger's trip waits for
     * a driver again; by the passenger, it is cancelled. The driver trip goes back to published
     * when no live order is left on it.
     */
    public synchronized void cancelOrder(Order order, boolean byDriver, String reason) {
        order.order_status = ORDER_CANCELLED;
        cancelReasons.put(order.order_id, reason == null ? "" : reason);
        Trip passengerTrip = trips.get(order.ck_stroke_id);
        if (passengerTrip != null) {
            passengerTrip.is_start = byDriver ? TRIP_PUBLISHED : TRIP_CANCELLED;
        }
        Trip driverTrip = trips.get(order.sj_stroke_id);
        if (driverTrip != null && driverTrip.is_start == TRIP_ACCEPTED && ordersOfDriverTrip(driverTrip.stroke_id).isEmpty()) {
            driverTrip.is_start = TRIP_PUBLISHED;
        }
    }

    /** The reason given when the order was cancelled, or null. */
    public synchronized String cancelReason(int orderId) {
        return cancelReasons.get(orderId);
    }

    // ---- trip follow-up: payments, submitted reasons, penalties, evaluations, follows (TripHandler)

    /** What the passenger paid for an order (order/confirmgeton). Money is yuan, "%.2f". */
    public static class Payment {
        public int order_id;
        public String coupon_value = "";
        /** What was paid. */
        public String amount = "";
    }

    /** One side's evaluation of the other side of an order. */
    public static class Comment {
        public int order_id;
        /** The evaluating side: 0 the passenger, 1 the driver. */
        public int is_driver;
        public int from_uid;
        public int to_uid;
        /** 1-5. */
        public int score;
        /** Tags joined by commas. */
        public String label = "";
        public String content = "";
        public long created_at;
    }

    private final Map<Integer, Payment> payments = new HashMap<>();
    /** order_id -> the reasons sent about cancelling it (order/submitreasons), in the order sent. */
    private final Map<Integer, List<String>> submittedReasons = new HashMap<>();
    /** order_id -> the cancellation penalty paid, yuan. */
    private final Map<Integer, String> penalties = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    /** {follower, followed}, in the order followed. */
    private final List<int[]> follows = new ArrayList<>();

    public synchronized void setPayment(Payment payment) {
        payments.put(payment.order_id, payment);
    }

    /** The order's payment, or null while unpaid. */
    public synchronized Payment payment(int orderId) {
        return payments.get(orderId);
    }

    public synchronized void addSubmittedReason(int orderId, String reason) {
        List<String> reasons = submittedReasons.get(orderId);
        if (reasons == null) {
            reasons = new ArrayList<>();
            submittedReasons.put(orderId, reasons);
        }
        reasons.add(reason);
    }

    public synchronized List<String> submittedReasons(int orderId) {
        List<String> reasons = submittedReasons.get(orderId);
        return reasons == null ? new ArrayList<String>() : new ArrayList<>(reasons);
    }

    public synchronized void setPenalty(int orderId, String amount) {
        penalties.put(orderId, amount);
    }

    /** The penalty paid for cancelling the order, or null. */
    public synchronized String penalty(int orderId) {
        return penalties.get(orderId);
    }

    /** Stores the evaluation (created_at now). */
    public synchronized Comment addComment(Comment comment) {
        comment.created_at = now();
        comments.add(comment);
        return comment;
    }

    /** The evaluation that side gave on the order, or null. */
    public synchronized Comment comment(int orderId, int isDriver) {
        for (Comment comment : comments) {
            if (comment.order_id == orderId && comment.is_driver == isDriver) {
                return comment;
            }
        }
        return null;
    }

    /** The evaluations the user received, oldest first. */
    public synchronized List<Comment> commentsAbout(int uid) {
        List<Comment> result = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.to_uid == uid) {
                result.add(comment);
            }
        }
        return result;
    }

    /** False when the user follows that user already. */
    public synchronized boolean follow(int uid, int followedUid) {
        if (isFollowing(uid, followedUid)) {
            return false;
        }
        follows.add(new int[]{uid, followedUid});
        return true;
    }

    /** False when the user did not follow that user. */
    public synchronized boolean unfollow(int uid, int followedUid) {
        for (int i = 0; i < follows.size(); i++) {
            if (follows.get(i)[0] == uid && follows.get(i)[1] == followedUid) {
                follows.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isFollowing(int uid, int followedUid) {
        for (int[] follow : follows) {
            if (follow[0] == uid && follow[1] == followedUid) {
                return true;
            }
        }
        return false;
    }

    /** The users the user follows, latest first. */
    public synchronized List<Integer> following(int uid) {
        List<Integer> result = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i)[0] == uid) {
                result.add(follows.get(i)[1]);
            }
        }
        return result;
    }

    /** The users who follow the user, latest first. */
    public synchronized List<Integer> followers(int uid) {
        List<Integer> result = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i)[1] == uid) {
                result.add(follows.get(i)[0]);
            }
        }
        return result;
    }

    // ---- geometry

    private static final double EARTH_RADIUS_M = 6371000;

    /** Great-circle distance in metres between two points given in degrees (haversine). */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Yuan text ("" counts as 0) as money, two decimals. */
    public static BigDecimal money(String yuan) {
        if (yuan == null || yuan.trim().isEmpty()) {
            return BigDecimal.ZERO.setScale(2);
        }
        return new BigDecimal(yuan.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    /** Seconds since the epoch. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
