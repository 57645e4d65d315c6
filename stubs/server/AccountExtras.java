package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the backend replacement (stands in for the app's server): the state of the settings and
 * trip screens, in memory. Reached as {@code state.accountExtras()}.
 *
 * <ul>
 * <li>Emergency contacts of each user.</li>
 * <li>What users sent: feedback, consultations and complaints to customer service
 * (contactUs/commit), reports about orders (complaints and appeals, report/report).</li>
 * <li>Coupons: each one belongs to one user, is valid from start_at for use_date days (end_at),
 * applies to one service type from use_limit yuan on, and is used at most once.</li>
 * <li>Invoices: one paper invoice asked for a set of the user's paid orders (whose ids are then
 * invoiced), state 0 waiting, 1 issued.</li>
 * </ul>
 * The orders themselves are the ride-sharing orders of {@link RideState}. Every method is
 * synchronized on this object; the objects handed out are the live ones.
 */
public class AccountExtras {
    /** CouponBean type of a discount (value in 折); other types take value yuan off. */
    public static final int COUPON_DISCOUNT = 5;
    public static final int INVOICE_WAITING = 0;

    private static final long DAY = 24 * 60 * 60;

    /** One emergency contact (EmergencyContactBean). */
    public static class EmergencyContact {
        public int id;
        public String contact_name;
        public String contact_mobile;
        public transient int user_id;
    }

    /** Something a user sent: feedback, a message to customer service, or a report on an order. */
    public static class Submission {
        public int user_id;
        public String content;
        /** contactUs: the category; report: the label (reason). */
        public String cause;
        public String email;
        /** Reports: the order and the user reported, and whether the sender was its driver. */
        public int order_id;
        public int reported_user_id;
        public int is_driver;
        public long created_at;
    }

    /** One coupon (CouponBean.DataBean.MyCouponBean). */
    public static class Coupon {
        public int id;
        public String name;
        public long start_at;
        public long end_at;
        public int type;
        /** Yuan off, or the discount in 折 ("8.5"). */
        public String value;
        public int service_type;
        /** Lowest price it applies to, yuan. */
        public String use_limit;
        /** Days it stays valid after it was received. */
        public int use_date;
        public transient int user_id;
        public transient boolean used;

        /** Unused, and now within its validity. */
        public boolean isValid(long now) {
            return !used && now >= start_at && now <= end_at;
        }

        /** Valid, for that service, and the price reaches use_limit. */
        public boolean isUsableFor(int serviceType, BigDecimal price, long now) {
            return isValid(now) && service_type == serviceType && price.compareTo(new BigDecimal(use_limit)) >= 0;
        }
    }

    /** One invoice (InvoiceHistoryBean.DataBean.InvoicesBean). */
    public static class Invoice {
        public int invoice_id;
        public int user_id;
        public String company_name;
        public String invoice_content;
        /** Yuan, "%.2f": the orders' fares added up. */
        public String invoice_amount;
        public int order_num;
        public int service_type;
        public int state = INVOICE_WAITING;
        public String recipient_name;
        public String phone;
        public String location;
        public String detailed_address;
        public long created_at;
        public transient List<Integer> order_ids = new ArrayList<>();
    }

    private final List<EmergencyContact> contacts = new ArrayList<>();
    private final List<Submission> feedback = new ArrayList<>();
    private final List<Submission> contactRequests = new ArrayList<>();
    private final List<Submission> reports = new ArrayList<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Invoice> invoices = new ArrayList<>();
    private final Set<Integer> invoicedOrders = new HashSet<>();
    private int nextContactId = 1;
    private int nextCouponId = 1;
    private int nextInvoiceId = 1;

    // ---- emergency contacts

    /** The user's contacts, in the order added. */
    public synchronized List<EmergencyContact> contactsOf(int uid) {
        List<EmergencyContact> result = new ArrayList<>();
        for (EmergencyContact contact : contacts) {
            if (contact.user_id == uid) {
                result.add(contact);
            }
        }
        return result;
    }

