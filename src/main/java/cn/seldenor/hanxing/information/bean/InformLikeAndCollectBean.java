package cn.seldenor.hanxing.information.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of cms/cmsOperation and cms/cmsCancelOperation (like or collect, and undoing it). Only
 * the status is acted on; the data object is handed to the screen, which reads no field of it.
 */
public class InformLikeAndCollectBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
    }
}
