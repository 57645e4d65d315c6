// Stand-in for AndroidPicker's Area entity (cn.qqtheme.framework.entity): a place with an id and a
// name, the base of Province, City and County.
package cn.qqtheme.framework.entity;

public abstract class Area {
    private String areaId;
    private String areaName;

    public Area() {
    }

    public Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /** The name, as a picker wheel shows it. */
    @Override
    public String toString() {
        return areaName;
    }
}
