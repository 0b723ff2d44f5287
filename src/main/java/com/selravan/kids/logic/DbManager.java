/*
 * Reads and updates the locally stored group chat messages, always keyed by user id and terminal
 * id. Reading messages marks the unread ones as read in one transaction and posts a "28"
 * StringMessage on EventBus so listeners can refresh. Other methods count unread rows for the
 * current user, fetch the newest row, or delete a user's messages for one terminal.
 */
package com.selravan.kids.logic;

import android.text.TextUtils;

import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.dao.GroupChatMessageDao;
import com.selravan.kids.entities.GroupChatMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DbManager {

    /**
     * Removes every stored message for this user and terminal pair in a single delete statement.
     */
    public static void deleteGroupMessage(String userid, String terminalid) {
        GroupChatMessageDao dao = MyApplication.getInstance().getDefaultSession().getGroupChatMessageDao();
        dao.queryBuilder().where(GroupChatMessageDao.Properties.Terminalid.eq(terminalid), GroupChatMessageDao.Properties.Userid.eq(userid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * With readall true it returns every message for the pair, oldest first; with false it returns
     * only the unread ones. Any unread message in the result is flipped to read, so the returned
     * entities already show isRead true.
     */
    public static List<GroupChatMessage> queryGroupMessage(String userid, String terminalid, boolean readall) {
        GroupChatMessageDao dao = MyApplication.getInstance().getDefaultSession().getGroupChatMessageDao();
        List<GroupChatMessage> list = readall ? dao.queryBuilder().where(GroupChatMessageDao.Properties.Terminalid.eq(terminalid), GroupChatMessageDao.Properties.Userid.eq(userid)).orderAsc(GroupChatMessageDao.Properties.Time).list() :
                dao.queryBuilder().where(GroupChatMessageDao.Properties.Terminalid.eq(terminalid), GroupChatMessageDao.Properties.Userid.eq(userid), GroupChatMessageDao.Properties.IsRead.eq(false)).orderAsc(GroupChatMessageDao.Properties.Time).list();
        ArrayList<GroupChatMessage> readList = new ArrayList<>();
        //字段 是否已读 设置为已读
        for (GroupChatMessage gmessage : list) {
            if (!gmessage.getIsRead()) {
                gmessage.setIsRead(true);
                readList.add(gmessage);
            }
        }
        // The batch update and the "28" event happen only when at least one message changed, so
        // repeat calls with nothing new stay silent.
        if (readList.size() != 0) {
            dao.updateInTx(readList);
            EventBus.getDefault().post(new StringMessage("28", terminalid));
        }
        return list;
    }

    /**
     * The user id comes from AppDefault rather than a parameter; a null user id or terminal id
     * gives 0 without querying.
     */
    public static int queryGroupUnReadMessageCount(String terminalid) {
        String userid = new AppDefault().getUserid();
        if (userid != null && terminalid != null) {
            GroupChatMessageDao dao = MyApplication.getInstance().getDefaultSession().getGroupChatMessageDao();
            long count = dao.queryBuilder().where(GroupChatMessageDao.Properties.Terminalid.eq(terminalid), GroupChatMessageDao.Properties.Userid.eq(userid), GroupChatMessageDao.Properties.IsRead.eq(false)).count();
            return (int) count;
        }
        return 0;
    }

    /**
     * "Last" means the highest _id, not the latest time; an empty or null terminalid returns null,
     * and otherwise the result is null when ProductUtil.isNull judges the list.
     */
    public static GroupChatMessage queryLastGroupMessage(String userid, String terminalid) {
        if (TextUtils.isEmpty(terminalid)) {
            return null;
        } else {
            GroupChatMessageDao dao = MyApplication.getInstance().getDefaultSession().getGroupChatMessageDao();
            List<GroupChatMessage> list = dao.queryBuilder().where(GroupChatMessageDao.Properties.Terminalid.eq(terminalid), GroupChatMessageDao.Properties.Userid.eq(userid)).orderDesc(GroupChatMessageDao.Properties._id).limit(1).list();
            return (ProductUtil.isNull(list) ? null : list.get(0));
        }
    }
}