    public synchronized EmergencyContact addContact(int uid, String name, String mobile) {
        EmergencyContact contact = new EmergencyContact();
        contact.id = nextContactId++;
        contact.user_id = uid;
        contact.contact_name = name;
        contact.contact_mobile = mobile;
        contacts.add(contact);
        return contact;
    }

    /** False when the user has no contact with this id. */
    public synchronized boolean removeContact(int uid, int id) {
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).id == id && contacts.get(i).user_id == uid) {
                contacts.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- what users sent

    public synchronized void addFeedback(Submission submission) {
        feedback.add(submission);
    }

    public synchronized List<Submission> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized void addContactRequest(Submission submission) {
        contactRequests.add(submission);
    }

    public synchronized List<Submission> contactRequests() {
        return new ArrayList<>(contactRequests);
    }

    public synchronized void addReport(Submission submission) {
        reports.add(submission);
    }

    public synchronized List<Submission> reports() {
        return new ArrayList<>(reports);
    }

    // ---- coupons

    /**
     * Gives the user a coupon, valid from now for useDate days.
     */
    public synchronized Coupon addCoupon(int uid, String name, int type, String value, int serviceType,
                                         String useLimit, int useDate) {
        Coupon coupon = new Coupon();
        coupon.id = nextCouponId++;
        coupon.user_id = uid;
        coupon.name = name;
        coupon.type = type;
        coupon.value = value;
        coupon.service_type = serviceType;
        coupon.use_limit = useLimit;
        coupon.use_date = useDate;
        coupon.start_at = RideState.now();
        coupon.end_at = coupon.start_at + useDate * DAY;
        coupons.add(coupon);
        return coupon;
    }

    /** The user's coupons, newest first. */
    public synchronized List<Coupon> couponsOf(int uid) {
        List<Coupon> result = new ArrayList<>();
        for (int i = coupons.size() - 1; i >= 0; i--) {
            if (coupons.get(i).user_id == uid) {
                result.add(coupons.get(i));
            }
        }
        return result;
    }

    /** The user's coupons usable for that service and price now, newest first. */
    public synchronized List<Coupon> usableCoupons(int uid, int serviceType, BigDecimal price) {
        long now = RideState.now();
        List<Coupon> result = new ArrayList<>();
        for (Coupon coupon : couponsOf(uid)) {
            if (coupon.isUsableFor(serviceType, price, now)) {
                result.add(coupon);
            }
        }
        return result;
    }

    /** How many of the user's coupons are unused and within their validity. */
    public synchronized int validCouponCount(int uid) {
        long now = RideState.now();
        int count = 0;
        for (Coupon coupon : coupons) {
            if (coupon.user_id == uid && coupon.isValid(now)) {
                count++;
            }
        }
        return count;
    }

    /** The user's coupon of that id, or null. */
    public synchronized Coupon coupon(int uid, int id) {
        for (Coupon coupon : coupons) {
            if (coupon.id == id && coupon.user_id == uid) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * Uses the coupon for a payment of that service and price: true when it was usable (it is
     * then used up).
     */
    public synchronized boolean useCoupon(int uid, int id, int serviceType, BigDecimal price) {
        Coupon coupon = coupon(uid, id);
        if (coupon == null || !coupon.isUsableFor(serviceType, price, RideState.now())) {
            return false;
        }
        coupon.used = true;
        return true;
    }

    // ---- invoices

    public synchronized boolean isInvoiced(int orderId) {
        return invoicedOrders.contains(orderId);
    }

    /** Stores the invoice (id, created_at now, waiting) and marks its orders invoiced. */
    public synchronized Invoice addInvoice(Invoice invoice) {
        invoice.invoice_id = nextInvoiceId++;
        invoice.created_at = RideState.now();
        invoice.state = INVOICE_WAITING;
        invoice.order_num = invoice.order_ids.size();
        invoicedOrders.addAll(invoice.order_ids);
        invoices.add(invoice);
        return invoice;
    }

    /** The user's invoices, newest first. */
    public synchronized List<Invoice> invoicesOf(int uid) {
        List<Invoice> result = new ArrayList<>();
        for (int i = invoices.size() - 1; i >= 0; i--) {
            if (invoices.get(i).user_id == uid) {
                result.add(invoices.get(i));
            }
        }
        return result;
    }
}
