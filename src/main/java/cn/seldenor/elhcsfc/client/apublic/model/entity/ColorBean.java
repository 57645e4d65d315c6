package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.util.List;

/**
 * Response type of car/vehiclecolor: data{colors[]}, the colours the chosen model comes in, read by
 * the car type screen (SelectCartypeAty).
 */
public class ColorBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> colors;

        public List<String> getColors() {
            return colors;
        }
    }
}
