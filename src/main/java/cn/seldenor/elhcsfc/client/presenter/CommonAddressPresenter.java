/*
 * Loads the signed-in user's common addresses: getCommonAddress shows loading, sends uid and token
 * read through SPUtils, and keeps the subscription in the inherited compositeSubscription. Only a
 * success status passes getData().getCommon_address() to the view; other statuses show nothing.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CommonAddressEntity;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.CommonAddressActivity;

import rx.Observer;

public class CommonAddressPresenter extends BasePresenter<CommonAddressActivity> {
    public void  getCommonAddress(){
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getCommonAddress((int)SPUtils.get(mView.getApplicationContext(),"uid",0),(String)SPUtils.get(mView.getApplicationContext(),"token",""))
                .compose(new SchedulerMapTransformer<CommonAddressEntity>(mView.getApplicationContext()))
                .subscribe(new Observer<CommonAddressEntity>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext on any successful response, so onSucceed runs
                        // even if the status was not success.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request skips onNext, so the view gets only onError and no
                        // address list.
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(CommonAddressEntity commonAddressEntity) {
                        if(commonAddressEntity.getStatus() == StatusCons.STATUS_SUCCESS){
                            mView.onGetCommonAddressSuccess(commonAddressEntity.getData().getCommon_address());
                        }
                    }
                }));
    }

}
