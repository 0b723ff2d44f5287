/*
 * Feeds a chat ListView from a list of mixed message objects and picks a row view by each entry's
 * class and type. Entries are matched by class and _id, and for CustomData also by uri, so new
 * pages merge without duplicates and single rows can be replaced or removed. The adapter also
 * tracks which voice row's play icon shows as playing, so starting one row resets the last one.
 * init must run before voice rows are shown or isSpeakerOn is called.
 */
package com.selravan.kids.mvp.chat;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravan.kids.R;
import com.selravan.kids.bean.ADMessage;
import com.selravan.kids.bean.AbstractorMessage;
import com.selravan.kids.bean.ChatMsg;
import com.selravan.kids.bean.CustomData;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.chat.ADContentView;
import com.selravan.kids.view.chat.ChatImageView;
import com.selravan.kids.view.chat.ChatTextView;
import com.selravan.kids.view.chat.ChatVoiceView;

import java.util.List;

/**
 * Rows of the watch chat: voice (chat types 0 and 2), picture (chat type 3), notices and ads.
 */
public class ChatMessageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * May be null; getCount and isMessageListNull treat null as empty, but addLast, removeMessage
     * and getView need a list.
     */
    private List<AbstractorMessage> list;
    private final TerminallistResult.Terminal terminal;
    private IPlayerManager playerManager;
    private Handler handler;
    private ChatViewController controller;
    private AudioManager audioManager;
    private View currentPlayingItem;

    public ChatMessageAdapter(Context context, List<AbstractorMessage> list, TerminallistResult.Terminal terminal) {
        this.context = context;
        this.list = list;
        this.terminal = terminal;
    }

    public void init(IPlayerManager playerManager, Handler handler, ChatViewController controller, AudioManager audioManager) {
        this.playerManager = playerManager;
        this.handler = handler;
        this.controller = controller;
        this.audioManager = audioManager;
    }

    /**
     * False once a voice row's menu switched playback to the earpiece.
     */
    public boolean isSpeakerOn() {
        // Checks the current audio mode: any mode other than in-communication counts as speaker.
        return audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION;
    }

    public void setData(List<AbstractorMessage> list) {
        this.list = list;
    }

    /**
     * Adds the entries not shown yet.
     */
    public void addLast(List<AbstractorMessage> newList) {
        for (AbstractorMessage msg : newList) {
            // An entry already present by indexOf's rule is skipped, so merging the same page
            // twice adds nothing.
            if (indexOf(msg) < 0) {
                list.add(msg);
            }
        }
        notifyDataSetChanged();
    }

    private int indexOf(AbstractorMessage msg) {
        for (int i = 0; i < list.size(); i++) {
            AbstractorMessage item = list.get(i);
            // Entries with a null _id never match, so they are always appended and cannot be
            // updated or removed through this method; two CustomData rows with the same _id but
            // different uri stay separate.
            if (item.getClass() == msg.getClass() && item._id != null && item._id.equals(msg._id)
                    && (!(item instanceof CustomData) || ((CustomData) item).uri.equals(((CustomData) msg).uri))) {
                return i;
            }
        }
        return -1;
    }

    public void updateMsg(ChatMsg msg) {
        int i = indexOf(msg);
        // A message that is not found leaves the list unchanged, but the view is still refreshed.
        if (i >= 0) list.set(i, msg);
        notifyDataSetChanged();
    }

    public void updateMsg2(ChatMsg msg) {
        updateMsg(msg);
    }

    public boolean isMessageListNull() {
        return list == null || list.isEmpty();
    }

    public void removeMessage(AbstractorMessage msg) {
        int i = indexOf(msg);
        // Does not notify the view; the list shows the change only after notifyDataSetChanged.
        if (i >= 0) list.remove(i);
    }

    /**
     * Shows or hides the title's clear button after a row was deleted.
     */
    public void updateClearMessage() {
        controller.updateClearBtn(getCount());
    }

    public void setCurrentPlayingItem(View playStateIv) {
        // The previous icon is reset only if it is a different view, so tapping the same row again
        // just sets it to playing.
        if (currentPlayingItem != null && currentPlayingItem != playStateIv) {
            updatePlayingState(currentPlayingItem, false);
        }
        currentPlayingItem = playStateIv;
        updatePlayingState(playStateIv, true);
    }

    /**
     * The play icon of a voice row; its tag tells whether the row is a received one.
     */
    public void updatePlayingState(View playStateIv, boolean playing) {
        // Any tag other than Boolean.TRUE, including no tag, is treated as a sent row with
        // right-side icons.
        boolean received = Boolean.TRUE.equals(playStateIv.getTag());
        ((ImageView) playStateIv).setImageResource(received
                ? (playing ? R.drawable.voice_play_left_3 : R.drawable.voice_play_left)
                : (playing ? R.drawable.voice_play_right_3 : R.drawable.voice_play_right));
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call builds a new row view.
        AbstractorMessage msg = list.get(position);
        if (msg instanceof ADMessage) {
            ADContentView view = new ADContentView(context, this);
            view.initView(msg);
            return view;
        } else if (msg instanceof CustomData) {
            ChatTextView view = new ChatTextView(context, terminal, this);
            view.initView(msg);
            return view;
        } else if (((ChatMsg) msg).type == 3) {
            ChatImageView view = new ChatImageView(context);
            view.initView(msg, handler, this);
            return view;
        }
        ChatVoiceView view = new ChatVoiceView(context);
        view.initView(msg, handler, this, playerManager, controller, audioManager);
        return view;
    }
}
