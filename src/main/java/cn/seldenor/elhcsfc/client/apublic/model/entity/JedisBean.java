/*
 * Holds one position as double lon and lat, plus address, cityCode and timestamp as text.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

public class JedisBean {

    public double lon;
    public double lat;
    public String address;
    public String cityCode;
    public String timestamp;
}
