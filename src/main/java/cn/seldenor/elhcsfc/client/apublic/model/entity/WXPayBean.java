package cn.seldenor.elhcsfc.client.apublic.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Payment answer when WeChat Pay is chosen: data{type, charge}. type "1" means charge must be paid
 * through WeChat, "0" that nothing is left to pay that way.
 */
public class WXPayBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String type;
        private ChargeBean charge;

        public ChargeBean getCharge() {
            return charge;
        }

        /**
         * The parameters of a WeChat pay request, under the keys WeChat gives them.
         */
        public static class ChargeBean {

            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String timestamp;
            @SerializedName("package")
            private String packageValue;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
