/*
 * Presenter for the bank-card screen. It loads the signed-in user's cards and deletes one card by
 * id, reporting results to MyBankCardAty. Both methods follow one pattern: show loading, read uid
 * and token from SPUtils with mView as the Context, build the ApiModel request, pass it through
 * SchedulerMapTransformer, and keep the subscription in the inherited compositeSubscription. The
 * view gets data only from the Observer callbacks, never from the method's return.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BankBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.MyBankCardAty;

import rx.Observer;

public class MyBankcardPresenter extends BasePresenter<MyBankCardAty> {

    /**
     * Fetches the card list. The view receives the cards only when the
     * status is 200.
     */
    public void getMyCard() {
        mView.showLoading();

        // The (int) and (String) casts require the stored uid to be an Integer and the token a
        // String. A stored value of another type throws ClassCastException here, before any
        // request is made.
        compositeSubscription.add(
                ApiModel.getInstance().mycard((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""))
                        .compose(new SchedulerMapTransformer<BankBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<BankBean>() {
                            @Override
                            public void onCompleted() {
                                // RxJava ends a stream with either onCompleted or onError, never
                                // both. So for one request the view gets exactly one of onSucceed
                                // or onError.
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BankBean bankBean) {
                                // A non-success status makes no view call here, so the view gets
                                // only the onSucceed call from onCompleted.
                                if (bankBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                    mView.myCardSuccess(bankBean.getData().getBankcards());
                                }
                            }
                        }));
    }

    /**
     * Deletes the card with the given id and calls deleteSuccess on a success status. Nothing here
     * reloads the card list after a delete.
     */
    public void DeleteCard(int cardid) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().deleteCard((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), cardid)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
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
                            public void onNext(BaseBean baseBean) {
                                if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                    mView.deleteSuccess();
                                }
                            }
                        }));
    }
}
