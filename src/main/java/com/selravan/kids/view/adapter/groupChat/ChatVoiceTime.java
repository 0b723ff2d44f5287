/*
 * Voice row that also shows a timestamp. It runs the base voice binding, then formats the message
 * time through AppUtil.getChatTime into showTime. setTime does nothing while showTime is null,
 * which is the state after ChatVoiceTime_ViewBinding.unbind.
 */
package com.selravan.kids.view.adapter.groupChat;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selravan.kids.R;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.util.AppUtil;
import com.selravan.kids.view.adapter.OnAdapterItemClickListener;

public class ChatVoiceTime extends ChatVoice {

    @BindView(R.id.chat_list_voice_layout_show_time)
    public TextView showTime;

    public ChatVoiceTime(View itemView, OnAdapterItemClickListener onClickChatListener, OnAdapterItemClickListener onClickReloadListener) {
        super(itemView, onClickChatListener, onClickReloadListener);
    }

    @Override
    public void bindData(GroupChatMessage employee) {
        // Must come first so that mChatMsg holds the new message before setTime reads its time.
        super.bindData(employee);

        setTime();
    }

    private void setTime() {
        if (showTime == null) {
            return;
        } else {
            showTime.setText(AppUtil.getChatTime(mContext, mChatMsg.getTime()));
        }
    }
}
