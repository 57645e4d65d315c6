package server.handler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.AccountExtras;
import server.HttpApi;
import server.ReferenceData;
import server.Reply;
import server.Request;
import server.RideState;
import server.State;
import server.Status;
import server.User;

/**
 * Part of the backend replacement (stands in for the app's server): the user's trips and what
 * hangs on them. The order list (order/orderlist, from the ride-sharing orders of {@link
 * RideState}), coupons (mycoupon/*), invoices for paid orders (invoice/*) and complaints and
 * appeals about an order (report/report). Coupons given to the seeded users come from the
 * "coupons" entry of data.json; the wallet counts the valid ones.
 */
public class TripsHandler extends Area {
    /** R.array.status: 1 该订单不存在, 10 没有权限, 24 订单状态不符合. */
    public static final int ORDER_NOT_FOUND = 1;
    public static final int NO_PERMISSION = 10;
    public static final int ORDER_STATE_WRONG = 24;
    /** order_status 4 paid .. 7 finished: the orders that can be invoiced. */
    public static final int ORDER_PAID = 4;
    public static final int ORDER_FINISHED = 7;
    private static final int PAGE_SIZE = 10;

    public TripsHandler(State state, ReferenceData data) {
        super(state);
        JsonElement coupons = data.get("coupons");
        if (coupons != null) {
            for (JsonElement element : coupons.getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                User user = state.userByPhone(json.get("mobile_phone").getAsString());
                if (user != null) {
                    extras().addCoupon(user.id, json.get("name").getAsString(), json.get("type").getAsInt(),
                            json.get("value").getAsString(), json.get("service_type").getAsInt(),
                            json.get("use_limit").getAsString(), json.get("use_date").getAsInt());
                }
            }
        }
        state.wallets().setCouponCounter(uid -> extras().validCouponCount(uid));
    }

    private AccountExtras extras() {
        return state.accountExtras();
    }

    @Override
    public void register(HttpApi http) {
        http.route("order/orderlist", signedIn(this::orderList));
        http.route("mycoupon/mycouponlists", signedIn(this::myCoupons));
        http.route("mycoupon/usablecouponlist", signedIn(this::usableCoupons));
        http.route("invoice/invoiceOrderList", signedIn(this::invoiceOrderList));
        http.route("invoice/invoice", signedIn(this::invoice));
        http.route("invoice/invoiceHistoryList", signedIn(this::invoiceHistory));
        http.route("report/report", signedIn(this::report));
    }

