/*
 * Renders one voice message as a chat row and handles its playback, resend, read marking, deletion
 * and speaker or earpiece switch. initView must be called first: it stores the handler, adapter,
 * player manager, controller and AudioManager that every listener uses, and picks the left layout
 * for received messages and the right one for sent ones. The row is then bound according to
 * msg.status. Tapping a ready clip records its id in playingItemId and starts the player; while
 * that id is set the long-press menu is refused, so setPlayingItemIdToNull must be called when
 * playback ends. speakerOn is shared by the menu label and the route toggle, and is reset to true
 * on each initView.
 */
package com.selravan.kids.view.chat;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.bean.AbstractorMessage;
import com.selravan.kids.bean.ChatMsg;
import com.selravan.kids.mvp.chat.ChatDialog;
import com.selravan.kids.mvp.chat.ChatMessageAdapter;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.mvp.chat.ChatViewController;
import com.selravan.kids.mvp.chat.IPlayerManager;
import com.selravan.kids.util.GlideUtil;
import com.selravan.kids.view.dialog.DetermineDialog;

import common.utils.NetUtil;

public class ChatVoiceView extends RelativeLayout {
    private View mView;
    private Context mContext;
    private ChatMsg chatMsg;
    /**
     * The handler is supplied by initView; ReSendListener does nothing while it is null.
     */
    private Handler mHandler;
    private ChatMessageAdapter mAdapter;
    private IPlayerManager playerManager;
    /**
     * Holds the id of the clip this view last started. It is null until a tap starts playback, and
     * null again after setPlayingItemIdToNull.
     */
    private String playingItemId;
    private View currentPlayingItem;
    private ChatViewController controller;
    private AudioManager audioManager;
    /**
     * True means audio goes through the loudspeaker in normal mode; false means the earpiece in
     * communication mode.
     */
    private boolean speakerOn;

    public ChatVoiceView(Context context) {
        super(context);
        mContext = context;
    }

