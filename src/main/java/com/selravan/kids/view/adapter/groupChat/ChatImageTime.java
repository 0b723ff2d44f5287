/*
 * Extends the image chat row with a time label. The base bind runs first, so mChatMsg is set
 * before the time is formatted through AppUtil.getChatTime.
 */
package com.selravan.kids.view.adapter.groupChat;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selravan.kids.R;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.util.AppUtil;
import com.selravan.kids.view.adapter.OnAdapterItemClickListener;

/**
 * 功能：带时间的图像的消息项视图类
 */

public class ChatImageTime extends ChatImage {

    @BindView(R.id.chat_list_time_layout_show_time)
    public TextView showTime;                       // 显示消息时间的TextView

    public ChatImageTime(View itemView, OnAdapterItemClickListener onClickChatListener, OnAdapterItemClickListener onClickReloadListener) {
        super(itemView, onClickChatListener, onClickReloadListener);
    }

    @Override
    public void bindData(GroupChatMessage item) {
        super.bindData(item);
        setTime();
    }

    /**
     * 设置发送消息的时间
     */
    private void setTime() {
        // Skips the time when the label is not bound; the base bind has already finished by this
        // point.
        if (showTime == null) {
            return;
        }
        showTime.setText(AppUtil.getChatTime(mContext, mChatMsg.getTime()));
    }
}
