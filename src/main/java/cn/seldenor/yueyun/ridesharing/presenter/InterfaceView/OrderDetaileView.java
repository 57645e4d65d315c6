/*
 * Callback through which a fetched order's details reach the screen.
 */
package cn.seldenor.yueyun.ridesharing.presenter.InterfaceView;

import cn.seldenor.elhcsfc.client.apublic.model.entity.OrderDetaileBean;

public interface OrderDetaileView {
    void getOrderDetail(OrderDetaileBean orderDetaileBean);
}
