/*
 * Holds one flat record whose fields are read and written only through plain getters and setters,
 * with nothing derived or checked. Unlike the other record types it does not extend BaseBean and
 * has no wrapping data class; it implements Serializable directly. Coordinates are kept as Strings
 * and times as ints, so numeric use means parsing or widening by the caller.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing any field's name or type changes the computed one
 * and older serialized copies no longer read back.
 */
public class PassingDriverlistBean implements Serializable {

    private int created_at;
    private int id;
    private String nickname;
    private int credit;
    private int car_id;
    private String remark;
    private String mobile;
    private String price;
    private String avatar;
    private int is_transregional;
    private String thank_fee;
    private String origin_district;
    private String decade;
    /**
     * order_num is an int here, while StrokeBean keeps it as a String.
     */
    private int order_num;
    private int gender;
    private String similarity;
    private String destination;
    private String origin;
    private int is_pooling;
    private int user_id;
    /**
     * The four coordinates are Strings, not doubles as in StrokeBean and OrderBean; converting
     * with Double.parseDouble throws NumberFormatException on text that is not a number and
     * NullPointerException on null.
     */
    private String destination_lon;
    private String destination_lat;
    private String origin_lon;
    private String origin_lat;
    private String origin_city;
    private String destination_city;
    private String destination_district;
    private int origin_distance;
    /**
     * start_time, created_at and latest_time are ints, so values above 2147483647 cannot be
     * stored, and a long from StrokeBean needs an explicit cast.
     */
    private int start_time;
    private int seat_num;
    private String car_version;
    private int destination_distance;
    private int latest_time;
    private int service_type;
    private String car_color;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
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

    /**
     * Returns the stored text unchanged, null when never set.
     */
    public String getOrigin_lon() {
        return origin_lon;
    }

    public void setOrigin_lon(String origin_lon) {
        this.origin_lon = origin_lon;
    }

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSimilarity() {
        return similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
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

    public int getDestination_distance() {
        return destination_distance;
    }

    public void setDestination_distance(int destination_distance) {
        this.destination_distance = destination_distance;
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

    public String getCar_version() {
        return car_version;
    }

    public void setCar_version(String car_version) {
        this.car_version = car_version;
    }

    /**
     * Any int is stored; no value is treated as special here.
     */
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

    /**
     * An int, unlike StrokeBean's long; comparing the two promotes this one to long.
     */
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
     * Returns 0 when never set, which reads the same as a real distance of zero.
     */
    public int getOrigin_distance() {
        return origin_distance;
    }

    public void setOrigin_distance(int origin_distance) {
        this.origin_distance = origin_distance;
    }
}
