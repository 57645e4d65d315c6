package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
 * Payment answer when Alipay is chosen: data{type, charge}. type "1" means charge must be paid
 * through Alipay, "0" that nothing is left to pay that way.
 */
public class AliPayBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String type;
        /**
         * The signed Alipay order string.
         */
        private String charge;

        public String getCharge() {
            return charge;
        }
    }
}
