package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
 * Response of config/share: the title, text and link used when the app is shared.
 */
public class RecommendBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String share_title;
        private String share_content;
        private String share_url;

        public String getShare_title() {
            return share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
