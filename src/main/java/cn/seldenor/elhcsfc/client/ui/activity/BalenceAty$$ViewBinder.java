/*
 * Connects the balance screen's views to a BalenceAty instance. bind looks up each required view
 * by resource id from source through the Finder and casts it into the matching target field. For
 * the bank card count, coupon count, withdraw button and withdrawal rules views it also attaches a
 * DebouncingOnClickListener that forwards the clicked view to target.onClick. unbind nulls the
 * seven view fields; the click listeners stay on the views. The description string passed with
 * each lookup names the field or method that needs the view, so a missing id fails with a message
 * that points at it.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.elhcsfc.client.R;

public class BalenceAty$$ViewBinder<T extends BalenceAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener captures target, not view, and gets the
    // clicked view as p0, so reusing the local does not change what onClick receives.
    View view;
    view = finder.findRequiredView(source, R.id.account_balance, "field 'accountBalance'");
    target.accountBalance = finder.castView(view, R.id.account_balance, "field 'accountBalance'");
    view = finder.findRequiredView(source, R.id.bankcard_num, "field 'bankcardNum' and method 'onClick'");
    target.bankcardNum = finder.castView(view, R.id.bankcard_num, "field 'bankcardNum'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_num, "field 'couponNum' and method 'onClick'");
    target.couponNum = finder.castView(view, R.id.coupon_num, "field 'couponNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.immediate_withdrawal, "field 'immediateWithdrawal' and method 'onClick'");
    target.immediateWithdrawal = finder.castView(view, R.id.immediate_withdrawal, "field 'immediateWithdrawal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.total_income, "field 'totalIncome'");
    target.totalIncome = finder.castView(view, R.id.total_income, "field 'totalIncome'");
    view = finder.findRequiredView(source, R.id.bill_list, "field 'billList'");
    target.billList = finder.castView(view, R.id.bill_list, "field 'billList'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // withdrawal_rules is looked up only to attach its listener; no field receives it, which is
    // why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.withdrawal_rules, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.accountBalance = null;
    target.bankcardNum = null;
    target.couponNum = null;
    target.immediateWithdrawal = null;
    target.totalIncome = null;
    target.billList = null;
    target.tv_title = null;
  }
}
