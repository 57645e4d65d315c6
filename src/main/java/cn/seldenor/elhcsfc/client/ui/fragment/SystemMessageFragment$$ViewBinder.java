/*
 * Connects SystemMessageFragment's three view fields to the views with ids rv_order, mrl_refresh
 * and tv_nodata found in source, and sets them back to null in unbind. findRequiredView fails with
 * the quoted field description when an id is missing, so the fragment's layout must contain all
 * three views.
 */
package cn.seldenor.elhcsfc.client.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.R;

import com.cjj.MaterialRefreshLayout;

public class SystemMessageFragment$$ViewBinder<T extends SystemMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
    target.rvOrder = finder.castView(view, R.id.rv_order, "field 'rvOrder'");
    view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'mrlRefresh'");
    target.mrlRefresh = finder.castView(view, R.id.mrl_refresh, "field 'mrlRefresh'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
  }

  @Override
  public void unbind(T target) {
    target.rvOrder = null;
    target.mrlRefresh = null;
    target.tv_nodata = null;
  }
}
