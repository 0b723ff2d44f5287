/*
 * Builds one ad entry of the chat list from an ADMessage. initView inflates the ad row and fills
 * in the time, avatar, title, picture and text. A click opens the ad's full page and a long press
 * offers deletion. Showing the entry also marks the ad as read through ChatUtil, and the adapter
 * passed to the constructor is the one updated after a delete.
 */
package com.selravan.kids.view.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.activities.ShowAdsDetail_;
import com.selravan.kids.bean.ADMessage;
import com.selravan.kids.bean.AbstractorMessage;
import com.selravan.kids.config.ImageUriFactory;
import com.selravan.kids.mvp.chat.ChatDialog;
import com.selravan.kids.mvp.chat.ChatMessageAdapter;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.view.SimpleDraweeView;

public class ADContentView extends RelativeLayout {
	View mView;
	
	private Context mContext;
	ChatMessageAdapter mAdapter;

	public ADContentView(Context context, ChatMessageAdapter adapter) {
		super(context);
		this.mContext = context;
		this.mAdapter = adapter;
	}

	public void initView(final AbstractorMessage message){

		// The cast throws ClassCastException if the message is not an ADMessage.
		final ADMessage msg = (ADMessage)message;
		
		// Inflated with no parent; layout params are supplied when the view is added at the end.
		mView = LayoutInflater.from(mContext).inflate(R.layout.ad_text_item_left, null);

		TextView sendTime = (TextView)mView.findViewById(R.id.chat_item_sendtime_tv);
		sendTime.setText(msg.displayTime);
		sendTime.setVisibility(View.VISIBLE);
		
		// build-time app name, picks the avatar shown beside the ad
		final String who = "西瓜皮-西瓜皮";
		
		Uri imageUri;
		// who holds a fixed string that differs from this literal, so as written the launcher icon
		// is the avatar that gets set.
		if ("小菲守护".equals(who)) {
			imageUri = ImageUriFactory.getResUri(getContext(),
			        R.drawable.cyp_chat_pp);
		} else {
			imageUri = ImageUriFactory.getResUri(getContext(),
			        R.drawable.ic_launcher);
		}
		((SimpleDraweeView) mView.findViewById(R.id.chat_item_userhead_iv))
		        .setImageURI(imageUri);
 
		TextView title = (TextView)mView.findViewById(R.id.ad_title_tv);
		SimpleDraweeView image = (SimpleDraweeView)mView.findViewById(R.id.ad_pub_iv);
		TextView content = (TextView)mView.findViewById(R.id.ad_brief_tv);

		title.setText(msg.adTitle);
		// Uri.parse requires imageUrl to be non-null.
		image.setImageURI(Uri.parse(msg.imageUrl));
		content.setText(msg.adContent);

		mView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShowAdsDetail_.class);
				intent.putExtra("url", msg.adFullUrl);
				mContext.startActivity(intent);
			}
			
		});
		mView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new ChatDialog(mContext,true,new ChatDialog.CallBack() {
					
					@Override
					public void onClick2() {
						// Deletion removes the stored record first, then drops the message from
						// the adapter and refreshes the list.
						ChatUtil.deleteCustomMsg(msg.uri, msg._id, mContext);

						mAdapter.removeMessage(msg);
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
		// Runs on every initView call, so building the view is enough to count the ad as read.
		ChatUtil.markAdsSatusRead(mContext, msg);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.MATCH_PARENT);

		addView(mView, layoutParams);


	}
}
