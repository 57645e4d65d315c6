package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BankBean;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.presenter.MyBankcardPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡. Lists the bound bank cards, unbinds one, and opens AddNewcradAty to bind another.
 * Started for a result (WithdrawAty, request 1, optional extra bankcard_name marking the card in
 * use), a tap on a card returns RESULT_OK with bankcard_name ("Bank(last 3 digits)") and
 * bankcard_id.
 */
public class MyBankCardAty extends BaseActivity<MyBankCardAty, MyBankcardPresenter> {

    private RecyclerView rvBankcard;
    private TextView tvNoBankcard;
    private final List<BankBean.DataBean.BankcardsBean> mCards = new ArrayList<>();
    private BankCardAdapter mAdapter;

    @Override
    protected MyBankcardPresenter initPresenter() {
        return new MyBankcardPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_bankcard;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.wallet_my_bankcard, "", false, 0, null);
        rvBankcard = (RecyclerView) findViewById(R.id.rv_bankcard);
        tvNoBankcard = (TextView) findViewById(R.id.tv_no_bankcard);
        findViewById(R.id.tv_add_bankcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyBankCardAty.this, AddNewcradAty.class));
            }
        });
        mAdapter = new BankCardAdapter(this, mCards, getIntent().getStringExtra("bankcard_name"));
        rvBankcard.setLayoutManager(new LinearLayoutManager(this));
        rvBankcard.setAdapter(mAdapter);
    }

    /**
     * Loads the cards each time the screen comes to the front, so a card bound in AddNewcradAty
     * shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getMyCard();
    }

    /**
     * Presenter callback with the bound cards.
     */
    public void myCardSuccess(List<BankBean.DataBean.BankcardsBean> bankcards) {
        mCards.clear();
        if (bankcards != null) {
            mCards.addAll(bankcards);
        }
        mAdapter.notifyDataSetChanged();
        tvNoBankcard.setVisibility(mCards.isEmpty() ? View.VISIBLE : View.GONE);
        rvBankcard.setVisibility(mCards.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Presenter callback after a card was unbound: the list is loaded again.
     */
    public void deleteSuccess() {
        ToastSingleUtil.showShort(this, R.string.wallet_unbind_success);
        mPresenter.getMyCard();
    }

    /**
     * Returns the tapped card to the screen that asked for one; otherwise does nothing.
     */
    private void onCardClick(BankBean.DataBean.BankcardsBean card) {
        if (getCallingActivity() == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("bankcard_name", displayName(card));
        data.putExtra("bankcard_id", card.getId());
        setResult(RESULT_OK, data);
        finish();
    }

    private void onUnbindClick(final BankBean.DataBean.BankcardsBean card) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.wallet_unbind_confirm)
                .setNegativeButton(R.string.wallet_cancel, null)
                .setPositiveButton(R.string.wallet_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.DeleteCard(card.getId());
                    }
                })
                .show();
    }

    /**
     * The bank and the last three digits, as WithdrawAty shows a card: "工商银行(789)".
     */
    static String displayName(BankBean.DataBean.BankcardsBean card) {
        String number = card.getBank_card() == null ? "" : card.getBank_card();
        return card.getBank_card_type() + "(" + (number.length() > 3 ? number.substring(number.length() - 3) : number) + ")";
    }

    /**
     * The card number with all but the last four digits hidden.
     */
    static String maskedNumber(String number) {
        if (number == null) {
            return "";
        }
        return number.length() > 4 ? "**** **** **** " + number.substring(number.length() - 4) : number;
    }

    private class BankCardAdapter extends BaseRecyclerAdapter<BankBean.DataBean.BankcardsBean> {
        /**
         * The display name of the card in use, or null.
         */
        private final String mSelectedName;

        BankCardAdapter(Context context, List<BankBean.DataBean.BankcardsBean> datas, String selectedName) {
            super(context, datas, R.layout.item_bankcard);
            mSelectedName = selectedName;
        }

        @Override
        public void convert(RecyclerViewHolder holder, final BankBean.DataBean.BankcardsBean card) {
            holder.setText(R.id.tv_bank_name, card.getBank_card_type());
            holder.setText(R.id.tv_bank_number, maskedNumber(card.getBank_card()));
            holder.setVisibility(R.id.tv_bank_selected, displayName(card).equals(mSelectedName));
            holder.setOnClickListener(R.id.tv_bank_unbind, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUnbindClick(card);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCardClick(card);
                }
            });
        }
    }
}
