/*
 * Shows one image message of the chat list with its sender avatar, optional time and send state.
 * initView stores the message, handler and adapter in fields, inflates the row and fills it
 * through bindDataImage. The click listeners created there read those fields later, so initView
 * must run before any of them fires. A tap on a sent image opens a detail screen, a long press
 * offers deletion, and the resend icon of a failed message restarts the transfer through ChatUtil.
 */
package com.selravan.kids.view.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.activities.ChatImageMessageDetail;
import com.selravan.kids.bean.AbstractorMessage;
import com.selravan.kids.bean.ChatMsg;
import com.selravan.kids.mvp.chat.ChatDialog;
import com.selravan.kids.mvp.chat.ChatMessageAdapter;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.util.GlideUtil;

import common.utils.NetUtil;

public class ChatImageView extends RelativeLayout {
	private View mView;
	private Handler mHandler;
	private ChatMsg chatMsg;
	private Context mContext;
	ChatMessageAdapter mAdapter;

	public ChatImageView(Context context) {
		super(context);
		this.mContext = context;
	}

	public ChatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public ChatImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	/**
	 * The message must be a ChatMsg or the cast throws.
	 */
	public void initView(AbstractorMessage msg, Handler hander,ChatMessageAdapter adapter) {
		this.chatMsg = (ChatMsg) msg;
		this.mHandler = hander;
		this.mAdapter = adapter;
		mView = LayoutInflater.from(mContext).inflate(
		        R.layout.chatting_item_img_left, null);

		bindDataImage(mView, chatMsg);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mView, layoutParams);
	}

	private View bindDataImage(View view, ChatMsg message) {
		TextView sendtime = (TextView) view
		        .findViewById(R.id.chat_item_sendtime_tv);
		// The time line appears only when the message has showDate set.
		if (message.showDate) {
			sendtime.setText(message.displayTime);
			sendtime.setVisibility(View.VISIBLE);
		} else {
			sendtime.setVisibility(View.GONE);
		}

		GlideUtil.show((ImageView) view.findViewById(R.id.chat_item_userhead_iv), message.headUri);

		View reSend = view.findViewById(R.id.chat_item_resend_iv);
		final ImageView chat_img_msg_iv = (ImageView) view
		        .findViewById(R.id.chat_img_msg_iv);
		View loading = view.findViewById(R.id.chat_item_loading_pb);
		View mCameraView = view.findViewById(R.id.remote_camera_iv);
		// Status 0 shows the spinner, 2 shows the loaded image and enables the detail tap, and 1
		// shows the resend icon. Any other value changes none of these views.
		switch (message.status) {
		// sending
		case 0:
			loading.setVisibility(View.VISIBLE);
			reSend.setVisibility(View.GONE);
			break;
		// done
		case 2:
			loading.setVisibility(View.GONE);
			reSend.setVisibility(View.GONE);
			chat_img_msg_iv.setVisibility(View.VISIBLE);

			GlideUtil.show(chat_img_msg_iv,chatMsg.content);
			chat_img_msg_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
					        ChatImageMessageDetail.class);

					// The thumbnail's screen position and size are sent with the image path as
					// extras.
					int[] location = new int[2];
					chat_img_msg_iv.getLocationOnScreen(location);
					intent.putExtra("imagePath", chatMsg.content);

					intent.putExtra("locationX", location[0]);// 必须
					intent.putExtra("locationY", location[1]);// 必须

					intent.putExtra("width", v.getWidth());// 必须
					intent.putExtra("height", v.getHeight());// 必须

					mContext.startActivity(intent);

					((Activity) mContext).overridePendingTransition(
					        R.anim.fade_in, R.anim.fade_out);
				}
			});
			break;
		// failed
		case 1:
			loading.setVisibility(View.GONE);
			reSend.setVisibility(View.VISIBLE);
			reSend.setOnClickListener(new ReSendListener(chatMsg));
			break;
		}
		
		chat_img_msg_iv.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new ChatDialog(mContext,true,new ChatDialog.CallBack() {
					
					@Override
					public void onClick2() {
						// Deletion removes the stored record by _id, then drops the message from
						// the adapter and refreshes the list.
						ChatUtil.deleteMsg("", chatMsg._id, mContext);

						mAdapter.removeMessage(chatMsg);
						mAdapter.notifyDataSetChanged();
						mAdapter.updateClearMessage();
					}
					
					@Override
					public void onClick1() {
					}
				}).show();
				return true;
			}
		});

		return view;
	}

	class ReSendListener implements OnClickListener {

		private ChatMsg msg;

		public ReSendListener(ChatMsg msg) {
			this.msg = msg;
		}

		@Override
		public void onClick(View v) {
			// Nothing happens without a handler or when NetUtil.checkNet fails. Otherwise the
			// status goes back to 0 and the list is redrawn, so the spinner shows before the
			// transfer starts.
			if (null != mHandler && NetUtil.checkNet(mContext)) {
				msg.status = 0;
				notifyDataSetChanged();

				// Received messages are fetched again with getVoice and sent ones are resent with
				// sendVoice; both report through mHandler.
				if (msg.isReceived) {
					ChatUtil.getVoice(mContext, msg,mHandler);
				} else {
					ChatUtil.sendVoice(mContext, msg,mHandler);

				}
			}
		}

	}

	/**
	 * Refreshes the whole list through the shared adapter, not just this view.
	 */
	private void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}
}
