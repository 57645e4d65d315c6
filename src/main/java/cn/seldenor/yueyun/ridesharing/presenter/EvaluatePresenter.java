/*
 * Sends an evaluation of an order and reads one back, both through RideModel with the uid and
 * token stored in SPUtils (uid 0 and an empty token when none is stored). Each method shows the
 * loading indicator, adds its subscription to the base presenter's compositeSubscription, and
 * routes the reply through SchedulerMapTransformer to an anonymous Observer. By the RxJava
 * contract the view gets the onNext callback first, then either onSucceed or onError, never both.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.presenter.InterfaceView.EvaluateView;

import rx.Observer;

/**
 * 评价: the passenger evaluates the driver of an order (is_driver 0), the driver the passenger
 * (is_driver 1); and reads back the evaluation given on an order.
 */
public class EvaluatePresenter extends BasePresenter<EvaluateView> {

    /**
     * @param score 1-5 星
     * @param label 选中的标签, 以逗号分隔
     */
    public void setEvaluate(int order_id, int is_driver, int score, String label, String content) {
        mView.showLoading();
        // label is sent as the comma-joined string the caller built, and score is passed
        // unchecked, so keeping it within 1-5 is up to the caller.
        compositeSubscription.add(RideModel.getInstance()
                .setEvaluate((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        order_id, is_driver, score, label, content)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so the view hears onEvaluateSuccess before onSucceed;
                        // a reply whose status is not STATUS_SUCCESS also ends here, with no
                        // success callback.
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
                            mView.onEvaluateSuccess();
                        }
                    }
                }));
    }

    /**
     * The evaluation that the passenger (is_driver 0) or the driver (is_driver 1) gave on the order.
     */
    public void getEvaluate(int order_id, int is_driver) {
        mView.showLoading();
        // Same request shape as setEvaluate; is_driver picks whose evaluation on order_id comes
        // back.
        compositeSubscription.add(RideModel.getInstance()
                .getEvaluate((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        order_id, is_driver)
                .compose(new SchedulerMapTransformer<EvaluatefinishBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EvaluatefinishBean>() {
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
                    public void onNext(EvaluatefinishBean bean) {
                        if (bean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Only the data part of the bean reaches the view; on any other status
                            // the screen gets no evaluation, only onSucceed.
                            mView.onGetEvaluateSuccess(bean.getData());
                        }
                    }
                }));
    }
}
