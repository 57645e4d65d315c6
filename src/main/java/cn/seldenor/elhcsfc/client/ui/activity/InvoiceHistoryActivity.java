/*
 * Shows the invoice history page by page in a RecyclerView backed by InvoiceHistoryAdapter. Pages
 * are requested through InvoiceHistoryPresentor, which calls back getInvoiceHistory. mPage holds
 * the last page asked for: initData asks for page 1, pull-up increments it, and pull-down resets
 * it to 1 and installs a fresh adapter. The refresh listeners use mHistoryPresenter, so they
 * depend on initData having created it. The callback ends both refresh animations, appends the
 * rows, sets load-more from the server's more flag and toggles the empty text.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.adapter.InvoiceHistoryAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.model.entity.InvoiceHistoryBean;
import cn.seldenor.elhcsfc.client.presenter.InvoiceHistoryPresentor;
import cn.seldenor.elhcsfc.client.presenter.view.InvoiceHistoryView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

//开票历史

/**
 * The invoices asked for (invoice/invoiceHistoryList), newest first, page by page; a row opens
 * InvoiceDetailsActivity. The history adapter only appends, so pull-down starts a new one.
 */
public class InvoiceHistoryActivity extends BaseActivity implements InvoiceHistoryView {

    private InvoiceHistoryPresentor mHistoryPresenter;
    private InvoiceHistoryAdapter mAdapter;
    private RecyclerView mRvHistory;
    private MaterialRefreshLayout mRefresh;
    private TextView mTvNoData;
    /**
     * 1-based number of the page last requested.
     */
    private int mPage = 1;

    @Override
    protected BasePresenter initPresenter() {
        // The presenter is built in initData instead, with this activity as both its context and
        // its view.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice_history;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.invoice_history, "", false, 0, null);
        mRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_invoice_history_refresh);
        mTvNoData = (TextView) findViewById(R.id.tv_invoice_history_nodata);
        mRvHistory = (RecyclerView) findViewById(R.id.rv_invoice_history);
        mRvHistory.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new InvoiceHistoryAdapter();
        mRvHistory.setAdapter(mAdapter);
        mRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Replacing the adapter drops every shown row, so the reloaded page 1 takes their
                // place instead of being added after them.
                mPage = 1;
                mAdapter = new InvoiceHistoryAdapter();
                mRvHistory.setAdapter(mAdapter);
                mHistoryPresenter.invoiceHistory(mPage);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Pages follow on from the last request: after page 1 and one pull-up, page 2 is
                // asked for.
                mPage++;
                mHistoryPresenter.invoiceHistory(mPage);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mHistoryPresenter = new InvoiceHistoryPresentor(this, this);
        mHistoryPresenter.invoiceHistory(mPage);
    }

    @Override
    public void getInvoiceHistory(InvoiceHistoryBean invoiceHistoryBean) {
        // Both indicators are ended because the callback does not know whether a pull-down or a
        // pull-up caused the request.
        mRefresh.finishRefresh();
        mRefresh.finishRefreshLoadMore();
        InvoiceHistoryBean.DataBean data = invoiceHistoryBean.data;
        if (data != null && data.invoices != null) {
            mAdapter.setListData(data.invoices);
        }
        // A non-zero more keeps pull-up enabled. Null data or more == 0 turns it off, so no
        // request goes past the last page.
        mRefresh.setLoadMore(data != null && data.more != 0);
        // The empty text depends on the adapter's total count after appending, so an empty later
        // page leaves earlier rows visible and the text hidden.
        mTvNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
