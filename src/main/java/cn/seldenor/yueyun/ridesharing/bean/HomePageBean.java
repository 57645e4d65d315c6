/*
 * Holds the signed-in user's own ride-sharing home page as parsed from the response. The data
 * object carries the profile plus three counts: trips, common routes and fellow travellers. The
 * home screen reads the counts directly. For the user profile it checks profession, signature and
 * hometown, and writes a placeholder through the setter when one is empty, so later reads of the
 * bean see the placeholder. Every other field is read-only after parsing.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of user/shunfengchehomepage, the user's own ride-sharing home page: data{user,
 * stroke_num, common_route_num, fellow_traveler_num}. The screen fills placeholders into the user's
 * empty profession, signature and hometown, hence the setters.
 */
public class HomePageBean extends BaseBean {

    /**
     * Null when the response has no data object, since nothing here creates one; check before
     * reading the user or counts.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * May itself be null if the response omits the user key, even when data is present.
         */
        private UserBean user;
        /**
         * The three counts are plain ints. A missing key reads as 0, the same as a real zero.
         */
        private int stroke_num;
        private int common_route_num;
        private int fellow_traveler_num;

        public UserBean getUser() {
            return user;
        }

        public int getStroke_num() {
            return stroke_num;
        }

        public int getCommon_route_num() {
            return common_route_num;
        }

        public int getFellow_traveler_num() {
            return fellow_traveler_num;
        }

        /**
         * The signed-in user's profile. It differs from HomePage2Bean.UserBean only by carrying
         * balance.
         */
        public static class UserBean {

            private String avatar;
            private String nickname;
            /**
             * 0 female, otherwise male.
             */
            private int gender;
            private String mobile_phone;
            private String decade;
            private String profession;
            private String signature;
            private String hometown;
            private String hobby;
            /**
             * Status values that are passed through unchanged; the server defines their meaning.
             */
            private int owner_certify;
            private int autonym;
            private int pay_certification;
            private int credit;
            /**
             * Decimal text, shown as it comes.
             */
            private String balance;
            /**
             * Average rating; the screen shows its whole part as stars.
             */
            private double comment_goodrate;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getGender() {
                return gender;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getDecade() {
                return decade;
            }

            public String getProfession() {
                return profession;
            }

            /**
             * After the screen writes a placeholder here, this returns the placeholder, not the
             * empty value from the response.
             */
            public void setProfession(String profession) {
                this.profession = profession;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public String getHometown() {
                return hometown;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public String getHobby() {
                return hobby;
            }

            public int getOwner_certify() {
                return owner_certify;
            }

            public int getAutonym() {
                return autonym;
            }

            public int getPay_certification() {
                return pay_certification;
            }

            public int getCredit() {
                return credit;
            }

            public String getBalance() {
                return balance;
            }

            /**
             * For example 3.5 shows as 3 stars and 0.9 as none, since only the whole part counts.
             */
            public double getComment_goodrate() {
                return comment_goodrate;
            }
        }
    }
}
