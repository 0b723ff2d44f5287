package com.selravan.kids.view.adapter;

import android.view.View;

/**
 * des:列表项内的子控件的单击监听器
 */
public interface OnAdapterItemClickChildListener {
    /**
     * 当列表项内的控件发生点击时回调
     *
     * @param childView         列表项内控件
     * @param parentPosition    父列表项索引
     * @param childPosition     当前子列表项索引
     */
    void onItemClick(View childView, int parentPosition, int childPosition);
}
