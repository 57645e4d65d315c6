/*
 * Connects MainActivity's layout to its fields. bind looks up each required view by resource id
 * from the source, casts it into the matching field of the target, and for the clickable views
 * installs a listener that forwards to the target's single onClick(View). unbind later clears the
 * same fields. bind has to run after the layout exists, because every lookup is a required one.
 * The description string passed with each lookup names the field and method, so a failed lookup or
 * cast can report which binding went wrong.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.elhcsfc.client.R;

/**
 * Generic over T, so the same binder serves MainActivity or any subclass. It writes the target's
 * package-private fields directly, so it has to stay in the activity's package.
 */
public class MainActivity$$ViewBinder<T extends cn.seldenor.elhcsfc.client.ui.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs top to bottom once per binding. A required lookup that fails throws, which stops the
   * method and leaves every field after that point unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup. Each listener below is attached to the view current at that moment
    // and captures only target, so reassigning this variable does not change where earlier clicks
    // go.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar_left_menu, "field 'titleBarLeftMenu' and method 'onClick'");
    target.titleBarLeftMenu = finder.castView(view, R.id.title_bar_left_menu, "field 'titleBarLeftMenu'");
    // DebouncingOnClickListener drops further clicks until the main thread has run the re-enable
    // step it posts after an accepted click. It then passes the clicked view to onClick, where the
    // view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title is wired to onClick here, but MainActivity.onResume later replaces this listener
    // with one that opens city selection.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar_right_menu, "field 'titleBarRightMenu' and method 'onClick'");
    target.titleBarRightMenu = finder.castView(view, R.id.title_bar_right_menu, "field 'titleBarRightMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_ridesharing, "field 'mainRidesharing' and method 'onClick'");
    target.mainRidesharing = finder.castView(view, R.id.main_ridesharing, "field 'mainRidesharing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The container, leftName3, leftLevel, the drawer root and the unread badge are bound without
    // listeners; code only reads or updates them.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.left_avatar, "field 'leftAvatar' and method 'onClick'");
    target.leftAvatar = finder.castView(view, R.id.left_avatar, "field 'leftAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_name3, "field 'leftName3'");
    target.leftName3 = finder.castView(view, R.id.left_name3, "field 'leftName3'");
    view = finder.findRequiredView(source, R.id.left_level, "field 'leftLevel'");
    target.leftLevel = finder.castView(view, R.id.left_level, "field 'leftLevel'");
    view = finder.findRequiredView(source, R.id.left_order, "field 'leftOrder' and method 'onClick'");
    target.leftOrder = finder.castView(view, R.id.left_order, "field 'leftOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_wallet, "field 'leftWallet' and method 'onClick'");
    target.leftWallet = finder.castView(view, R.id.left_wallet, "field 'leftWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_person, "field 'leftPerson' and method 'onClick'");
    target.leftPerson = finder.castView(view, R.id.left_person, "field 'leftPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_service, "field 'leftService' and method 'onClick'");
    target.leftService = finder.castView(view, R.id.left_service, "field 'leftService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_setting, "field 'leftSetting' and method 'onClick'");
    target.leftSetting = finder.castView(view, R.id.left_setting, "field 'leftSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_recommend, "field 'leftRecommend' and method 'onClick'");
    target.leftRecommend = finder.castView(view, R.id.left_recommend, "field 'leftRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_recruitment, "field 'leftRecruitment' and method 'onClick'");
    target.leftRecruitment = finder.castView(view, R.id.left_recruitment, "field 'leftRecruitment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left_aboutus, "field 'leftAboutus' and method 'onClick'");
    target.leftAboutus = finder.castView(view, R.id.left_aboutus, "field 'leftAboutus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_main, "field 'activityMain'");
    target.activityMain = finder.castView(view, R.id.activity_main, "field 'activityMain'");
    // This is the badge whose visibility and text onGetUnreadMsgCountSuccess sets.
    view = finder.findRequiredView(source, R.id.tv_unread_msg_count, "field 'mTvUnreadMsgCount'");
    target.mTvUnreadMsgCount = finder.castView(view, R.id.tv_unread_msg_count, "field 'mTvUnreadMsgCount'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding the views. The click listeners
   * stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.titleBarLeftMenu = null;
    target.tvTitle = null;
    target.titleBarRightMenu = null;
    target.mainRidesharing = null;
    target.container = null;
    target.leftAvatar = null;
    target.leftName3 = null;
    target.leftLevel = null;
    target.leftOrder = null;
    target.leftWallet = null;
    target.leftPerson = null;
    target.leftService = null;
    target.leftSetting = null;
    target.leftRecommend = null;
    target.leftRecruitment = null;
    target.leftAboutus = null;
    target.activityMain = null;
    target.mTvUnreadMsgCount = null;
  }
}
