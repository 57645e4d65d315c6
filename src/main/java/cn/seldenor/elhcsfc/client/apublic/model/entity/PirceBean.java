/*
 * Response whose data holds an int pinche_on_off plus pinche_price and price as text. Both
 * toString overrides print data fields only.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

public class PirceBean extends BaseBean{

    /**
     * data : {"pinche_on_off":1,"pinche_price":"10.00","price":"110.00"}
     */



    @Override
    public String toString() {
        // Skips the inherited status and time_usage and prints data=null when data is unset;
        // otherwise it delegates to DataBean.toString.
        return "PirceBean{" +
                "data=" + data +
                '}';
    }

    public DataBean data;

    public static class DataBean {
        /**
         * pinche_on_off : 1
         * pinche_price : 10.00
         * price : 110.00
         */

        public int pinche_on_off;
        public String pinche_price;
        public String price;

        @Override
        public String toString() {
            return "DataBean{" +
                    "pinche_on_off=" + pinche_on_off +
                    ", pinche_price='" + pinche_price + '\'' +
                    ", price='" + price + '\'' +
                    '}';
        }
    }
}
