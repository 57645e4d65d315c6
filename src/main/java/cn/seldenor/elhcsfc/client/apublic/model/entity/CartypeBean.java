package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

/**
 * Response of car/vehiclebrandtwo and car/vehiclemodeltwo: data{vehicles[]}, brands or the models
 * of one brand.
 */
public class CartypeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<VehiclesBean> vehicles;

        public List<VehiclesBean> getVehicles() {
            return vehicles;
        }

        public static class VehiclesBean {

            private int id;
            private String name;
            /**
             * Initial letter the list is grouped by.
             */
            private String initial;
            /**
             * Logo address.
             */
            private String img;
            /**
             * Marks the entry picked on the screen; not part of the response.
             */
            private boolean select;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getInitial() {
                return initial;
            }

            public String getImg() {
                return img;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
