package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
 * Response of the driver certification steps: data{certify_id}, the record the second step
 * attaches to.
 */
public class AuthBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int certify_id;

        public int getCertify_id() {
            return certify_id;
        }
    }
}
