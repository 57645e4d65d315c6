/*
 * Wires the views of PersonnalMessageAty's layout into its annotated fields and routes taps to its
 * single onClick handler. bind resolves each id with findRequiredView, so a view missing from the
 * layout stops binding with an exception, and castView converts the found view to the field's
 * type. Seven of the views get the same kind of listener: a DebouncingOnClickListener that passes
 * the clicked view to target.onClick, which then switches on its id. unbind clears the ten fields
 * but leaves the listeners on the views.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.elhcsfc.client.R;

/**
 * T is bounded by the activity so the binder can assign its package-private fields directly.
 */
public class PersonnalMessageAty$$ViewBinder<T extends PersonnalMessageAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error raised when the id is absent, naming both the
    // field and the click method that needed the view.
    view = finder.findRequiredView(source, R.id.person_avator, "field 'personAvator' and method 'onClick'");
    target.personAvator = finder.castView(view, R.id.person_avator, "field 'personAvator'");
    // The listener captures target, so taps reach the same activity instance that was bound; the
    // debouncing base class drops further clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Nickname, signature and hobby are plain edit fields, so they are bound without a click
    // listener.
    view = finder.findRequiredView(source, R.id.person_nickname, "field 'personNickname'");
    target.personNickname = finder.castView(view, R.id.person_nickname, "field 'personNickname'");
    view = finder.findRequiredView(source, R.id.person_gender, "field 'personGender' and method 'onClick'");
    target.personGender = finder.castView(view, R.id.person_gender, "field 'personGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_age, "field 'personAge' and method 'onClick'");
    target.personAge = finder.castView(view, R.id.person_age, "field 'personAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_signature, "field 'personSignature'");
    target.personSignature = finder.castView(view, R.id.person_signature, "field 'personSignature'");
    view = finder.findRequiredView(source, R.id.person_profession, "field 'personProfession' and method 'onClick'");
    target.personProfession = finder.castView(view, R.id.person_profession, "field 'personProfession'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_hometown, "field 'personHometown' and method 'onClick'");
    target.personHometown = finder.castView(view, R.id.person_hometown, "field 'personHometown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_hobby, "field 'personHobby'");
    target.personHobby = finder.castView(view, R.id.person_hobby, "field 'personHobby'");
    view = finder.findRequiredView(source, R.id.personal_commit, "field 'personalCommit' and method 'onClick'");
    target.personalCommit = finder.castView(view, R.id.personal_commit, "field 'personalCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_fd is also the container the avatar popup is attached to; routing its taps lets onClick
    // hide the soft keyboard when the background is touched.
    view = finder.findRequiredView(source, R.id.ll_fd, "field 'll_fd' and method 'onClick'");
    target.ll_fd = finder.castView(view, R.id.ll_fd, "field 'll_fd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same ten fields that bind set, so the activity no longer holds view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.personAvator = null;
    target.personNickname = null;
    target.personGender = null;
    target.personAge = null;
    target.personSignature = null;
    target.personProfession = null;
    target.personHometown = null;
    target.personHobby = null;
    target.personalCommit = null;
    target.ll_fd = null;
  }
}
