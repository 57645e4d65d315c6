package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.PersonnalMessageAty;

import rx.Observer;

/**
 * Sends the profile (type 1, the commit) or a new avatar (type 0) to user/editprofile and hands the
 * returned user back with the same type.
 */
public class UpdatePresonnalPresenter extends BasePresenter<PersonnalMessageAty> {

    /**
     * Empty texts are left out of the request; avatar is the path of the picture file to upload, or
     * null/empty for none.
     */
    public void getPersonalinformation(final int type, String nickname, int gender, String age, String signature,
                                       String profession, String hometown, String hobby, String avatar) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getUpdatepresonnal((int) SPUtils.get(mView, "uid", 0),
                (String) SPUtils.get(mView, "token", ""), nickname, gender, age, signature, profession, hometown, hobby, avatar)
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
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
                    public void onNext(UserEntry userEntry) {
                        if (userEntry.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetpersonalinformationSuccess(type, userEntry.getData());
                        }
                    }
                }));
    }
}
