/*
 * Response holding paging integers and a list of orders. Each order has an int created_at,
 * transaction_price as text, and separate location and destination points whose lat, lon and
 * address are all Strings.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

public class InvoiceListBean extends BaseBean {


    public DataBean data;

    public static class DataBean {

        public int total;
        public int more;
        public int count;

        public List<OrdersBean> orders;

        public static class OrdersBean {
            public int created_at;
            public DestinationBean destination;
            public LocationBean location;
            public int order_id;
            public String transaction_price;
            /**
             * Starts false on every new instance unless it is assigned afterwards.
             */
            public boolean state=false;
            public static class LocationBean {
                public String lat;
                public String lon;
                public String address;
            }

            public static class DestinationBean {
                public String lat;
                public String lon;
                public String address;
            }
        }
    }
}
