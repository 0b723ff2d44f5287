/*
 * Binds one group-chat voice message into a reused list row, with a play icon, a duration label
 * and a bubble whose width grows with the message's extraInfo. The constructor reads sizes and
 * colors once. bindData stops a leftover animation, lays the row out for the sender's side, and
 * then lets the send status decide which of icon, duration, reload button and spinner are visible.
 * animationDrawable is the state carried from one bind to the next, so a reused holder can stop an
 * animation it started for an earlier message.
 */
package com.selravan.kids.view.adapter.groupChat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brinobex.product.ui.NiceImageView;
import cn.brinobex.product.ui.adapter.RecyclerAdapter;
import cn.brinobex.product.util.ProductUiUtil;
import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.util.GlideUtil;
import com.selravan.kids.view.adapter.OnAdapterItemClickListener;

public class ChatVoice extends RecyclerAdapter.ViewHolder {

    @BindView(R.id.chat_list_voice_layout_show_voice)
    public LinearLayout showVoice;//显示区域布局
    @BindView(R.id.chat_list_voice_layout_show_user_image)
    public NiceImageView userImage;//用户头像
    @BindView(R.id.chat_list_voice_layout_voice_layout)
    public ViewGroup voiceLayout;//语音布局,用于添加padding
    @BindView(R.id.chat_list_voice_layout_is_read)
    public View isRead;//消息是否未读标志
    @BindView(R.id.chat_list_voice_layout_reload)
    public ImageView reload;//重新加载按钮
    @BindView(R.id.chat_list_voice_layout_loading)
    public ProgressBar loading;//加载标志
    @BindView(R.id.chat_list_voice_layout_voice_image)
    public ImageView voiceIcon;//播放语音动画
    @BindView(R.id.chat_list_voice_layout_voice_time)
    public TextView voiceTime;//语音时间

    /**
     * Upper bound in pixels for the bubble's minimum width. It stays 0 if its lookup fails, which
     * keeps every bubble's minimum width at 0.
     */
    private int voiceMaxWidth = 0;

    public Context mContext = null;
    public GroupChatMessage mChatMsg = null;

    private int leftVoiceColor = -1;//左侧语音时间的文字颜色
    private int rightVoiceColor = -1;//右侧语音时间的文字颜色

    private int bgPadding = 0;
    /**
     * The last animation this holder started. It is kept after being stopped and is replaced only
     * when a new one starts.
     */
    private AnimationDrawable animationDrawable = null;

    /**
     * Applied as the avatar's left margin on left rows and its right margin on right rows.
     */
    private int userImageMarginHorizontal = 0;

    private OnAdapterItemClickListener onClickChatListener = null;
    private OnAdapterItemClickListener onClickReloadListener = null;

    @OnClick(R.id.chat_list_voice_layout_voice_layout)
    public void clickVoice() {
        if (onClickChatListener != null) {
            onClickChatListener.onItemClick(itemView, getAdapterPosition());
        }
    }

    @OnClick(R.id.chat_list_voice_layout_reload)
    public void clickReload() {
        if (onClickReloadListener != null) {
            onClickReloadListener.onItemClick(itemView, getAdapterPosition());
        }
    }

    public ChatVoice(View itemView, OnAdapterItemClickListener onClickChatListener, OnAdapterItemClickListener onClickReloadListener) {
        super(itemView);
        this.onClickChatListener = onClickChatListener;
        this.onClickReloadListener = onClickReloadListener;

        mContext = itemView.getContext();

        // One try covers all four lookups, so a failure leaves the later values at their defaults
        // (width 0, colors -1) and resets the margin to 0.
        try {
            Resources res = mContext.getResources();
            userImageMarginHorizontal = res.getDimensionPixelOffset(R.dimen.chat_list_voice_layout_user_image_margin_horizontal);
            voiceMaxWidth = res.getDimensionPixelOffset(R.dimen.chat_list_voice_layout_voice_max_width);
            leftVoiceColor = ContextCompat.getColor(mContext, R.color.chat_list_layout_left_text_color);
            rightVoiceColor = ContextCompat.getColor(mContext, R.color.chat_list_layout_right_text_color);
        } catch (Exception e) {
            userImageMarginHorizontal = 0;
        }

        // 12dp in pixels, applied to both sides of every bubble.
        bgPadding = ProductUtil.dpToPxInt(mContext, 12.0F);
    }

