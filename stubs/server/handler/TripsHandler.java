package server.handler;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.AccountExtras;
import server.HttpApi;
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
 * "coupons" entry of data.json (Backend seeds them); the wallet counts the valid ones.
 */
public class TripsHandler extends Area {
    /**
     * order_status 4 (the passenger got off, so paid) .. 7 (evaluated by both): the orders that can
     * be invoiced.
     */
    public static final int ORDER_GOT_OFF = 4;
    public static final int ORDER_EVALUATED = 7;
    private static final int PAGE_SIZE = 10;

    public TripsHandler(State state) {
        super(state);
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
        boolean asDriver = orDefault(request.intValue("is_driver"), 0) == 1;
        int serviceType = orDefault(request.intValue("service_type"), 0);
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
        data.put("orders", RideHandler.page(rows, page, count));
        data.put("more", RideHandler.more(rows, page, count));
        return Reply.ok(data);
    }

    /**
     * OrderEntity.DataBean.OrdersBean: the order, its passenger trip, the other party (employer:
     * user_id and RideHandler.userInfo).
     */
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
        if (state.userById(otherUid) != null) {
            JsonObject employer = RideHandler.userInfo(state, otherUid);
            employer.addProperty("user_id", otherUid);
            row.put("employer", employer);
        }
        return row;
    }

    /** by_no: the user's coupons, newest first. */
    Reply myCoupons(Request request, User user) {
        List<AccountExtras.Coupon> coupons = extras().couponsOf(user.id);
        int page = page(request);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("my_coupon", RideHandler.page(coupons, page, PAGE_SIZE));
        data.put("more", RideHandler.more(coupons, page, PAGE_SIZE));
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
        int serviceType = orDefault(request.intValue("service_type"), 0);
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
                row.put("transaction_price", order.fare().toPlainString());
                row.put("location", place(trip.origin, trip.origin_lat, trip.origin_lon));
                row.put("destination", place(trip.destination, trip.destination_lat, trip.destination_lon));
                rows.add(row);
            }
        }
        List<Map<String, Object>> pageRows = RideHandler.page(rows, page, PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", rows.size());
        data.put("more", RideHandler.more(rows, page, PAGE_SIZE));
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
                        return Reply.status(Status.ORDER_NOT_FOUND);
                    }
                    if (!isBillable(order, trip, user) || invoice.order_ids.contains(orderId)) {
                        return Reply.status(Status.ORDER_STATE);
                    }
                    invoice.order_ids.add(orderId);
                    invoice.service_type = trip.service_type;
                    amount = amount.add(order.fare());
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
        List<AccountExtras.Invoice> pageRows = RideHandler.page(invoices, page, PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", invoices.size());
        data.put("more", RideHandler.more(invoices, page, PAGE_SIZE));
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
            return Reply.status(Status.ORDER_NOT_FOUND);
        }
        int sender = isDriver == 1 ? order.driver_uid : order.passenger_uid;
        int other = isDriver == 1 ? order.passenger_uid : order.driver_uid;
        if (sender != user.id) {
            return Reply.status(Status.NO_PERMISSION);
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

    /** Got off (order_status 4 to 7, so paid), ridden by the user, not yet invoiced. */
    private boolean isBillable(RideState.Order order, RideState.Trip trip, User user) {
        return trip != null && order.passenger_uid == user.id && order.order_status >= ORDER_GOT_OFF
                && order.order_status <= ORDER_EVALUATED && !extras().isInvoiced(order.order_id);
    }

    private static Map<String, Object> place(String address, double lat, double lon) {
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("address", address);
        place.put("lat", String.valueOf(lat));
        place.put("lon", String.valueOf(lon));
        return place;
    }

    private static int page(Request request) {
        return Math.max(1, orDefault(request.intValue("by_no"), 1));
    }

    private static int pageSize(Request request) {
        int count = orDefault(request.intValue("count"), PAGE_SIZE);
        return count > 0 ? count : PAGE_SIZE;
    }
}
