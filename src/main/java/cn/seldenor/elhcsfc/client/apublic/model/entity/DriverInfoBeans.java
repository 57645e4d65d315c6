/*
 * Response pairing one driver_info record, covering the driver, car, plate and order_num, with a
 * list of ck_info entries holding nickname, avatar and user_id.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

public class DriverInfoBeans extends BaseBean {


    public DataBean data;

    public static class DataBean {

        public DriverInfoBean driver_info;
        /**
         * A list, so it may be empty, or null when absent, while driver_info is a single object.
         */
        public List<CkInfoBean> ck_info;

        public static class CkInfoBean {
            public String nickname;
            public String avatar;
            public int user_id;
        }

        public static class DriverInfoBean {

            public String car_color;
            public int car_id;
            public String car_version;
            public String driver_avatar;
            public int driver_gender;
            public String driver_mobile;
            public String driver_nickname;
            public String driver_realname;
            public int driver_uid;
            public String license_plate;
            public int order_num;
        }
    }
}
