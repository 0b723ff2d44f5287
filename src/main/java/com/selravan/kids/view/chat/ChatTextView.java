/*
 * Renders one incoming system notice from a watch, a CustomData message, as a left-aligned chat
 * row with a title, avatar, body and optional accept and refuse buttons. The three-argument
 * constructor must be used before initView, because initView reads the terminal and the adapter,
 * and only that constructor stores them. initView picks the title from msg.type and marks most
 * types read as soon as they are drawn. A tap on fence, SOS and offline notices opens
 * PushMsgDetailActivity, and a long press opens a dialog whose second action deletes the message
 * and refreshes the adapter.
 */
package com.selravan.kids.view.chat;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brinobex.product.ui.NiceImageView;

import com.selravan.kids.R;
import com.selravan.kids.activities.ChatActivity;
import com.selravan.kids.activities.PushMsgDetailActivity;
import com.selravan.kids.bean.AbstractorMessage;
import com.selravan.kids.bean.CustomData;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.chat.ChatDialog;
import com.selravan.kids.mvp.chat.ChatMessageAdapter;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.util.GlideUtil;
import com.selravan.kids.view.AppButton;

/**
 * 文本类型的消息
 */

public class ChatTextView extends RelativeLayout{
    Context mContext;
    View mView;
    public ChatTextView(Context context, TerminallistResult.Terminal terminal, ChatMessageAdapter mAdapter) {
        super(context);
        this.terminal = terminal;
        // The per-terminal settings store is keyed by userterminalid, so the info read from it
        // belongs to this watch binding.
        userTerminalDefault = new UserTerminalDefault(terminal.userterminalid);
        info = userTerminalDefault.getInfo();
        mContext = context;
        this.mAdapter = mAdapter;
    }
    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }
    ChatMessageAdapter mAdapter;
    private TerminallistResult.Terminal terminal;
    UserTerminalDefault userTerminalDefault;

    private QueryUserTerminalInfoResult.Data info;

    /**
     * Each call inflates a fresh row and adds it as another child, so call it once per instance.
     */
    public void initView(AbstractorMessage message) {
        final CustomData msg = (CustomData) message;
        // The row is inflated without a parent, so its root layout params are dropped and the
        // MATCH_PARENT params passed to addView at the end apply instead.
        mView = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_text_left, null);
        TextView sendtimeTv = (TextView) mView.findViewById(R.id.chat_item_sendtime_tv);
        sendtimeTv.setText(msg.displayTime);
        sendtimeTv.setVisibility(VISIBLE);

        final NiceImageView userhead = (NiceImageView) mView.findViewById(R.id.chat_item_userhead_iv);
        if ("Sample Brand-Sample Brand".equals("Demo Guard")){
            GlideUtil.show(userhead, R.drawable.cyp_chat_pp);
        }else {
            GlideUtil.show(userhead, R.drawable.reai_chat_bear);
        }
        TextView alarmTypeTv = (TextView) mView.findViewById(R.id.warning_msg_title_tv);
        // Every title is this prefix followed by a label that depends on the message type.
        final String sblwStr = mContext.getString(R.string.sblw_remind);
        final LinearLayout btnLayout = (LinearLayout) mView.findViewById(R.id.ok_cancle_btn_ll);
        AppButton okBtn = (AppButton) mView.findViewById(R.id.ok_btn);
        AppButton cancleBtn = (AppButton) mView.findViewById(R.id.cancel_btn);
        // The buttons start hidden; only a pending tracking request (type 2 with status 0) shows
        // them.
        btnLayout.setVisibility(GONE);
        // moveType stays 0 for types that do not open the detail screen; otherwise it carries the
        // code sent as the "type" extra.
        int moveType = 0;
        // Types not listed here, such as 8, leave the title empty and are not marked read.
        switch (msg.type) {
            case 1://申请监护
                if (msg.content.startsWith("管理员已拒绝") || msg.content.startsWith("Guarding rights refused")) {
                }
                alarmTypeTv.setText(sblwStr + mContext.getString(R.string.apply_result));
                ChatUtil.markRead(msg, mContext);
                break;
            case 2://跟踪申请
                alarmTypeTv.setText(sblwStr + mContext.getString(R.string.follow_notice));
                // Status 0 means the request is still unanswered, so the message stays unread
                // until the user picks a button.
                if(msg.status == 0){
                    btnLayout.setVisibility(VISIBLE);
                    // mContext is cast to ChatActivity, so these buttons only work when the row is
                    // shown inside that activity; 1 accepts and 0 refuses.
                    okBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((ChatActivity)mContext).anthPhone(msg, 1);
                        }
                    });
                    cancleBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((ChatActivity)mContext).anthPhone(msg, 0);
                        }
                    });
                }else{
                    btnLayout.setVisibility(GONE);
                    ChatUtil.markRead(msg, mContext);
                }
                break;
            case 3://转让管理员
                alarmTypeTv.setText(sblwStr + mContext.getString(R.string.transfer_admin));
                // The content is overwritten before it is copied into the body further down, so
                // transfer notices always show the local text rather than the received text.
                msg.content = mContext.getString(R.string.main_Transfer_info);
                ChatUtil.markRead(msg, mContext);
                break;
            case 4://充电
                alarmTypeTv.setText(sblwStr + mContext.getString(R.string.chager_notice));
                ChatUtil.markRead(msg, mContext);
                break;
            case 5://低电量
                alarmTypeTv.setText(sblwStr + mContext.getString(R.string.low_battery_notice));
                ChatUtil.markRead(msg, mContext);
                break;
            case 6://围栏报警
                // notice 1 is an arrival and any other value a departure. For example, notice 1
                // gives moveType 61 and a title made of the prefix, the arrival label and the
                // fence name.
                if (msg.notice == 1) {
                    moveType = 61;
                    alarmTypeTv.setText(sblwStr + mContext.getString(R.string.arrived_notice)
                            + msg.fencingName);
                } else {
                    moveType = 62;
                    alarmTypeTv.setText(sblwStr + mContext.getString(R.string.leave_notice)
                            + msg.fencingName);
                }
                ChatUtil.markRead(msg, mContext);
                break;
            case 7://求救
                alarmTypeTv.setText(sblwStr + mContext.getString(R.string.sos_notice));
                ChatUtil.markRead(msg, mContext);
                moveType = 7;
                break;
            case 9://手表离线
                alarmTypeTv.setText(sblwStr + mContext.getString(R.string.detach_notice));
                ChatUtil.markRead(msg, mContext);
                moveType = 9;
                break;
        }
        // moveType is reassigned inside the switch, so the anonymous listener needs this final
        // copy.
        final int finalMoveType = moveType;
        View msgLayout = mView.findViewById(R.id.chat_item_msg_layout);
        // Only these three types get a nonzero moveType, so only they open the detail screen. The
        // intent carries the coordinates, text, time, terminal ids and fence id.
        if ((msg.type == 6) || (msg.type == 7) || (msg.type == 9 )) {
            msgLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PushMsgDetailActivity.class);
                    intent.putExtra("type", finalMoveType);
                    intent.putExtra("origilng", msg.origilng);
                    intent.putExtra("origilat", msg.origilat);
                    intent.putExtra("desc", msg.content);
                    intent.putExtra("time", msg.time);
                    intent.putExtra("terminalid", terminal.terminalid);
                    intent.putExtra("userterminalid", terminal.userterminalid);
                    intent.putExtra("fencingid", msg.fencingid);
                    mContext.startActivity(intent);
                }
            });
        }
        TextView contentTv = (TextView) mView.findViewById(R.id.msg_content_tv);
        contentTv.setText(msg.content);

        // The long press is wired for every type, not only the clickable ones.
        msgLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new ChatDialog(mContext, true, new ChatDialog.CallBack() {
                    @Override
                    public void onClick1() {
                    }

                    @Override
                    public void onClick2() {
                        // The message is deleted from storage first, then removed from the adapter
                        // list and redrawn, and finally the adapter updates its clear-message
                        // state.
                        ChatUtil.deleteCustomMsg(msg.uri, msg._id, mContext);
                        mAdapter.removeMessage(msg);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.updateClearMessage();
                    }
                }).show();


                // Returning true consumes the long press, so the view's click listener does not
                // fire on release.
                return true;
            }
        });
        // The row fills this view in both directions.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mView, layoutParams);
    }

}
