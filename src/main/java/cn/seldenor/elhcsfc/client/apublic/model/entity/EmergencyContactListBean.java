/*
 * Carries the user's emergency contacts as the server lists them, nested under data. Each entry
 * keeps a numeric id and holds the name and mobile number as text. Only getters exist, so the
 * entries cannot be changed from outside.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

/**
 * Response of user/emergencycontactlists: data{emergency_contact[]}.
 */
public class EmergencyContactListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<EmergencyContactBean> emergency_contact;

        public List<EmergencyContactBean> getEmergency_contact() {
            return emergency_contact;
        }

        /**
         * One contact, with the same keys that user/addemergencycontact takes; id is what
         * user/deleteemergencycontact takes.
         */
        public static class EmergencyContactBean {

            /**
             * Left at 0 when the key is absent from the response.
             */
            private int id;
            private String contact_name;
            private String contact_mobile;

            public int getId() {
                return id;
            }

            public String getContact_name() {
                return contact_name;
            }

            public String getContact_mobile() {
                return contact_mobile;
            }
        }
    }
}
