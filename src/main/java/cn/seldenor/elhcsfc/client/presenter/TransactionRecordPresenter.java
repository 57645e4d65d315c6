package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.IncomeAndExpensesAty;

import rx.Observer;

/**
 * Loads one page of the income (status 1) or expense (status 2) records of a month for
 * IncomeAndExpensesAty, using the stored uid and token.
 */
public class TransactionRecordPresenter extends BasePresenter<IncomeAndExpensesAty> {

    /**
     * page is sent as by_no, status as code and date ("yyyy-MM", or "" for no month) as
     * year_month. The view gets the requested status back with the records, so it fills the list
     * of the tab that asked. Other statuses are toasted by SchedulerMapTransformer.
     */
    public void GettransactionrecordList(int page, final int status, String date) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().gettransactionrecordlist((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), page, status, date)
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
                                if (transactionRecordBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                    mView.GettransactionrecordListSuccess(transactionRecordBean, status);
                                }
                            }
                        }));
    }
}
