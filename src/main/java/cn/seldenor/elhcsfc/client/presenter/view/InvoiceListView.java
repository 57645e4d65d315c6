/*
 * Two callbacks: one delivers an InvoiceListBean, the other reports a token error.
 */
package cn.seldenor.elhcsfc.client.presenter.view;

import cn.seldenor.elhcsfc.client.apublic.model.entity.InvoiceListBean;

public interface InvoiceListView {

    void  getInvoiceList(InvoiceListBean invoiceListBean);

    void  errorToken();
}
