/*
 * Holds one page of orders for the order lists. Each order carries its service kind, status, seat
 * and pooling figures, start time, price, and start and end addresses, and in the driver's view
 * the passenger who placed it. more tells a paging list whether to ask for another page. All the
 * types are read-only: fields are filled from JSON keys of the same names and read through
 * getters.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

/**
 * Response of the order lists (my routes, passenger and driver orders): data{orders[], more}.
 */
public class OrderEntity extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 0 on the last page.
         */
        private int more;
        /**
         * Null when the response carries no orders key; an empty page arrives as an empty list
         * only if the server sends one.
         */
        private List<OrdersBean> orders;

        public int getMore() {
            return more;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public static class OrdersBean {

            private int order_id;
            /**
             * 2 express, 4 designated driver, 11 ride sharing, 12 private car, 13 freight, 15 car
             * rental.
             */
            private int service_type;
            /**
             * 0 placed, 1 accepted, 2 under way, 3 work done, 4 paid, 5 and 6 evaluated, 7 ended,
             * 8 cancelled.
             */
            private int order_status;
            private int is_pooling;
            private int seat_num;
            /**
             * Seconds as numeric text.
             */
            private String start_time;
            /**
             * The price is text rather than a number, so it can be shown as sent without rounding;
             * arithmetic on it needs parsing first, for example "12.50" to 12.5.
             */
            private String price;
            /**
             * The start and end are each wrapped in an object that carries only an address. Either
             * wrapper may be null when its key is missing, so check the wrapper before calling
             * getAddress.
             */
            private LocationBean location;
            private DestinationBean destination;
            /**
             * The passenger who placed the order, seen from the driver's side.
             */
            private EmployerBean employer;

            public int getOrder_id() {
                return order_id;
            }

            public int getService_type() {
                return service_type;
            }

            public int getOrder_status() {
                return order_status;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public int getSeat_num() {
                return seat_num;
            }

            /**
             * Returns the text as sent; to get milliseconds for a date formatter, parse it and
             * multiply by 1000, so "90" becomes 90000.
             */
            public String getStart_time() {
                return start_time;
            }

            public String getPrice() {
                return price;
            }

            public LocationBean getLocation() {
                return location;
            }

            public DestinationBean getDestination() {
                return destination;
            }

            public EmployerBean getEmployer() {
                return employer;
            }

            public static class LocationBean {

                private String address;

                public String getAddress() {
                    return address;
                }
            }

            public static class DestinationBean {

                private String address;

                public String getAddress() {
                    return address;
                }
            }

            /**
             * The passenger's public profile: id, avatar, nickname, gender, credit and decade, all
             * as the server sends them, with no meaning fixed here.
             */
            public static class EmployerBean {

                private int user_id;
                private String avatar;
                private String nickname;
                private int gender;
                private int credit;
                private String decade;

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
            }
        }
    }
}
