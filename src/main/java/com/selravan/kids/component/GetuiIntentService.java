/*
 * Receives push SDK callbacks and turns them into work for CmdIntentService, group-chat fetching,
 * notifications or EventBus posts. A new client id is saved in AppDefault and announced to
 * CmdIntentService with action "100". onReceiveMessageData parses pass-through payloads as JSON
 * and picks an action for CmdIntentService: "200" for messages and "400" for ad pushes. It may
 * also fetch group messages through getGroupMsg. Going offline restarts the push manager, and the
 * notification callbacks only log.
 */
package com.selravan.kids.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selravan.kids.R;
import com.selravan.kids.bean.GetuiReceiveMessage;
import com.selravan.kids.bean.PushNotification;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.logic.GetGroupChatMessage;
import com.selravan.kids.logic.PushManagerUtil;
import com.selravan.kids.util.NotificationUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import common.utils.GsonFactory;
import common.utils.Logger;
import common.utils.MyLogger;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推消息接收服务，收到的消息转交CmdIntentService处理
 */
public class GetuiIntentService extends GTIntentService {

	@Override
	public void onReceiveServicePid(Context context, int pid) {
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Logger.i("onReceiveClientId: " + clientid);
		// Only a non-null client id is stored, so CmdIntentService is started with action "100"
		// only once an id exists.
		if (null != clientid) {
			MyLogger.jLog().i("获取cid成功");
			AppDefault appDefault = new AppDefault();
			appDefault.setPushClientId(clientid);
			Intent push = new Intent(context, CmdIntentService.class);
			push.setAction("100");
			context.startService(push);
		}
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		Logger.i("onReceiveMessageData");
		MyLogger.jLog().i("收到透传消息");
		Intent push = new Intent(context, CmdIntentService.class);
		byte[] payload = msg.getPayload();
		AppDefault appDefault = new AppDefault();
		JSONObject data = null;
		// data is left null whenever the payload is missing or is not a JSON object, which sends
		// control to the final else branch.
		String desc = payload == null ? "" : new String(payload);
		try {
			data = new JSONObject(desc);
		} catch (JSONException e) {
			data = null;
			e.printStackTrace();
		}
		if (payload != null && data != null) {
			Logger.i("data=" + desc);
			// A payload holding nothing but a positive count, for example {"count":3}, only sets
			// action "200". CmdIntentService is then started at the end without fetching group
			// messages.
			if (data.length() <= 1 && data.optInt("count") > 0) {
				push.setAction("200");
			} else {
				try {
					String pushTtype = data.optString("pushTtype");
					// Cases that return finish all their work here. The others fall through to the
					// ad-type check below and still start CmdIntentService.
					switch (pushTtype) {
					case "1":
						getGroupMsg(this, appDefault, data);
						return;
					case "218":
						// The sub-type in pType decides the path. 201 fetches group messages. 218
						// shows a notification when no activity is counted as open, and otherwise
						// posts a PushNotification event. 219 always posts the event. Any other
						// value hands the JSON to CmdIntentService under the extra jsondata and
						// returns.
						if ("201".equals(data.optString("pType"))) {
							getGroupMsg(this, appDefault, data);
							return;
						} else if ("218".equals(data.optString("pType")))
							if (MyApplication.getInstance().getActivityCount() <= 0) {
								NotificationUtil.showNotification("", 1, context.getString(R.string.app_str_name), context.getString(R.string.call_notification_content), data,
										true);
							} else {
								PushNotification pushNotification = new PushNotification();
								pushNotification.pushType = data.optString("pType");
								pushNotification.jsonObject = data;
								EventBus.getDefault().post(pushNotification);
							}
						else if ("219".equals(data.optString("pType"))) {
							PushNotification pushNotification = new PushNotification();
							pushNotification.pushType = data.optString("pType");
							pushNotification.jsonObject = data;
							EventBus.getDefault().post(pushNotification);
						} else {
							push.setAction("200");
							push.putExtra("jsondata", data.toString());
							context.startService(push);
							return;
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				MyLogger.jLog().i("个推消息内容:" + desc);
				GetuiReceiveMessage receiveMessage = GsonFactory.newInstance().fromJson(desc, GetuiReceiveMessage.class);
				// adType "1" marks an ad push: its pushAdId is saved and action "400" is used.
				// Every other message gets action "200" plus a group-message fetch.
				if ("1".equals(receiveMessage.adType)) {
					push.setAction("400");
					AppDefault def = new AppDefault();
					def.setPushadid(receiveMessage.pushAdId);
				} else {
					push.setAction("200");
					getGroupMsg(this, appDefault, data);

				}

			}
		} else {
			// Missing or unparsable payloads still fetch group messages, passing a null data
			// object.
			push.setAction("200");
			getGroupMsg(this, appDefault, data);
		}
		context.startService(push);
	}

	/**
	 * Builds a GetGroupChatMessage from the stored user key and id and hands it to
	 * PushManagerUtil.getPushData.
	 */
	private void getGroupMsg(Context context, AppDefault appDefault, JSONObject data) {
		PushManagerUtil.getPushData(new GetGroupChatMessage(context, appDefault.getUserkey(), appDefault.getUserid(), data));
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean isOnline) {
		// An offline state restarts the push client; coming online needs nothing.
		if (!isOnline) PushManagerUtil.start(context);
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
		String payload = msg.getContent();
		String messageid = msg.getMessageId();
		String taskid = msg.getTaskId();
		String title = msg.getTitle();
		Logger.i("content=" + payload);
		Logger.i("title=" + title);
		Logger.i("messageId=" + messageid);
		Logger.i("taskId=" + taskid);
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
		String payload = msg.getContent();
		String messageid = msg.getMessageId();
		String taskid = msg.getTaskId();
		String title = msg.getTitle();
		Logger.i("content=" + payload);
		Logger.i("title=" + title);
		Logger.i("messageId=" + messageid);
		Logger.i("taskId=" + taskid);
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage msg) {

	}

	@Override
	public void onReceiveDeviceToken(Context context, String token) {
		super.onReceiveDeviceToken(context, token);
		// An empty token is ignored after the superclass has already received it.
		if (TextUtils.isEmpty(token)) {
			return;
		}
		Logger.i("token=" + token);
	}
}
