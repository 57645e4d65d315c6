/*
 * Holds one saved address as the server sends it, both in the user/getcommonaddress list and
 * inside the stored user: a display address, city, city code, district and coordinates, with
 * address_code telling home from company. Every field has a plain getter and setter, so the object
 * can be filled field by field or from JSON keys of the same names.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

import java.io.Serializable;

/**
 * One saved address (home or company). It travels inside the UserBean stored with putBean, so it
 * is Serializable. Coordinates are kept as text.
 */
public class CommonAddressBean implements Serializable {

    private String address;
    /**
     * 0 home, 1 company.
     */
    private int address_code;
    private String city;
    private String city_code;
    private String district;
    /**
     * Latitude and longitude are kept as strings, so code that draws or measures with them must
     * parse them first; for example, Double.parseDouble("30.5") gives 30.5, while a null value
     * throws NullPointerException and an empty one throws NumberFormatException.
     */
    private String lat;
    private String lon;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAddress_code() {
        return address_code;
    }

    public void setAddress_code(int address_code) {
        this.address_code = address_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
