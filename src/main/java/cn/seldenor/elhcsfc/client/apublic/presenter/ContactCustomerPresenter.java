package cn.seldenor.elhcsfc.client.apublic.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.ui.ContactCustomerAty;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;

import rx.Observer;

/**
 * Sends a consultation or complaint (contactUs/commit) for ContactCustomerAty.
 */
public class ContactCustomerPresenter extends BasePresenter<ContactCustomerAty> {

    /**
     * The category goes out as the cause and the remark as the content (ApiModel.contact sends its
     * third argument as "content" and its fourth as "cause"); an empty email is left out. Only
     * status 200 calls onComplainSuccess.
     */
    public void complain(String remark, String category, String email) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().contact(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                remark, category, email)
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
                            mView.onComplainSuccess();
                        }
                    }
                }));
    }
}
