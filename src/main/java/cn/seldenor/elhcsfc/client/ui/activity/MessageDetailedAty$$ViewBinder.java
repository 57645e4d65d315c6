/*
 * Binds MessageDetailedAty's message text, time text and image views by resource id onto the
 * target's fields, failing with the quoted field name if any of them is missing. No click handlers
 * are attached. unbind clears the same three fields again.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.R;

public class MessageDetailedAty$$ViewBinder<T extends MessageDetailedAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_home_message_tv_message, "field 'itemHomeMessageTvMessage'");
    target.itemHomeMessageTvMessage = finder.castView(view, R.id.item_home_message_tv_message, "field 'itemHomeMessageTvMessage'");
    view = finder.findRequiredView(source, R.id.item_home_message_tv_time_close, "field 'itemHomeMessageTvTimeClose'");
    target.itemHomeMessageTvTimeClose = finder.castView(view, R.id.item_home_message_tv_time_close, "field 'itemHomeMessageTvTimeClose'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
  }

  @Override public void unbind(T target) {
    target.itemHomeMessageTvMessage = null;
    target.itemHomeMessageTvTimeClose = null;
    target.ivImage = null;
  }
}
