/*
 * Submits a withdrawal of an amount to a card id for the stored user and reports the outcome to
 * WithdrawAty. The flow matches the other presenters: show loading, call ApiModel through
 * SchedulerMapTransformer, and hold the subscription in compositeSubscription. The view gets
 * onSucceed on completion and onError on failure.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.ui.activity.WithdrawAty;

import rx.Observer;

public class WithdrawPresenter extends BasePresenter<WithdrawAty>  {

    public void GetWithdraw(String  amount, int card_id){
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().getWithdraw(
                        ((Integer)SPUtils.get(mView,"uid",0)),
                        (String)SPUtils.get(mView,"token",""),
                        amount,
                        card_id,11)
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
                                // Three statuses are handled: success calls GetwithdrawSuccess, 5
                                // shows a toast about a malformed phone number, and -1 shows a
                                // toast about invalid parameters. Any other status shows nothing,
                                // and onSucceed still runs once the stream completes.
                                if(baseBean.getStatus()==StatusCons.STATUS_SUCCESS){
                                    mView.GetwithdrawSuccess();
                                }else if(baseBean.getStatus()==5){
                                    ToastSingleUtil.showShort(mView,"手机号码格式错误");
                                }else if(baseBean.getStatus()==-1){
                                    ToastSingleUtil.showShort(mView,"参数填写不合法");

                                }

                            }
                        })
        );

    }
}
