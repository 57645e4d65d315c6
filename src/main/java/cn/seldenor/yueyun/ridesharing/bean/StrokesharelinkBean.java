package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of the ride-sharing share-link paths (order/unBeginStrokeShareLink,
 * order/strokesharelink, order/driverstrokesharelink): data{url}, the link to share.
 */
public class StrokesharelinkBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
