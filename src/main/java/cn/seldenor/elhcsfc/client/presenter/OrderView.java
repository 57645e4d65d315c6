/*
 * Callback contract whose one method hands a loaded MyOrderBean to its implementer.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.model.entity.MyOrderBean;

public interface OrderView {
    /**
     * 获取订单信息
     */
    void getOrderInfo(MyOrderBean myOrderBean);
}
