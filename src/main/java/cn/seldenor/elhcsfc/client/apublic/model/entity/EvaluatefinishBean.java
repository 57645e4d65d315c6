package cn.seldenor.elhcsfc.client.apublic.model.entity;

/**
 * Response type of comments/commentdetails as ApiModel declares it. Nothing in the app reads more
 * than the status of it; the ride screens use their own EvaluatefinishBean.
 */
public class EvaluatefinishBean extends BaseBean {
}
