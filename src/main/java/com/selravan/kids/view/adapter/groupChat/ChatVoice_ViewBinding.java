/*
 * Wires the views of a ChatVoice holder from its inflated row. The constructor looks up each view
 * by id, stores it in the holder's fields and routes clicks on the voice area and reload icon to
 * clickVoice and clickReload. unbind reverses all of this, and only once. The two clickable views
 * are also kept here so their listeners can be removed later.
 */
package com.selravan.kids.view.adapter.groupChat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brinobex.product.ui.NiceImageView;

import com.selravan.kids.R;

public class ChatVoice_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the binding as already cleared.
   */
  private ChatVoice target;

  private View voiceLayoutView;

  private View reloadView;

  @UiThread
  public ChatVoice_ViewBinding(final ChatVoice target, View source) {
    this.target = target;

    View view;
    target.showVoice = Utils.findRequiredViewAsType(source, R.id.chat_list_voice_layout_show_voice, "field 'showVoice'", LinearLayout.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.chat_list_voice_layout_show_user_image, "field 'userImage'", NiceImageView.class);
    // Looked up as a plain View first because the same view both fills voiceLayout and gets the
    // click listener.
    view = Utils.findRequiredView(source, R.id.chat_list_voice_layout_voice_layout, "field 'voiceLayout' and method 'clickVoice'");
    target.voiceLayout = Utils.castView(view, R.id.chat_list_voice_layout_voice_layout, "field 'voiceLayout'", ViewGroup.class);
    voiceLayoutView = view;
    // Butter Knife's debouncing listener drops further clicks posted in the same frame, so a
    // double tap calls clickVoice only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    target.voiceTime = Utils.findRequiredViewAsType(source, R.id.chat_list_voice_layout_voice_time, "field 'voiceTime'", TextView.class);
    target.isRead = Utils.findRequiredView(source, R.id.chat_list_voice_layout_is_read, "field 'isRead'");
    view = Utils.findRequiredView(source, R.id.chat_list_voice_layout_reload, "field 'reload' and method 'clickReload'");
    target.reload = Utils.castView(view, R.id.chat_list_voice_layout_reload, "field 'reload'", ImageView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReload();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.chat_list_voice_layout_loading, "field 'loading'", ProgressBar.class);
    target.voiceIcon = Utils.findRequiredViewAsType(source, R.id.chat_list_voice_layout_voice_image, "field 'voiceIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatVoice target = this.target;
    // A second unbind throws instead of passing silently, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showVoice = null;
    target.userImage = null;
    target.voiceLayout = null;
    target.voiceTime = null;
    target.isRead = null;
    target.reload = null;
    target.loading = null;
    target.voiceIcon = null;

    // Listeners are detached so the anonymous classes stop holding the old target.
    voiceLayoutView.setOnClickListener(null);
    voiceLayoutView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
