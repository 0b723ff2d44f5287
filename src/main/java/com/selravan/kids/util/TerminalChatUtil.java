/*
 * Builds one terminal's message feed. It runs two chat queries (the user id, then the user id with
 * "@@"), adds the first item from each of nine ChatUtil status lookups, and then orders the whole
 * list by stime, oldest first. queryLast rebuilds the full list through getAll and returns its
 * newest entry, so every call redoes all the queries.
 */
package com.selravan.kids.util;

import android.content.Context;

import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.bean.AbstractorMessage;
import com.selravan.kids.bean.ChatMsg;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;

import java.util.ArrayList;
import java.util.List;

public class TerminalChatUtil {
	/**
	 * Passed unchanged as the read-state argument to the status lookups; nothing in this class
	 * assigns it.
	 */
	private static int ISHAVEREAD = 0;
	/**
	 * Row limit for each chat query; both queries start at offset 0.
	 */
	private static final int LIMIT = 100;

	public static List<AbstractorMessage> getAll(Context context,
			AppDefault appDefault, TerminallistResult.Terminal curTerminal,
			QueryUserTerminalInfoResult.Data data) {

		List<AbstractorMessage> messageList = new ArrayList<AbstractorMessage>();
		List<ChatMsg> fromparentdata = ChatUtil.queryMsg(
				appDefault.getUserid(), curTerminal.terminalid, LIMIT, 0,
				context);
		if (!ProductUtil.isNull(fromparentdata)) {
			messageList.addAll(fromparentdata);
		}

		// The second query uses the user id with "@@" appended and the same terminal.
		List<ChatMsg> fromotherdata = ChatUtil.queryMsg(appDefault.getUserid()
				+ "@@", curTerminal.terminalid, LIMIT, 0, context);
		if (!ProductUtil.isNull(fromotherdata)) {
			messageList.addAll(fromotherdata);
		}

		List<? extends AbstractorMessage> ownerchangedata = ChatUtil.getOwnerChangeData(
				context, curTerminal, appDefault, data, ISHAVEREAD);

		if (!ProductUtil.isNull(ownerchangedata)) {
			// Only the first element of each status list joins the feed.
			messageList.add(ownerchangedata.get(0));
		}

		List<? extends AbstractorMessage> ischagerdata = ChatUtil.getIsChagerData(context,
				curTerminal, appDefault, data, ISHAVEREAD);
		if (!ProductUtil.isNull(ischagerdata)) {
			messageList.add(ischagerdata.get(0));
		}

		List<? extends AbstractorMessage> islowbatdata = ChatUtil.getIsLowbatData(context,
				curTerminal, appDefault, data, ISHAVEREAD);
		if (!ProductUtil.isNull(islowbatdata)) {
			messageList.add(islowbatdata.get(0));
		}

		List<? extends AbstractorMessage> pushfencingdata = ChatUtil.getPushFencingData(
				context, curTerminal, appDefault, data, ISHAVEREAD);
		if (!ProductUtil.isNull(pushfencingdata)) {
			messageList.add(pushfencingdata.get(0));
		}

		List<? extends AbstractorMessage> sosmsgdata = ChatUtil.getSosmsgData(context,
				curTerminal, appDefault, data, ISHAVEREAD);
		if (!ProductUtil.isNull(sosmsgdata)) {
			messageList.add(sosmsgdata.get(0));
		}

		List<? extends AbstractorMessage> authpassdata = ChatUtil.getAuthPassData(context,
				curTerminal, appDefault, data, ISHAVEREAD);
		if (!ProductUtil.isNull(authpassdata)) {
			messageList.add(authpassdata.get(0));
		}

		// This lookup takes the user id, terminal id and data.name instead of the terminal and
		// data objects.
		List<? extends AbstractorMessage> authphonedata = ChatUtil.getAuthPhoneData(context,
				appDefault.getUserid(), curTerminal.terminalid, data.name,
				ISHAVEREAD);
		if (!ProductUtil.isNull(authphonedata)) {
			messageList.add(authphonedata.get(0));
		}

		List<? extends AbstractorMessage> detachmsgdata = ChatUtil.getDetachmsgData(context,
				curTerminal, appDefault, data, ISHAVEREAD);
		if (!ProductUtil.isNull(detachmsgdata)) {
			messageList.add(detachmsgdata.get(0));
		}
		// The ad lookup depends only on the context, not on the terminal.
		List<? extends AbstractorMessage> admdata = ChatUtil.getADmsgData(context);
		if (!ProductUtil.isNull(admdata)) {
			messageList.add(admdata.get(0));
		}
		// The result replaces messageList because sort drains the list it is given.
		messageList = sort(messageList);// 逐条消息按时间排序
		return messageList;

	}

	/**
	 * 返回最后一条消息
	 * 
	 * @param appDefault
	 * @param curTerminal
	 * @return
	 */
	public static AbstractorMessage queryLast(Context context,
			AppDefault appDefault, TerminallistResult.Terminal curTerminal,
			QueryUserTerminalInfoResult.Data data) {
		List<AbstractorMessage> list = TerminalChatUtil.getAll(context,
				appDefault, curTerminal, data);
		// getAll never returns null, so this check only guards the empty case; the last element
		// has the largest stime.
		if (!ProductUtil.isNull(list)) {
			return list.get(list.size() - 1);
		}
		return null;
	}

	/**
	 * 消息排序
	 * 
	 * @param msgList
	 * @return
	 */
	private static List<AbstractorMessage> sort(
			List<AbstractorMessage> msgList) {

		// Selection sort: it repeatedly moves the entry with the smallest stime into a new list,
		// so cost grows with the square of the size. The strict comparison keeps equal times in
		// input order: stimes [5, 3, 5] come out as 3, then the first 5, then the second 5.
		List<AbstractorMessage> sortedMessageList = new ArrayList<AbstractorMessage>();

		while (true) {
			if (msgList.isEmpty()) {
				break;
			}
            AbstractorMessage suitableMessage = msgList.get(0);
			for (int i = 1; i < msgList.size(); i++) {
                AbstractorMessage tempmsg = msgList.get(i);
				if (suitableMessage.stime > tempmsg.stime) {
					suitableMessage = tempmsg;
				}
			}
			// Removing each chosen entry empties the caller's list, which ends up empty.
			msgList.remove(suitableMessage);
			sortedMessageList.add(suitableMessage);
		}
		msgList.clear();
		return sortedMessageList;
	}
}
