/*
 * Extends the text-row binding with the timestamp view. The parent constructor binds the shared
 * views and click handlers first, then showTime is looked up. unbind clears showTime before
 * handing off to the parent, and a second call throws.
 */
package com.selravan.kids.view.adapter.groupChat;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selravan.kids.R;

public class ChatTextTime_ViewBinding extends ChatText_ViewBinding {
  private ChatTextTime target;

  @UiThread
  public ChatTextTime_ViewBinding(ChatTextTime target, View source) {
    super(target, source);

    this.target = target;

    target.showTime = Utils.findRequiredViewAsType(source, R.id.chat_list_text_layout_show_time, "field 'showTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatTextTime target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showTime = null;

    super.unbind();
  }
}
