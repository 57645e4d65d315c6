// Stand-in for AndroidPicker's Area entity (cn.qqtheme.framework.entity): a place with a name, the
// base of Province, City and County. Gson fills it from the picker's asset (its areaId is not kept).
package cn.qqtheme.framework.entity;

public abstract class Area {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
