/*
 * Holds one int error code given at construction; the field stays public.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

public class WxPayResult {
    public WxPayResult(int errCode) {
        this.errCode = errCode;
    }

    public int errCode;
}
