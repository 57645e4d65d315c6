/*
 * Screen for adding a bank card. It shows the cached user's real name as the cardholder, lets the
 * user pick a bank from a fixed list and a province-city-county address, and passes those choices
 * plus the typed card number, phone and verification code to AddNewcardPresenter. Clicks on six
 * views funnel into onClick, which hides the keyboard, opens a picker or calls the presenter.
 * ObtainSuccess and bindbankSuccess are the public result hooks: the first starts a 60-second
 * countdown on the code button, the second closes the screen.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.AddressPickTask;
import cn.seldenor.elhcsfc.client.apublic.widget.ClearEditText;
import cn.seldenor.elhcsfc.client.presenter.AddNewcardPresenter;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import cn.seldenor.elhcsfc.client.pickerView.OptionsPickerView;

import java.util.ArrayList;

/**
 * 新增银行卡界面
 */

public class AddNewcradAty extends BaseActivity<AddNewcradAty, AddNewcardPresenter> {
    /**
     * Fields stay non-private because the generated binder assigns them directly.
     */
    @Bind(R.id.cardholder)
    TextView cardholder;
    @Bind(R.id.bankcardno)
    ClearEditText bankcardno;
    @Bind(R.id.bankcardlhh)
    ClearEditText bankcardlhh;
    @Bind(R.id.bankcardtype)
    TextView bankcardtype;
    @Bind(R.id.bankcardcity)
    TextView bankcardcity;
    @Bind(R.id.bankcardphone)
    ClearEditText bankcardphone;
    @Bind(R.id.bankcardselect)
    TextView bankcardselect;
    @Bind(R.id.bankcardcode)
    ClearEditText bankcardcode;
    @Bind(R.id.bankcardcommit)
    TextView bankcardcommit;
    @Bind(R.id.remark)
    TextView remark;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Built on first use by showBankSelectWindow and reused afterwards.
     */
    private OptionsPickerView mPvBankSelect;
    /**
     * Null until the picker is first shown; the selection listener indexes into this same list.
     */
    ArrayList<String> bankData = null;

    @Override
    protected AddNewcardPresenter initPresenter() {
        return new AddNewcardPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_addnewcard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the remark call below, which dereferences a bound field.
        ButterKnife.bind(this);
        remark.setText(SpannableUtil.changePartText(this, 3, R.color.black, 20,
                "请绑定本人本地的银行卡\n平台将保障您的个人隐私，信息仅用户平台提现\n不会泄露给任何组织或个人", "请绑定本人本地的银行卡"));
    }

    @Override
    protected void initData() {
        super.initData();
        UserEntry.DataBean.UserBean data = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        // The cardholder name comes from the user object cached under the "user" key, not from
        // typed input.
        cardholder.setText(data.getReal_name());
    }

    //选择地址
    private void initCityTask() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The names are joined with no separator, and this text is later sent as the
                // card's city.
                bankcardcity.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
            }

            @Override
            public void onAddressInitFailed() {
                ToastSingleUtil.showShort(getBaseContext(), R.string.data_error);
            }
        });
        task.execute("北京", "北京", "北京");
    }

    @OnClick({R.id.cardholder, R.id.bankcardtype, R.id.bankcardcity, R.id.bankcardselect, R.id.bankcardcommit, R.id.remark})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remark:
                // Tapping these static rows only dismisses the soft keyboard.
                hideInput();
                break;
            case R.id.cardholder://持卡人
                hideInput();
                break;

            case R.id.bankcardtype://选择银行卡类型
                hideInput();
                showBankSelectWindow();
                break;
            case R.id.bankcardcity://选择银行卡地址
                hideInput();
                initCityTask();
                break;
            case R.id.bankcardselect://获取验证码
                // Only the phone number goes to the presenter; the countdown starts only when
                // ObtainSuccess is called.
                mPresenter.ObtainVerificationCode(bankcardphone.getText().toString());
                break;
            case R.id.bankcardcommit://提交新增银行卡
                // Texts are passed as displayed, in the presenter's argument order, so swapping
                // two reads would swap those fields in the request.
                mPresenter.bindbank(cardholder.getText().toString(), bankcardno.getText().toString(),
                        bankcardtype.getText().toString(), bankcardcode.getText().toString(),
                        bankcardphone.getText().toString(), bankcardcity.getText().toString(),
                        bankcardlhh.getText().toString());
                break;

        }
    }

    /**
     * Returns a new list on each call; the picker shows entries in this order, with index 0 as the
     * default selection.
     */
    public ArrayList<String> getBankData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("中国银行");
        list.add("工商银行");
        list.add("建设银行");
        list.add("农业银行");
        list.add("交通银行");
        list.add("招商银行");
        list.add("民生银行");
        list.add("浦发银行");
        list.add("兴业银行");
        list.add("光大银行");
        list.add("上海银行");
        list.add("广东发展银行");
        list.add("深圳发展银行");
        list.add("华夏银行");
        list.add("中信银行");
        list.add("恒丰银行");
        list.add("中国邮政储蓄银行");
        list.add("北京银行");
        return list;
    }

    public void ObtainSuccess() {
        // Canceling first keeps two timers from writing to the button at once if a code is
        // requested twice.
        if (time != null) {
            time.cancel();
        }
        // Sets 60,000 ms in total with 1,000 ms ticks, so the label updates about once per second
        // until onFinish.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    private void showBankSelectWindow() {
        if (mPvBankSelect == null) {
            mPvBankSelect = new OptionsPickerView(this);
            bankData = getBankData();
            mPvBankSelect.setPicker(bankData);
            mPvBankSelect.setCyclic(false);
            mPvBankSelect.setTitle("请选择银行卡类型");
            //设置默认选中项
            mPvBankSelect.setSelectOptions(0);
            //监听确定选择按钮
            mPvBankSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Only the first wheel index is used, because the picker holds a single list;
                    // the other two are ignored.
                    bankcardtype.setText(bankData.get(options1));
                }
            });
        }
        mPvBankSelect.show();
    }

    private TimeCount time;

    /**
     * Drives the code button's label and enabled state; because it touches views, it must not
     * outlive the activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发、
            // Restores the button so a new code can be requested.
            bankcardselect.setText(getString(R.string.reset_verification_code));
            bankcardselect.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            bankcardselect.setClickable(true);
            bankcardselect.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            bankcardselect.setTextColor(Color.parseColor("#666666"));
            bankcardselect.setClickable(false);
            bankcardselect.setEnabled(false);
            // Integer division truncates: with 45,800 ms left, the label shows 45 followed by the
            // send-again string.
            bankcardselect.setText(millisUntilFinished / 1000 + getString(R.string.send_again));

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //防止内存泄漏 释放资源
        if (time != null) {
            // Without cancel, pending ticks would keep updating the views of the destroyed
            // activity.
            time.cancel();
            time = null;
        }
    }

    //添加银行卡成功
    public void bindbankSuccess() {
        ToastSingleUtil.showShort(getBaseContext(),
                "绑定银行卡成功");
        // Closes the screen right after the toast.
        finish();
    }
}
