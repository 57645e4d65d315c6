package cn.seldenor.elhcsfc.client.ui.activity;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.ui.fragment.SystemMessageFragment;

/**
 * The message centre: hosts SystemMessageFragment, which lists, opens and deletes the user's
 * messages. Started from the main title bar's right menu and by message pushes.
 */
public class MyMessageAty extends BaseActivity<MyMessageAty, BasePresenter<MyMessageAty>> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected BasePresenter<MyMessageAty> initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.my_message, "", false, 0, null);
        if (getSupportFragmentManager().findFragmentById(R.id.fl_message_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_message_content, new SystemMessageFragment())
                    .commit();
        }
    }
}
