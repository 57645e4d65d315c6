/*
 * Shows transaction records in two swipeable tabs, income and expenses, each a paged list with
 * pull-to-refresh and load-more, and lets the user filter both by month. Tab switches, refreshes,
 * load-more gestures and month picks each set the shared fields mPage, status and date and then
 * call the presenter's GettransactionrecordList. GettransactionrecordListSuccess receives a result
 * with a status and fills the matching tab. One page counter serves both tabs, so every path that
 * changes the tab or the filter resets it to 1 before asking again. Each tab's adapter wraps that
 * tab's list and is built when the tab gets its first result.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.adapter.TransactionRecordAdapter;
import cn.seldenor.elhcsfc.client.apublic.adapter.ViewPagerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.elhcsfc.client.presenter.TransactionRecordPresenter;

import cn.seldenor.elhcsfc.client.pickerView.adapter.ArrayWheelAdapter;
import cn.seldenor.elhcsfc.client.pickerView.lib.WheelView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 收入支出界面
 */

public class IncomeAndExpensesAty extends BaseActivity<IncomeAndExpensesAty, TransactionRecordPresenter> {

    @Bind(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Index 0 holds the income page and its title and index 1 the expense page. This order must
     * match the positions handled in onPageSelected.
     */
    List<View> viewContainter = new ArrayList<>();
    ArrayList<String> titleContainer = new ArrayList<>();

    @Bind(R.id.tabstrip)
    TabLayout tabstrip;

    /**
     * Both pages are inflated from the same layout, so each holds its own copy of the same view
     * ids.
     */
    View incomeView;
    View expenseView;

    RecyclerView rvIncome;
    MaterialRefreshLayout mrlIncome;

    RecyclerView rvExpense;
    MaterialRefreshLayout mrlExpense;

    /**
     * One page counter is shared by both tabs. 1 means the first page, and finishRefresh reads it
     * to decide which spinner to stop.
     */
    private int mPage = 1;

    /**
     * These lists hold each tab's rows, gathered across pages. Row clicks also read them by
     * position.
     */
    private List<TransactionRecordBean.DataBean.AccountsBean> mIncomeList = new ArrayList<>();
    private List<TransactionRecordBean.DataBean.AccountsBean> mExpenseList = new ArrayList<>();

    private TransactionRecordAdapter mIncomeAdapter;
    private TransactionRecordAdapter mExpenseAdapter;
    private TextView tx_income_nodata;
    private TextView tx_expense_nodata;
    /**
     * The month picker is built on the first calendar tap and reused after that.
     */
    private CustomPopupWindow mTimeSelectWindow;


    @Override
    protected TransactionRecordPresenter initPresenter() {
        return new TransactionRecordPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction;
    }

    /**
     * 1 selects the income tab and 2 the expense tab, kept in step with the selected page. date
     * stays empty until a month is picked, and then holds a label such as those in
     * showTimeNumberWindow, a year, a dash and a two-digit month.
     */
    int status = 1;
    String date = "";

    @Override
    protected void initData() {
        super.initData();
        // The calendar icon in the title bar opens the month picker.
        setTitle(R.string.my_wallet, "", false, R.mipmap.icon_calendar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeNumberWindow();
            }
        });

        // 获取到当前时间
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts January as 0. Adding 1 gives 1 to 12, which matches the month
        // numbers in the picker's labels.
        month = calendar.get(Calendar.MONTH) + 1;

