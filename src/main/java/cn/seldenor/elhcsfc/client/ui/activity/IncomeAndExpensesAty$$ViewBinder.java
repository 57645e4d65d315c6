/*
 * Binds IncomeAndExpensesAty's tabstrip and viewpager fields to the TabLayout and ViewPager with
 * those ids, and fails if either view is missing or is of another type; unbind sets both fields
 * back to null.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.view.View;

import cn.seldenor.elhcsfc.client.R;

public class IncomeAndExpensesAty$$ViewBinder<T extends cn.seldenor.elhcsfc.client.ui.activity.IncomeAndExpensesAty> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The last argument names the field in the error raised when the lookup or the cast fails.
        view = finder.findRequiredView(source, R.id.tabstrip, "field 'tabstrip'");
        target.tabstrip = (android.support.design.widget.TabLayout) finder.castView(view, R.id.tabstrip, "field 'tabstrip'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = (android.support.v4.view.ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
    }

    @Override
    public void unbind(T target) {
        target.tabstrip = null;
        target.viewpager = null;
    }
}