    public void bindData(GroupChatMessage employee) {
        mChatMsg = employee;

        //停止未在播放的消息的动画
        if (animationDrawable != null && !mChatMsg.isPlay()) {
            try {
                animationDrawable.stop();
            } catch (Exception e) {
            }
        }

        //消息是否显示在左侧
        if (mChatMsg.isLeft) {
            ProductUiUtil.setViewMarginLeft(userImage, userImageMarginHorizontal);//设置左边距
            ProductUiUtil.setViewMarginRight(userImage, 0);//清除右边距

            //手动设置属性
            if (userImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userImage.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.chat_list_voice_layout_show_voice);
                userImage.setLayoutParams(layoutParams);
            }
            showVoice.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            voiceLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            // On this row the unread flag follows getIsProcessed rather than getIsRead.
            if (!mChatMsg.getIsProcessed()) {//显示未读标志
                ProductUiUtil.visible(isRead);
            } else {
                ProductUiUtil.gone(isRead);
            }
            voiceLayout.setBackgroundResource(R.drawable.chatfrom_bg_left_new);
            voiceTime.setTextColor(leftVoiceColor);
            // The drawable is stored and started only when the resource inflates to an
            // AnimationDrawable. Otherwise it shows as a still image and animationDrawable keeps
            // its previous value.
            if (mChatMsg.isPlay()) {
                voiceIcon.setImageResource(R.drawable.voice_play_left);
                if (voiceIcon.getDrawable() instanceof AnimationDrawable) {
                    animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
                    animationDrawable.start();
                }
            } else {
                // A still frame is shown while the message is not playing.
                voiceIcon.setImageResource(R.drawable.voice_play_left_3);
            }
        } else {
            ProductUiUtil.setViewMarginLeft(userImage, 0);//清除左边距
            ProductUiUtil.setViewMarginRight(userImage, userImageMarginHorizontal);//设置右边距

            //手动设置属性
            if (userImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userImage.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.chat_list_voice_layout_show_voice);
                userImage.setLayoutParams(layoutParams);
            }

            // Mirrors the container so the avatar and bubble sit on the right, while the bubble
            // itself stays LTR.
            showVoice.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            voiceLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            ProductUiUtil.gone(isRead);
            voiceLayout.setBackgroundResource(R.drawable.chatfrom_bg_right_new);
            voiceTime.setTextColor(rightVoiceColor);
            if (mChatMsg.isPlay()) {
                voiceIcon.setImageResource(R.drawable.voice_play_right);
                if (voiceIcon.getDrawable() instanceof AnimationDrawable) {
                    animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
                    animationDrawable.start();
                }
            } else {
                voiceIcon.setImageResource(R.drawable.voice_play_right_3);
            }
        }
        // Set after the side branches because both sides use the same padding.
        voiceLayout.setPadding(bgPadding, 0, bgPadding, 0);//每个都有padding

        GlideUtil.show(userImage, mChatMsg.icon);//显示用户头像

        // Values other than 0, 1 and 2 match no case and keep the visibility, width and icon from
        // the side branch and the previous bind.
        switch (mChatMsg.getStatus()) {
            case 0://发送中
                ProductUiUtil.gone(voiceIcon);
                ProductUiUtil.gone(voiceTime);
                ProductUiUtil.gone(reload);
                ProductUiUtil.visible(loading);
                // Reset so that a reused row, once wide, shrinks around the spinner.
                voiceLayout.setMinimumWidth(0);
                voiceTime.setText("");
                // Removes the icon set above, including any animation just started for it.
                voiceIcon.setImageBitmap(null);
                break;
            case 1://发送失败
                ProductUiUtil.gone(voiceIcon);
                ProductUiUtil.gone(voiceTime);
                ProductUiUtil.visible(reload);
                ProductUiUtil.gone(loading);
                voiceLayout.setMinimumWidth(0);
                voiceTime.setText("");
                voiceIcon.setImageBitmap(null);
                break;
            case 2://发送成功
                ProductUiUtil.visible(voiceIcon);
                ProductUiUtil.visible(voiceTime);
                ProductUiUtil.gone(reload);
                ProductUiUtil.gone(loading);

                //设置语音宽度
                int width = (voiceMaxWidth / 15) * mChatMsg.getExtraInfo();
                if (width > voiceMaxWidth) {
                    width = voiceMaxWidth;
                }
                voiceLayout.setMinimumWidth(width);
                // The label is the raw extraInfo followed by a double-prime mark.
                voiceTime.setText(mChatMsg.getExtraInfo() + "″");
                break;
        }
    }
}
