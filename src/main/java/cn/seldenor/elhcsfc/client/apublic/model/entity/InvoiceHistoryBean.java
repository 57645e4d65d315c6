/*
 * Response holding total, more and count integers plus a list of invoice records, each with
 * recipient, address, amount, content and status fields. Amounts stay as Strings, while created_at
 * is a long, unlike the int created_at used by InvoiceListBean's orders.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

public class InvoiceHistoryBean extends BaseBean {


    public DataBean data;

    public static class DataBean {

        public int total;
        public int more;
        public int count;
        public List<InvoicesBean> invoices;

        public static class InvoicesBean {
            public String company_name;
            /**
             * A long, so values beyond 2147483647, such as 13-digit numbers, fit without overflow.
             */
            public long created_at;
            public String detailed_address;
            /**
             * Kept as text, so convert it before summing invoice amounts.
             */
            public String invoice_amount;
            public String invoice_content;
            public int invoice_id;
            public String location;
            public int order_num;
            public String phone;
            public String recipient_name;
            public int service_type;
            public int state;
            public int user_id;

            @Override
            public String toString() {
                // Lists every one of the thirteen fields. A null String prints as 'null' inside
                // quotes, for example company_name='null'.
                return "InvoicesBean{" +
                        "company_name='" + company_name + '\'' +
                        ", created_at=" + created_at +
                        ", detailed_address='" + detailed_address + '\'' +
                        ", invoice_amount='" + invoice_amount + '\'' +
                        ", invoice_content='" + invoice_content + '\'' +
                        ", invoice_id=" + invoice_id +
                        ", location='" + location + '\'' +
                        ", order_num=" + order_num +
                        ", phone='" + phone + '\'' +
                        ", recipient_name='" + recipient_name + '\'' +
                        ", service_type=" + service_type +
                        ", state=" + state +
                        ", user_id=" + user_id +
                        '}';
            }
        }
    }
}
