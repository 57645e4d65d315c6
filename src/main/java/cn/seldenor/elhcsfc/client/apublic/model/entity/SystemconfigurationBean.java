package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
 * Response of the system configuration request: the server's clock and how many minutes before
 * the start a cancellation costs liquidated damages.
 */
public class SystemconfigurationBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Server time in seconds.
         */
        private long system_time;
        /**
         * Minutes.
         */
        private int liquidated_damages_time;

        public long getSystem_time() {
            return system_time;
        }

        public int getLiquidated_damages_time() {
            return liquidated_damages_time;
        }
    }
}
