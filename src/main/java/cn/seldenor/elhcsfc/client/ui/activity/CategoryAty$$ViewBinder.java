/*
 * Binds the single rv_order RecyclerView into CategoryAty's rvOrder field through the Finder,
 * failing with a message that names the field if the id is missing; unbind clears that field.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.R;

public class CategoryAty$$ViewBinder<T extends CategoryAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
    target.rvOrder = finder.castView(view, R.id.rv_order, "field 'rvOrder'");
  }

  @Override
  public void unbind(T target) {
    target.rvOrder = null;
  }
}