        incomeView = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        expenseView = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);

        viewContainter.add(incomeView);
        viewContainter.add(expenseView);

        titleContainer.add(getString(R.string.income));
        titleContainer.add(getString(R.string.expand));

        tabstrip.setTabMode(TabLayout.MODE_FIXED);

        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(0)));
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(1)));

        // Both pages stay attached, so the views looked up below remain the ones on screen as the
        // user swipes.
        viewpager.setOffscreenPageLimit(2);

        // The lookups are scoped to each page's root, which keeps the two pages' identical ids
        // apart.
        rvIncome = (RecyclerView) incomeView.findViewById(R.id.rv_order);
        mrlIncome = (MaterialRefreshLayout) incomeView.findViewById(R.id.mrl_refresh);
        tx_income_nodata = (TextView) incomeView.findViewById(R.id.tv_nodata);

        rvExpense = (RecyclerView) expenseView.findViewById(R.id.rv_order);
        mrlExpense = (MaterialRefreshLayout) expenseView.findViewById(R.id.mrl_refresh);
        tx_expense_nodata = (TextView) expenseView.findViewById(R.id.tv_nodata);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(viewContainter, titleContainer);

        viewpager.setAdapter(viewPagerAdapter);

        tabstrip.setupWithViewPager(viewpager);

        tabstrip.setTabsFromPagerAdapter(viewPagerAdapter);

        // The first load asks for page 1 of the income tab (status 1) with no month chosen.
        mPresenter.GettransactionrecordList(mPage, status, date);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab sets status from its position (0 gives 1, 1 gives 2), restarts
                // at page 1 and keeps the chosen month.
                switch (position) {
                    case 0:
                        status = 1;
                        mPage = 1;
                        mPresenter.GettransactionrecordList(mPage, status, date);
                        break;
                    case 1:
                        status = 2;
                        mPage = 1;
                        mPresenter.GettransactionrecordList(mPage, status, date);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mrlIncome.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down reloads page 1 for the tab that status currently names.
                mPage = 1;
                mPresenter.GettransactionrecordList(mPage, status, date);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page only advances when this tab already has rows. With an empty list, no
                // request is made.
                if (mIncomeList.size() > 0) {
                    mPage++;
                    mPresenter.GettransactionrecordList(mPage, status, date);
                }
            }
        });
        mrlExpense.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mPresenter.GettransactionrecordList(mPage, status, date);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (mExpenseList.size() > 0) {
                    mPage++;
                    mPresenter.GettransactionrecordList(mPage, status, date);
                }
            }
        });
    }

    /**
     * A tag of 1 stops the income spinners, 2 the expense spinners, and any other value does
     * nothing. Page 1 means the request was a first load or a pull-down, so the refresh spinner
     * stops; a higher page stops the load-more spinner.
     */
    private void finishRefresh (int tag) {
        if (tag == 1) {
            if (mrlIncome != null) {
                if (mPage == 1) {
                    mrlIncome.finishRefresh();
                } else {
                    mrlIncome.finishRefreshLoadMore();
                }
            }
        } else if (tag == 2) {
            if (mrlExpense != null) {
                if (mPage == 1) {
                    mrlExpense.finishRefresh();
                } else {
                    mrlExpense.finishRefreshLoadMore();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The status parameter hides the field of the same name. 1 fills the income tab and any other
     * value fills the expense tab. The spinner is stopped first, whatever the result.
     */
    public void GettransactionrecordListSuccess(TransactionRecordBean transactionRecordBean, int status) {
        if (status == 1) {
            finishRefresh(1);
            // A null result or an empty accounts list shows the no-data text and hides the list,
            // whatever page was asked for. getData() is only called once the result is known to be
            // non-null.
            if (transactionRecordBean != null && transactionRecordBean.getData().getAccounts().size() > 0) {
                // Page 1 replaces the rows and later pages append to them. For example, 10 rows on
                // page 1 followed by 10 on page 2 leave 20 rows.
                if (mPage == 1) {
                    mIncomeList.clear();
                }
                tx_income_nodata.setVisibility(View.GONE);
                rvIncome.setVisibility(View.VISIBLE);
                mIncomeList.addAll(transactionRecordBean.getData().getAccounts());
            } else {
                tx_income_nodata.setVisibility(View.VISIBLE);
                rvIncome.setVisibility(View.GONE);
            }
            // The adapter is built on the first result and holds the same list object. mIncomeList
            // must therefore never be reassigned: clear and addAll followed by
            // notifyDataSetChanged keep it in step.
            if (mIncomeAdapter == null) {
                // This setup runs only once per tab, so the divider decoration is never added to
                // the RecyclerView twice.
                rvIncome.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvIncome.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
                mIncomeAdapter = new TransactionRecordAdapter(IncomeAndExpensesAty.this, mIncomeList, R.layout.transaction_record_item);
                rvIncome.setAdapter(mIncomeAdapter);
                rvIncome.addOnItemTouchListener(new OnRecyclerItemClickListener(rvIncome) {

                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        // IncomeDetailedAty reads created_at and type with getIntExtra, and title,
                        // amount and order_sn with getStringExtra. The getters' types must match
                        // those reads, or the detail screen falls back to 0 or null. The tapped
                        // row's layout position indexes mIncomeList.
                        Intent intent = new Intent(getBaseContext(), IncomeDetailedAty.class);
                        intent.putExtra("created_at", mIncomeList.get(vh.getLayoutPosition()).getCreated_at());
                        intent.putExtra("type", mIncomeList.get(vh.getLayoutPosition()).getType());
                        intent.putExtra("title", mIncomeList.get(vh.getLayoutPosition()).getTitle());
                        intent.putExtra("amount", mIncomeList.get(vh.getLayoutPosition()).getAmount());
                        intent.putExtra("order_sn", mIncomeList.get(vh.getLayoutPosition()).getOrder_sn());
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {

                    }

                });
            } else {
                mIncomeAdapter.notifyDataSetChanged();
            }
            // The server's more flag: 0 (or no result) turns load-more off and any other value
            // turns it on.
            mrlIncome.setLoadMore(transactionRecordBean != null && transactionRecordBean.getData().getMore() != 0);
        } else {
            // This branch mirrors the income branch but uses the expense list, views and adapter.
            finishRefresh(2);
            if (transactionRecordBean != null && transactionRecordBean.getData().getAccounts().size() > 0) {
                if (mPage == 1) {
                    mExpenseList.clear();
                }
                tx_expense_nodata.setVisibility(View.GONE);
                rvExpense.setVisibility(View.VISIBLE);
                mExpenseList.addAll(transactionRecordBean.getData().getAccounts());
            } else {
                tx_expense_nodata.setVisibility(View.VISIBLE);
                rvExpense.setVisibility(View.GONE);
            }
            if (mExpenseAdapter == null) {
                rvExpense.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvExpense.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
                mExpenseAdapter = new TransactionRecordAdapter(IncomeAndExpensesAty.this, mExpenseList, R.layout.transaction_record_item);
                rvExpense.setAdapter(mExpenseAdapter);
                rvExpense.addOnItemTouchListener(new OnRecyclerItemClickListener(rvExpense) {

                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        Intent intent = new Intent(getBaseContext(), IncomeDetailedAty.class);
                        intent.putExtra("created_at", mExpenseList.get(vh.getLayoutPosition()).getCreated_at());
                        intent.putExtra("type", mExpenseList.get(vh.getLayoutPosition()).getType());
                        intent.putExtra("title", mExpenseList.get(vh.getLayoutPosition()).getTitle());
                        intent.putExtra("amount", mExpenseList.get(vh.getLayoutPosition()).getAmount());
                        intent.putExtra("order_sn", mExpenseList.get(vh.getLayoutPosition()).getOrder_sn());
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {

                    }

                });
            } else {
                mExpenseAdapter.notifyDataSetChanged();
            }
            // The same more-flag rule as the income tab applies here.
            mrlExpense.setLoadMore(transactionRecordBean != null && transactionRecordBean.getData().getMore() != 0);
        }
    }

    /**
     * year and month are set in initData, with month from 1 to 12. selectedMonth holds the last
     * label confirmed in the picker. currentMonth holds the label for today's month and is used to
     * preselect the wheel.
     */
    int year;
    String selectedMonth;
    int month;
    String currentMonth;

    /**
     * 选择时间
     */
    private void showTimeNumberWindow() {
        // The window and its labels are built only once. Later calls just show it, so the wheel
        // keeps its last position and the labels keep the month read in initData.
        if (mTimeSelectWindow == null) {
            mTimeSelectWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_bankcard_time).create();
            final View view = mTimeSelectWindow.getContentView();

            Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
            Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText("请选择月份");
            final WheelView monthWheel = (WheelView) view.findViewById(R.id.year);
            final ArrayList<String> monthLabels = new ArrayList<String>();
            // In December the labels are the twelve months of the current year. Otherwise they run
            // from this month number in the previous year to December, then from January to this
            // month in the current year: 13 labels. For example, month 3 in year Y gives (Y-1)-03
            // through (Y-1)-12, then Y-01, Y-02, Y-03. Months below 10 are padded with a "0".
            if (month == 12) {
                monthLabels.add(year + "-01");
                monthLabels.add(year + "-02");
                monthLabels.add(year + "-03");
                monthLabels.add(year + "-04");
                monthLabels.add(year + "-05");
                monthLabels.add(year + "-06");
                monthLabels.add(year + "-07");
                monthLabels.add(year + "-08");
                monthLabels.add(year + "-09");
                monthLabels.add(year + "-10");
                monthLabels.add(year + "-11");
                monthLabels.add(year + "-12");
            } else {
                for (int i = month; i <= 12; i++) {
                    if (i < 10) {
                        monthLabels.add((year - 1) + "-0" + (i));
                    } else {
                        monthLabels.add((year - 1) + "-" + i);
                    }
                }
                for (int i = 1; i <= month; i++) {
                    if (i < 10) {
                        monthLabels.add(year + "-0" + (i));
                    } else {
                        monthLabels.add(year + "-" + i);
                    }
                }
            }
            monthWheel.setAdapter(new ArrayWheelAdapter<String>(monthLabels));
            monthWheel.setCyclic(false);
            monthWheel.setTextSize(15f);

            // In both branches the current month's label is the last entry, so the wheel starts on
            // the last item. The labels are unique, so at most one index matches.
            for (int i = 0; i < monthLabels.size(); i++) {
                if (month < 10) {
                    currentMonth = year + "-0" + (month);
                } else {
                    currentMonth = year + "-" + (month);
                }
                if (currentMonth.equals(monthLabels.get(i))) {
                    monthWheel.setCurrentItem(i);
                }
            }

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the window and leaves date and the lists unchanged.
                    mTimeSelectWindow.dismiss();
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked label becomes the filter. Both lists are emptied and any existing
                    // adapter is refreshed; an adapter is null if its tab has not yet had a
                    // result. Only the current tab is fetched again. The other tab fetches when it
                    // is selected, through onPageSelected.
                    selectedMonth = monthLabels.get(monthWheel.getCurrentItem());
                    date = selectedMonth;
                    mIncomeList.clear();
                    mExpenseList.clear();
                    if (mIncomeAdapter != null) {
                        mIncomeAdapter.notifyDataSetChanged();
                    }
                    if (mExpenseAdapter != null) {
                        mExpenseAdapter.notifyDataSetChanged();
                    }
                    mPage = 1;
                    mPresenter.GettransactionrecordList(1, status, date);
                    mTimeSelectWindow.dismiss();
                }
            });


        }
        mTimeSelectWindow.show();
    }

}
