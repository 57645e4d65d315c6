/*
 * Models a paged message response. MessagessBean adds a private data field to BaseBean, DataBean
 * holds count, total and more with the messages list, and each MessagesBean may nest a
 * StrokeInfoBean describing one trip's route, times, price and people. Unlike the sibling beans
 * with public fields, every field here is private and reached through a getter and setter pair
 * that neither checks nor converts its value. No class here overrides toString, so printing a
 * MessagessBean shows only the inherited status and time_usage.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

public class MessagessBean extends BaseBean {

    /**
     * data : {"count":1,"total":12,"more":1,"messages":[{"id":12,"type":1,"created_at":1478852893,"content":"您收到一条消息哦"}]}
     */

    private DataBean data;

    /**
     * Returns the stored reference. It stays null until setData runs or the field is filled some
     * other way, so check it before reading paging values.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole DataBean reference. Passing null clears it, and nothing from the previous
     * DataBean is merged or kept.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Paging wrapper with three independent ints and the list. Nothing keeps count equal to the
     * list size or below total.
     */
    public static class DataBean {
        /**
         * count : 1
         * total : 12
         * more : 1
         * messages : [{"id":12,"type":1,"created_at":1478852893,"content":"您收到一条消息哦"}]
         */

        private int count;
        private int total;
        private int more;
        private List<MessagesBean> messages;

        /**
         * Returns 0 when total was never set, which looks the same as a real zero total.
         */
        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * more is an int, not a boolean, and it is returned exactly as stored with no
         * interpretation.
         */
        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        /**
         * count and total are separate fields; setting one never updates the other.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns the list itself, not a copy, so edits made through the result change this
         * DataBean; returns null if never set.
         */
        public List<MessagesBean> getMessages() {
            return messages;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here too.
         */
        public void setMessages(List<MessagesBean> messages) {
            this.messages = messages;
        }

        /**
         * One message entry holding id, type, created_at, url, imgurl, is_readed, user_id, content
         * and an optional stroke_info trip.
         */
        public static class MessagesBean {
            /**
             * id : 12
             * type : 1
             * created_at : 1478852893
             * content : 您收到一条消息哦
             */
            private int id;
            private int type;
            /**
             * A long, so the sample value 1478852893 and larger 13-digit values both fit, whereas
             * an int tops out at 2147483647.
             */
            private long created_at;
            private String url;
            private String imgurl;
            /**
             * An int flag, not a boolean, defaulting to 0 when never set.
             */
            private int is_readed;
            /**
             * Null when the message carries no trip, so callers of getStroke_info need a null
             * check.
             */
            private StrokeInfoBean stroke_info;


            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public int getIs_readed() {
                return is_readed;
            }

            public void setIs_readed(int is_readed) {
                this.is_readed = is_readed;
            }

            /**
             * Reads user_id, which is declared after these accessors; Java lets methods use a
             * field declared later in the class body.
             */
            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            private int user_id;

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            /**
             * Returns the nested trip object itself, so changes made through it alter this
             * message's trip data.
             */
            public StrokeInfoBean getStroke_info() {
                return stroke_info;
            }

            public void setStroke_info(StrokeInfoBean stroke_info) {
                this.stroke_info = stroke_info;
            }

            /**
             * Declared among the accessors; since it has no initializer, its position does not
             * affect construction.
             */
            private String content;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Trip snapshot attached to a message. Coordinates are doubles; distances, ids and
             * flags are ints; times are longs; and price, thank_fee, similarity and decade are
             * Strings.
             */
            public static class StrokeInfoBean {

                /**
                 * Coordinates are doubles here, unlike the String lat and lon in OrderDetaileBean
                 * and InvoiceListBean, so no parsing is needed for arithmetic.
                 */
                private double origin_lon;
                private String origin;
                private String destination;
                /**
                 * An int flag like is_pooling and is_order; values are stored as received.
                 */
                private int is_transregional;
                private long created_at;
                private String remark;
                private String thank_fee;
                /**
                 * Kept as text, so a value such as 40.00 keeps its two decimals; convert it before
                 * any arithmetic.
                 */
                private String price;
                private String similarity;
                private String nickname;
                private double destination_lat;
                private int id;
                /**
                 * credit is an int here, matching the credit fields in OrderDetaileBean's person
                 * records.
                 */
                private int credit;
                private int car_id;
                private int seat_num;
                private String origin_district;
                /**
                 * Whole-number distance, so a fractional distance cannot be stored;
                 * destination_distance and origin_distance are set independently.
                 */
                private int destination_distance;
                private String mobile;
                private String car_color;
                private String avatar;
                private double destination_lon;
                private String destination_city;
                private String car_version;
                private int is_pooling;
                private double origin_lat;
                /**
                 * start_time and latest_time are both longs, and nothing here checks that
                 * latest_time is not earlier than start_time.
                 */
                private long start_time;
                private String origin_city;
                private int service_type;
                private int user_id;
                private String destination_district;
                private long latest_time;
                private int origin_distance;
                private int order_num;
                /**
                 * ck_stroke_id and sj_stroke_id are separate ids. Setting one leaves the other
                 * untouched, and both default to 0.
                 */
                private int ck_stroke_id;
                private int is_order;
                private int sj_stroke_id;
                /**
                 * Stored as text, not a number, and its getter returns it unchanged.
                 */
                private String  decade;
                private int gender;

                public int getOrder_num() {
                    return order_num;
                }

                public void setOrder_num(int order_num) {
                    this.order_num = order_num;
                }

                /**
                 * Returns 0 when no id was set, so a zero here cannot be told apart from a missing
                 * id.
                 */
                public int getCk_stroke_id() {
                    return ck_stroke_id;
                }

                public void setCk_stroke_id(int ck_stroke_id) {
                    this.ck_stroke_id = ck_stroke_id;
                }

                public int getIs_order() {
                    return is_order;
                }

                public void setIs_order(int is_order) {
                    this.is_order = is_order;
                }

                public int getSj_stroke_id() {
                    return sj_stroke_id;
                }

                public void setSj_stroke_id(int sj_stroke_id) {
                    this.sj_stroke_id = sj_stroke_id;
                }


                /**
                 * Returns the text as stored, or null when never set.
                 */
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
                 * Returns 0.0 when unset, which is also a valid coordinate, so an unset origin
                 * looks the same as one at zero.
                 */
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

                /**
                 * Reads this trip's own created_at, independent of the enclosing MessagesBean's
                 * field of the same name.
                 */
                public long getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(long created_at) {
                    this.created_at = created_at;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                /**
                 * Returns text or null; no numeric conversion happens here.
                 */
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

                /**
                 * This trip's id, separate from the message id and from car_id, ck_stroke_id and
                 * sj_stroke_id.
                 */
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
                 * Seat count as an int; the setter accepts any value, including zero or negatives.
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

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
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

                public String getCar_version() {
                    return car_version;
                }

                public void setCar_version(String car_version) {
                    this.car_version = car_version;
                }

                /**
                 * Returns the int flag as stored, or 0 when never set.
                 */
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
                 * Returns the raw long; no unit conversion or time-zone handling happens in this
                 * bean.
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

                /**
                 * This trip's user_id, distinct from the enclosing MessagesBean's own user_id
                 * field.
                 */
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

                /**
                 * Returns the raw long with no comparison against start_time.
                 */
                public long getLatest_time() {
                    return latest_time;
                }

                public void setLatest_time(long latest_time) {
                    this.latest_time = latest_time;
                }

                public int getOrigin_distance() {
                    return origin_distance;
                }

                /**
                 * Stores the value without range checks, so negative distances are accepted as
                 * they are.
                 */
                public void setOrigin_distance(int origin_distance) {
                    this.origin_distance = origin_distance;
                }

            }
        }
    }
}
