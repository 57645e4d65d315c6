package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

/**
 * Response of mycoupon/mycouponlists and mycoupon/usablecouponlist: data{my_coupon[], more}.
 */
public class CouponBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 0 on the last page.
         */
        private int more;
        private List<MyCouponBean> my_coupon;

        public int getMore() {
            return more;
        }

        public List<MyCouponBean> getMy_coupon() {
            return my_coupon;
        }

        public static class MyCouponBean {

            private int id;
            private String name;
            /**
             * Start and end of the validity period.
             */
            private long start_at;
            private long end_at;
            /**
             * 5 is a discount (value in 折); other types are an amount in 元.
             */
            private int type;
            private String value;
            /**
             * 11 ride sharing (合乘), otherwise private car.
             */
            private int service_type;
            /**
             * Lowest order amount the coupon applies to.
             */
            private String use_limit;
            /**
             * Days the coupon stays valid after it is received.
             */
            private int use_date;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public long getStart_at() {
                return start_at;
            }

            public long getEnd_at() {
                return end_at;
            }

            public int getType() {
                return type;
            }

            public String getValue() {
                return value;
            }

            public int getService_type() {
                return service_type;
            }

            public String getUse_limit() {
                return use_limit;
            }

            public int getUse_date() {
                return use_date;
            }
        }
    }
}
