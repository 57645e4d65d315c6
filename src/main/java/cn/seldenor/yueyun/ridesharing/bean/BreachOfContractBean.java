package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of order/getamountliquidateddamages: data{amount, order_sn}, the penalty for cancelling
 * an accepted order late and the number of the penalty order to pay.
 */
public class BreachOfContractBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Decimal text; the caller parses it and pays only when it is above 0.
         */
        private String amount;
        private String order_sn;

        public String getAmount() {
            return amount;
        }

        public String getOrder_sn() {
            return order_sn;
        }
    }
}
