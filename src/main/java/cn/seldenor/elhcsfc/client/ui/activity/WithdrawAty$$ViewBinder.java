/*
 * Connects the withdrawal screen's layout to WithdrawAty. bind looks up five views in the source
 * by id, casts each one into its field, and routes clicks on three of them to the activity's
 * single onClick. unbind clears the five fields afterward.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.elhcsfc.client.R;

public class WithdrawAty$$ViewBinder<T extends cn.seldenor.elhcsfc.client.ui.activity.WithdrawAty> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView fails when the id is missing from source, and the quoted text names the
   * field and method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bankcardName, "field 'bankcardName' and method 'onClick'");
    target.bankcardName = finder.castView(view, R.id.bankcardName, "field 'bankcardName'");
    // DebouncingOnClickListener drops a click that comes right after another, so a fast double tap
    // does not run onClick twice. All three listeners pass the tapped view, so onClick can switch
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_money, "field 'mEtmoney'");
    target.mEtmoney = finder.castView(view, R.id.et_money, "field 'mEtmoney'");
    view = finder.findRequiredView(source, R.id.immediate_withdrawal, "field 'immediateWithdrawal' and method 'onClick'");
    target.immediateWithdrawal = finder.castView(view, R.id.immediate_withdrawal, "field 'immediateWithdrawal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdrawal_record, "field 'withdrawalRecord'");
    target.withdrawalRecord = finder.castView(view, R.id.withdrawal_record, "field 'withdrawalRecord'");
    view = finder.findRequiredView(source, R.id.rule_description, "field 'ruleDescription' and method 'onClick'");
    target.ruleDescription = finder.castView(view, R.id.rule_description, "field 'ruleDescription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.bankcardName = null;
    target.mEtmoney = null;
    target.immediateWithdrawal = null;
    target.withdrawalRecord = null;
    target.ruleDescription = null;
  }
}
