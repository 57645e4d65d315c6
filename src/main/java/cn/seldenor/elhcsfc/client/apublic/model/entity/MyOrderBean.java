/*
 * Response whose data holds five int order fields. Only DataBean overrides toString, so printing
 * MyOrderBean itself shows just status and time_usage.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

public class MyOrderBean extends BaseBean {


    /**
     * data : {"stroke_status":1,"order_status":2,"service_type":4,"is_underway":1,"order_id":2}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * stroke_status : 1
         * order_status : 2
         * service_type : 4
         * is_underway : 1
         * order_id : 2
         */

        public int stroke_status;
        public int order_status;
        public int service_type;
        /**
         * An int flag, not a boolean; its value is stored as received.
         */
        public int is_underway;
        public int order_id;

        @Override
        public String toString() {
            // With the sample values this gives DataBean{stroke_status=1, order_status=2,
            // service_type=4, is_underway=1, order_id=2}.
            return "DataBean{" +
                    "stroke_status=" + stroke_status +
                    ", order_status=" + order_status +
                    ", service_type=" + service_type +
                    ", is_underway=" + is_underway +
                    ", order_id=" + order_id +
                    '}';
        }
    }
}
