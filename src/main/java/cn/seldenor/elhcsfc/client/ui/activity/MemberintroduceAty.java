/*
 * Static screen that shows the activity_introduce layout under the regular_members title; it has
 * no presenter, since initPresenter returns null, and no view logic of its own.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.os.Bundle;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;

public class MemberintroduceAty extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_introduce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.regular_members, "", false, 0, null);
    }


}
