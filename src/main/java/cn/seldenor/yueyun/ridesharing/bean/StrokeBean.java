/*
 * Holds one trip record as a Serializable set of snake_case fields, plus two nested Serializable
 * types: a list of MemberInfoBean entries and a single DriverInfoBean. Every accessor just reads
 * or stores its field, with no validation and no copying, so the list and the nested objects are
 * shared by reference between the bean and its callers. Java serialization of the outer bean walks
 * into driver_info and into each member_info entry, which is why both nested classes also
 * implement Serializable. Some fields are declared after their accessors, and where they sit in
 * the class has no effect on behaviour.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field changes that value, and instances serialized before the change then
 * fail to deserialize with InvalidClassException.
 */
public class StrokeBean implements Serializable {

    /**
     * Ids, counts and flags are primitive ints, so a freshly built bean reports 0 for each of
     * them, just as it would after a value of 0 was stored explicitly.
     */
    private int stroke_id;
    private int user_id;
    private int service_type;
    /**
     * start_time, latest_time and created_at are ints here, while the publish bean keeps its times
     * as strings, so copying a time between the two beans needs a conversion. An int also cannot
     * hold any value above 2147483647.
     */
    private int start_time;
    private String origin;
    private String destination;
    /**
     * All four coordinates are strings, unlike the double distances below and the double
     * coordinates of the publish bean. Numeric use needs Double.parseDouble, which turns "30.5"
     * into 30.5, throws NumberFormatException on non-numeric text and throws NullPointerException
     * on null.
     */
    private String origin_lon;
    private String origin_lat;
    private String destination_lon;
    private String destination_lat;
    private int is_pooling;
    /**
     * mobile, nickname and avatar also appear on the nested beans as separate fields; setting one
     * here leaves the nested copies unchanged.
     */
    private String mobile;
    private int seat_num;
    private String remark;
    private String price;
    private int created_at;
    private int coupon_id;
    private String thank_fee;
    private String origin_city;
    private String destination_city;
    private int is_change;
    private int car_id;
    private int offer_duration;
    private int offer_distance;
    private int latest_time;
    private String nickname;
    private String origin_district;
    private int is_start;
    private String avatar;
    private int is_transregional;
    private int is_driver;
    /**
     * This is separate from DriverInfoBean's order_status, and setting one never updates the
     * other, so code reading a status must pick the object that holds it.
     */
    private int order_status;
    /**
     * Null until setDriver_info is called. The getter hands back that same object, so edits made
     * through it change this bean's driver data.
     */
    private DriverInfoBean driver_info;

    /**
     * Field names here spell citycode in lower case, while the publish bean uses originCityCode
     * and destinationCityCode, so copying between the two beans has to pair these fields
     * explicitly.
     */
    private String origin_citycode;
    private String destination_citycode;
    /**
     * Distances are doubles that default to 0.0, so an unset distance reads the same as a measured
     * zero.
     */
    private double destination_distance;
    private int sj_stroke_id;
    private double origin_distance;
    /**
     * Null until set. The setter keeps the caller's list and the getter returns it as is, so
     * adding or removing entries on either side changes this bean. For Java serialization, the
     * list object itself must also be serializable, as ArrayList is.
     */
    private List<MemberInfoBean> member_info;

    public int getIs_driver() {
        return is_driver;
    }

    public void setIs_driver(int is_driver) {
        this.is_driver = is_driver;
    }

