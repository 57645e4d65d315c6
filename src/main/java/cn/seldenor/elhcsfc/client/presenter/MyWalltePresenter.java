/*
 * Presenter that fetches transaction records for BalenceAty, sending the stored uid and token plus
 * the by_no, status and date filters. It shows loading, subscribes to gettransactionrecordlist
 * through SchedulerMapTransformer, and keeps the subscription in the inherited
 * compositeSubscription. On a success status the whole TransactionRecordBean goes to the view, not
 * just its data, so the view reads the fields it needs itself.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.ui.activity.BalenceAty;

import rx.Observer;

public class MyWalltePresenter extends BasePresenter<BalenceAty> {
    /**
     * by_no, status and date are passed on exactly as given. date is neither checked nor formatted
     * here.
     */
    public void GettransactionrecordList(int by_no, int status, String date) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().gettransactionrecordlist((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), by_no, status, date)
                        .compose(new SchedulerMapTransformer<TransactionRecordBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<TransactionRecordBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(TransactionRecordBean transactionRecordBean) {
                                // Only a success status reaches GettransactionrecordListSuccess.
                                // Status 5 or -1 shows a toast, and any other status shows
                                // nothing.
                                if (transactionRecordBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                    mView.GettransactionrecordListSuccess(transactionRecordBean);
                                } else if (transactionRecordBean.getStatus() == 5) {
                                    ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                } else if (transactionRecordBean.getStatus() == -1) {
                                    ToastSingleUtil.showShort(mView, "参数填写不合法");
                                }
                            }
                        }));
    }

}
