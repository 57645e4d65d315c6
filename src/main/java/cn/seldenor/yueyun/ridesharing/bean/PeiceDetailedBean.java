package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of price/pricedetail: data{price, thank_fee, coupon_value, total_price}, the parts of an
 * order's fare as decimal text: the fare, the thank-you fee, the coupon deduction and the sum paid.
 */
public class PeiceDetailedBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String price;
        private String thank_fee;
        private String coupon_value;
        private String total_price;

        public String getPrice() {
            return price;
        }

        public String getThank_fee() {
            return thank_fee;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public String getTotal_price() {
            return total_price;
        }
    }
}
