/*
 * Holds one no-argument callback that a view implements for the invoice submission result.
 */
package cn.seldenor.elhcsfc.client.presenter.view;

public interface SubInvoiceView {


    /**
     * 开发票成功
     */
        void subInvoice();
}
