/*
 * Static host and port strings, null until assigned elsewhere; the private constructor prevents
 * instances.
 */
package cn.seldenor.elhcsfc.client.apublic.common.constant;

public class NetConfig {

    public static String wokerman_host;
    public static String wokerman_port;
    public static String redis_host;
    public static String  redis_port;

    private NetConfig(){}
}
