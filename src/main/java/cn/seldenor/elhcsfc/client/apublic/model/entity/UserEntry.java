package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Response of login, register, forgotten password, personal information and profile update:
 * data{user, token, user_sig}.
 */
public class UserEntry extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserBean user;
        private String token;
        /**
         * Signature for the chat (IM) login.
         */
        private String user_sig;

        public UserBean getUser() {
            return user;
        }

        public String getToken() {
            return token;
        }

        public String getUser_sig() {
            return user_sig;
        }

        /**
         * The signed-in user. It is stored whole with SPUtils.putBean under "user", so it and the
         * common addresses it holds are Serializable.
         */
        public static class UserBean implements Serializable {

            private int id;
            private String nickname;
            private String mobile_phone;
            private String avatar;
            /**
             * 0 female, 1 male.
             */
            private int gender;
            /**
             * Member level: 0 ordinary, 1 excellent, 2 elite.
             */
            private int grade;
            private int age;
            private String signature;
            private String profession;
            private String hometown;
            private String hobby;
            private String real_name;
            /**
             * 0 while the real-name verification is not done.
             */
            private int autonym;
            /**
             * States of the two driver certification levels, and the id of the certification record.
             */
            private int certify_one;
            private int certify_two;
            private int certify_id;
            private List<CommonAddressBean> common_address;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public int getGrade() {
                return grade;
            }

            public int getAge() {
                return age;
            }

            public String getSignature() {
                return signature;
            }

            public String getProfession() {
                return profession;
            }

            public String getHometown() {
                return hometown;
            }

            public String getHobby() {
                return hobby;
            }

            public String getReal_name() {
                return real_name;
            }

            public int getAutonym() {
                return autonym;
            }

            public int getCertify_one() {
                return certify_one;
            }

            public void setCertify_one(int certify_one) {
                this.certify_one = certify_one;
            }

            public int getCertify_two() {
                return certify_two;
            }

            public void setCertify_two(int certify_two) {
                this.certify_two = certify_two;
            }

            public int getCertify_id() {
                return certify_id;
            }

            public void setCertify_id(int certify_id) {
                this.certify_id = certify_id;
            }

            /**
             * Null when the response has no common_address.
             */
            public List<CommonAddressBean> getCommon_address() {
                return common_address;
            }

            public void setCommon_address(List<CommonAddressBean> common_address) {
                this.common_address = common_address;
            }
        }
    }
}
