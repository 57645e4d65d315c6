/*
 * Shows a withdrawal form. initData reads the card and balance values from the launching Intent
 * and fills in the card label and the available amount. onClick checks the typed amount and passes
 * it, with the card id, to WithdrawPresenter. A card picked in MyBankCardAty comes back through
 * onActivityResult. The label's text also marks whether a card is chosen, so initData, onClick and
 * onActivityResult all depend on it along with the BankCard fields.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.presenter.WithdrawPresenter;

public class WithdrawAty extends BaseActivity<WithdrawAty,WithdrawPresenter> {
    @Bind(R.id.bankcardName)
    TextView bankcardName;
    @Bind(R.id.et_money)
    EditText mEtmoney;
    @Bind(R.id.immediate_withdrawal)
    TextView immediateWithdrawal;
    @Bind(R.id.withdrawal_record)
    TextView withdrawalRecord;
    @Bind(R.id.rule_description)
    TextView ruleDescription;
    int type=0;
    int BankCardId;
    String BankCardName,BankCardNumber;
    private double history_all, price;

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getIntExtra("type",0);
        BankCardId = getIntent().getIntExtra("BankCardId",0);
        BankCardName=getIntent().getStringExtra("BankCardName");
        BankCardNumber=getIntent().getStringExtra("BankCardNumber");
        history_all=getIntent().getDoubleExtra("history_all",0);//累计金额
        price = getIntent().getDoubleExtra("amount",0);//账户可用金额

        // The label shows the name plus the last three characters of the number. For example, name
        // X with number 6222001234 gives X(234). A number of three characters or fewer falls back
        // to the add-card prompt.
        if (!TextUtils.isEmpty(BankCardName)&&!TextUtils.isEmpty(BankCardNumber)&&BankCardNumber.length()>3){
            bankcardName.setText(BankCardName+"("
                    +BankCardNumber.substring(BankCardNumber.length()-3)+")");
        }else {
            bankcardName.setText("添加银行卡");
        }

        // price is joined to the text as a double, so 100 shows as 100.0.
        withdrawalRecord.setText("可提现金额￥"+price);

    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.withdrawal, "", false, 0, null);
    }

    @Override
    protected WithdrawPresenter initPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }


    @OnClick({R.id.immediate_withdrawal,R.id.bankcardName,
            R.id.rule_description})
    public void onClick(View v) {
        Double mmoney;
        switch (v.getId()) {
            case R.id.immediate_withdrawal:
                // Empty input is rejected before parsing. Unparsable text becomes 0.0, so the
                // mmoney<=0 branch below rejects it.
                if(StringUtils.isEmpty(mEtmoney.getText().toString())){//未输入金额
                    ToastSingleUtil.showShort(this,"当前没有可提现金额");
                    return;
                }
                try {
                    mmoney=Double.parseDouble(mEtmoney.getText().toString());
                } catch (NumberFormatException e) {
                    mmoney=0.0;
                }
                // The checks run in order: no card (the label still reads the add-card prompt),
                // then no balance, then an amount that is not positive. Only when all three pass
                // is the raw text, not the parsed number, sent with BankCardId.
                if ("添加银行卡".equals(bankcardName.getText().toString())){
                    ToastSingleUtil.showShort(this,"请先绑定可提现银行卡");
                }else if (price<=0) {
                    ToastSingleUtil.showShort(this,"当前没有可提现金额");
                }else if (mmoney<=0){
                    ToastSingleUtil.showShort(this,"请输入正确的提现金额");
                }else {
                    mPresenter.GetWithdraw(mEtmoney.getText().toString(),BankCardId);
                }
                break;
            case R.id.bankcardName:
                Intent intent = new Intent(this, MyBankCardAty.class);
                // Passes the same name(last three) label that initData builds. Request code 1 is
                // matched in onActivityResult.
                if (!TextUtils.isEmpty(BankCardName)&&!TextUtils.isEmpty(BankCardNumber)&&BankCardNumber.length()>3){
                    String bankcard_name=BankCardName+"("
                            +BankCardNumber.substring(BankCardNumber.length()-3)+")";
                    intent.putExtra("bankcard_name",bankcard_name);
                }
                startActivityForResult(intent,1);
                break;
            case R.id.rule_description:
                // Fills the field with the full available balance, for example 100.0.
                mEtmoney.setText(price+"");
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            switch (requestCode) {
                case 1:
                    // The returned label replaces BankCardName as it is, but BankCardNumber keeps
                    // its old value. A later tap on the label therefore builds its extra from this
                    // label and the old number.
                    BankCardName=data.getStringExtra("bankcard_name");
                    BankCardId=data.getIntExtra("bankcard_id",0);
                    bankcardName.setText(BankCardName);
                    break;
            }
        }
    }
    /**
     * Shows a success toast and closes the screen.
     */
    public void GetwithdrawSuccess() {
        ToastSingleUtil.showShort(this,"提现成功！");
        finish();
    }
}
