/*
 * Loads what the driver-side fragment shows: its published stroke list, its saved common routes,
 * recommendation data, slideshow data and certification status. Each public method builds a
 * request observable, applies SchedulerMapTransformer built from the application context, and adds
 * the subscription to the inherited compositeSubscription so it is held with the presenter's other
 * subscriptions. Results reach the fragment only through mView callbacks, and only when the
 * response status equals StatusCons.STATUS_SUCCESS; any other status and any error produce no view
 * call. Every method dereferences mView.getActivity() when it is called, so the fragment must be
 * attached to its activity at that time.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.RecommendBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.fragment.DriverFragment;

import rx.Observer;

public class RidesharingDriverFragmentpresenter extends BasePresenter<DriverFragment> {
    /**
     * Requests the stroke list with fixed arguments (2, 1, 20, 1); the passenger presenter makes
     * the same call with 0 in place of the second 1. The list passed to the view is
     * data.getStroke() from a successful response.
     */
    public void getPublishStrokeList() {
        // uid and token are read from SPUtils on every call rather than kept in a field, so a
        // newly stored login takes effect on the next request, and the defaults given here are
        // sent when nothing is stored. The casts unbox the returned Object and throw
        // ClassCastException if another type was saved under these keys.
        compositeSubscription.add(RideModel.getInstance().getPublishStrokeList(((int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0)), ((String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", "")), 2, 1, 20, 1)
                .compose(new SchedulerMapTransformer<PublishStrokeListBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<PublishStrokeListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed. The view gets no callback, so it keeps whatever
                        // it showed before and cannot tell a failure from a slow response.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PublishStrokeListBean strokeListBean) {
                        // Any other status is dropped with no view call. getData() is dereferenced
                        // directly, so a success response must carry a data object.
                        if (strokeListBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetPublishStrokeListSuccess(strokeListBean.getData().getStroke());
                        }
                    }
                }));
    }

    /**
     * type 0是乘客，type 1是车主
     */
    public void getCommonrouteList() {
        // Passes 1 as the route type, where the passenger presenter passes 0. The last argument is
        // 1 in both presenters.
        compositeSubscription.add(RideModel.getInstance().getCommonroute(((int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0)), ((String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", "")), 1, 1)
                .compose(new SchedulerMapTransformer<CommonrouteBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<CommonrouteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CommonrouteBean commonrouteBean) {
                        if (commonrouteBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetCommonrouteListSuccess(commonrouteBean.getData().getRoute());
                        }
                    }
                }));
    }

    /**
     * Needs no uid or token. The request comes from the shared ApiModel rather than RideModel, and
     * the success data goes to GetRecommentSuccess.
     */
    public void getCommonAddress() {
        compositeSubscription.add(ApiModel.getInstance().recommendShare()
                .compose(new SchedulerMapTransformer<RecommendBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<RecommendBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RecommendBean recommendBean) {
                        if (recommendBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.GetRecommentSuccess(recommendBean.getData());
                        }
                    }
                }));
    }
    /**
     * type is forwarded unchanged to RideModel.getSlideshow. No range check is made here, so any
     * value the caller passes reaches the request.
     */
    public void getSlideshow(int type) {
        compositeSubscription.add(RideModel.getInstance().getSlideshow(type)
                .compose(new SchedulerMapTransformer<SlideshowBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<SlideshowBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SlideshowBean slideshowBean) {
                        if (slideshowBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.getSlideshowSuccess(slideshowBean.getData());
                        }
                    }
                }));
    }
    /**
     * Of the presenters here, only this one requests certification status. The fragment receives
     * the data through onGetAuthStatusSuccess.
     */
    public void getAuthStatus() {
        compositeSubscription.add(RideModel.getInstance().Authstatus(((int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0)), ((String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", "")))
                .compose(new SchedulerMapTransformer<CertificationstatusBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<CertificationstatusBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CertificationstatusBean certificationstatusBean) {
                        if (certificationstatusBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetAuthStatusSuccess(certificationstatusBean.getData());
                        }
                    }
                }));
    }


}
