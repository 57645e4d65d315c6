/*
 * Shows one transaction's details from the five extras that IncomeAndExpensesAty puts on its
 * row-click intent: a signed amount, a formatted time, the order number, and the title as the
 * remark. It has no presenter and makes no request. initView sets the title bar and initData fills
 * the views bound through ButterKnife.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;

/**
 * 收入支出详情
 */
public class IncomeDetailedAty extends BaseActivity {

    @Bind(R.id.income_detailed_price)
    TextView incomeDetailedPrice;
    @Bind(R.id.income_detailed_remark)
    TextView incomeDetailedRemark;
    @Bind(R.id.income_detailed_time)
    TextView incomeDetailedTime;
    @Bind(R.id.income_detailed_ordeno)
    TextView incomeDetailedOrdeno;
    @Bind(R.id.income_detailed_ll)
    LinearLayout incomeDetailedLl;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_income_detailed;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.price_detailed, "", false, 0, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    protected void initData() {
        super.initData();

        // Missing int extras default to 0, so a missing type is shown as an expense. created_at is
        // an int that TimeUtil.formatDate turns into text.
        created_at = getIntent().getIntExtra("created_at", 0);
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        amount = getIntent().getStringExtra("amount");
        order_sn = getIntent().getStringExtra("order_sn");

        // A type of 1 puts "+" before the amount and any other value puts "-". The amount string
        // is shown as it was passed.
        if (type == 1) {
            incomeDetailedPrice.setText("+" + amount);
        } else {
            incomeDetailedPrice.setText("-" + amount);
        }
        incomeDetailedTime.setText(TimeUtil.formatDate(created_at));
        incomeDetailedOrdeno.setText(order_sn);
        incomeDetailedRemark.setText(title);
    }

    int created_at;
    int type;
    String title;
    String amount;
    String order_sn;

}
