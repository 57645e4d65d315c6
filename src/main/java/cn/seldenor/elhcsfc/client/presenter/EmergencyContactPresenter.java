/*
 * Loads, adds and deletes the signed-in user's emergency contacts. Each request carries uid and
 * token read through SPUtils, and each subscription is kept in the inherited
 * compositeSubscription. List and delete show loading first and only report a success status to
 * the view. Adding is guarded by the isAdd flag, so only one add request can be in flight at a
 * time.
 */
package cn.seldenor.elhcsfc.client.presenter;

import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.EmergencyContactListBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.EmergencyContactActivity;

import rx.Observer;

public class EmergencyContactPresenter extends BasePresenter<EmergencyContactActivity> {
    /**
     * True when no add request is pending; cleared when an add is sent and set again in
     * onCompleted or onError.
     */
    boolean isAdd = true;

    public void getEmergencyContactList() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getEmergencyContactList((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<EmergencyContactListBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EmergencyContactListBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        // Errors reach the view only through onError; nothing is toasted.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(EmergencyContactListBean emergencyContactListBean) {
                        if (emergencyContactListBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Passes the emergency_contact list from the response data;
                            // non-success statuses are dropped silently.
                            mView.onGetEmergencyContactListSuccess(emergencyContactListBean.getData().getEmergency_contact());
                        }
                    }
                }));
    }

    /**
     * A call made while isAdd is false returns without doing anything, so a double tap sends one
     * request. This method shows no loading, yet the observer still calls onSucceed or onError on
     * the view.
     */
    public void addEmergencyContact(String mobile, String name) {
        if (isAdd) {
            isAdd = false;
            Log.e("---", "走了");
            compositeSubscription.add(ApiModel.getInstance().addEmergencyContact((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), mobile, name)
                    .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            // Both terminal callbacks reset the flag; without this, every later
                            // add call would be ignored.
                            isAdd = true;
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            isAdd = true;
                            mView.onError();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            // onAddEmergencyContactSuccess fires only on a success status; other
                            // statuses still reset isAdd via onCompleted.
                            if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                mView.onAddEmergencyContactSuccess();
                            }
                        }
                    }));
        }
    }

    /**
     * The id is sent as given with no local check; a success status triggers
     * onDeleteEmergencyContactSuccess.
     */
    public void deleteEmergencyContact(int id) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().deleteEmergencyContact((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), id)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after every successful response, including ones whose status is not
                        // success.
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
                            mView.onDeleteEmergencyContactSuccess();
                        }
                    }
                }));
    }
}
