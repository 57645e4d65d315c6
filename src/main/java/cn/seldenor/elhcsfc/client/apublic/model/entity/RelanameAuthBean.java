package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
 * Response of user/autonym (real-name verification). Only the status is acted on; the data object
 * is handed to the screen as it is, and no field of it is read.
 */
public class RelanameAuthBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
