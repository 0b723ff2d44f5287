package com.selravan.kids.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selravan.kids.component.MyApplication;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.logic.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Group chat messages are kept per user and watch: reading one watch's chat marks only its
 * messages read, oldest first.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatMessageDaoTest {

    private static GroupChatMessage message(String terminalid, long time) {
        GroupChatMessage msg = new GroupChatMessage();
        msg.setUserid("u1");
        msg.setTerminalid(terminalid);
        msg.setTime(time);
        msg.setType(2);
        msg.setContent("text " + time);
        return msg;
    }

    @Test
    public void eachWatchKeepsItsOwnMessages() {
        GroupChatMessageDao dao = MyApplication.getInstance().getDefaultSession().getGroupChatMessageDao();
        dao.insert(message("w1", 2000));
        dao.insert(message("w1", 1000));
        dao.insert(message("w2", 1500));
        new AppDefault().setUserid("u1");

        assertEquals(2, DbManager.queryGroupUnReadMessageCount("w1"));
        List<GroupChatMessage> list = DbManager.queryGroupMessage("u1", "w1", true);
        assertEquals(2, list.size());
        assertEquals(1000, list.get(0).getTime());
        assertEquals("text 2000", list.get(1).getContent());
        assertTrue(list.get(1).getIsRead());
        assertEquals(0, DbManager.queryGroupUnReadMessageCount("w1"));
        assertEquals(1, DbManager.queryGroupUnReadMessageCount("w2"));
        assertEquals(1500, DbManager.queryLastGroupMessage("u1", "w2").getTime());
    }
}
