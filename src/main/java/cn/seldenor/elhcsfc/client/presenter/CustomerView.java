/*
 * Callback the complaint presenter invokes after a successful submission.
 */
package cn.seldenor.elhcsfc.client.presenter;

public interface CustomerView {
    /**
     * 意见 或者投诉反馈成功
     */
    public void onComplainSuccess();
}
