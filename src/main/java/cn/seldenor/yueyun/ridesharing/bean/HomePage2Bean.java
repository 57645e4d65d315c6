/*
 * Holds another user's ride-sharing home page as parsed from the response. The data object joins
 * the user's profile with that user's car description, trip count and the two follow flags between
 * viewer and user. The viewer's screen reads the flags to decide how to show the follow relation.
 * Nearly every field is read-only once parsed. Only profession, signature and hometown have
 * setters, so a caller can overwrite them after parsing, as the screen of HomePageBean does with
 * its placeholders.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of user/othershomepage, another user's ride-sharing home page: data{user, car_version,
 * car_color, stroke_num, is_concern, is_focus}. Unlike HomePageBean the user carries no balance.
 * is_concern is 1 when the viewer follows the user, is_focus 1 when the user follows the viewer.
 */
public class HomePage2Bean extends BaseBean {

    /**
     * Null when the response has no data object, since nothing here creates it; callers must check
     * before reading the user or the counts.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * May be null independently of data, if the response omits the user key.
         */
        private UserBean user;
        private String car_version;
        private String car_color;
        /**
         * A count of trips, kept as an int; it is 0 both when the user has none and when the key
         * is missing.
         */
        private int stroke_num;
        /**
         * Both flags are ints, not booleans. Only 1 means yes per the class comment, so code
         * should compare with 1 rather than treat any nonzero value as true.
         */
        private int is_concern;
        private int is_focus;

        public UserBean getUser() {
            return user;
        }

        public String getCar_version() {
            return car_version;
        }

        public String getCar_color() {
            return car_color;
        }

        public int getStroke_num() {
            return stroke_num;
        }

        public int getIs_concern() {
            return is_concern;
        }

        public int getIs_focus() {
            return is_focus;
        }

        /**
         * The viewed user's profile. Unlike HomePageBean.UserBean, it has no balance field, so no
         * balance from this response is kept.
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
             * These four status ints are passed on unchanged; their meaning is set by the server,
             * not by this bean.
             */
            private int owner_certify;
            private int autonym;
            private int pay_certification;
            private int credit;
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
             * Lets a caller overwrite the parsed value in place. The bean is then no longer a
             * faithful copy of the response, so read the raw value before any such call if it is
             * needed.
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

            /**
             * For example 4.7 shows as 4 stars and 0.9 as none, since only the whole part counts.
             * The value is kept unrounded, so a finer display can still use it.
             */
            public double getComment_goodrate() {
                return comment_goodrate;
            }
        }
    }
}
