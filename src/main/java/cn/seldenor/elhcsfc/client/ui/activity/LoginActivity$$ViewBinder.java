/*
 * Wires LoginActivity's widgets and click handling. bind looks up each view the activity needs by
 * resource id in source, casts it to the field's type and stores it on the target. For eight of
 * those views it also installs a listener that forwards the click to target.onClick. unbind
 * reverses this by clearing every field that bind set, so the activity holds no view references
 * afterwards. LoginActivity.onCreate reaches bind through ButterKnife.bind(this).
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.elhcsfc.client.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so every view looked up here must exist in the inflated layout; the string only
    // feeds that message.
    view = finder.findRequiredView(source, R.id.userlogin_phone, "field 'userloginPhone'");
    target.userloginPhone = finder.castView(view, R.id.userlogin_phone, "field 'userloginPhone'");
    view = finder.findRequiredView(source, R.id.userlogin_password, "field 'userloginPassword'");
    target.userloginPassword = finder.castView(view, R.id.userlogin_password, "field 'userloginPassword'");
    // The description names both the field and onClick because this one view feeds both; the
    // listener below goes on the same View reference just looked up.
    view = finder.findRequiredView(source, R.id.passwordvisible, "field 'passwordvisible' and method 'onClick'");
    target.passwordvisible = finder.castView(view, R.id.passwordvisible, "field 'passwordvisible'");
    // DebouncingOnClickListener filters a repeat click that arrives before the previous one has
    // been handled, so a quick double tap on the icon counts once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every handler passes the clicked view to the single onClick, which tells the buttons
          // apart by view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.userlogin_forget, "field 'userloginForget' and method 'onClick'");
    target.userloginForget = finder.castView(view, R.id.userlogin_forget, "field 'userloginForget'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.usertlogin_commit, "field 'usertloginCommit' and method 'onClick'");
    target.usertloginCommit = finder.castView(view, R.id.usertlogin_commit, "field 'usertloginCommit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onClick'");
    target.loginRegister = finder.castView(view, R.id.login_register, "field 'loginRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.authcode_get, "field 'authCodeGet' and method 'onClick'");
    target.authCodeGet = finder.castView(view, R.id.authcode_get, "field 'authCodeGet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_userlogin_verification, "field 'llUserloginVerification' and method 'onClick'");
    target.llUserloginVerification = finder.castView(view, R.id.ll_userlogin_verification, "field 'llUserloginVerification'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_userlogin_password, "field 'llUserloginPassword' and method 'onClick'");
    target.llUserloginPassword = finder.castView(view, R.id.ll_userlogin_password, "field 'llUserloginPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The verification-code input is only stored, with no click listener, unlike the row that
    // contains it.
    view = finder.findRequiredView(source, R.id.userlogin_verification, "field 'mUserloginVerification'");
    target.mUserloginVerification = finder.castView(view, R.id.userlogin_verification, "field 'mUserloginVerification'");
    view = finder.findRequiredView(source, R.id.userlogin_obtain, "field 'mUserloginObtain' and method 'onClick'");
    target.mUserloginObtain = finder.castView(view, R.id.userlogin_obtain, "field 'mUserloginObtain'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the same eleven fields that bind assigned; the listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.userloginPhone = null;
    target.userloginPassword = null;
    target.passwordvisible = null;
    target.userloginForget = null;
    target.usertloginCommit = null;
    target.loginRegister = null;
    target.authCodeGet = null;
    target.llUserloginVerification = null;
    target.llUserloginPassword = null;
    target.mUserloginVerification = null;
    target.mUserloginObtain = null;
  }
}
