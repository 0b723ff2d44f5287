/*
 * Gives a greenDAO session that holds the group chat message DAO, built from the master's shared
 * configuration.
 */
package com.selravan.kids.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.selravan.kids.entities.GroupChatMessage;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig groupChatMessageDaoConfig;

    private final GroupChatMessageDao groupChatMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line private to this session instead of
        // altering the master's shared config.
        groupChatMessageDaoConfig = daoConfigMap.get(GroupChatMessageDao.class).clone();
        groupChatMessageDaoConfig.initIdentityScope(type);

        groupChatMessageDao = new GroupChatMessageDao(groupChatMessageDaoConfig, this);

        // Registration lets the session's generic insert, load and delete calls route
        // GroupChatMessage entities to this DAO.
        registerDao(GroupChatMessage.class, groupChatMessageDao);
    }

    public GroupChatMessageDao getGroupChatMessageDao() {
        return groupChatMessageDao;
    }

}
