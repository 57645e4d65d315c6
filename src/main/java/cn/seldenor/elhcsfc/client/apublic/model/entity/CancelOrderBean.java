/*
 * Declares no members, so it holds only BaseBean's status and time_usage.
 */
package cn.seldenor.elhcsfc.client.apublic.model.entity;

public class CancelOrderBean extends BaseBean {
}
