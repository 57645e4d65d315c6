/*
 * Holds one parsed page of a user relation list. The outer bean's data wraps a list with one entry
 * per user and a flag telling the screen whether another page exists. The classes have no setters
 * or constructors, so their values reach the private fields only from the response, by matching
 * key names.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

import java.util.List;

/**
 * Response of user/followerlist: data{concerns, more}, one page of the users in the requested
 * relation (followed, following or fellow travellers).
 */
public class FollowerBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Null if the response carries no data object, since nothing here creates one; check getData()
     * before reading it.
     */
    public static class DataBean {

        /**
         * Stays null when the response lacks a concerns key, because the field has no initial
         * value.
         */
        private List<ConcernsBean> concerns;
        /**
         * 0 when this is the last page.
         */
        private int more;

        /**
         * Returns the held list itself, not a copy, so a caller that adds or removes entries
         * changes this bean.
         */
        public List<ConcernsBean> getConcerns() {
            return concerns;
        }

        public int getMore() {
            return more;
        }

        /**
         * One user in the list. Its gender follows the rule below, which is the reverse of the
         * home-page beans: a value of 2 reads as female here but as male there.
         */
        public static class ConcernsBean {

            private int user_id;
            private String avatar;
            private String nickname;
            /**
             * 1 male, otherwise female.
             */
            private int gender;
            /**
             * Both this and profession are passed on as plain text, with no parsing.
             */
            private String decade;
            private String profession;

            public int getUser_id() {
                return user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getGender() {
                return gender;
            }

            public String getDecade() {
                return decade;
            }

            public String getProfession() {
                return profession;
            }
        }
    }
}
