/*
 * Carries the driver certification status as parsed from the response, with field names mirroring
 * its keys. data holds one bean per step, and each step bean keeps its state code next to the
 * details submitted for that step. Because the step beans are Serializable, each can be stored and
 * read back whole. Setters exist for most fields so a caller can change a copy, while ids, photo
 * URLs and reasons come only from the response.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

import java.io.Serializable;

/**
 * Response of user/certificationstatus: data{certify_one, certify_two}, the state of the two driver
 * certification steps (driving licence, vehicle licence). state: 0 pending, 1 passed, 2 failed, 3
 * not applied.
 */
public class CertificationstatusBean extends BaseBean {

    /**
     * This stays null when the response carries no data object, so a caller must test getData for
     * null before reaching a step.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Either step is null unless the response fills it; state 3 covers a step that was never
         * applied for.
         */
        private CertifyOneBean certify_one;
        private CertifyTwoBean certify_two;

        public CertifyOneBean getCertify_one() {
            return certify_one;
        }

        public CertifyTwoBean getCertify_two() {
            return certify_two;
        }

        /**
         * Step one, the driving licence. Serializable because it is cached with SPUtils.putBean
         * under "beanOne".
         */
        public static class CertifyOneBean implements Serializable {

            /**
             * An int left unset reads as 0, which the state codes call pending, not 3 for not
             * applied.
             */
            private int state;
            /**
             * This field is read only: it has no setter, so a bean built by hand keeps 0 here.
             */
            private int certify_id;
            private String real_name;
            private String driving_license_number;
            /**
             * Date the licence was issued, in seconds.
             */
            private long receive_date;
            /**
             * URL of the uploaded photo.
             */
            private String driving_license_photo;
            private String city_name;
            /**
             * 1 male, 0 female.
             */
            private int gender;
            /**
             * Age arrives as text, unlike gender, so any arithmetic on it needs parsing first.
             */
            private String age;
            /**
             * Why the step failed, for the status screen.
             */
            private String reason;

            public int getState() {
                return state;
            }

            /**
             * This changes only this object; any copy stored earlier keeps its old state.
             */
            public void setState(int state) {
                this.state = state;
            }

            /**
             * Returns 0 when the response left the id out.
             */
            public int getCertify_id() {
                return certify_id;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getDriving_license_number() {
                return driving_license_number;
            }

            public void setDriving_license_number(String driving_license_number) {
                this.driving_license_number = driving_license_number;
            }

            public long getReceive_date() {
                return receive_date;
            }

            /**
             * The value is in seconds, so a value from System.currentTimeMillis() must be divided
             * by 1000 to fit this unit.
             */
            public void setReceive_date(long receive_date) {
                this.receive_date = receive_date;
            }

            /**
             * There is no setter, so a bean built by hand returns null here.
             */
            public String getDriving_license_photo() {
                return driving_license_photo;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getReason() {
                return reason;
            }
        }

        /**
         * Step two, the vehicle licence. Serializable because it is cached with SPUtils.putBean
         * under "beanTwo".
         */
        public static class CertifyTwoBean implements Serializable {

            /**
             * The same default applies as in step one: an unset state reads 0, which means
             * pending.
             */
            private int state;
            /**
             * The field is spelled licence here but license in StrokeBean.DriverInfoBean; renaming
             * either breaks its match with its own response key.
             */
            private String licence_plate;
            private String owner_name;
            /**
             * Brand, model and colour joined by spaces.
             */
            private String vehicle_brand;
            /**
             * In seconds.
             */
            private long vehicle_registration_date;
            private String engine_number;
            /**
             * URL of the uploaded photo.
             */
            private String driving_permit_photo;
            /**
             * Why the step failed, for the status screen.
             */
            private String reason;

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getLicence_plate() {
                return licence_plate;
            }

            public void setLicence_plate(String licence_plate) {
                this.licence_plate = licence_plate;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public void setOwner_name(String owner_name) {
                this.owner_name = owner_name;
            }

            public String getVehicle_brand() {
                return vehicle_brand;
            }

            public void setVehicle_brand(String vehicle_brand) {
                this.vehicle_brand = vehicle_brand;
            }

            public long getVehicle_registration_date() {
                return vehicle_registration_date;
            }

            /**
             * This is in seconds like receive_date, so divide a millisecond time by 1000 before
             * setting it.
             */
            public void setVehicle_registration_date(long vehicle_registration_date) {
                this.vehicle_registration_date = vehicle_registration_date;
            }

            public String getEngine_number() {
                return engine_number;
            }

            public void setEngine_number(String engine_number) {
                this.engine_number = engine_number;
            }

            /**
             * There is no setter; the photo URL comes only from the response, so a bean built by
             * hand returns null here.
             */
            public String getDriving_permit_photo() {
                return driving_permit_photo;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
