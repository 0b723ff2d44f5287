/*
 * Holds one chat row with the sender's avatar, a bubble and a picture, and redraws it for each
 * GroupChatMessage. bindData mirrors the row for incoming or outgoing messages by swapping
 * margins, RelativeLayout alignment rules and layout direction. It then sets the spinner, the
 * retry icon and the picture according to the send status. Because holders are recycled, both
 * isLeft branches reset every view the other branch changes. Taps on the bubble and on the retry
 * icon go, with the adapter position, to whichever of the constructor's two listeners is non-null.
 */
package com.selravan.kids.view.adapter.groupChat;

import android.content.Context;
import android.content.res.Resources;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.selravan.kids.R;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.util.GlideUtil;
import com.selravan.kids.view.adapter.OnAdapterItemClickListener;

/**
 * 功能：语音的消息项视图类(该视图类还可作为图片内容的消息视图类)
 */

public class ChatImage extends RecyclerAdapter.ViewHolder {

    @BindView(R.id.chat_list_image_layout_show_voice)
    public LinearLayout showVoice;                          // 显示语音的布局

    @BindView(R.id.chat_list_image_layout_show_user_image)
    public NiceImageView userImage;                          // 显示用户图像的ImageView

    @BindView(R.id.chat_list_image_layout_voice_layout)
    public ViewGroup voiceLayout;                           // 包含声音时长图像的布局

    /**
     * ChatImage_ViewBinding wires this as the bubble's click handler; the view handed to the
     * listener is showImage, not the tapped layout.
     */
    @OnClick(R.id.chat_list_image_layout_voice_layout)
    public void clickVoice() {
        if (onClickChatListener != null) {
            onClickChatListener.onItemClick(showImage,getAdapterPosition())  ;     // 触发单击聊天项的监听器
        }
    }

    @BindView(R.id.chat_list_image_layout_is_read)
    public View isRead;                                    // 标记消息是否已读的View

    @BindView(R.id.chat_list_image_layout_reload)
    public ImageView reload;                                // 重新发送消息的ImageView

    /**
     * ChatImage_ViewBinding wires this to the retry icon, which bindData shows only for status 1.
     */
    @OnClick(R.id.chat_list_image_layout_reload)
    public void clickReload() {
        if (onClickReloadListener != null) {
            onClickReloadListener.onItemClick(showImage,getAdapterPosition());      // 触发重新发送消息的监听器
        }
    }

    @BindView(R.id.chat_list_image_layout_loading)
    public ProgressBar loading;                             // 加载中进度条

    @BindView(R.id.chat_list_image_layout_show_image)
    public ImageView showImage;                              // 显示发送图片内容的ImageView

    public Context mContext = null;                          // 上下文对象

    /**
     * Set by bindData and read by subclasses such as ChatImageTime after the base bind.
     */
    public GroupChatMessage mChatMsg = null;                  // 聊天信息

    /**
     * Applied on the left of the bubble for incoming messages and on the right for outgoing ones.
     */
    private int bgPadding = 0;                              // 背景的边距

    private int userImageMarginHorizontal = 0;              // 用户图像的水平边距

    private int imageWidth = 0;                             // 图片内容的宽度

    private OnAdapterItemClickListener onClickChatListener = null;        // 单击聊天项的监听器

    private OnAdapterItemClickListener onClickReloadListener = null;      // 重新发送消息的监听器

    /**
     * @param view                  消息项视图
     * @param onClickChatListener   单击聊天项的监听器
     * @param onClickReloadListener 重新发送消息的监听器
     */
    public ChatImage(View view, OnAdapterItemClickListener onClickChatListener, OnAdapterItemClickListener onClickReloadListener) {
        super(view);
        this.onClickChatListener = onClickChatListener;
        this.onClickReloadListener = onClickReloadListener;
        this.mContext = view.getContext();
        // Both sizes are read as whole pixels; if a lookup throws, the avatar margin falls back to
        // 0.
        try {
            Resources res = mContext.getResources();
            this.userImageMarginHorizontal = res.getDimensionPixelOffset(R.dimen.chat_list_voice_layout_user_image_margin_horizontal);
            this.imageWidth = res.getDimensionPixelOffset(R.dimen.chat_list_voice_layout_image_max_width);
        } catch (Exception e) {
            userImageMarginHorizontal = 0;
        }
        // Computed once for each holder and reused by every bind.
        this.bgPadding = ProductUtil.dpToPxInt(mContext, 4.0F);
    }

