package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

import java.util.List;

/**
 * Response of stroke/commonroutedriverstrokelist: data{stroke, more}, one page of driver strokes
 * that match one of the passenger's common routes, handed whole to the search screen.
 */
public class CommonroutedriverBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PassingDriverlistBean> stroke;
        /**
         * 0 when this is the last page.
         */
        private int more;

        public List<PassingDriverlistBean> getStroke() {
            return stroke;
        }

        public int getMore() {
            return more;
        }
    }
}
