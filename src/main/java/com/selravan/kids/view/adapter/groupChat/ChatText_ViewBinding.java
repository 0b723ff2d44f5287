/*
 * Connects a ChatText holder to its row. The constructor looks up each view by id, casts it to its
 * field type, stores it on the holder, and wires taps to clickVoice and clickReload. unbind
 * reverses this by nulling every view field and detaching both listeners.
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

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class ChatText_ViewBinding implements Unbinder {
  private ChatText target;

  private View voiceLayoutClickView;
  private View reloadClickView;

  @UiThread
  public ChatText_ViewBinding(final ChatText target, View source) {
    this.target = target;

    View view;
    target.showVoice = Utils.findRequiredViewAsType(source, R.id.chat_list_text_layout_show_voice, "field 'showVoice'", LinearLayout.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.chat_list_text_layout_show_user_image, "field 'userImage'", NiceImageView.class);
    // findRequiredView throws if the row lacks this id. The same view fills voiceLayout and gets
    // the listener, so it is kept for unbind.
    view = Utils.findRequiredView(source, R.id.chat_list_text_layout_voice_layout, "field 'voiceLayout' and method 'clickVoice'");
    target.voiceLayout = Utils.castView(view, R.id.chat_list_text_layout_voice_layout, "field 'voiceLayout'", ViewGroup.class);
    voiceLayoutClickView = view;
    // The debouncing listener ignores clicks that arrive before the previous click's re-enable has
    // been posted back, so a fast double tap calls clickVoice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    target.isRead = Utils.findRequiredView(source, R.id.chat_list_text_layout_is_read, "field 'isRead'");
    view = Utils.findRequiredView(source, R.id.chat_list_text_layout_reload, "field 'reload' and method 'clickReload'");
    target.reload = Utils.castView(view, R.id.chat_list_text_layout_reload, "field 'reload'", ImageView.class);
    reloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReload();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.chat_list_text_layout_loading, "field 'loading'", ProgressBar.class);
    target.showText = Utils.findRequiredViewAsType(source, R.id.chat_list_text_layout_show_text, "field 'showText'", EmojiconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatText target = this.target;
    // target is cleared before any field is touched, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showVoice = null;
    target.userImage = null;
    target.voiceLayout = null;
    target.isRead = null;
    target.reload = null;
    target.loading = null;
    target.showText = null;

    // Detaching the listeners stops the row views from calling into the holder after unbinding.
    voiceLayoutClickView.setOnClickListener(null);
    voiceLayoutClickView = null;
    reloadClickView.setOnClickListener(null);
    reloadClickView = null;
  }
}
