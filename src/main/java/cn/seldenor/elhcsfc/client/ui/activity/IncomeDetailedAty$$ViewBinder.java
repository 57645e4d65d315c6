/*
 * Connects IncomeDetailedAty's five annotated fields to views in its layout. bind looks up each id
 * through the finder and casts the view to the field's type, and unbind clears the same fields.
 * findRequiredView fails when an id is absent, so the layout must contain all five.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.view.View;

import cn.seldenor.elhcsfc.client.R;

public class IncomeDetailedAty$$ViewBinder<T extends cn.seldenor.elhcsfc.client.ui.activity.IncomeDetailedAty> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name appears in the error raised if the view is missing or has the
        // wrong type.
        view = finder.findRequiredView(source, R.id.income_detailed_price, "field 'incomeDetailedPrice'");
        target.incomeDetailedPrice = (android.widget.TextView) finder.castView(view, R.id.income_detailed_price, "field 'incomeDetailedPrice'");
        view = finder.findRequiredView(source, R.id.income_detailed_remark, "field 'incomeDetailedRemark'");
        target.incomeDetailedRemark = (android.widget.TextView) finder.castView(view, R.id.income_detailed_remark, "field 'incomeDetailedRemark'");
        view = finder.findRequiredView(source, R.id.income_detailed_time, "field 'incomeDetailedTime'");
        target.incomeDetailedTime = (android.widget.TextView) finder.castView(view, R.id.income_detailed_time, "field 'incomeDetailedTime'");
        view = finder.findRequiredView(source, R.id.income_detailed_ordeno, "field 'incomeDetailedOrdeno'");
        target.incomeDetailedOrdeno = (android.widget.TextView) finder.castView(view, R.id.income_detailed_ordeno, "field 'incomeDetailedOrdeno'");
        view = finder.findRequiredView(source, R.id.income_detailed_ll, "field 'incomeDetailedLl'");
        target.incomeDetailedLl = (android.widget.LinearLayout) finder.castView(view, R.id.income_detailed_ll, "field 'incomeDetailedLl'");
    }

    @Override
    public void unbind(T target) {
        // After unbind every one of these fields is null, so reading them later in the activity
        // would fail.
        target.incomeDetailedPrice = null;
        target.incomeDetailedRemark = null;
        target.incomeDetailedTime = null;
        target.incomeDetailedOrdeno = null;
        target.incomeDetailedLl = null;
    }
}
