/*
 * Runs three message requests for SystemMessageFragment, each with the uid and token read from
 * stored settings through the fragment's context. Every call shows loading, adds its subscription
 * to compositeSubscription and reports back through the fragment: onSucceed when the stream
 * completes, onError on failure, and a callback of its own on success status. Only the list
 * request also reports errors and other statuses through getErrorInfo; the read and delete
 * requests stay silent on those. Deletion goes through RideModel, the other two through ApiModel.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.MessagessBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.fragment.SystemMessageFragment;
import cn.seldenor.yueyun.ridesharing.model.RideModel;

import rx.Observer;

/**
 * The user's messages: one page of the list, marking one as read, deleting one.
 */
public class SystemmessagePresenter extends BasePresenter<SystemMessageFragment> {

    /**
     * Read on every request, so newly stored credentials apply at once; mView must be attached, as
     * its context is used.
     */
    private int uid() {
        return (int) SPUtils.get(mView.getContext(), "uid", 0);
    }

    private String token() {
        return (String) SPUtils.get(mView.getContext(), "token", "");
    }

    /**
     * Page 1 is the newest messages. A page arrives in onMessageSuccess; a failed request or any
     * other status in getErrorInfo.
     */
    public void Systemmessage(int page) {
        // Each showLoading is ended by onSucceed or onError from the subscriber.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().Message(uid(), token(), page)
                .compose(new SchedulerMapTransformer<MessagessBean>(mView.getContext()))
                .subscribe(new Observer<MessagessBean>() {
                    @Override
                    public void onCompleted() {
                        // Completion calls onSucceed even when onNext saw a non-success status.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        // Both are called, so the fragment handles a failed request like a
                        // non-success status.
                        mView.getErrorInfo();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MessagessBean messagessBean) {
                        if (messagessBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Only the data list of the page is passed on, not the status wrapper.
                            mView.onMessageSuccess(messagessBean.getData());
                        } else {
                            mView.getErrorInfo();
                        }
                    }
                }));
    }

    /**
     * Marks the message read; on success the view opens the message at that position.
     */
    public void readmessage(final int position, int messageId, final String content, final long time, final int type) {
        // Only messageId is sent; position, content, time and type stay in the callback and come
        // back unchanged, so the view can open the item it was asked about.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().readmessage(uid(), token(), messageId)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getContext()))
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
                        // Any other status is ignored here; the loading state still ends in
                        // onCompleted.
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onReadMessageSuccess(position, content, time, type);
                        }
                    }
                }));
    }

    /**
     * Deletes the message; on success the view removes the row at that position.
     */
    public void deleteMessage(int messageId, final int position) {
        mView.showLoading();
        // position is not sent; it only tells the view which row to remove when the request
        // succeeds.
        compositeSubscription.add(RideModel.getInstance().deleteMessage(uid(), token(), messageId)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getContext()))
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
                            // The row index is the one given when deletion was requested.
                            mView.deleteMessageSuccess(position);
                        }
                    }
                }));
    }
}
