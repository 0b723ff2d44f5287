/*
 * Receives the clicked row's view and its position in the adapter.
 */
package com.selravan.kids.mvp.userinfo;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View itemView, int position);
}
