/*
 * Loads the choices for a three-step vehicle pick: brands, then the models of a chosen brand, then
 * the colours of a chosen model. Each step shows loading, sends the uid and token stored in
 * SPUtils through ApiModel, and passes the list to a matching SelectCartypeAty callback. Status 5
 * and status -1 each produce a fixed toast, and any other non-success status shows nothing. Every
 * request ends in exactly one of onSucceed or onError on the view.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CartypeBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.ColorBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.ui.activity.SelectCartypeAty;

import rx.Observer;

public class CartypePresenter extends BasePresenter<SelectCartypeAty> {

    public CartypePresenter() {
    }

    /**
     * The brand list request passes the constant 300 to vehiclebrand along with uid and token. On
     * success the vehicles list goes to GetBrandlistSuccsess.
     */
    public void Getvehiclebrand() {
        mView.showLoading();

        compositeSubscription.add(ApiModel
                .getInstance()
                .vehiclebrand(
                        (int) SPUtils.get(mView, "uid", 0),
                        (String) SPUtils.get(mView, "token", ""),
                        300)
                .compose(new SchedulerMapTransformer<CartypeBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CartypeBean>() {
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
                    public void onNext(CartypeBean cartypeBean) {
                        if (cartypeBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.GetBrandlistSuccsess(cartypeBean.getData().getVehicles());
                        } else if (cartypeBean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (cartypeBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }

    /**
     * id is the brand picked from the previous step. The request also carries the "citycode"
     * stored in SPUtils, defaulting to "" when none was saved, so the model list can vary by city.
     */
    public void Getvehiclemodel(int id) {
        mView.showLoading();

        compositeSubscription.add(ApiModel
                .getInstance()
                .vehiclemodel(
                        (int) SPUtils.get(mView, "uid", 0),
                        (String) SPUtils.get(mView, "token", ""),
                        id,  (String) SPUtils.get(mView, "citycode", ""))
                .compose(new SchedulerMapTransformer<CartypeBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CartypeBean>() {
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
                    public void onNext(CartypeBean cartypeBean) {
                        if (cartypeBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // The model list arrives in the same CartypeBean shape as brands, read
                            // through getData().getVehicles().
                            mView.GetmodellistSuccsess(cartypeBean.getData().getVehicles());
                        } else if (cartypeBean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (cartypeBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }

    /**
     * carId is the chosen model. A 200 reply without data shows nothing.
     */
    public void Getvehiclecolor(int carId) {
        // Unlike the two calls above, this one reads its reply as ColorBean.
        mView.showLoading();

        compositeSubscription.add(ApiModel
                .getInstance()
                .vehiclecolor(
                        (int) SPUtils.get(mView, "uid", 0),
                        (String) SPUtils.get(mView, "token", ""),
                        carId)
                .compose(new SchedulerMapTransformer<ColorBean>(mView.getApplicationContext()))
                .subscribe(new Observer<ColorBean>() {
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
                    public void onNext(ColorBean colorBean) {
                        // Status 5 and -1 are still checked after the success branch, so they keep
                        // producing their toasts.
                        if (colorBean.getStatus() == StatusCons.STATUS_SUCCESS && colorBean.getData() != null) {
                            mView.GetcolorlistSuccsess(colorBean.getData().getColors());
                        } else if (colorBean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (colorBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }


}
