/*
 * Status codes that the transformers compare against BaseBean.getStatus().
 */
package cn.seldenor.elhcsfc.client.apublic.common.constant;

public class StatusCons {
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_AUTH_FAILED = 16;

    public static final int STATUS_LATEST_VERSION = 53;

}
