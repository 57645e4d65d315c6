/*
 * Contract a view offers presenters for showing and hiding loading.
 */
package cn.seldenor.elhcsfc.client.apublic.base;

public interface BaseView {

    void showLoading(String title);

    void hideLoading();
}
