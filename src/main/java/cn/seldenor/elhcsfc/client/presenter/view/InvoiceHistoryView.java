/*
 * Callback a view implements to receive one InvoiceHistoryBean from its presenter.
 */
package cn.seldenor.elhcsfc.client.presenter.view;

import cn.seldenor.elhcsfc.client.apublic.model.entity.InvoiceHistoryBean;

public interface InvoiceHistoryView {

    void getInvoiceHistory(InvoiceHistoryBean invoiceHistoryBean);
}
