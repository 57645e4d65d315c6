package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.io.Serializable;

/**
 * The car picked on the car type screen, returned to the certification screen as the Serializable
 * extra "bean".
 */
public class ClassifyBean implements Serializable {

    private String brandName;
    private String modelName;
    private String colorName;

    public ClassifyBean(String brandName, String modelName, String colorName) {
        this.brandName = brandName;
        this.modelName = modelName;
        this.colorName = colorName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getColorName() {
        return colorName;
    }
}
