/*
 * Connects an AddNewcradAty instance to its inflated layout. bind looks up eleven views by
 * resource id and casts each one into the matching activity field. For six of them it also
 * installs a click listener that forwards to the activity's single onClick dispatcher. unbind
 * clears the same eleven fields, so the activity stops holding view references. bind must run
 * before the activity touches any of those fields.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.widget.ClearEditText;

public class AddNewcradAty$$ViewBinder<T extends AddNewcradAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as a scratch slot for each lookup; only the field assignment keeps the reference.
    View view;
    // A required lookup fails with the quoted description when the id is absent from the layout,
    // so a renamed or removed view shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.cardholder, "field 'cardholder' and method 'onClick'");
    target.cardholder = finder.castView(view, R.id.cardholder, "field 'cardholder'");
    // The debouncing wrapper drops repeat taps that arrive before the next frame, so a burst of
    // taps reaches onClick once. All six listeners funnel into the same method, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Input fields are bound without a listener, so taps on them never reach onClick.
    view = finder.findRequiredView(source, R.id.bankcardno, "field 'bankcardno'");
    target.bankcardno = finder.castView(view, R.id.bankcardno, "field 'bankcardno'");
    view = finder.findRequiredView(source, R.id.bankcardlhh, "field 'bankcardlhh'");
    target.bankcardlhh = finder.castView(view, R.id.bankcardlhh, "field 'bankcardlhh'");
    view = finder.findRequiredView(source, R.id.bankcardtype, "field 'bankcardtype' and method 'onClick'");
    target.bankcardtype = finder.castView(view, R.id.bankcardtype, "field 'bankcardtype'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bankcardcity, "field 'bankcardcity' and method 'onClick'");
    target.bankcardcity = finder.castView(view, R.id.bankcardcity, "field 'bankcardcity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bankcardphone, "field 'bankcardphone'");
    target.bankcardphone = finder.castView(view, R.id.bankcardphone, "field 'bankcardphone'");
    view = finder.findRequiredView(source, R.id.bankcardselect, "field 'bankcardselect' and method 'onClick'");
    target.bankcardselect = finder.castView(view, R.id.bankcardselect, "field 'bankcardselect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bankcardcode, "field 'bankcardcode'");
    target.bankcardcode = finder.castView(view, R.id.bankcardcode, "field 'bankcardcode'");
    view = finder.findRequiredView(source, R.id.bankcardcommit, "field 'bankcardcommit' and method 'onClick'");
    target.bankcardcommit = finder.castView(view, R.id.bankcardcommit, "field 'bankcardcommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remark, "field 'remark' and method 'onClick'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Nulls every field that bind assigned; the listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.cardholder = null;
    target.bankcardno = null;
    target.bankcardlhh = null;
    target.bankcardtype = null;
    target.bankcardcity = null;
    target.bankcardphone = null;
    target.bankcardselect = null;
    target.bankcardcode = null;
    target.bankcardcommit = null;
    target.remark = null;
    target.scrollView = null;
  }
}
