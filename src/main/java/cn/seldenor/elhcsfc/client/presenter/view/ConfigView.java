/*
 * Single no-argument callback that a view implements for a successful config result.
 */
package cn.seldenor.elhcsfc.client.presenter.view;

public interface ConfigView {
    void getConfigSuccess();
}
