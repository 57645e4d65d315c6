package cn.seldenor.yueyun.ridesharing.bean;

import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;

/**
 * Response of comments/commentdetails as RideService declares it. Nothing in the app reads more
 * than the status of it, so it adds nothing to BaseBean.
 */
public class EvaluatefinishBean extends BaseBean {
}
