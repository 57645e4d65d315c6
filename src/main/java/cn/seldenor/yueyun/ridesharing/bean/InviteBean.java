package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of order/orderreceiving and order/commonrouteorderreceiving: data{stroke_id, order_id}.
 * The driver screens open the driver stroke stroke_id; the passenger screen opens order order_id.
 */
public class InviteBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int stroke_id;
        private int order_id;

        public int getStroke_id() {
            return stroke_id;
        }

        public int getOrder_id() {
            return order_id;
        }
    }
}
