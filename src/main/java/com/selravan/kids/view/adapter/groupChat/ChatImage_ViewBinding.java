/*
 * Looks up every view a ChatImage needs, assigns each to its field, and hooks the bubble and the
 * retry icon to clickVoice and clickReload through debouncing click listeners. It keeps its own
 * references to those two clickable views, so unbind can still remove their listeners after the
 * holder's fields are cleared. A missing view, or one of the wrong type, makes the lookup throw,
 * so the layout must contain all seven ids.
 */
package com.selravan.kids.view.adapter.groupChat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brinobex.product.ui.NiceImageView;

import com.selravan.kids.R;

public class ChatImage_ViewBinding implements Unbinder {
  private ChatImage target;

  /**
   * Kept separately because unbind nulls target.voiceLayout and target.reload before it clears the
   * listeners.
   */
  private View voiceLayoutView;
  private View reloadView;

  @UiThread
  public ChatImage_ViewBinding(final ChatImage target, View source) {
    this.target = target;

    View view;
    target.showVoice = Utils.findRequiredViewAsType(source, R.id.chat_list_image_layout_show_voice, "field 'showVoice'", LinearLayout.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.chat_list_image_layout_show_user_image, "field 'userImage'", NiceImageView.class);
    view = Utils.findRequiredView(source, R.id.chat_list_image_layout_voice_layout, "field 'voiceLayout' and method 'clickVoice'");
    // One lookup serves both the field and the click hook, and castView then checks that the view
    // is a ViewGroup.
    target.voiceLayout = Utils.castView(view, R.id.chat_list_image_layout_voice_layout, "field 'voiceLayout'", ViewGroup.class);
    voiceLayoutView = view;
    // The debouncing listener ignores repeat taps that follow too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVoice();
      }
    });
    target.isRead = Utils.findRequiredView(source, R.id.chat_list_image_layout_is_read, "field 'isRead'");
    view = Utils.findRequiredView(source, R.id.chat_list_image_layout_reload, "field 'reload' and method 'clickReload'");
    target.reload = Utils.castView(view, R.id.chat_list_image_layout_reload, "field 'reload'", ImageView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickReload();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.chat_list_image_layout_loading, "field 'loading'", ProgressBar.class);
    target.showImage = Utils.findRequiredViewAsType(source, R.id.chat_list_image_layout_show_image, "field 'showImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showVoice = null;
    target.userImage = null;
    target.voiceLayout = null;
    target.isRead = null;
    target.reload = null;
    target.loading = null;
    target.showImage = null;

    // Removing the listeners means the views no longer refer to this holder.
    voiceLayoutView.setOnClickListener(null);
    voiceLayoutView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
