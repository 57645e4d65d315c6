/*
 * Response whose data holds one int order_id. CallCarBean itself inherits BaseBean's toString, so
 * only DataBean.toString shows the id.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

public class CallCarBean extends BaseBean {

    /**
     * data : {"order_id":"12"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * order_id : 12
         */

        public int order_id;

        @Override
        public String toString() {
            return "DataBean{" +
            "order_id=" + order_id +
            '}';
        }
    }
}
