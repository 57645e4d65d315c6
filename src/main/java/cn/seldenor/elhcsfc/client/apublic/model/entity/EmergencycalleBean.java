package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
 * Response of the emergency call number request: data{emergency_calling}.
 */
public class EmergencycalleBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Phone number to dial.
         */
        private String emergency_calling;

        public String getEmergency_calling() {
            return emergency_calling;
        }
    }
}
