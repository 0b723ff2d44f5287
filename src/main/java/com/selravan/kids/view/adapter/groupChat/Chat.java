package com.selravan.kids.view.adapter.groupChat;

import android.view.View;

import cn.brinobex.product.ui.adapter.RecyclerAdapter;

/**
 * Holder of a row whose message type the list does not show.
 */
public class Chat extends RecyclerAdapter.ViewHolder {

    public Chat(View itemView) {
        super(itemView);
    }
}
