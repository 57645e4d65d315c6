/*
 * Loads the stroke list for one common route on the driver-side search screen.
 * getPublishStrokeList reads uid and token from SPUtils through the activity's application context
 * and sends them with the caller's route_id, date, sort and by_no. The data from a successful
 * reply goes to onGetPassingPassengerListSuccess. A failed request calls mView.onError before the
 * stack trace is printed.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutedriverBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;

import rx.Observer;

public class SearchCommonRouteDriverPresenter extends BasePresenter<SearchCommonDriverRouteAty> {
    /**
     * All four arguments go to getcommonroutedrivertrokelist unchanged, with no checks, so an
     * empty date or an unknown sort value reaches the request as given.
     */
    public void getPublishStrokeList(int route_id, String date,int sort,int by_no) {
        compositeSubscription.add(RideModel.getInstance().getcommonroutedrivertrokelist(((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)), ((String) SPUtils.get(mView.getApplicationContext(), "token", "")), route_id,date,sort,by_no)
                .compose(new SchedulerMapTransformer<CommonroutedriverBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CommonroutedriverBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the fragment presenters, this tells the view about the failure,
                        // so the screen can leave its loading state.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CommonroutedriverBean commonroutedriverBean) {
                        // Only a status of 200 is forwarded. Other statuses produce no view call.
                        if (commonroutedriverBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetPassingPassengerListSuccess(commonroutedriverBean.getData());
                        }
                    }
                }));
    }

}
