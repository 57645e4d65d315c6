package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of price/strokeestimatedprice: data{price, pinzuo_price}, the estimated fare without and
 * with seat sharing, both as decimal text.
 */
public class GetStrokePriceBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String price;
        private String pinzuo_price;

        public String getPrice() {
            return price;
        }

        public String getPinzuo_price() {
            return pinzuo_price;
        }
    }
}
