package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

import java.util.List;

/**
 * Response of order/orderinfo: data{orderInfo}, a list holding the order's stroke (with
 * driver_info); the callers read its first entry.
 */
public class PassengerOrderDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<StrokeBean> orderInfo;

        public List<StrokeBean> getOrderInfo() {
            return orderInfo;
        }
    }
}
