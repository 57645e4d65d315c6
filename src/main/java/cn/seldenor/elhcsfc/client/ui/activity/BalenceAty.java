/*
 * Shows the wallet balance screen. On each resume it asks MyWalltePresenter for transaction
 * records, passing 1, 3 and the current month as a year-month string.
 * GettransactionrecordListSuccess takes the loaded bean and stores the balance and bank card
 * fields. It fills the card, coupon, income and balance texts and refills the record list. Taps on
 * the card, coupon, rules and withdraw views go through onClick to other screens, and the withdraw
 * path reads the cached user and the values kept from the last successful load.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.adapter.TransactionRecordAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.presenter.MyWalltePresenter;

import com.hy.router.Router;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BalenceAty extends BaseActivity<BalenceAty, MyWalltePresenter> {

    @Bind(R.id.account_balance)
    TextView accountBalance;
    @Bind(R.id.bankcard_num)
    TextView bankcardNum;
    @Bind(R.id.coupon_num)
    TextView couponNum;
    @Bind(R.id.immediate_withdrawal)
    TextView immediateWithdrawal;
    @Bind(R.id.total_income)
    TextView totalIncome;
    @Bind(R.id.bill_list)
    RecyclerView billList;
    @Bind(R.id.tv_title)
    TextView tv_title;
    private TransactionRecordAdapter mAdapter;
    /**
     * The adapter is given this list once. Later loads clear and refill this same instance instead
     * of replacing it, so the adapter and the item click handler keep reading the rows currently
     * shown.
     */
    private List<TransactionRecordBean.DataBean.AccountsBean> mRecordList = new ArrayList<>();

    Intent intent;
    /**
     * Balance text from the last successful load. It is parsed with Double.parseDouble both for
     * display and when passed to the withdraw screen, and stays null until the first load answers.
     */
    String my_balance;
    /**
     * Bank card id, type name and number from the last load, forwarded unchanged to WithdrawAty.
     */
    int BankCardId;
    String BankCardName, BankCardNumber;

    @Override
    protected MyWalltePresenter initPresenter() {
        return new MyWalltePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mywallet_balance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The title bar's right-hand action, labelled 账单明细, opens IncomeAndExpensesAty.
        setTitle(R.string.my_wallet, "账单明细", true, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BalenceAty.this, IncomeAndExpensesAty.class));
            }
        });
        setTitle(R.id.tvTitle);
    }

    /**
     * Year-month filter for the record request, rebuilt on every resume.
     */
    String date;

    @Override
    protected void onResume() {
        super.onResume();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);  //获取年
        // Calendar.MONTH is zero-based, so 1 is added. A single-digit month gets a leading zero:
        // month index 2 becomes 3, and the string ends in "-03", while index 10 gives "-11".
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10) {
            date = year + "-0" + month;
        } else {
            date = year + "-" + month;
        }
        // Requesting here, not in onCreate, reloads balance and records whenever the screen comes
        // back, for example after returning from the withdraw, card or coupon screens.
        mPresenter.GettransactionrecordList(1, 3, date);
    }

    @OnClick({R.id.bankcard_num, R.id.withdrawal_rules, R.id.coupon_num, R.id.immediate_withdrawal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankcard_num://我的银行卡
                startActivity(new Intent(BalenceAty.this,MyBankCardAty.class));
                break;
            case R.id.withdrawal_rules://提现规则
                // The rules screen is reached through Router by a string route rather than a class
                // reference. The resulting Intent then gets the type extra 25 before it is
                // started.
                Intent rulesIntent = (Intent) Router.invoke(this, "activity://app.AboutAty");
                rulesIntent.putExtra("type", 25);
                startActivity(rulesIntent);
                break;
            case R.id.coupon_num://优惠券
                startActivity(new Intent(BalenceAty.this,MyCouponAty.class));
                break;
            case R.id.immediate_withdrawal://立即提现
                // The user bean is read from SPUtils under the key "user". A getAutonym() of 0
                // sends the user to RelanameAuthAty instead of starting a withdrawal.
                UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
                if (user.getAutonym()==0) {
                    ToastSingleUtil.showShort(this,"您还没有进行实名认证，请先去实名认证吧！");
                    intent = new Intent(this, RelanameAuthAty.class);
                    startActivity(intent);
                } else if (my_balance != null) {
                    // The card fields and amount come from the last successful load, not from a
                    // fresh request; before the first load has answered the tap does nothing.
                    intent = new Intent(BalenceAty.this, WithdrawAty.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("BankCardName",BankCardName);
                    intent.putExtra("BankCardId",BankCardId);
                    intent.putExtra("BankCardNumber",BankCardNumber);
                    // The amount is sent as a double, parsed from the cached balance string.
                    intent.putExtra("amount", Double.parseDouble(my_balance));
                    startActivity(intent);
                }

                break;
        }
    }

    public void GettransactionrecordListSuccess(TransactionRecordBean transactionRecordBean) {
        my_balance = transactionRecordBean.getData().getBalance();//余额
        int bank_card_num = transactionRecordBean.getData().getBank_card_num();//银行卡
        int coupon_num = transactionRecordBean.getData().getCoupon_num();//优惠券
        totalIncome.setText("累计收入" + transactionRecordBean.getData().getAccruing_amounts() + "元");
        BankCardName=transactionRecordBean.getData().getBank_card_type();
        BankCardId=transactionRecordBean.getData().getBank_card_id();
        BankCardNumber=transactionRecordBean.getData().getBank_card();
        // The count is placed between two string resources. The same count, as text, is passed as
        // the part for changePartText to change with R.color.black.
        bankcardNum.setText(SpannableUtil.changePartText(BalenceAty.this, 1, R.color.black, getString(R.string.bankcard) + bank_card_num + getString(R.string.amount), new String[]{bank_card_num + ""}));
        couponNum.setText(SpannableUtil.changePartText(BalenceAty.this, 1, R.color.black, getString(R.string.coupon) + coupon_num + getString(R.string.amount), new String[]{coupon_num + ""}));
        // The balance string is parsed and then reformatted by StringUtils.saveTwoPointNumber
        // before 元 is appended.
        String balences = StringUtils.saveTwoPointNumber(Double.parseDouble(my_balance));
        accountBalance.setText(SpannableUtil.changePartText(BalenceAty.this, 2, 20, balences + "元", new String[]{"元"}));

        // Clear-then-add keeps the adapter's list reference. When the accounts list is empty, the
        // bill list is left empty.
        mRecordList.clear();
        if (transactionRecordBean != null && transactionRecordBean.getData().getAccounts().size() > 0) {
            mRecordList.addAll(transactionRecordBean.getData().getAccounts());
        }
        // The RecyclerView is set up only on the first load. Later loads just notify the adapter,
        // so the layout manager, divider and touch listener are added once and do not pile up on
        // each resume.
        if (mAdapter == null) {
            billList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            billList.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            mAdapter = new TransactionRecordAdapter(BalenceAty.this, mRecordList, R.layout.transaction_record_item);
            billList.setAdapter(mAdapter);
            billList.addOnItemTouchListener(new OnRecyclerItemClickListener(billList) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {  //跳入收支明细详情
                    Intent intent = new Intent(getBaseContext(), IncomeDetailedAty.class);
                    // Rows are read from mRecordList by layout position. This is the same list
                    // instance the adapter was given, so positions line up.
                    intent.putExtra("created_at", mRecordList.get(vh.getLayoutPosition()).getCreated_at());
                    intent.putExtra("type", mRecordList.get(vh.getLayoutPosition()).getType());
                    intent.putExtra("title", mRecordList.get(vh.getLayoutPosition()).getTitle());
                    intent.putExtra("amount", mRecordList.get(vh.getLayoutPosition()).getAmount());
                    intent.putExtra("order_sn", mRecordList.get(vh.getLayoutPosition()).getOrder_sn());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
