/*
 * Loads the home and company addresses through the presenter when the screen starts and shows them
 * in two rows. The answer comes back through onGetCommonAddressSuccess, which also writes the same
 * list into the "user" bean cached by SPUtils. Tapping a row passes the cached city and a mode to
 * SelectAddressActivity. Only a RESULT_SELECTED return for this request code triggers the same
 * load again, which lands in the same callback.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CommonAddressBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.ui.SelectAddressActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.presenter.CommonAddressPresenter;

import java.util.ArrayList;
import java.util.List;

//常用地址

/**
 * The home and company addresses (user/getcommonaddress). A row opens SelectAddressActivity to
 * set that address (mode 3 home, 4 company); the list is loaded again when one was saved.
 */
public class CommonAddressActivity extends BaseActivity<CommonAddressActivity, CommonAddressPresenter> implements View.OnClickListener {

    /**
     * Matched in onActivityResult; any other return, such as backing out of the picker, leaves the
     * shown addresses as they are.
     */
    private static final int REQUEST_SET_ADDRESS = 1;
    /** SelectAddressActivity modes. */
    private static final int MODE_SET_HOME = 3;
    private static final int MODE_SET_COMPANY = 4;

    /**
     * Written only by onGetCommonAddressSuccess, which resets both rows before filling them.
     */
    private TextView mTvHome;
    private TextView mTvCompany;

    @Override
    protected CommonAddressPresenter initPresenter() {
        return new CommonAddressPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_address;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.setting_common_address, "", false, 0, null);
        mTvHome = (TextView) findViewById(R.id.tv_common_home_address);
        mTvCompany = (TextView) findViewById(R.id.tv_common_company_address);
        findViewById(R.id.ll_common_home).setOnClickListener(this);
        findViewById(R.id.ll_common_company).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getCommonAddress();
    }

    @Override
    public void onClick(View v) {
        // Read from SPUtils on each tap, so the most recently stored city is used, with an empty
        // string when none is stored; it is passed to SelectAddressActivity unchanged.
        String city = (String) SPUtils.get(getApplicationContext(), "city", "");
        if (v.getId() == R.id.ll_common_home) {
            SelectAddressActivity.actionStart(this, MODE_SET_HOME, city, REQUEST_SET_ADDRESS);
        } else if (v.getId() == R.id.ll_common_company) {
            SelectAddressActivity.actionStart(this, MODE_SET_COMPANY, city, REQUEST_SET_ADDRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the picker's result must match; a cancelled pick does not cost
        // a network call.
        if (requestCode == REQUEST_SET_ADDRESS && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            mPresenter.getCommonAddress();
        }
    }

    /**
     * Shows the addresses (address_code 0 home, otherwise company) and keeps the stored "user"
     * bean's copy the same, which SelectAddressActivity reads.
     */
    public void onGetCommonAddressSuccess(List<CommonAddressBean> addresses) {
        // Reset first, so a kind absent from the answer shows "not set" rather than the text from
        // an earlier load.
        mTvHome.setText(R.string.setting_address_not_set);
        mTvCompany.setText(R.string.setting_address_not_set);
        // A null answer is treated as an empty list, so the cached user bean gets an empty list
        // rather than null.
        List<CommonAddressBean> list = addresses != null ? addresses : new ArrayList<CommonAddressBean>();
        for (CommonAddressBean bean : list) {
            // Any code other than 0 is shown as the company address; if two beans share a kind,
            // the later one in the list wins.
            if (bean.getAddress_code() == 0) {
                mTvHome.setText(bean.getAddress());
            } else {
                mTvCompany.setText(bean.getAddress());
            }
        }
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        // With no cached user bean nothing is stored, but the rows are still updated.
        if (user != null) {
            user.setCommon_address(list);
            SPUtils.putBean(getApplicationContext(), "user", user);
        }
    }
}
