/*
 * Holds a single order record in three layers: MeethimBean wraps a DataBean, which holds one
 * OrderBean, whose fields are read and written only through plain getters and setters. No value is
 * derived or checked; unset fields read as 0, 0.0 or null, and setData and setOrder keep the
 * references they are given. All three classes are Serializable and the nested ones static, so the
 * chain can be written with Java serialization as one object graph.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, each class here has its serialized form tied to its exact
 * fields and their types, so changing any of them breaks reading older serialized copies.
 */
public class MeethimBean extends BaseBean implements Serializable {

    /**
     * null until setData is called, so getData().getOrder() needs a null check at each level when
     * either may be missing.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike FellowtravelerBean's DataBean, this one carries exactly one record and no counters or
     * list.
     */
    public static class DataBean implements Serializable {
        private OrderBean order;

        public OrderBean getOrder() {
            return order;
        }

        /**
         * Stores the reference as given, so the same OrderBean can be shared and changed from
         * elsewhere.
         */
        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * There is no toString override, so printing an OrderBean gives Object's class name and
         * hash code rather than its fields.
         */
        public static class OrderBean implements Serializable {

            private String decade;
            private int user_id;
            /**
             * is_service, is_transregional, order_status and stroke_status are ints with no range
             * check; which values count is not decided here.
             */
            private int is_service;
            private int gender;
            private double origin_lon;
            private String origin;
            private String destination_city;
            private int is_transregional;
            /**
             * created_at and latest_time are ints while start_time is a long, so the time fields
             * have different ranges: the ints stop at 2147483647, the long does not.
             */
            private int created_at;
            private String remark;
            private String thank_fee;
            /**
             * price, thank_fee and similarity stay as text, with no parsing or format check.
             */
            private String price;
            private String similarity;
            private String nickname;
            /**
             * order_id and stroke_id are independent ints; nothing here ties one to the other.
             */
            private int order_id;
            private double destination_lat;
            private int credit;
            private int seat_num;
            private String origin_district;
            private int destination_distance;
            private String avatar;
            private double destination_lon;
            private int is_pooling;
            private double origin_lat;
            private long start_time;
            private String origin_city;
            private int service_type;
            private String mobile;
            private int order_status;
            private int stroke_id;
            private String destination;
            private int stroke_status;
            private int latest_time;
            private int origin_distance;
            private String destination_district;


            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            public int getStroke_status() {
                return stroke_status;
            }

            public void setStroke_status(int stroke_status) {
                this.stroke_status = stroke_status;
            }

            public int getIs_service() {
                return is_service;
            }

            public void setIs_service(int is_service) {
                this.is_service = is_service;
            }

            public int getStroke_id() {
                return stroke_id;
            }

            public void setStroke_id(int stroke_id) {
                this.stroke_id = stroke_id;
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

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getDecade() {
                return decade;
            }

            public void setDecade(String decade) {
                this.decade = decade;
            }

            public int getCredit() {
                return credit;
            }

            public void setCredit(int credit) {
                this.credit = credit;
            }

            public int getIs_transregional() {
                return is_transregional;
            }

            public void setIs_transregional(int is_transregional) {
                this.is_transregional = is_transregional;
            }

            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            /**
             * Returns an int although getStart_time returns a long, so comparing the two widens
             * this value to long first.
             */
            public int getLatest_time() {
                return latest_time;
            }

            public void setLatest_time(int latest_time) {
                this.latest_time = latest_time;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getOrigin_city() {
                return origin_city;
            }

            public void setOrigin_city(String origin_city) {
                this.origin_city = origin_city;
            }

            public String getOrigin_district() {
                return origin_district;
            }

            public void setOrigin_district(String origin_district) {
                this.origin_district = origin_district;
            }

            public double getOrigin_lon() {
                return origin_lon;
            }

            public void setOrigin_lon(double origin_lon) {
                this.origin_lon = origin_lon;
            }

            public double getOrigin_lat() {
                return origin_lat;
            }

            public void setOrigin_lat(double origin_lat) {
                this.origin_lat = origin_lat;
            }

            public int getOrigin_distance() {
                return origin_distance;
            }

            public void setOrigin_distance(int origin_distance) {
                this.origin_distance = origin_distance;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getDestination_city() {
                return destination_city;
            }

            public void setDestination_city(String destination_city) {
                this.destination_city = destination_city;
            }

            public String getDestination_district() {
                return destination_district;
            }

            public void setDestination_district(String destination_district) {
                this.destination_district = destination_district;
            }

            public double getDestination_lon() {
                return destination_lon;
            }

            public void setDestination_lon(double destination_lon) {
                this.destination_lon = destination_lon;
            }

            public double getDestination_lat() {
                return destination_lat;
            }

            public void setDestination_lat(double destination_lat) {
                this.destination_lat = destination_lat;
            }

            public int getDestination_distance() {
                return destination_distance;
            }

            public void setDestination_distance(int destination_distance) {
                this.destination_distance = destination_distance;
            }

            /**
             * 0 both when unset and when set to 0; no bound is enforced.
             */
            public int getSeat_num() {
                return seat_num;
            }

            public void setSeat_num(int seat_num) {
                this.seat_num = seat_num;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public void setIs_pooling(int is_pooling) {
                this.is_pooling = is_pooling;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getThank_fee() {
                return thank_fee;
            }

            public void setThank_fee(String thank_fee) {
                this.thank_fee = thank_fee;
            }

            public String getSimilarity() {
                return similarity;
            }

            public void setSimilarity(String similarity) {
                this.similarity = similarity;
            }

            /**
             * Takes an int, so a caller holding a long, such as StrokeBean's created_at, must cast
             * it down before calling setCreated_at.
             */
            public int getCreated_at() {
                return created_at;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }
        }
    }
}
