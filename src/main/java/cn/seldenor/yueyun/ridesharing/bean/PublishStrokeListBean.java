package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

import java.util.List;

/**
 * Response of stroke/mystrokelist: data{stroke, more}, one page of the user's own strokes.
 */
public class PublishStrokeListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<StrokeBean> stroke;
        /**
         * 0 when this is the last page, so the screens turn load-more off.
         */
        private int more;

        public List<StrokeBean> getStroke() {
            return stroke;
        }

        public int getMore() {
            return more;
        }
    }
}
