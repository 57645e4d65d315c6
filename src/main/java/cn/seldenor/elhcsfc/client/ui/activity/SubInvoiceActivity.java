/*
 * Collects the invoice details, checks them in a fixed order and sends them through
 * SubInvoicePresenter. The presenter is built in initView with this screen as its view;
 * initPresenter returns null. commit stops at the first field that fails and shows one toast. When
 * all fields pass, it merges the six fields with the order ids and service type from the intent
 * into one parameter map. The presenter calls subInvoice back when the server accepts the invoice.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.RegularUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.presenter.SubInvoicePresenter;
import cn.seldenor.elhcsfc.client.presenter.view.SubInvoiceView;

import java.util.HashMap;
import java.util.Map;

//开具发票

/**
 * The invoice for the orders chosen in InvoiceActivity (extras order_ids "id,id", service_type,
 * amount, order_num): title, content and the paper invoice's recipient, phone and address, sent
 * with invoice/invoice. On success the screen closes with RESULT_OK.
 */
public class SubInvoiceActivity extends BaseActivity implements SubInvoiceView {

    /**
     * Keys the starting screen must use. Order ids and service type pass unchanged into the
     * request; amount and order count are only displayed.
     */
    public static final String EXTRA_ORDER_IDS = "order_ids";
    public static final String EXTRA_SERVICE_TYPE = "service_type";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_ORDER_NUM = "order_num";

    private EditText mEtCompany;
    private EditText mEtContent;
    private EditText mEtRecipient;
    private EditText mEtPhone;
    private EditText mEtLocation;
    private EditText mEtAddress;
    private SubInvoicePresenter mSubInvoicePresenter;

    @Override
    protected BasePresenter initPresenter() {
        // Null because the presenter is made by hand in initView rather than through the base
        // class.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sub_invoice;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.invoice_sub_title, "", false, 0, null);
        TextView tvAmount = (TextView) findViewById(R.id.tv_sub_invoice_amount);
        mEtCompany = (EditText) findViewById(R.id.et_invoice_company);
        mEtContent = (EditText) findViewById(R.id.et_invoice_content);
        mEtRecipient = (EditText) findViewById(R.id.et_invoice_recipient);
        mEtPhone = (EditText) findViewById(R.id.et_invoice_phone);
        mEtLocation = (EditText) findViewById(R.id.et_invoice_location);
        mEtAddress = (EditText) findViewById(R.id.et_invoice_address);
        // The header combines the amount string and the order count; a missing order_num shows as
        // 0.
        tvAmount.setText(getString(R.string.invoice_amount_of_orders, getIntent().getStringExtra(EXTRA_AMOUNT),
                getIntent().getIntExtra(EXTRA_ORDER_NUM, 0)));
        mSubInvoicePresenter = new SubInvoicePresenter(this, this);
        findViewById(R.id.tv_sub_invoice_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        String company = mEtCompany.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        String recipient = mEtRecipient.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String location = mEtLocation.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();
        // Checks run in order: company, content, recipient, phone, then location and address
        // together. With an empty company and a bad phone, only the company toast appears.
        if (TextUtils.isEmpty(company)) {
            ToastSingleUtil.showShort(this, R.string.invoice_company_empty);
        } else if (TextUtils.isEmpty(content)) {
            ToastSingleUtil.showShort(this, R.string.invoice_content_empty);
        } else if (TextUtils.isEmpty(recipient)) {
            ToastSingleUtil.showShort(this, R.string.invoice_recipient_empty);
        } else if (!RegularUtil.checkPhoneNumber(phone)) {
            ToastSingleUtil.showShort(this, R.string.setting_phone_wrong);
        } else if (TextUtils.isEmpty(location) || TextUtils.isEmpty(address)) {
            ToastSingleUtil.showShort(this, R.string.invoice_address_empty);
        } else {
            // The keys are the request's parameter names. order_ids is passed as the comma-joined
            // string it arrived as, for example "12,15".
            Map<String, Object> map = new HashMap<>();
            map.put("order_ids", getIntent().getStringExtra(EXTRA_ORDER_IDS));
            map.put("service_type", getIntent().getStringExtra(EXTRA_SERVICE_TYPE));
            map.put("company_name", company);
            map.put("invoice_content", content);
            map.put("recipient_name", recipient);
            map.put("phone", phone);
            map.put("location", location);
            map.put("detailed_address", address);
            mSubInvoicePresenter.subInvoice(map);
        }
    }

    @Override
    public void subInvoice() {
        // The toast uses the application context because the activity finishes on the next lines.
        ToastSingleUtil.showShort(getApplicationContext(), R.string.invoice_submitted);
        setResult(RESULT_OK);
        finish();
    }
}
