package cn.seldenor.yueyun.ridesharing.presenter.InterfaceView;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;

/**
 * The view of EvaluatePresenter: the evaluation screens (EvaluateDriverActivity,
 * EvaluateDriverCompleteActivity, EvaluatingAty, NotEvaluateAty, EvaluateFinishAty). A screen
 * implements the callback of the request it makes; the other one may be left empty.
 */
public interface EvaluateView {

    Context getApplicationContext();

    void showLoading();

    void onSucceed();

    void onError();

    /**
     * The evaluation was saved.
     */
    void onEvaluateSuccess();

    /**
     * The evaluation given on the order.
     */
    void onGetEvaluateSuccess(EvaluatefinishBean.DataBean data);
}
