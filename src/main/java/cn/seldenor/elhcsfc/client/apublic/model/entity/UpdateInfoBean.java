package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
 * Response of the version check: data{version, description, is_required, url}.
 */
public class UpdateInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String version;
        private String description;
        /**
         * 1 when the update may not be skipped.
         */
        private int is_required;
        /**
         * Download address of the new package.
         */
        private String url;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public int getIs_required() {
            return is_required;
        }

        public String getUrl() {
            return url;
        }
    }
}
