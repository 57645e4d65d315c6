/*
 * Holds a result in three layers: FellowtravelerBean wraps one DataBean, which carries three int
 * counters and a list of StrokeBean records, each record a flat set of fields with plain getters
 * and setters. Nothing is computed or checked; every setter stores its argument as given and every
 * getter returns the stored value, so fields never set read as 0, 0.0 or null. All three classes
 * implement Serializable and the nested ones are static, so the whole object graph can pass
 * through Java serialization. StrokeBean alone overrides toString, to print its fields as text.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from each class's shape;
 * adding, removing or retyping a field changes it, and reading back a copy serialized before the
 * change fails with InvalidClassException.
 */
public class FellowtravelerBean extends BaseBean implements Serializable {

    /**
     * The only payload; null until setData is called, so callers must check it before reaching
     * into DataBean or its stroke list.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static so an instance carries no hidden reference to an outer FellowtravelerBean; an inner
     * class would pull that outer object into its own serialized form.
     */
    public static class DataBean implements Serializable{

        /**
         * total, more and count are stored as given and never compared with stroke, so they can
         * differ from stroke.size(); more is an int rather than a boolean, so any value passes
         * through unchanged.
         */
        private int total;
        private int more;
        private int count;
        /**
         * Serializing this DataBean writes the list and every StrokeBean in it, so the List
         * implementation set here must itself be serializable; the field is null when never set,
         * which is not the same as an empty list.
         */
        private List<StrokeBean> stroke;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<StrokeBean> getStroke() {
            return stroke;
        }

        /**
         * Keeps the caller's list reference, not a copy, so later edits to that list show through
         * getStroke and to every holder of this DataBean.
         */
        public void setStroke(List<StrokeBean> stroke) {
            this.stroke = stroke;
        }

        /**
         * Fields keep snake_case spellings, and the getters and setters repeat them (getCar_color,
         * setOrigin_lat), so renaming a field means renaming its getter, its setter and its entry
         * in toString together.
         */
        public static class StrokeBean implements Serializable{

            private String car_color;
            private String car_version;
            private int car_id;
            private String decade;
            private int gender;
            /**
             * Coordinates are doubles while origin_distance and destination_distance are ints, so
             * distances hold whole numbers only.
             */
            private double origin_lon;
            private String origin;
            private String destination;
            /**
             * is_transregional and is_pooling are ints, not booleans; any integer is kept, and
             * this class gives no meaning to particular values.
             */
            private int is_transregional;
            /**
             * created_at, start_time and latest_time are longs here; the matching fields in
             * OrderBean and PassingDriverlistBean are partly ints, so moving a value from here
             * into them needs an explicit (int) cast, which drops high bits of values above
             * 2147483647.
             */
            private long created_at;
            private String remark;
            /**
             * thank_fee, price and similarity are kept as text; nothing here parses or checks
             * their format, so any arithmetic on them belongs to the caller.
             */
            private String thank_fee;
            private String price;
            private String similarity;
            private String nickname;
            private double destination_lat;
            private int id;
            private int credit;
            private int seat_num;
            private String origin_district;
            private int destination_distance;
            private String avatar;
            private double destination_lon;
            private String destination_city;
            private int is_pooling;
            private double origin_lat;
            private long start_time;
            private String origin_city;
            private int service_type;
            private int user_id;
            private String destination_district;
            private long latest_time;
            private int origin_distance;
            private String mobile;
            /**
             * order_num is a String here but an int in PassingDriverlistBean, so a value cannot
             * move between the two without conversion.
             */
            private String order_num;

            /**
             * Fields print in a fixed order that differs from declaration order (order_num third,
             * car_id after credit), and a field added to the class is missing from this text until
             * it is added here too. String fields are wrapped in single quotes and null ones print
             * as 'null', numbers print bare, so a fresh instance starts
             * StrokeBean{car_color='null', car_version='null', order_num='null', decade='null',
             * gender=0, origin_lon=0.0, ...}.
             */
            @Override
            public String toString() {
                return "StrokeBean{" +
                        "car_color='" + car_color + '\'' +
                        ", car_version='" + car_version + '\'' +
                        ", order_num='" + order_num + '\'' +
                        ", decade='" + decade + '\'' +
                        ", gender=" + gender +
                        ", origin_lon=" + origin_lon +
                        ", origin='" + origin + '\'' +
                        ", destination='" + destination + '\'' +
                        ", is_transregional=" + is_transregional +
                        ", created_at=" + created_at +
                        ", remark='" + remark + '\'' +
                        ", thank_fee='" + thank_fee + '\'' +
                        ", price='" + price + '\'' +
                        ", similarity='" + similarity + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", destination_lat=" + destination_lat +
                        ", id=" + id +
                        ", credit=" + credit +
                        ", car_id=" + car_id +
                        ", seat_num=" + seat_num +
                        ", origin_district='" + origin_district + '\'' +
                        ", destination_distance=" + destination_distance +
                        ", avatar='" + avatar + '\'' +
                        ", destination_lon=" + destination_lon +
                        ", destination_city='" + destination_city + '\'' +
                        ", is_pooling=" + is_pooling +
                        ", origin_lat=" + origin_lat +
                        ", start_time=" + start_time +
                        ", origin_city='" + origin_city + '\'' +
                        ", service_type=" + service_type +
                        ", user_id=" + user_id +
                        ", destination_district='" + destination_district + '\'' +
                        ", latest_time=" + latest_time +
                        ", origin_distance=" + origin_distance +
                        ", mobile='" + mobile + '\'' +
                        '}';
            }

            public String getCar_color() {
                return car_color;
            }

            public void setCar_color(String car_color) {
                this.car_color = car_color;
            }

            public String getCar_version() {
                return car_version;
            }

            public void setCar_version(String car_version) {
                this.car_version = car_version;
            }

            public String getOrder_num() {
                return order_num;
            }

            public void setOrder_num(String order_num) {
                this.order_num = order_num;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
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

            public double getOrigin_lon() {
                return origin_lon;
            }

            public void setOrigin_lon(double origin_lon) {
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

            public long getCreated_at() {
                return created_at;
            }

            /**
             * Takes a long; a caller holding an int widens it with no loss.
             */
            public void setCreated_at(long created_at) {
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

            public double getDestination_lat() {
                return destination_lat;
            }

            public void setDestination_lat(double destination_lat) {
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

            /**
             * Returns 0 both when unset and when set to 0; no bound is enforced, so negative
             * values pass through.
             */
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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public double getDestination_lon() {
                return destination_lon;
            }

            public void setDestination_lon(double destination_lon) {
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

            public double getOrigin_lat() {
                return origin_lat;
            }

            public void setOrigin_lat(double origin_lat) {
                this.origin_lat = origin_lat;
            }

            /**
             * A long; comparing it with an int time from another record promotes the int to long
             * first.
             */
            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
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

            public long getLatest_time() {
                return latest_time;
            }

            public void setLatest_time(long latest_time) {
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
    }
}
