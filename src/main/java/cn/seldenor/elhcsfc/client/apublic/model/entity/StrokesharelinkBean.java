package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
 * Response of order/strokesharelink as ApiModel declares it: data{url}, the link to share.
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
