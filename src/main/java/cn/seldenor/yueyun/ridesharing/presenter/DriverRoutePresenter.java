package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverRouteAty;

import rx.Observer;

/**
 * PassengerAndDriverRouteAty 的 Presenter: one page of all the user's published trips, as a
 * passenger (is_driver 0) or as a driver (is_driver 1).
 */
public class DriverRoutePresenter extends BasePresenter<PassengerAndDriverRouteAty> {
    /**
     * Trips of every state (the home tabs ask for type 2, the unfinished ones only).
     */
    private static final int TYPE_ALL = 1;
    private static final int PAGE_SIZE = 20;

    /**
     * The reply goes back with the is_driver it was asked for, which picks the tab it fills.
     */
    public void getPublishStrokeList(int page, final int is_driver) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getPublishStrokeList((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        TYPE_ALL, is_driver, PAGE_SIZE, page)
                .compose(new SchedulerMapTransformer<PublishStrokeListBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PublishStrokeListBean>() {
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
                    public void onNext(PublishStrokeListBean strokeListBean) {
                        if (strokeListBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetPublishStrokeListSuccess(strokeListBean.getData(), is_driver);
                        }
                    }
                }));
    }
}