    public ChatVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ChatVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Every listener reads the fields set here, so this must run before any of them can fire. Each
     * call also inflates and adds another child row.
     */
    public void initView(AbstractorMessage message, Handler handler, ChatMessageAdapter toChatAding,
                         IPlayerManager playManager, ChatViewController controller, AudioManager audioManager){
        chatMsg = (ChatMsg) message;
        mHandler = handler;
        mAdapter = toChatAding;
        playerManager = playManager;
        this.controller = controller;
        this.audioManager = audioManager;
        // The flag is reset to the loudspeaker on each bind, but the AudioManager itself is not
        // changed here, so the flag can differ from the device's current route.
        speakerOn = true;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        if (chatMsg.isReceived) {
            mView = mInflater.inflate(R.layout.chatting_item_left, null);
        } else {
            mView = mInflater.inflate(R.layout.chatting_item_right, null);
        }
        bindDataVoice(mView, chatMsg);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mView, layoutParams);
    }
    private void bindDataVoice(View view, ChatMsg msg) {
        TextView sendtimeTv = (TextView) view.findViewById(R.id.chat_item_sendtime_tv);
        // showDate decides whether the timestamp header is drawn for this row.
        if (msg.showDate) {
            sendtimeTv.setText(msg.displayTime);
            sendtimeTv.setVisibility(VISIBLE);
        } else {
            sendtimeTv.setVisibility(GONE);
        }

        ImageView userhead = (ImageView) view.findViewById(R.id.chat_item_userhead_iv);
        GlideUtil.show(userhead, msg.headUri);

        TextView contentTv = (TextView) view.findViewById(R.id.chat_item_content_tv);
        View loadingPb = view.findViewById(R.id.chat_item_loading_pb);
        View resedImageIv = view.findViewById(R.id.chat_item_resend_iv);
        View redPointView = view.findViewById(R.id.chat_item_red_point);
        final View playStateIv = view.findViewById(R.id.chat_playstate_iv);
        // Status 0 shows a spinner, 1 shows the resend icon, and 2 shows the playable clip. Any
        // other value leaves the layout's default visibility.
        switch (msg.status) {
            case 0:
                loadingPb.setVisibility(VISIBLE);
                resedImageIv.setVisibility(GONE);
                playStateIv.setVisibility(GONE);
                contentTv.setText("");
                redPointView.setVisibility(GONE);
                break;
            case 1:
                loadingPb.setVisibility(GONE);
                resedImageIv.setVisibility(VISIBLE);
                resedImageIv.setOnClickListener(new ReSendListener(msg));
                playStateIv.setVisibility(GONE);
                contentTv.setText("");
                redPointView.setVisibility(GONE);
                break;
            case 2:
                loadingPb.setVisibility(GONE);
                resedImageIv.setVisibility(GONE);
                playStateIv.setVisibility(VISIBLE);
                contentTv.setText(getDurationStr(msg.duration, msg.isReceived));
                // The red dot marks an unplayed clip (isread 0); ClickListener clears it.
                redPointView.setVisibility(msg.isread == 0 ? VISIBLE:GONE);

                playStateIv.setTag(msg.isReceived);
                contentTv.setOnClickListener(new ClickListener(msg, playStateIv, redPointView));
                contentTv.setOnLongClickListener(new LongClickListener(msg));
                // The icon shows as playing only when this message is the one this view last
                // started.
                mAdapter.updatePlayingState(playStateIv, msg._id.equals(playingItemId));
                // Type 2 also reveals the category marker in the row.
                if (msg.type == 2){
                    view.findViewById(R.id.chat_item_category).setVisibility(VISIBLE);
                }
                break;
        }
    }

    private void notifyDataSetChanged(){
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the bubble label from the number of seconds, a double quote and trailing spaces whose
     * count grows with the duration up to 15, so longer clips get wider bubbles. From 16 seconds
     * up the padding stays at the 15-second width; for example, 42 gives the text 42" followed by
     * the same padding as 15.
     */
    private String getDurationStr(int duration, boolean isReceived) {
        String result;
        switch (duration) {
            case 0:
                result = "0\"";
                break;
            case 1:
                result = "1\"        ";
                break;
            case 2:
                result = "2\"          ";
                break;
            case 3:
                result = "3\"            ";
                break;
            case 4:
                result = "4\"              ";
                break;
            case 5:
                result = "5\"                ";
                break;
            case 6:
                result = "6\"                 ";
                break;
            case 7:
                result = "7\"                   ";
                break;
            case 8:
                result = "8\"                     ";
                break;
            case 9:
                result = "9\"                       ";
                break;
            case 10:
                result = "10\"                         ";
                break;
            case 11:
                result = "11\"                          ";
                break;
            case 12:
                result = "12\"                           ";
                break;
            case 13:
                result = "13\"                            ";
                break;
            case 14:
                result = "14\"                             ";
                break;
            case 15:
                result = "15\"                              ";
                break;
            default:
                result = duration + "\"                              ";
                break;
        }

        return result;
    }


    // 重试发送事件监听
    class ReSendListener implements OnClickListener {
        private ChatMsg msg;

        public ReSendListener(ChatMsg msg) {
            this.msg = msg;
        }

        @Override
        public void onClick(View arg0) {
            // Without a handler or a network connection the tap is ignored and the row keeps its
            // resend state.
            if (mHandler == null || !NetUtil.checkNet(mContext)) {
                return;
            }
            // Setting status 0 and redrawing switches the row to the spinner before the transfer
            // starts; the handler is passed on to the transfer call.
            msg.status = 0;
            notifyDataSetChanged();
            // The same resend state serves both directions: for a received clip the retry fetches
            // it, and for a sent clip it uploads it again.
            if (msg.isReceived) {
                ChatUtil.getVoice(mContext, msg, mHandler);
            } else {
                ChatUtil.sendVoice(mContext, msg, mHandler);
            }
        }
    }

    class ClickListener implements OnClickListener {
        private ChatMsg msg;
        private View playStateIv;
        private View redPointView;

        public ClickListener(ChatMsg msg, View playStateIv, View redPointView) {
            this.msg = msg;
            this.playStateIv = playStateIv;
            this.redPointView = redPointView;
        }

        @Override
        public void onClick(View view) {
            // Clips that are still loading or failed are not playable. msg.content is the value
            // handed to the player as the audio source.
            if (playerManager == null || msg.status != 2) {
                return;
            }
            // The adapter is told which icon is playing, and the id is kept so that a later rebind
            // of this row still shows it as playing.
            mAdapter.setCurrentPlayingItem(playStateIv);
            ChatVoiceView.this.currentPlayingItem = playStateIv;
            ChatVoiceView.this.playingItemId = msg._id;
            playerManager.start(msg.content);

            // Only received, unread clips are marked. Both the store and the in-memory flag are
            // updated so that a redraw does not bring the dot back.
            if (msg.isReceived && msg.isread == 0) {
                ChatUtil.markRead(msg._id, mContext);
                msg.isread = 1;
                if (redPointView != null) {
                    redPointView.setVisibility(GONE);
                }
            }
        }
    }

    class LongClickListener implements OnLongClickListener {
        private ChatMsg msg;
        public LongClickListener(ChatMsg msg) {
            this.msg = msg;
        }
        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed, so no menu appears while the list
            // is empty or while a clip started by this view is playing.
            if (mAdapter.isMessageListNull() || playingItemId != null) {
                return false;
            }
            String smContent;
            // The first menu entry names the mode it would switch to: with the loudspeaker on, it
            // offers call mode.
            if (speakerOn) {
                smContent = mContext.getString(R.string.play_mode_call);
            } else {
                smContent = mContext.getString(R.string.play_mode_normal);
            }
            ChatDialog dialog = new ChatDialog(mContext, smContent, new ChatDialog.CallBack() {
                @Override
                public void onClick1() {
                    // Switches to the earpiece: the loudspeaker is turned off, communication mode
                    // is set, and the music stream is raised to its maximum volume with the
                    // play-sound flag.
                    if (speakerOn) {
                        speakerOn = false;
                        controller.showEar();
                        audioManager.setSpeakerphoneOn(false);
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                AudioManager.FLAG_PLAY_SOUND);
                    } else {
                        // Switches back to the loudspeaker: normal mode is restored before the
                        // speakerphone is turned on again, and the music volume is left as it was.
                        speakerOn = true;
                        controller.hideEar();
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        audioManager.setSpeakerphoneOn(true);
                    }
                }

                @Override
                public void onClick2() {
                    // Deletion goes through a separate confirmation dialog; nothing is removed
                    // until its confirm button is pressed.
                    final Context context = getContext();
                    DetermineDialog determineDialog = new DetermineDialog(context);
                    determineDialog.setTitle("")
                            .setContent(context.getString(R.string.delete_chat_item_content))
                            .setDetermine(context.getString(R.string.delete))
                            .setOnClickDetermineListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The stored message is removed by its content and id, then
                                    // dropped from the adapter list and the list is redrawn.
                                    ChatUtil.deleteMsg(msg.content, msg._id, mContext);
                                    mAdapter.removeMessage(msg);
                                    notifyDataSetChanged();
                                    mAdapter.updateClearMessage();
                                }
                            });
                    if(determineDialog.isShowing()){
                        determineDialog.dismiss();
                    }
                    determineDialog.show();
                }
            });
            dialog.show();
            return true;
        }
    }
    /**
     * Clearing the id lets the long-press menu be offered again; without this call the menu stays
     * blocked after playback.
     */
    public void setPlayingItemIdToNull() {
        playingItemId = null;
    }

    /**
     * Reports the last route chosen in the menu, which is true after each initView.
     */
    public boolean getSpeakOn(){
        return speakerOn;
    }
}
