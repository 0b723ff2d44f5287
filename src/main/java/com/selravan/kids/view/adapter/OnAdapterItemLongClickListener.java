package com.selravan.kids.view.adapter;

import android.view.View;

/**
 * 功能：一般列表项的长按监听器
 */

public interface OnAdapterItemLongClickListener {
    /**
     * 当列表项发生长按时回调
     * @param view      列表项
     * @param position  列表项索引
     * @return          处理了长按事件返回true
     */
    boolean onLongClick(View view, int position);
}