    /**
     * Kept as a string rather than a number, so any numeric comparison of similarity values needs
     * parsing first.
     */
    private String similarity;


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSimilarity() {
        return similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public double getOrigin_distance() {
        return origin_distance;
    }

    public void setOrigin_distance(double origin_distance) {
        this.origin_distance = origin_distance;
    }

    public double getDestination_distance() {
        return destination_distance;
    }

    public void setDestination_distance(double destination_distance) {
        this.destination_distance = destination_distance;
    }

    public int getSj_stroke_id() {
        return sj_stroke_id;
    }

    public void setSj_stroke_id(int sj_stroke_id) {
        this.sj_stroke_id = sj_stroke_id;
    }

    public String getOrigin_citycode() {
        return origin_citycode;
    }

    public void setOrigin_citycode(String origin_citycode) {
        this.origin_citycode = origin_citycode;
    }

    public String getDestination_citycode() {
        return destination_citycode;
    }

    public void setDestination_citycode(String destination_citycode) {
        this.destination_citycode = destination_citycode;
    }

    public String getOrigin_lon() {
        return origin_lon;
    }

    public void setOrigin_lon(String origin_lon) {
        this.origin_lon = origin_lon;
    }

    /**
     * Reads the toll_fee field declared just below; Java resolves a field name wherever the field
     * appears in the class body.
     */
    public int getToll_fee() {
        return toll_fee;
    }

    public void setToll_fee(int toll_fee) {
        this.toll_fee = toll_fee;
    }

    /**
     * This int has no initializer, so it reads 0 until setToll_fee stores a value.
     */
    private int toll_fee;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public int getIs_transregional() {
        return is_transregional;
    }

    public void setIs_transregional(int is_transregional) {
        this.is_transregional = is_transregional;
    }


    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getThank_fee() {
        return thank_fee;
    }

    public void setThank_fee(String thank_fee) {
        this.thank_fee = thank_fee;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getOffer_distance() {
        return offer_distance;
    }

    public void setOffer_distance(int offer_distance) {
        this.offer_distance = offer_distance;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public DriverInfoBean getDriver_info() {
        return driver_info;
    }

    public void setDriver_info(DriverInfoBean driver_info) {
        this.driver_info = driver_info;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDestination_lat() {
        return destination_lat;
    }

    public void setDestination_lat(String destination_lat) {
        this.destination_lat = destination_lat;
    }

    public int getIs_change() {
        return is_change;
    }

    public void setIs_change(int is_change) {
        this.is_change = is_change;
    }

    public int getStroke_id() {
        return stroke_id;
    }

    public void setStroke_id(int stroke_id) {
        this.stroke_id = stroke_id;
    }

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public int getSeat_num() {
        return seat_num;
    }

    public void setSeat_num(int seat_num) {
        this.seat_num = seat_num;
    }

    public String getOrigin_district() {
        return origin_district;
    }

    public void setOrigin_district(String origin_district) {
        this.origin_district = origin_district;
    }

    public int getIs_start() {
        return is_start;
    }

    public void setIs_start(int is_start) {
        this.is_start = is_start;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOffer_duration() {
        return offer_duration;
    }

    public void setOffer_duration(int offer_duration) {
        this.offer_duration = offer_duration;
    }

    public String getDestination_lon() {
        return destination_lon;
    }

    public void setDestination_lon(String destination_lon) {
        this.destination_lon = destination_lon;
    }

    public String getDestination_city() {
        return destination_city;
    }

    public void setDestination_city(String destination_city) {
        this.destination_city = destination_city;
    }

    public int getIs_pooling() {
        return is_pooling;
    }

    public void setIs_pooling(int is_pooling) {
        this.is_pooling = is_pooling;
    }

    public String getOrigin_lat() {
        return origin_lat;
    }

    public void setOrigin_lat(String origin_lat) {
        this.origin_lat = origin_lat;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public String getOrigin_city() {
        return origin_city;
    }

    public void setOrigin_city(String origin_city) {
        this.origin_city = origin_city;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getDestination_district() {
        return destination_district;
    }

    public void setDestination_district(String destination_district) {
        this.destination_district = destination_district;
    }

    public int getLatest_time() {
        return latest_time;
    }

    public void setLatest_time(int latest_time) {
        this.latest_time = latest_time;
    }

    /**
     * This field backs getDestination_district and setDestination_district above. Declaration
     * order only matters for initializers, and this field has none.
     */
    private String destination_district;

    /**
     * Returns the stored reference, so it may be null, and changes made through it affect this
     * bean directly.
     */
    public List<MemberInfoBean> getMember_info() {
        return member_info;
    }

    public void setMember_info(List<MemberInfoBean> member_info) {
        this.member_info = member_info;
    }

    /**
     * One entry of member_info. Its fields are independent of the outer bean's fields with the
     * same names; for example, its seat_num is stored per member, and no code here sums it into or
     * checks it against the outer seat_num.
     */
    public static class MemberInfoBean implements Serializable {

        private int user_id;
        private String origin;
        private String nickname;
        private String destination;
        private String avatar;
        private String origin_city;
        private String destination_city;
        /**
         * An int that defaults to 0, so an unset seat count cannot be told apart from a stored 0.
         */
        private int seat_num;
        /**
         * gender is an int, and the setter accepts any value with no mapping or range check.
         */
        private int gender;

        public String getOrigin_city() {
            return origin_city;
        }

        public void setOrigin_city(String origin_city) {
            this.origin_city = origin_city;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDestination_city() {
            return destination_city;
        }

        public void setDestination_city(String destination_city) {
            this.destination_city = destination_city;
        }

        public int getSeat_num() {
            return seat_num;
        }

        public void setSeat_num(int seat_num) {
            this.seat_num = seat_num;
        }
    }

    /**
     * The single object held in driver_info. It is Serializable so the outer bean can be written
     * out while a driver is attached; otherwise writeObject would throw NotSerializableException.
     */
    public static class DriverInfoBean implements Serializable {

        private int stroke_status;
        /**
         * appointment_time is a string, while the outer start_time is an int, so comparing the two
         * needs a conversion first.
         */
        private String appointment_time;
        /**
         * Stored exactly as given, without parsing or checks.
         */
        private String decade;
        private String mobile;
        private int driver_uid;
        private int gender;
        private String car_color;
        private String avatar;
        private String car_version;
        /**
         * This is the driver-level copy of order_status and is independent of the field with the
         * same name on StrokeBean.
         */
        private int order_status;
        private String license_plate;
        private String nickname;
        private int order_num;
        /**
         * credit, order_num and order_id are ints that default to 0, and any int, including a
         * negative one, is accepted by their setters.
         */
        private int credit;
        private int order_id;

        public int getStroke_status() {
            return stroke_status;
        }

        public void setStroke_status(int stroke_status) {
            this.stroke_status = stroke_status;
        }

        public String getAppointment_time() {
            return appointment_time;
        }

        public void setAppointment_time(String appointment_time) {
            this.appointment_time = appointment_time;
        }

        public String getDecade() {
            return decade;
        }

        public void setDecade(String decade) {
            this.decade = decade;
        }


        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getDriver_uid() {
            return driver_uid;
        }

        public void setDriver_uid(int driver_uid) {
            this.driver_uid = driver_uid;
        }

        public String getCar_color() {
            return car_color;
        }

        public void setCar_color(String car_color) {
            this.car_color = car_color;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCar_version() {
            return car_version;
        }

        public void setCar_version(String car_version) {
            this.car_version = car_version;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getLicense_plate() {
            return license_plate;
        }

        public void setLicense_plate(String license_plate) {
            this.license_plate = license_plate;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getOrder_num() {
            return order_num;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public int getCredit() {
            return credit;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
