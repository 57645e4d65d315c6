/*
 * Response holding total, more and count integers plus a list of orders. Each order nests an
 * employee record, an employer record, and location and destination points. start_time and price
 * are kept as Strings, and the status fields as ints.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

public class OrderDetaileBean extends BaseBean {


    public DataBean data;

    public static class DataBean {

        public int total;
        public int more;
        public int count;

        public List<OrdersBean> orders;

        public static class OrdersBean {
            public int service_type;
            public int order_id;
             public EmployeeBean employee;
            /**
             * Text here, whereas StrokeInfoBean in MessagessBean keeps start_time as a long.
             */
            public String start_time;
             public EmployerBean employer;
             public DestinationBean destination;
            public int seat_num;
             public LocationBean location;
            public String price;
            public int stroke_status;
            public int is_pooling;
            public int order_status;

            /**
             * Unlike EmployerBean, this record also carries car_version, license_plate and
             * car_color.
             */
            public static class EmployeeBean {
                public String mobile;
                public String nickname;
                public int user_id;
                public String car_version;
                public int credit;
                public String license_plate;
                public String car_color;
                public String decade;
                public int gender;
                public String avatar;
            }

            /**
             * Person fields only, with no car details; credit is an int here, as in EmployeeBean.
             */
            public static class EmployerBean {
                public String mobile;
                public String avatar;
                public int user_id;
                public String nickname;
                public String decade;
                public int gender;
                public int credit;
            }

            /**
             * Has the same five String fields as LocationBean but is a separate type, so one
             * cannot be assigned to the other.
             */
            public static class DestinationBean {
                public String city;
                public String lon;
                public String lat;
                public String district;
                public String address;
            }

            public static class LocationBean {
                public String city;
                public String lon;
                public String lat;
                public String district;
                public String address;
            }
        }
    }
}
