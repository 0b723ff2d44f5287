package com.selravan.kids.view.adapter;

import android.view.View;

/**
 * 功能：一般列表项的单击监听器
 */

public interface OnAdapterItemClickListener {
    /**
     * 当列表项发生点击时回调
     * @param view      列表项
     * @param position  列表项索引
     */
    void onItemClick(View view, int position);
}
