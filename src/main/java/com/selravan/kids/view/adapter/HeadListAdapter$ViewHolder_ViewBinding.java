/*
 * Connects a HeadListAdapter.ViewHolder to the avatar ImageView and name TextView inside its item
 * view, and detaches them again. The constructor fills the holder's fields from the source view,
 * and unbind clears them and accepts only one call.
 */
package com.selravan.kids.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.kids.R;

public class HeadListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HeadListAdapter.ViewHolder target;

  @UiThread
  public HeadListAdapter$ViewHolder_ViewBinding(HeadListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.header_iv = Utils.findRequiredViewAsType(source, R.id.header_iv, "field 'header_iv'", ImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadListAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_iv = null;
    target.name_tv = null;
  }
}
