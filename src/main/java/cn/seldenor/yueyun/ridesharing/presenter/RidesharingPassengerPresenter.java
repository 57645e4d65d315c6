/*
 * Feeds the passenger-side fragment with its published stroke list, saved common routes,
 * recommendation data and slideshow data. Each method subscribes a RideModel or ApiModel
 * observable through SchedulerMapTransformer and adds the subscription to the inherited
 * compositeSubscription. Only responses whose status equals StatusCons.STATUS_SUCCESS are passed
 * to mView; errors are printed and the view is not told. The fragment must be attached to its
 * activity whenever a method runs, because getActivity() is dereferenced right away.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.RecommendBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingpassengerFragment;

import rx.Observer;

public class RidesharingPassengerPresenter extends BasePresenter<RidesharingpassengerFragment> {
    /**
     * Uses the same fixed arguments as the driver presenter except the second, which is 0 here
     * instead of 1. Each call adds a new subscription, so calling again before the last reply
     * returns leaves both requests running, and each success reaches the view.
     */
    public void getPublishStrokeList() {
        // uid and token are read on every call, with the defaults sent when nothing is stored. The
        // casts fail with ClassCastException if SPUtils holds another type under these keys.
        compositeSubscription.add(RideModel.getInstance().getPublishStrokeList(((int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0)), ((String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", "")), 2, 0, 20, 1)
                .compose(new SchedulerMapTransformer<PublishStrokeListBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<PublishStrokeListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only printed; no view method is called, so the screen keeps its previous
                        // list.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PublishStrokeListBean strokeListBean) {
                        // Other statuses are ignored silently. getData() is dereferenced without a
                        // check, so a success response must include data.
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
        // Passes 0 as the route type, the value the driver presenter replaces with 1.
        compositeSubscription.add(RideModel.getInstance().getCommonroute(((int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0)), ((String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", "")), 0, 1)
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
     * Same recommendShare request and callback as the driver presenter. It needs no uid or token.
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
     * type is passed through unchanged, and the view receives data only on a success status.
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

}
