/*
 * Carries the number of unread messages under data; a missing key leaves the count at 0, the same
 * as having none.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
 * Response of the unread message count: data{unread}.
 */
public class UnreadMsgCountBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int unread;

        public int getUnread() {
            return unread;
        }
    }
}
