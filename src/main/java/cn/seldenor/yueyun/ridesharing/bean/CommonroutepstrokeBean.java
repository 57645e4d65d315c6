/*
 * Holds one page of passenger strokes as parsed from the response, with field names mirroring its
 * keys. Every field is read only, with getters and no setters. A caller checks data, walks stroke,
 * and reads more to decide whether to ask for another page.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

import java.util.List;

/**
 * Response of stroke/commonroutepassengerstrokelist: data{stroke, more}, one page of passenger
 * strokes that match one of the driver's common routes.
 */
public class CommonroutepstrokeBean extends BaseBean {

    /**
     * This is null when the response carries no data; test it before reading stroke or more.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The list may be null or empty on a page with no matches; an empty list with more 0 ends
         * paging.
         */
        private List<StrokeBean> stroke;
        /**
         * 0 when this is the last page.
         */
        private int more;

        /**
         * Returns the list itself, so any change a caller makes to it shows in this bean.
         */
        public List<StrokeBean> getStroke() {
            return stroke;
        }

        /**
         * An absent more reads as 0, meaning last page, which stops paging rather than asking
         * again.
         */
        public int getMore() {
            return more;
        }

        /**
         * One passenger stroke. The types match the FellowtravelerBean.DataBean.StrokeBean setters
         * the search list copies them into: coordinates are numbers, distances whole metres, times
         * seconds.
         */
        public static class StrokeBean {

            private int id;
            private int user_id;
            private String avatar;
            private String nickname;
            private int gender;
            /**
             * Credit is a whole number, unlike similarity, which arrives as text.
             */
            private int credit;
            private String decade;
            /**
             * Money values are text and must be parsed before adding; for example, price "20.00"
             * and thank_fee "5" come to 25.00.
             */
            private String price;
            private String thank_fee;
            private String remark;
            /**
             * start_time and latest_time are long seconds here, while
             * DriverRouteDetailedBean.OrdersBean keeps latest_time as an int.
             */
            private long start_time;
            private long latest_time;
            private int is_pooling;
            private int seat_num;
            /**
             * similarity stays text, and no numeric form of it is kept.
             */
            private String similarity;
            private String origin;
            private String origin_city;
            private String origin_district;
            /**
             * This is whole metres as an int, whereas DriverRouteDetailedBean.OrdersBean holds a
             * field of the same name as a double.
             */
            private int origin_distance;
            /**
             * Coordinates are doubles here, unlike CommonrouteBean's RouteBean, which keeps them
             * as text.
             */
            private double origin_lat;
            private double origin_lon;
            private String destination;
            private String destination_city;
            private String destination_district;
            private int destination_distance;
            private double destination_lat;
            private double destination_lon;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getGender() {
                return gender;
            }

            public int getCredit() {
                return credit;
            }

            public String getDecade() {
                return decade;
            }

            public String getPrice() {
                return price;
            }

            public String getThank_fee() {
                return thank_fee;
            }

            public String getRemark() {
                return remark;
            }

            public long getStart_time() {
                return start_time;
            }

            public long getLatest_time() {
                return latest_time;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public int getSeat_num() {
                return seat_num;
            }

            public String getSimilarity() {
                return similarity;
            }

            public String getOrigin() {
                return origin;
            }

            public String getOrigin_city() {
                return origin_city;
            }

            public String getOrigin_district() {
                return origin_district;
            }

            public int getOrigin_distance() {
                return origin_distance;
            }

            public double getOrigin_lat() {
                return origin_lat;
            }

            public double getOrigin_lon() {
                return origin_lon;
            }

            public String getDestination() {
                return destination;
            }

            public String getDestination_city() {
                return destination_city;
            }

            public String getDestination_district() {
                return destination_district;
            }

            public int getDestination_distance() {
                return destination_distance;
            }

            public double getDestination_lat() {
                return destination_lat;
            }

            public double getDestination_lon() {
                return destination_lon;
            }
        }
    }
}
