/*
 * Shows only the picture of a chat message, loaded with Glide from the message content into a
 * single ImageView.
 */
package com.selravan.kids.view.adapter.groupChat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.brinobex.product.ui.adapter.RecyclerAdapter;
import cn.brinobex.product.util.ProductUtil;

import com.bumptech.glide.Glide;
import com.selravan.kids.R;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.view.adapter.OnAdapterItemClickListener;

public class ChatImage2 extends RecyclerAdapter.ViewHolder {

    @BindView(R.id.chat_list_image_layout_show_image2)
    public ImageView showImage;  // 显示发送图片内容的ImageView

    public Context mContext = null;  // 上下文对象

    public GroupChatMessage mChatMsg = null;  // 聊天信息

    private int bgPadding = 0;  // 背景的边距

    private int userImageMarginHorizontal = 0;  // 用户图像的水平边距

    private int imageWidth = 0;  // 图片内容的宽度

    private OnAdapterItemClickListener onClickChatListener = null;  // 单击聊天项的监听器


    /**
     * Stores the chat listener but not the reload listener. The resource sizes and the padding are
     * computed as in ChatImage, and the margin falls back to 0 if a lookup throws.
     */
    public ChatImage2(View itemView, OnAdapterItemClickListener onClickChatListener, OnAdapterItemClickListener onClickReloadListener) {
        super(itemView);
        this.onClickChatListener = onClickChatListener;
        this.mContext = itemView.getContext();
        try {
            Resources res = mContext.getResources();
            this.userImageMarginHorizontal = res.getDimensionPixelOffset(R.dimen.chat_list_voice_layout_user_image_margin_horizontal);
            this.imageWidth = res.getDimensionPixelOffset(R.dimen.chat_list_voice_layout_image_max_width);
        } catch (Exception e) {
            userImageMarginHorizontal = 0;
        }
        this.bgPadding = ProductUtil.dpToPxInt(mContext, 4.0F);
    }

    /**
     * 绑定数据到视图
     *
     * @param item  数据项
     */
    public void bindData(GroupChatMessage item) {
        this.mChatMsg = item;
        // Unlike ChatImage, there is no status check and no SIZE_ORIGINAL override, so Glide sizes
        // the image to the view and loads it whatever state the message is in.
        Glide.with(mContext).load(mChatMsg.getContent()).into(showImage);

    }
}
