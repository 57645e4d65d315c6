/*
 * InvoiceListPresenter is created in initData, because initPresenter returns null. It is asked for
 * ride-sharing orders page by page, and it answers through InvoiceListView: getInvoiceList on
 * success and errorToken on failure. mPage is the shared state behind the paging: a
 * pull-to-refresh sets it to 1, load-more raises it, and a failure steps it back. The adapter
 * reports every change of choice through the showNum callback into showSelected, which caches the
 * count and amount that the next button checks and forwards. Returning RESULT_OK from
 * SubInvoiceActivity reloads page 1.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.adapter.InvoiceListAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.model.entity.InvoiceListBean;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.presenter.InvoiceListPresenter;
import cn.seldenor.elhcsfc.client.presenter.view.InvoiceListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

//按行程开票

/**
 * Invoices by trip: the finished ride-sharing orders not yet invoiced (invoice/invoiceOrderList),
 * page by page. Rows are chosen one by one or all at once; the count and total show at the
 * bottom, and "next" opens SubInvoiceActivity with the chosen orders. The title's right text
 * opens the invoice history.
 */
public class InvoiceActivity extends BaseActivity implements InvoiceListView {

    /** Ride-sharing (合乘) orders. */
    private static final String SERVICE_TYPE = "11";
    /**
     * Only a RESULT_OK return for this code reloads the list.
     */
    private static final int REQUEST_SUB_INVOICE = 1;
    /** getInvoice's show: 0 with a progress dialog, 1 without (the refresh layout spins). */
    private static final int SHOW_DIALOG = 0;
    private static final int NO_DIALOG = 1;

