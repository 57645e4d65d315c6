package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of stroke/publishstroke, stroke/driverpublishstroke and stroke/modifystroke:
 * data{stroke_id}, the id of the stroke just published or changed.
 */
public class PublishStrokeBean extends BaseBean {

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
