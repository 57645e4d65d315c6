package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.ui.activity.WriteOffActivity;

/**
 * Presenter bound to WriteOffActivity. writeOffAccount sends no request.
 */
public class WriteOffPresenter extends BasePresenter<WriteOffActivity> {

    /**
     * 注销账号
     */
    public void writeOffAccount() {
    }
}
