package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of order/getpaymentamount: data{coupon_id, price, discount_price, coupon_value}, the
 * fare before and after the chosen coupon. The path and shape are the ones PayMentAmountBean
 * records for the same endpoint (price 40.00 minus coupon_value 15 gives discount_price 25.00).
 */
public class CouponPriceBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int coupon_id;
        private String price;
        private String discount_price;
        private String coupon_value;

        public int getCoupon_id() {
            return coupon_id;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getCoupon_value() {
            return coupon_value;
        }
    }
}
