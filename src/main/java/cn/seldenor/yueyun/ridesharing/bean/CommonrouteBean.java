package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of user/commonroutelist: data{route, more}, one page of the user's common routes.
 */
public class CommonrouteBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RouteBean> route;
        /**
         * 0 when this is the last page.
         */
        private int more;

        public List<RouteBean> getRoute() {
            return route;
        }

        public int getMore() {
            return more;
        }

        /**
         * One common route. Serializable because the screens pass it as the extra "routeBean".
         * Coordinates are decimal text that the edit screen parses.
         */
        public static class RouteBean implements Serializable {

            private int id;
            private String origin;
            private String destination;
            private String label;
            /**
             * Departure time of day, in seconds since the epoch.
             */
            private long start_time;
            private String origin_lat;
            private String origin_lon;
            private String destination_lat;
            private String destination_lon;

            public int getId() {
                return id;
            }

            public String getOrigin() {
                return origin;
            }

            public String getDestination() {
                return destination;
            }

            public String getLabel() {
                return label;
            }

            public long getStart_time() {
                return start_time;
            }

            public String getOrigin_lat() {
                return origin_lat;
            }

            public String getOrigin_lon() {
                return origin_lon;
            }

            public String getDestination_lat() {
                return destination_lat;
            }

            public String getDestination_lon() {
                return destination_lon;
            }
        }
    }
}
