/*
 * Fills a read-only invoice detail screen entirely from the extras of the Intent that started it,
 * with no presenter and no network request. initView sets the title and writes each extra into its
 * TextView. It maps the numeric state to one of two strings, formats the amount and order count
 * through string resources and the time through DateTimeUtil.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.DateTimeUtil;

//发票详情

/**
 * One invoice of the history, from the extras InvoiceHistoryAdapter puts: state (0 待开票,
 * otherwise 已开票), company_name, invoice_content, invoice_amount, num (orders), time (seconds),
 * name, phone, location and detailed_address.
 */
public class InvoiceDetailsActivity extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        // All data arrives in the Intent, so this screen has no presenter.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice_details;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.invoice_details, "", false, 0, null);
        // Missing extras fall back to defaults: an absent state reads as 0 and shows the waiting
        // text, and an absent time is passed to DateTimeUtil as 0.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_invoice_detail_state)).setText(
                intent.getIntExtra("state", 0) == 0 ? R.string.invoice_state_waiting : R.string.invoice_state_done);
        ((TextView) findViewById(R.id.tv_invoice_detail_company)).setText(intent.getStringExtra("company_name"));
        ((TextView) findViewById(R.id.tv_invoice_detail_content)).setText(intent.getStringExtra("invoice_content"));
        ((TextView) findViewById(R.id.tv_invoice_detail_amount)).setText(
                getString(R.string.invoice_amount_yuan, intent.getStringExtra("invoice_amount")));
        ((TextView) findViewById(R.id.tv_invoice_detail_num)).setText(
                getString(R.string.invoice_order_num, intent.getStringExtra("num")));
        ((TextView) findViewById(R.id.tv_invoice_detail_time)).setText(
                DateTimeUtil.getDateToString(intent.getLongExtra("time", 0)));
        ((TextView) findViewById(R.id.tv_invoice_detail_name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_invoice_detail_phone)).setText(intent.getStringExtra("phone"));
        // Each part is replaced by an empty string when absent, because Java string concatenation
        // would otherwise print "null". For example, location "A市" with no detailed_address shows
        // "A市".
        String location = intent.getStringExtra("location");
        String address = intent.getStringExtra("detailed_address");
        ((TextView) findViewById(R.id.tv_invoice_detail_address)).setText(
                (location == null ? "" : location) + (address == null ? "" : address));
    }
}
