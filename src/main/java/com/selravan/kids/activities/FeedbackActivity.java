/*
 * Shows and extends a feedback conversation kept by the Umeng feedback SDK. Setup stores the app's
 * saved username as the plain-text contact on the SDK user info, takes the default conversation,
 * binds it to a pull-to-refresh list and starts a sync; any exception during setup closes the
 * screen. The list shows a built greeting as its first row, then the conversation's replies, with
 * developer replies on the left and the user's on the right. Sending adds the trimmed text as a
 * user reply and syncs again, while a pull syncs with isUserRefresh set so the outcome is reported
 * on the refresh header.
 */
package com.selravan.kids.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.view.AppEditView;
import com.selravan.kids.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import common.utils.PromptUtil;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

	private FeedbackAgent agent;
	private Conversation defaultConversation;
	private ReplyListAdapter adapter;

	/**
	 * True only while a sync started by a pull is pending. It decides how the refresh time is
	 * shown and whether an empty answer gets a toast, and it is cleared when developer replies
	 * arrive.
	 */
	private boolean isUserRefresh;

	private static final String KEY_UMENG_CONTACT_INFO_PLAIN_TEXT = "plain";

	private PullRefreshListView replyListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feedback);

		try {
			agent = new FeedbackAgent(this);

			// Existing user info and its contact map are reused when present, so other contact
			// entries stay; only the plain-text key is overwritten.
			UserInfo info = agent.getUserInfo();
			if (info == null) {
				info = new UserInfo();
			}
			Map<String, String> contact = info.getContact();
			if (contact == null) {
				contact = new HashMap<String, String>();
			}

			AppDefault appDefault = new AppDefault();
			String username = appDefault.getUsername();
			contact.put(KEY_UMENG_CONTACT_INFO_PLAIN_TEXT, username);
			info.setContact(contact);

			agent.setUserInfo(info);

			defaultConversation = agent.getDefaultConversation();

			replyListView = (PullRefreshListView) findViewById(R.id.umeng_fb_reply_list);
			replyListView.setCanRefresh(true);
			replyListView.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {
				@Override
				public void onRefresh() {
					isUserRefresh = true;
					sync();
				}

				@Override
				public void onLoadMore() {

				}
			});

			adapter = new ReplyListAdapter(this);
			replyListView.setAdapter(adapter);

			sync();

			userReplyContentEdit = ((AppEditView) findViewById(R.id.umeng_fb_reply_content)).getEditText();
			userReplyContentEdit.requestFocus();
			findViewById(R.id.umeng_fb_send).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(FeedbackActivity.this, "FeedbackAct_send");
					String content = userReplyContentEdit.getEditableText().toString().trim();
					// Blank or whitespace-only input is ignored, and the field is left as typed.
					if (TextUtils.isEmpty(content))
						return;

					// The field is cleared before the reply is queued, so a second tap finds empty
					// text and returns without sending again.
					userReplyContentEdit.getEditableText().clear();

					defaultConversation.addUserReply(content);

					sync();

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(userReplyContentEdit.getWindowToken(), 0);
					}
				}
			});
		} catch (Exception e) {
			// Setup failed, so the conversation won't work
			e.printStackTrace();
			this.finish();
		}
	}

	class ReplyListAdapter extends BaseAdapter {

		Context mContext;
		LayoutInflater mInflater;

		public ReplyListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		// Builds the greeting shown as the first list entry through DevReply's hidden constructor
		private DevReply createInitDevReply(String str) {
			try {
				Constructor<DevReply> cons = DevReply.class.getDeclaredConstructor(String.class, String.class,
						String.class, String.class, String.class);
				cons.setAccessible(true);

				return cons.newInstance(str, "appkey", "userid", "feedback_id", "user_name");

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reached only when the constructor cannot be found or invoked.
			return null;
		}

		/**
		 * One more than the reply count, to make room for the greeting at position 0; with no
		 * reply list the greeting is the only row.
		 */
		@Override
		public int getCount() {
			List<Reply> replyList = defaultConversation.getReplyList();
			if (null != replyList) {
				return replyList.size() + 1;
			} else {
				return 1;
			}

		}

		@Override
		public Object getItem(int position) {
			// Position 0 builds a new greeting object on each call. Later positions shift back by
			// one into the reply list, so position 3 is reply 2.
			if (position == 0) {
				return createInitDevReply(getString(R.string.feedback_init_msg));
			}
			return defaultConversation.getReplyList().get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView replyContent;
			TextView replyDate;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.umeng_fb_list_item, null);

				holder = new ViewHolder();
				holder.replyDate = (TextView) convertView.findViewById(R.id.umeng_fb_reply_date);
				holder.replyContent = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The row is chosen the same way as in getItem; the greeting is a DevReply and so sits
			// on the left.
			Reply devReply = null;
			if (i == 0) {
				devReply = createInitDevReply(getString(R.string.feedback_init_msg));
			} else {
				devReply = defaultConversation.getReplyList().get(i - 1);
			}

			// Fresh layout params are made on each bind because a recycled row may have been
			// aligned to the other side.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (devReply instanceof DevReply) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				holder.replyContent.setLayoutParams(layoutParams);
			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				holder.replyContent.setLayoutParams(layoutParams);
			}

			String newTimeText = SimpleDateFormat.getDateTimeInstance().format(devReply.getDatetime());
			holder.replyDate.setText(newTimeText);
			holder.replyContent.setText(devReply.getContent());

			return convertView;
		}
	}

	/**
	 * Asks the SDK to exchange replies for the default conversation. The listener redraws the list
	 * after user replies are sent and, when developer replies arrive, stamps the refresh time.
	 */
	void sync() {
		Conversation.SyncListener syncListener = new Conversation.SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replies) {
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onReceiveDevReply(List<DevReply> devReplies) {
				String str = getString(R.string.refresh_time) +
						new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());

				// A pull is completed on the header; an automatic sync only updates the shown
				// time.
				if (isUserRefresh) {
					replyListView.onRefreshComplete(str);
				} else {
					replyListView.setRefreshTime(str);
				}


				// The list is redrawn only when new developer replies arrived; an empty result is
				// reported to the user only after a pull.
				if (devReplies != null) {
					if (!devReplies.isEmpty()) {
						adapter.notifyDataSetChanged();
					} else if (isUserRefresh) {
						PromptUtil.toast(getApplicationContext(), R.string.no_response);
					}
				}

				isUserRefresh = false;

			}
		};

		defaultConversation.sync(syncListener);
	}

	EditText userReplyContentEdit;
}
