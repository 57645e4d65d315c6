package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
 * Response that gives the driver's stroke for an order: data{stroke_id}.
 */
public class StrokeIdBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int stroke_id;

        public int getStroke_id() {
            return stroke_id;
        }
    }
}
