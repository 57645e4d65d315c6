/*
 * Holds one fee breakdown in which every amount is a String and only pay_code is an int, so the
 * figures need parsing before any arithmetic.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

public class Order_DetailsBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String luqiao_fee;
        public String total_price;
        public String mileage_fee;
        public int pay_code;
        public String how_fee;
        public String coupon_value;
        public String toll_fee;
        public String long_fee;
        public String parking_fee;
        public String thank_fee;
    }
}
