/*
 * Lets the user send a support request made of one of six category labels, a free-text remark and
 * an optional email. The radio group listener keeps mComplain equal to the label of the checked
 * button. The submit click checks the email and then passes remark, category and email to the
 * presenter's complain method. onComplainSuccess is the public callback that shows a confirmation
 * toast and closes the screen. The base activity is given its layout through getLayoutResId and
 * its presenter through initPresenter.
 */
package cn.seldenor.elhcsfc.client.apublic.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.presenter.ContactCustomerPresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;

public class ContactCustomerAty extends BaseActivity<ContactCustomerAty, ContactCustomerPresenter> implements View.OnClickListener {


    HeadLayout hlHead;
    TextView tvComplainDesc;
    RadioButton rbComplainOne;
    RadioButton rbComplainTwo;
    RadioButton rbComplainThree;
    RadioButton rbComplainFour;
    RadioButton rbComplainFive;
    RadioButton rbComplainSix;
    RadioGroup rgComplain;
    EditText etComplainRemark;
    TextView tvComplainCommit;
    EditText etContactEmail;
    /**
     * Holds the visible text of the checked category, not its view id, and that text is what gets
     * submitted. It is filled before any listener exists, so it is never null at submit time.
     */
    private String mComplain;

    @Override
    protected void initView() {
        super.initView();
        hlHead = (HeadLayout) findViewById(R.id.hl_head);
        tvComplainDesc = (TextView) findViewById(R.id.tv_contact_desc);
        rbComplainOne = (RadioButton) findViewById(R.id.rb_contact_one);
        rbComplainTwo = (RadioButton) findViewById(R.id.rb_contact_two);
        rbComplainThree = (RadioButton) findViewById(R.id.rb_contact_three);
        rbComplainFour = (RadioButton) findViewById(R.id.rb_contact_four);
        rbComplainFive = (RadioButton) findViewById(R.id.rb_contact_five);
        rbComplainSix = (RadioButton) findViewById(R.id.rb_contact_six);
        rgComplain = (RadioGroup) findViewById(R.id.rg_contact);
        etComplainRemark = (EditText) findViewById(R.id.et_contact_remark);
        tvComplainCommit = (TextView) findViewById(R.id.tv_contact_commit);
        etContactEmail = (EditText) findViewById(R.id.et_contact_email);
        tvComplainCommit.setOnClickListener(this);
        // The full tip text is shown. The part after the heading line is passed as the span
        // target, so SpannableUtil restyles only that part with gray_999 at size 13.
        tvComplainDesc.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.gray_999, 13, "温馨提示\n提交你想咨询或者反馈的问题，\n客服会在第一时间与您取得联系\n请注意查收邮件或者短信", new String[]{"\n提交你想咨询或者反馈的问题，\n客服会在第一时间与您取得联系\n请注意查收邮件或者短信"}));
        // 默认选中第一项
        mComplain = rbComplainOne.getText().toString();
        // The listener is registered only after this call, so checking the first button here does
        // not fire it. That is why the line above sets mComplain by hand.
        rgComplain.check(rbComplainOne.getId());
        rgComplain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the checked id back to its button. An id that matches none of the six, such
                // as -1 when the group is cleared, leaves mComplain at its previous value.
                if (checkedId == rbComplainOne.getId()) {
                    mComplain = rbComplainOne.getText().toString();
                } else if (checkedId == rbComplainTwo.getId()) {
                    mComplain = rbComplainTwo.getText().toString();
                } else if (checkedId == rbComplainThree.getId()) {
                    mComplain = rbComplainThree.getText().toString();
                } else if (checkedId == rbComplainFour.getId()) {
                    mComplain = rbComplainFour.getText().toString();
                } else if (checkedId == rbComplainFive.getId()) {
                    mComplain = rbComplainFive.getText().toString();
                } else if (checkedId == rbComplainSix.getId()) {
                    mComplain = rbComplainSix.getText().toString();
                }
            }
        });

    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected ContactCustomerPresenter initPresenter() {
        return new ContactCustomerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact_customer_service;
    }

    /**
     * Uses the base context for the toast so the message does not depend on this activity, which
     * finish() destroys right away.
     */
    public void onComplainSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), "提交成功，客服会在第一时间跟您取得联系，请注意查收邮件或短信！");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_contact_commit) {
            // The email field is optional. An empty field passes, while non-empty text must
            // satisfy StringUtils.isEmail. For example, "" goes through, but "abc" shows the email
            // hint and stops the submit.
            if (etContactEmail.getText().toString().length()>0&&!StringUtils.isEmail(etContactEmail.getText().toString())) {
                ToastSingleUtil.showShort(this, R.string.email_right);
                return;
            }
            Log.i("qjb", "onClick: " + etComplainRemark.getText().toString() + "****" + mComplain + "&&&&" + etContactEmail.getText().toString());
            // The remark is sent unchecked and may be empty. Only the email above is validated.
            mPresenter.complain(etComplainRemark.getText().toString(), mComplain, etContactEmail.getText().toString());
        }
    }

}
