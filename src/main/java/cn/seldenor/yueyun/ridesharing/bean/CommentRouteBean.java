package cn.seldenor.yueyun.ridesharing.bean;

/**
 * Holder of the driver row that RouteDriverAdapter shows.
 */
public class CommentRouteBean {

    /**
     * One driver on a route: addresses, name, time, match rate and car remark as display text; sex
     * 1 is male.
     */
    public static class KuaichesBean {

        private String driverstartAddress;
        private String driverendAddress;
        private int sex;
        private String driverName;
        private String driverTime;
        private String matchingRate;
        private String carRemark;

        public String getDriverstartAddress() {
            return driverstartAddress;
        }

        public String getDriverendAddress() {
            return driverendAddress;
        }

        public int getSex() {
            return sex;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverTime() {
            return driverTime;
        }

        public String getMatchingRate() {
            return matchingRate;
        }

        public String getCarRemark() {
            return carRemark;
        }
    }
}
