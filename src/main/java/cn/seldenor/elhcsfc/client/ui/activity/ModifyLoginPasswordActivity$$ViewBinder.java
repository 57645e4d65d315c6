/*
 * Binds the HeadLayout with id hl_head to mHlHead, failing with the quoted field name if it is
 * missing; unbind clears it.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.R;

public class ModifyLoginPasswordActivity$$ViewBinder<T extends ModifyLoginPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hl_head, "field 'mHlHead'");
    target.mHlHead = finder.castView(view, R.id.hl_head, "field 'mHlHead'");
  }

  @Override public void unbind(T target) {
    target.mHlHead = null;
  }
}
