/*
 * Response whose data holds a coupon id and code plus price, discounted price and coupon value.
 * All amounts are Strings, stored as received.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

public class PayMentAmountBean extends BaseBean {

    /**
     * data : {"coupon_id":5,"price":"40.00","discount_price":"25.00","coupon_value":"15"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * coupon_id : 5
         * price : 40.00
         * discount_price : 25.00
         * coupon_value : 15
         */

        public int coupon_id;
        /**
         * Text, separate from the int coupon_id.
         */
        public String coupon_num;
        public String price;
        public String discount_price;
        public String coupon_value;

        @Override
        public String toString() {
            // Prints coupon_id, price, discount_price and coupon_value; coupon_num is not
            // included.
            return "DataBean{" +
            "coupon_id=" + coupon_id +
            ", price='" + price + '\'' +
            ", discount_price='" + discount_price + '\'' +
            ", coupon_value='" + coupon_value + '\'' +
            '}';
        }
    }
}
