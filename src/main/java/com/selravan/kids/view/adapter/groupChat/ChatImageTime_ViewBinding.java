/*
 * Binds the time label of a ChatImageTime on top of the fields bound by ChatImage_ViewBinding.
 * unbind clears the label and then hands off to the parent unbind, which clears the base fields
 * and detaches the click listeners.
 */
package com.selravan.kids.view.adapter.groupChat;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selravan.kids.R;

public class ChatImageTime_ViewBinding extends ChatImage_ViewBinding {
  private ChatImageTime target;

  @UiThread
  public ChatImageTime_ViewBinding(ChatImageTime target, View source) {
    super(target, source);
    this.target = target;

    target.showTime = Utils.findRequiredViewAsType(source, R.id.chat_list_time_layout_show_time, "field 'showTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatImageTime target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showTime = null;

    super.unbind();
  }
}
