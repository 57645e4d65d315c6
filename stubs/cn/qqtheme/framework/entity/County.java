// Stand-in for AndroidPicker's County entity: a county or district of a city.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
