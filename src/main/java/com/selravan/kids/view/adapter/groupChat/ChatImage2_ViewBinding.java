/*
 * Finds the picture view for a ChatImage2 holder and assigns it. unbind clears that field, and a
 * second call throws because the first call dropped the target reference.
 */
package com.selravan.kids.view.adapter.groupChat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.kids.R;

public class ChatImage2_ViewBinding implements Unbinder {
  private ChatImage2 target;

  @UiThread
  public ChatImage2_ViewBinding(ChatImage2 target, View source) {
    this.target = target;

    target.showImage = Utils.findRequiredViewAsType(source, R.id.chat_list_image_layout_show_image2, "field 'showImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImage2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showImage = null;
  }
}