    /**
     * Created in initData; every getInvoice call, from the listeners or onActivityResult, goes
     * through this field.
     */
    private InvoiceListPresenter mInvoicePresenter;
    private InvoiceListAdapter mAdapter;
    private MaterialRefreshLayout mRefresh;
    private TextView mTvNoData;
    private ImageView mIvSelectAll;
    private TextView mTvNum;
    private TextView mTvPrice;
    /**
     * The page last asked for; it starts at 1 and only reaches 1 again through a refresh or a
     * reload after submitting.
     */
    private int mPage = 1;
    /**
     * Together with mSelectedPrice, this is written only by showSelected; the next button uses
     * both as they were last reported.
     */
    private int mSelectedNum;
    private String mSelectedPrice = "0.00";
    /**
     * Changed only by the select-all row and by a page-1 load, which sets it back to false.
     */
    private boolean mSelectAll;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.invoice_title, getString(R.string.invoice_history), true, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InvoiceActivity.this, InvoiceHistoryActivity.class));
            }
        });
        mRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_invoice_refresh);
        mTvNoData = (TextView) findViewById(R.id.tv_invoice_nodata);
        mIvSelectAll = (ImageView) findViewById(R.id.iv_invoice_select_all);
        mTvNum = (TextView) findViewById(R.id.tv_invoice_num);
        mTvPrice = (TextView) findViewById(R.id.tv_invoice_price);
        RecyclerView rvInvoice = (RecyclerView) findViewById(R.id.rv_invoice);

        mAdapter = new InvoiceListAdapter();
        rvInvoice.setLayoutManager(new LinearLayoutManager(this));
        rvInvoice.setAdapter(mAdapter);
        // The adapter calls back with the new count and amount each time the choice changes,
        // keeping the footer and the cached values in step.
        mAdapter.showNum(new InvoiceListAdapter.ShowSelectNumAndPrice() {
            @Override
            public void show(int num, String price) {
                showSelected(num, price);
            }
        });

        mRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Page 1 makes getInvoiceList replace the list and clear the choice.
                mPage = 1;
                mInvoicePresenter.getInvoice(SERVICE_TYPE, mPage, NO_DIALOG);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is raised before the request. For example, on page 2 a load-more asks
                // for 3; if that fails, errorToken steps back to 2, so the next load-more asks for
                // 3 again.
                mPage++;
                mInvoicePresenter.getInvoice(SERVICE_TYPE, mPage, NO_DIALOG);
            }
        });
        findViewById(R.id.ll_invoice_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flipped state updates the icon and is passed to the adapter, whose callback
                // then updates the footer.
                mSelectAll = !mSelectAll;
                mIvSelectAll.setImageResource(mSelectAll ? R.mipmap.icon_check_on : R.mipmap.icon_check);
                mAdapter.setSelect(mSelectAll);
            }
        });
        findViewById(R.id.tv_invoice_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero count blocks the step with a toast; the count is the one cached by
                // showSelected.
                if (mSelectedNum == 0) {
                    ToastSingleUtil.showShort(InvoiceActivity.this, R.string.invoice_choose_order);
                    return;
                }
                Intent intent = new Intent(InvoiceActivity.this, SubInvoiceActivity.class);
                // The order ids come from the adapter, while the amount and count are the values
                // it last reported through showSelected.
                intent.putExtra(SubInvoiceActivity.EXTRA_ORDER_IDS, mAdapter.getOrderId());
                intent.putExtra(SubInvoiceActivity.EXTRA_SERVICE_TYPE, SERVICE_TYPE);
                intent.putExtra(SubInvoiceActivity.EXTRA_AMOUNT, mSelectedPrice);
                intent.putExtra(SubInvoiceActivity.EXTRA_ORDER_NUM, mSelectedNum);
                startActivityForResult(intent, REQUEST_SUB_INVOICE);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mInvoicePresenter = new InvoiceListPresenter(this, this);
        // The footer starts at zero before the first load arrives.
        showSelected(0, "0.00");
        mInvoicePresenter.getInvoice(SERVICE_TYPE, mPage, SHOW_DIALOG);
    }

    private void showSelected(int num, String price) {
        mSelectedNum = num;
        mSelectedPrice = price;
        mTvNum.setText(getString(R.string.invoice_selected_num, num));
        mTvPrice.setText(getString(R.string.invoice_selected_price, price));
    }

    /**
     * Page 1 replaces the list (and clears the choice), later pages are appended.
     */
    @Override
    public void getInvoiceList(InvoiceListBean invoiceListBean) {
        // Both spinners are stopped whatever triggered the load, since one callback serves the
        // first load, refresh and load-more.
        mRefresh.finishRefresh();
        mRefresh.finishRefreshLoadMore();
        // Page 1 covers the first load, a pull-to-refresh and the reload after submitting, so each
        // of these starts the choice over.
        if (mPage == 1) {
            mAdapter.clearList();
            mSelectAll = false;
            mIvSelectAll.setImageResource(R.mipmap.icon_check);
            showSelected(0, "0.00");
        }
        InvoiceListBean.DataBean data = invoiceListBean.data;
        if (data != null && data.orders != null) {
            mAdapter.setList(data.orders);
        }
        // Load-more stays possible only while the server reports more pages (more not 0); a
        // missing data block turns it off.
        mRefresh.setLoadMore(data != null && data.more != 0);
        // The empty text depends on the adapter's total across all loaded pages, not on this page
        // alone.
        mTvNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The list did not load: a page that failed is asked for again next time.
     */
    @Override
    public void errorToken() {
        mRefresh.finishRefresh();
        mRefresh.finishRefreshLoadMore();
        // Page 1 is never stepped below 1, so a failed first load or refresh asks for page 1
        // again.
        if (mPage > 1) {
            mPage--;
        }
        mTvNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * After an invoice was submitted its orders are no longer billable: the list loads again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other return, such as going back from SubInvoiceActivity, keeps the loaded list and
        // the current choice.
        if (requestCode == REQUEST_SUB_INVOICE && resultCode == RESULT_OK) {
            mPage = 1;
            mInvoicePresenter.getInvoice(SERVICE_TYPE, mPage, SHOW_DIALOG);
        }
    }
}
