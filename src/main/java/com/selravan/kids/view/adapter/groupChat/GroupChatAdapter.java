/*
 * Feeds a RecyclerView list of group chat messages, picking one of six row layouts per message.
 * The choice depends on the message kind (voice, image or text) and on whether it closely follows
 * the previous message in time. getItemViewType decides the type, createViewHolder inflates the
 * matching layout and hands the holder the two click listeners, and bindViewHolder casts the
 * holder back to fill it with the message. The listeners must be set before rows are created to
 * reach them.
 */
package com.selravan.kids.view.adapter.groupChat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brinobex.product.ui.adapter.RecyclerAdapter;
import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.view.adapter.OnAdapterItemClickListener;

import java.util.List;

public class GroupChatAdapter extends RecyclerAdapter<GroupChatMessage, RecyclerAdapter.ViewHolder> {
    /**
     * 3 minutes in milliseconds: 3 * 60 * 1000 = 180000.
     */
    private static final int ITEM_TIME_MAX = 3 * 60 * 1000;
    /**
     * Each message kind has a plain type and a _TIME type; the _TIME one is used when the row does
     * not fall within ITEM_TIME_MAX of the message before it.
     */
    private static final int VOICE = 1;
    private static final int VOICE_TIME = 2;
    private static final int IMAGE = 3;
    private static final int IMAGE_TIME = 4;
    private static final int TEXT = 5;
    private static final int TEXT_TIME = 6;

    /**
     * Passed to each holder at creation time, so a listener set later reaches only holders created
     * after the call.
     */
    private OnAdapterItemClickListener onClickChatListener = null;
    private OnAdapterItemClickListener onClickReloadListener = null;

    public GroupChatAdapter(Context context) {
        super(context);
    }

    public GroupChatAdapter(Context context, List<GroupChatMessage> list) {
        super(context, list);
    }

    public void setOnClickChatListener(OnAdapterItemClickListener onClickChatListener) {
        this.onClickChatListener = onClickChatListener;
    }

    public void setOnClickReloadListener(OnAdapterItemClickListener onClickReloadListener) {
        this.onClickReloadListener = onClickReloadListener;
    }

    @Override
    public int getItemViewType(int position) {
        GroupChatMessage message = list.get(position);
        // The previous message, or null when ProductUtil.isCanUserPosition rejects position - 1.
        GroupChatMessage lastMessage = ProductUtil.isCanUserPosition(list, position - 1) ? list.get(position - 1) : null;

        // voice message
        if (message.getType() == 0) {
            // Example: a previous message at 1000000 and this one at 1100000 give 100000 < 180000,
            // so VOICE. A gap of 200000, or no previous message, gives VOICE_TIME. A negative gap
            // also counts as close.
            return null != lastMessage && message.getTime() - lastMessage.getTime() < ITEM_TIME_MAX ? VOICE : VOICE_TIME;
        }

        // image message
        if (message.getType() == 1) {
            return null != lastMessage && message.getTime() - lastMessage.getTime() < ITEM_TIME_MAX ? IMAGE : IMAGE_TIME;
        }

        // text message
        if (message.getType() == 2) {
            return null != lastMessage && message.getTime() - lastMessage.getTime() < ITEM_TIME_MAX ? TEXT : TEXT_TIME;
        }

        // Message types other than 0, 1 and 2 fall back to the base adapter's view type.
        return super.getItemViewType(position);
    }

    @Override
    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup group, int viewType) {
        switch (viewType) {
            case TEXT:
                return new ChatText(LayoutInflater.from(context).inflate(R.layout.chat_list_text_layout, group, false),
                        onClickChatListener, onClickReloadListener);
            case TEXT_TIME:
                return new ChatTextTime(LayoutInflater.from(context).inflate(R.layout.chat_list_text_time_layout, group, false),
                        onClickChatListener, onClickReloadListener);
            case VOICE:
                return new ChatVoice(LayoutInflater.from(context).inflate(R.layout.chat_list_voice_layout, group, false),
                        onClickChatListener, onClickReloadListener);
            case VOICE_TIME:
                return new ChatVoiceTime(LayoutInflater.from(context).inflate(R.layout.chat_list_voice_time_layout, group, false),
                        onClickChatListener, onClickReloadListener);
            case IMAGE:
                return new ChatImage(LayoutInflater.from(context).inflate(R.layout.chat_list_image_layout, group, false),
                        onClickChatListener, onClickReloadListener);
            case IMAGE_TIME:
                return new ChatImageTime(LayoutInflater.from(context).inflate(R.layout.chat_list_image_time_layout, group, false),
                        onClickChatListener, onClickReloadListener);
            // Any view type other than the six constants gets the empty layout and a bare Chat
            // holder.
            default:
                return new Chat(LayoutInflater.from(context).inflate(R.layout.layout_empty, group, false));
        }
    }

    @Override
    protected void bindViewHolder(GroupChatMessage o, ViewHolder holder, int position) {
        // A null holder is skipped.
        if (null == holder) return;

        // Each branch casts so the holder's own bindData runs. The _TIME classes are tested before
        // the plain ones of the same kind, and a holder matching none of these classes is left
        // unbound.
        if (holder instanceof ChatVoiceTime) {
            ChatVoiceTime chatVoice = (ChatVoiceTime) holder;
            chatVoice.bindData(o);
        } else if (holder instanceof ChatVoice) {
            ChatVoice chatVoice = (ChatVoice) holder;
            chatVoice.bindData(o);
        } else if (holder instanceof ChatImageTime) {
            ChatImageTime chatImage = (ChatImageTime) holder;
            chatImage.bindData(o);
        } else if (holder instanceof ChatImage) {
            ChatImage chatImage = (ChatImage) holder;
            chatImage.bindData(o);
        } else if (holder instanceof ChatTextTime) {
            ChatTextTime chatText = (ChatTextTime) holder;
            chatText.bindData(o);
        } else if (holder instanceof ChatText) {
            ChatText chatText = (ChatText) holder;
            chatText.bindData(o);
        } else if (holder instanceof ChatImage2) {
            ChatImage2 chatImage = (ChatImage2) holder;
            chatImage.bindData(o);
        }
    }
}