    /**
     * by_no (page from 1), count (page size, 10 when not sent), is_driver (1 the orders the user
     * drove, else those it rode), service_type (0 every service). Newest first.
     */
    Reply orderList(Request request, User user) {
        int page = page(request);
        int count = pageSize(request);
        boolean asDriver = intOr(request, "is_driver", 0) == 1;
        int serviceType = intOr(request, "service_type", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (state.ride()) {
            List<RideState.Order> orders = state.ride().ordersOf(user.id);
            Collections.reverse(orders);
            for (RideState.Order order : orders) {
                RideState.Trip trip = state.ride().trip(order.ck_stroke_id);
                if ((asDriver ? order.driver_uid : order.passenger_uid) != user.id || trip == null
                        || (serviceType != 0 && trip.service_type != serviceType)) {
                    continue;
                }
                rows.add(orderRow(order, trip, asDriver ? order.passenger_uid : order.driver_uid));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orders", slice(rows, page, count));
        data.put("more", more(rows, page, count));
        return Reply.ok(data);
    }

    /** OrderEntity.DataBean.OrdersBean: the order, its passenger trip, the other party. */
    private Map<String, Object> orderRow(RideState.Order order, RideState.Trip trip, int otherUid) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("order_id", order.order_id);
        row.put("service_type", trip.service_type);
        row.put("order_status", order.order_status);
        row.put("is_pooling", order.is_pooling);
        row.put("seat_num", order.seat_num);
        row.put("start_time", String.valueOf(trip.start_time));
        row.put("price", order.price);
        row.put("location", place(trip.origin, trip.origin_lat, trip.origin_lon));
        row.put("destination", place(trip.destination, trip.destination_lat, trip.destination_lon));
        User other = state.userById(otherUid);
        if (other != null) {
            Map<String, Object> employer = new LinkedHashMap<>();
            employer.put("user_id", other.id);
            employer.put("avatar", other.avatar);
            employer.put("nickname", other.nickname);
            employer.put("gender", other.gender);
            employer.put("decade", decade(other.age));
            row.put("employer", employer);
        }
        return row;
    }

    /** by_no; order_id (optional): only the coupons usable for that order of the user. */
    Reply myCoupons(Request request, User user) {
        List<AccountExtras.Coupon> coupons;
        if (request.has("order_id")) {
            Integer orderId = request.intValue("order_id");
            RideState.Order order;
            RideState.Trip trip;
            synchronized (state.ride()) {
                order = orderId == null ? null : state.ride().order(orderId);
                trip = order == null ? null : state.ride().trip(order.ck_stroke_id);
            }
            if (order == null || trip == null || order.passenger_uid != user.id) {
                return Reply.status(ORDER_NOT_FOUND);
            }
            coupons = extras().usableCoupons(user.id, trip.service_type, money(order.price));
        } else {
            coupons = extras().couponsOf(user.id);
        }
        int page = page(request);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("my_coupon", slice(coupons, page, PAGE_SIZE));
        data.put("more", more(coupons, page, PAGE_SIZE));
        return Reply.ok(data);
    }

    /** service_type, price: the coupons that can pay for it now. */
    Reply usableCoupons(Request request, User user) {
        Integer serviceType = request.intValue("service_type");
        if (serviceType == null || request.doubleValue("price") == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("my_coupon", extras().usableCoupons(user.id, serviceType, new BigDecimal(request.get("price").trim())));
        data.put("more", 0);
        return Reply.ok(data);
    }

    /**
     * service_type ("0" or none: every service), by_no: the user's paid orders as a passenger not
     * yet invoiced, newest first. total is how many there are, count how many on this page.
     */
    Reply invoiceOrderList(Request request, User user) {
        int serviceType = intOr(request, "service_type", 0);
        int page = page(request);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (state.ride()) {
            List<RideState.Order> orders = state.ride().ordersOf(user.id);
            Collections.reverse(orders);
            for (RideState.Order order : orders) {
                RideState.Trip trip = state.ride().trip(order.ck_stroke_id);
                if (!isBillable(order, trip, user) || (serviceType != 0 && trip.service_type != serviceType)) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("order_id", order.order_id);
                row.put("created_at", (int) order.created_at);
                row.put("transaction_price", fare(order).toPlainString());
                row.put("location", place(trip.origin, trip.origin_lat, trip.origin_lon));
                row.put("destination", place(trip.destination, trip.destination_lat, trip.destination_lon));
                rows.add(row);
            }
        }
        List<Map<String, Object>> pageRows = slice(rows, page, PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", rows.size());
        data.put("more", more(rows, page, PAGE_SIZE));
        data.put("count", pageRows.size());
        data.put("orders", pageRows);
        return Reply.ok(data);
    }

    /**
     * order_ids ("id,id"), service_type, company_name, invoice_content, recipient_name, phone,
     * location, detailed_address. Every order must be the user's, paid and not yet invoiced; the
     * amount is their fares added up.
     */
    Reply invoice(Request request, User user) {
        if (!request.hasAll("order_ids", "company_name", "invoice_content", "recipient_name", "phone",
                "location", "detailed_address")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        if (!isPhone(request.get("phone").trim())) {
            return Reply.status(Status.BAD_PHONE);
        }
        AccountExtras.Invoice invoice = new AccountExtras.Invoice();
        BigDecimal amount = BigDecimal.ZERO.setScale(2);
        synchronized (state.ride()) {
            synchronized (extras()) {
                for (String part : request.get("order_ids").split(",")) {
                    int orderId;
                    try {
                        orderId = Integer.parseInt(part.trim());
                    } catch (NumberFormatException e) {
                        return Reply.status(Status.BAD_PARAMS);
                    }
                    RideState.Order order = state.ride().order(orderId);
                    RideState.Trip trip = order == null ? null : state.ride().trip(order.ck_stroke_id);
                    if (order == null || trip == null || order.passenger_uid != user.id) {
                        return Reply.status(ORDER_NOT_FOUND);
                    }
                    if (!isBillable(order, trip, user) || invoice.order_ids.contains(orderId)) {
                        return Reply.status(ORDER_STATE_WRONG);
                    }
                    invoice.order_ids.add(orderId);
                    invoice.service_type = trip.service_type;
                    amount = amount.add(fare(order));
                }
                invoice.user_id = user.id;
                invoice.invoice_amount = amount.toPlainString();
                invoice.company_name = request.get("company_name").trim();
                invoice.invoice_content = request.get("invoice_content").trim();
                invoice.recipient_name = request.get("recipient_name").trim();
                invoice.phone = request.get("phone").trim();
                invoice.location = request.get("location").trim();
                invoice.detailed_address = request.get("detailed_address").trim();
                extras().addInvoice(invoice);
            }
        }
        return Reply.ok();
    }

    /** by_no: the user's invoices, newest first. */
    Reply invoiceHistory(Request request, User user) {
        List<AccountExtras.Invoice> invoices = extras().invoicesOf(user.id);
        int page = page(request);
        List<AccountExtras.Invoice> pageRows = slice(invoices, page, PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", invoices.size());
        data.put("more", more(invoices, page, PAGE_SIZE));
        data.put("count", pageRows.size());
        data.put("invoices", pageRows);
        return Reply.ok(data);
    }

    /**
     * A complaint (with text) or an appeal about an order: user_id (the other party of the order),
     * order_id, is_driver (1 the sender drove it), label (the reason), text (optional).
     */
    Reply report(Request request, User user) {
        Integer reportedId = request.intValue("user_id");
        Integer orderId = request.intValue("order_id");
        Integer isDriver = request.intValue("is_driver");
        if (reportedId == null || orderId == null || isDriver == null || !request.has("label")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        RideState.Order order = state.ride().order(orderId);
        if (order == null) {
            return Reply.status(ORDER_NOT_FOUND);
        }
        int sender = isDriver == 1 ? order.driver_uid : order.passenger_uid;
        int other = isDriver == 1 ? order.passenger_uid : order.driver_uid;
        if (sender != user.id) {
            return Reply.status(NO_PERMISSION);
        }
        if (other != reportedId) {
            return Reply.status(Status.BAD_PARAMS);
        }
        AccountExtras.Submission report = new AccountExtras.Submission();
        report.user_id = user.id;
        report.order_id = orderId;
        report.reported_user_id = reportedId;
        report.is_driver = isDriver;
        report.cause = request.get("label").trim();
        report.content = request.get("text") == null ? "" : request.get("text").trim();
        report.created_at = RideState.now();
        extras().addReport(report);
        return Reply.ok();
    }

    /** Paid (order_status 4 to 7), ridden by the user, not yet invoiced. */
    private boolean isBillable(RideState.Order order, RideState.Trip trip, User user) {
        return trip != null && order.passenger_uid == user.id && order.order_status >= ORDER_PAID
                && order.order_status <= ORDER_FINISHED && !extras().isInvoiced(order.order_id);
    }

    /** What the passenger paid: the price and the thank fee. */
    private static BigDecimal fare(RideState.Order order) {
        return money(order.price).add(money(order.thank_fee)).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal money(String value) {
        if (value == null || value.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(value.trim());
    }

    private static Map<String, Object> place(String address, double lat, double lon) {
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("address", address);
        place.put("lat", String.valueOf(lat));
        place.put("lon", String.valueOf(lon));
        return place;
    }

    /** "90后" for someone born in the 1990s; "" when the age is not known. */
    private static String decade(int age) {
        if (age <= 0) {
            return "";
        }
        int born = Calendar.getInstance().get(Calendar.YEAR) - age;
        return String.format("%02d后", born % 100 / 10 * 10);
    }

    private static int page(Request request) {
        return Math.max(1, intOr(request, "by_no", 1));
    }

    private static int pageSize(Request request) {
        int count = intOr(request, "count", PAGE_SIZE);
        return count > 0 ? count : PAGE_SIZE;
    }

    private static int intOr(Request request, String name, int otherwise) {
        Integer value = request.intValue(name);
        return value != null ? value : otherwise;
    }

    private static <T> List<T> slice(List<T> rows, int page, int size) {
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static int more(List<?> rows, int page, int size) {
        return rows.size() > page * size ? 1 : 0;
    }
}
