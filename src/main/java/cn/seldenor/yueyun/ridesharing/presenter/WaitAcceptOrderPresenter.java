/*
 * Backs the waiting-for-driver screen: it cancels the stroke, pages through passing drivers,
 * changes the tip and the remark, and fetches a share link. It also builds the remark tag list
 * locally. Every request reads uid and token from SPUtils, goes through SchedulerMapTransformer
 * and is kept in compositeSubscription. Results go to WaitAcceptOrderActivity: onCompleted calls
 * onSucceed, onError calls onError, and onNext acts on STATUS_SUCCESS, with the share link also
 * showing toasts for some failure statuses. updateTip and modifyStrokeRemark pass their own
 * arguments back to the view on success, so the view shows what it sent rather than values read
 * from the server.
 */
package cn.seldenor.yueyun.ridesharing.presenter;


import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import cn.seldenor.yueyun.ridesharing.widget.StrokeRemarkWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observer;

/**
 * 待接单页面presenter
 */

public class WaitAcceptOrderPresenter extends BasePresenter<WaitAcceptOrderActivity> {


    /**
     * 取消行程
     *
     * @param strokeId 行程ID
     */
    public void cancelStroke(int strokeId) {
        // Unlike the other requests, this one ends with a fixed last argument of 0 after the
        // stroke id.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().cancelStroke((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId, 0)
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
                            mView.onCancelStrokeSuccess();
                        }
                    }
                }));
    }

    /**
     * 获取途经行程的司机的列表
     */
    public void getPassingDriverList(int strokeId, int page, int sort) {
        // This request shows no loading, yet onCompleted still calls onSucceed. The page size is
        // fixed at 20, and page and sort are passed through unchanged.
        compositeSubscription.add(RideModel.getInstance().getPassingDriverList((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId, page, 20, sort)
                .compose(new SchedulerMapTransformer<PassingDriverBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PassingDriverBean>() {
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
                    public void onNext(PassingDriverBean driverBean) {
                        if (driverBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetPassingDriverListSuccess(driverBean.getData());
                        }
                    }
                }));
    }


    /*
    * 修改小费
    *  tip 金额
    *  code 小费模式
    * */
    public void updateTip(int strokeId, String tip, int code) {
        mView.showLoading();
       // The tip travels as a String both to the server and back to the view; it is never parsed
       // here.
       LUtil.e("strokeId = " + strokeId + " ,tip = " + tip + " ,code = " + code);
        compositeSubscription.add(RideModel.getInstance().updateTip((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId, tip, code)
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
                            // The view gets the tip and code this call sent, not values returned
                            // by the server.
                            mView.onUpdateTipSuccess(tip, code);
                        }
                    }
                }));
    }

    /**
     * Builds one TagBean per entry of stroke_remark_require, in array order. Each tag is marked
     * when it matches a comma-split piece of incomeRemarks exactly, except the second-to-last tag,
     * whose state depends only on isChange == 1. Matching is case-sensitive with no trimming, so
     * "A, D" does not mark D because the piece is " D". A null incomeRemarks throws
     * NullPointerException. An empty string splits into one empty piece, which matches no
     * non-empty tag. With fewer than two tags, tagCount - 2 is negative and every tag goes through
     * matching.
     */
    public List<StrokeRemarkWindow.TagBean> getTagList(String incomeRemarks, int isChange) {
        //获取已设置备注
        String[] remarks = incomeRemarks.split(",");
        //构造TagBean列表
        List<StrokeRemarkWindow.TagBean> tagsList = new ArrayList<>();
        //设置默认标签
        List<String> tagsListRequire = Arrays.asList(mView.getResources().getStringArray(R.array.stroke_remark_require));

        // Example with tags [A, B, C, D], incomeRemarks "A,D" and isChange 0: A true, B false, C
        // false (index 2 is tagCount - 2), D true.
        int tagCount = tagsListRequire.size();
        for (int i = 0; i < tagCount; i++) {
            if (i == tagCount - 2) {//按照是否能修改来显示
                tagsList.add(new StrokeRemarkWindow.TagBean(tagsListRequire.get(i), isChange == 1));
            } else {
                boolean isHas = false;
                String title = tagsListRequire.get(i);
                // The loop does not stop at the first match, so a remark repeated in incomeRemarks
                // still yields a single true.
                for (int j = 0; j < remarks.length; j++) {
                    if (title.equals(remarks[j])) {
                        isHas = true;
                    }
                }
                tagsList.add(new StrokeRemarkWindow.TagBean(title, isHas));
            }
        }

        return tagsList;
    }

    /**
     * 修改行程备注
     */
    public void modifyStrokeRemark(int strokeId, String strokeRemark, int tollFeeFlag) {
        // tollFeeFlag is not sent to the server; it is only handed back to the view with the
        // remark after a success status.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().modifyStrokeRemark((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId, strokeRemark)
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
                            mView.onModifyRemarkSuccess(strokeRemark, tollFeeFlag);
                        }
                    }
                }));
    }

    /*
* 获取分享行程链接
*
* */
    public void getStrokesharelink(int strokeId) {
        mView.showLoading();
        // Uses the endpoint for strokes that have not yet started, keyed by strokeId, and maps
        // statuses to toasts the same way as StrokeDetailPresenter.
        compositeSubscription.add(RideModel.getInstance().getUnBeginStrokeShareLink((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId)
                .compose(new SchedulerMapTransformer<StrokesharelinkBean>(mView.getApplicationContext()))
                .subscribe(new Observer<StrokesharelinkBean>() {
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
                    public void onNext(StrokesharelinkBean strokesharelinkBean) {
                        // Status 200 passes the URL on. Statuses 1, 10, 11, 20 and 24 show fixed
                        // toasts, SchedulerMapTransformer sends FORCE_OFFLINE for 16, and any other
                        // status is silent.
                        if (strokesharelinkBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Only the url from the data reaches the view.
                            mView.onGetStrokesharelinkSuccess(strokesharelinkBean.getData().getUrl());
                        } else if (strokesharelinkBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokesharelinkBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");

                        } else if (strokesharelinkBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");

                        } else if (strokesharelinkBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");

                        } else if (strokesharelinkBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");

                        }
                    }
                }));
    }
}
