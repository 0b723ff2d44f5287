/*
 * Binds one group-chat text message into a reused list row. The constructor reads a margin, a
 * color and a padding once. bindData then lays the row out for the sender's side and uses the send
 * status to choose between spinner, reload button and text. The two click handlers pass the row
 * and its current adapter position to listeners given at construction. The view fields are filled
 * by ChatText_ViewBinding, and bindData sets every side-dependent property in both branches
 * because a reused holder keeps whatever the previous bind left.
 */
package com.selravan.kids.view.adapter.groupChat;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class ChatText extends RecyclerAdapter.ViewHolder {

    @BindView(R.id.chat_list_text_layout_show_voice)
    public LinearLayout showVoice;//显示区域布局
    @BindView(R.id.chat_list_text_layout_show_user_image)
    public NiceImageView userImage;//用户头像
    @BindView(R.id.chat_list_text_layout_voice_layout)
    public ViewGroup voiceLayout;//语音布局,用于添加padding
    @BindView(R.id.chat_list_text_layout_is_read)
    public View isRead;//消息是否未读标志
    @BindView(R.id.chat_list_text_layout_reload)
    public ImageView reload;//重新加载按钮
    @BindView(R.id.chat_list_text_layout_loading)
    public ProgressBar loading;//加载标志
    @BindView(R.id.chat_list_text_layout_show_text)
    public EmojiconTextView showText;//显示文字

    /**
     * Public so that ChatTextTime can pass it to the time formatter.
     */
    public Context mContext = null;
    /**
     * The message from the latest bindData call, which subclasses read after calling
     * super.bindData.
     */
    public GroupChatMessage mChatMsg = null;

    /**
     * Set to 4dp in pixels, and applied only to the left edge of left bubbles or the right edge of
     * right bubbles.
     */
    private int bgPadding = 0;
    private int userImageMarginHorizontal = 0;

    private OnAdapterItemClickListener onClickChatListener = null;
    private OnAdapterItemClickListener onClickReloadListener = null;

    /**
     * Both stay -1 unless loaded. rightColor is never loaded in this class, and -1 as a packed
     * ARGB int is opaque white.
     */
    private int leftColor = -1;
    private int rightColor = -1;

    /**
     * Fires on taps on the bubble. The position is read at click time, not stored at bind time, so
     * it reflects list changes made since binding.
     */
    @OnClick(R.id.chat_list_text_layout_voice_layout)
    public void clickVoice() {
        if (onClickChatListener != null) {
            onClickChatListener.onItemClick(itemView, getAdapterPosition());
        }
    }

    @OnClick(R.id.chat_list_text_layout_reload)
    public void clickReload() {
        if (onClickReloadListener != null) {
            onClickReloadListener.onItemClick(itemView, getAdapterPosition());
        }
    }

    public ChatText(View itemView, OnAdapterItemClickListener onClickChatListener, OnAdapterItemClickListener onClickReloadListener) {
        super(itemView);
        this.onClickChatListener = onClickChatListener;
        this.onClickReloadListener = onClickReloadListener;

        mContext = itemView.getContext();
        // If either lookup throws, the margin falls back to 0, and leftColor stays -1 when the
        // color lookup did not finish.
        try {
            userImageMarginHorizontal = mContext.getResources().getDimensionPixelOffset(R.dimen.chat_list_voice_layout_user_image_margin_horizontal);
            leftColor = ContextCompat.getColor(mContext, R.color.text_color_333);
        } catch (Exception e) {
            userImageMarginHorizontal = 0;
        }

        // For example, at density 2.0 this is 8 pixels.
        bgPadding = ProductUtil.dpToPxInt(mContext, 4.0F);
    }

    /**
     * Must run on every rebind, since margins, rules, direction, background, padding, color and
     * visibility are all overwritten from the new message.
     */
    public void bindData(GroupChatMessage employee) {
        mChatMsg = employee;

        //消息是否显示在左侧
        if (mChatMsg.isLeft) {
            ProductUiUtil.setViewMarginLeft(userImage, userImageMarginHorizontal);//设置左边距
            ProductUiUtil.setViewMarginRight(userImage, 0);//清除右边距

            //手动设置属性
            if (userImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userImage.getLayoutParams();
                // The opposite rule is removed first, or a holder last bound for the other side
                // would carry both ALIGN_LEFT and ALIGN_RIGHT.
                layoutParams.removeRule(RelativeLayout.ALIGN_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.chat_list_text_layout_show_voice);
                userImage.setLayoutParams(layoutParams);
            }

            // LTR keeps the container's normal child order, while the RTL set in the other branch
            // mirrors its horizontal arrangement.
            showVoice.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            voiceLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            if (!mChatMsg.getIsRead()) {//显示未读标志
                ProductUiUtil.visible(isRead);
            } else {
                ProductUiUtil.gone(isRead);
            }

            voiceLayout.setBackgroundResource(R.drawable.chatfrom_bg_left_new);
            // Pads only the left edge of left bubbles.
            voiceLayout.setPadding(bgPadding, 0, 0, 0);
            showText.setTextColor(leftColor);
        } else {
            ProductUiUtil.setViewMarginLeft(userImage, 0);//清除左边距
            ProductUiUtil.setViewMarginRight(userImage, userImageMarginHorizontal);//设置右边距

            //手动设置属性
            if (userImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userImage.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.chat_list_text_layout_show_voice);
                userImage.setLayoutParams(layoutParams);
            }

            showVoice.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            // The bubble stays LTR in both branches so that its own contents are never mirrored.
            voiceLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            // The unread flag is never shown for right-side messages.
            ProductUiUtil.gone(isRead);
            voiceLayout.setBackgroundResource(R.drawable.chatfrom_bg_right_new);
            voiceLayout.setPadding(0, 0, bgPadding, 0);
            showText.setTextColor(rightColor);
        }

        GlideUtil.show(userImage, mChatMsg.icon);//显示用户头像

        // 0 is sending, 1 is failed and 2 is sent. Any other value matches no case and leaves the
        // visibility from the previous bind.
        switch (mChatMsg.getStatus()) {
            case 0://发送中
                ProductUiUtil.gone(reload);
                ProductUiUtil.visible(loading);
                ProductUiUtil.gone(showText);
                // Cleared so a reused row does not hold stale text while it is hidden.
                showText.setText("");
                break;
            case 1://发送失败
                ProductUiUtil.visible(reload);
                ProductUiUtil.gone(loading);
                ProductUiUtil.gone(showText);
                showText.setText("");
                break;
            case 2://发送成功
                ProductUiUtil.gone(reload);
                ProductUiUtil.gone(loading);

                ProductUiUtil.visible(showText);
                showText.setText(mChatMsg.getContent());
                break;
        }
    }
}