    /**
     * 绑定数据到视图
     *
     * @param item 数据项
     */
    public void bindData(GroupChatMessage item) {
        // The item must not be null, because its fields are read at once.
        this.mChatMsg = item;

        if (mChatMsg.isLeft) {                                                                // 消息由对方发出的情况
            ProductUiUtil.setViewMarginLeft(userImage, userImageMarginHorizontal);                     // 设置用户图像左边距
            ProductUiUtil.setViewMarginRight(userImage, 0);                                            // 设置用户图像右边距为0

            if (userImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userImage.getLayoutParams();
                // The opposite rule must be removed first, because a recycled holder may still
                // carry the rule from an outgoing message and RelativeLayout would apply both.
                params.removeRule(RelativeLayout.ALIGN_RIGHT);
                params.addRule(RelativeLayout.ALIGN_LEFT, R.id.chat_list_image_layout_show_voice);
                userImage.setLayoutParams(params);
            }

            showVoice.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            voiceLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            // Only incoming messages can show the unread marker.
            if (!mChatMsg.getIsRead()) {
                ProductUiUtil.visible(isRead);            // 显示消息未读标记
            } else {
                ProductUiUtil.gone(isRead);               // 隐藏消息未读标记
            }
            voiceLayout.setBackgroundResource(R.drawable.chatfrom_bg_left_new);         // 设置语音布局的背景
            voiceLayout.setPadding(bgPadding, 0, 0, 0);                                                   //设置语音布局的背景边距
        } else {                                                                              // 消息由我方发出的情况
            ProductUiUtil.setViewMarginLeft(userImage, 0);                                             // 设置用户图像左边距
            ProductUiUtil.setViewMarginRight(userImage, userImageMarginHorizontal);                    // 设置用户图像右边距

            if (userImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userImage.getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_LEFT);
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.chat_list_image_layout_show_voice);
                userImage.setLayoutParams(params);
            }

            // RTL on the outer row reverses the order of its children for outgoing messages, while
            // the bubble stays LTR so its inner contents are not mirrored.
            showVoice.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            voiceLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            ProductUiUtil.gone(isRead);               // 隐藏消息未读标记
            voiceLayout.setBackgroundResource(R.drawable.chatfrom_bg_right_new);        // 设置语音布局的背景
            voiceLayout.setPadding(0, 0, bgPadding, 0);
        }

        // The avatar loads for every status, before the status switch.
        GlideUtil.show(userImage,mChatMsg.icon);// 设置用户图像内容

        // Status 0 is sending, 1 is failed and 2 is sent. Any other value leaves the retry icon,
        // the spinner and the picture as the last bind left them.
        switch (mChatMsg.getStatus()) {  // 根据不同状态情况进行相应处理
            case 0:                       // 处于发送中状态的处理
                ProductUiUtil.gone(reload);           // 隐藏重新发送标记
                ProductUiUtil.visible(loading);       // 显示加载中进度条
                ProductUiUtil.gone(showImage);        // 隐藏显示图片内容的ImageView
                // Clearing the bitmap keeps a recycled row from showing an earlier picture while
                // this message is still sending.
                showImage.setImageBitmap(null);             // 设置显示图片内容的ImageView的图片内容为null
                break;

            case 1:                    // 发送出错状态的处理
                ProductUiUtil.visible(reload);        // 显示重新发送标记
                ProductUiUtil.gone(loading);          // 隐藏加载中进度条
                ProductUiUtil.gone(showImage);        // 隐藏显示图片内容的ImageView
                showImage.setImageBitmap(null);              // 设置显示图片内容的ImageView的图片内容为null
                break;

            case 2:                          // 发送成功状态的处理
                ProductUiUtil.gone(reload);           // 隐藏重新发送标记
                ProductUiUtil.gone(loading);          // 隐藏加载中进度条
                ProductUiUtil.visible(showImage);     // 显示显示图片内容的ImageView
                // SIZE_ORIGINAL asks Glide to decode the image at its own dimensions instead of
                // the ImageView's measured size. The message content is used as the image source.
                Glide.with(mContext)
                        .load(item.getContent())
                        .override(Target.SIZE_ORIGINAL)
                        .into(showImage);       // 设置显示图片内容的ImageView的图片内容
                break;

            default:
                break;
        }
    }

}
