/*
 * Per-session holder of one DAO for each of eleven entity classes. The constructor clones each
 * DaoConfig from the master's map, gives the clone an identity scope of the requested type, builds
 * the DAO on that clone and registers it under its entity class, so generic session calls on an
 * entity reach the matching DAO. Sessions from one master therefore share the database and table
 * metadata but not their cached entities. clear() empties the caches it lists, and the getters
 * hand out the DAOs built here.
 */
package com.galveria.talkart.greendao;

import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.greendao.entity.AuctionMsgBean;
import com.galveria.talkart.greendao.entity.GroupBean;
import com.galveria.talkart.greendao.entity.NewFriendMsg;
import com.galveria.talkart.greendao.entity.PhoneFriend;
import com.galveria.talkart.greendao.entity.PublishBean;
import com.galveria.talkart.greendao.entity.SquareMsgBean;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.mvp.model.FriendModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DaoSession中包含了所有实体类的Dao对象（xxDao）。通过Dao对象可以对对应的实体类进行增删改查的操作。
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one carries this session's identity scope.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig phoneFrienDaoConfig;
    private final DaoConfig newFriendMsgConfig;
    private final DaoConfig talkartMsgConfig;
    private final DaoConfig auctionMsgConfig;
    private final DaoConfig squareMsgConfig;
    private final DaoConfig groupConfig;
    private final DaoConfig publishDaoConfig;
    private final DaoConfig friendDaoConfig;
    private final DaoConfig talkartFriendDaoConfig;
    private final DaoConfig talkartDraftDaoConfig;

    /**
     * Built once in the constructor and kept for the session's life, each on its matching config
     * above.
     */
    private final UserDao userDao;
    private final PhoneFriendDao phoneFriendDao;
    private final NewFrienMsgDao newFrienMsgDao;
    private final TalkartMessageDao talkartMessageDao;
    private final AuctionMsgDao auctionMsgDao;
    private final SquareMsgDao squareMsgDao;
    private final GroupDao groupDao;
    private final PublishDao publishDao;
    private final FriendDao friendDao;
    private final TalkartFriendDao talkartFriendDao;
    private final TalkartDraftDao talkartDraftDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get() returns null for a class the master did not register, and this line then throws
        // NullPointerException; the scope must be set before the DAO is built below, because the
        // DAO takes its identity scope from the config.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();// 克隆配置，避免修改共享的DaoConfig
        // With IdentityScopeType.Session this gives the config a cache keyed by id; with None it
        // gets none, and each load builds new objects.
        userDaoConfig.initIdentityScope(type);

        phoneFrienDaoConfig = daoConfigMap.get(PhoneFriendDao.class).clone();
        phoneFrienDaoConfig.initIdentityScope(type);

        newFriendMsgConfig = daoConfigMap.get(NewFrienMsgDao.class).clone();
        newFriendMsgConfig.initIdentityScope(type);

        talkartMsgConfig = daoConfigMap.get(TalkartMessageDao.class).clone();
        talkartMsgConfig.initIdentityScope(type);

        auctionMsgConfig = daoConfigMap.get(AuctionMsgDao.class).clone();
        auctionMsgConfig.initIdentityScope(type);

        squareMsgConfig = daoConfigMap.get(SquareMsgDao.class).clone();
        squareMsgConfig.initIdentityScope(type);

        groupConfig = daoConfigMap.get(GroupDao.class).clone();
        groupConfig.initIdentityScope(type);

        publishDaoConfig = daoConfigMap.get(PublishDao.class).clone();
        publishDaoConfig.initIdentityScope(type);

        friendDaoConfig = daoConfigMap.get(FriendDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        talkartFriendDaoConfig = daoConfigMap.get(TalkartFriendDao.class).clone();
        talkartFriendDaoConfig.initIdentityScope(type);

        talkartDraftDaoConfig = daoConfigMap.get(TalkartDraftDao.class).clone();
        talkartDraftDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, and each receives this session for
        // session-wide operations.
        userDao = new UserDao(userDaoConfig, this);
        phoneFriendDao = new PhoneFriendDao(phoneFrienDaoConfig, this);
        newFrienMsgDao = new NewFrienMsgDao(newFriendMsgConfig, this);
        talkartMessageDao = new TalkartMessageDao(talkartMsgConfig, this);
        auctionMsgDao = new AuctionMsgDao(auctionMsgConfig, this);
        squareMsgDao = new SquareMsgDao(squareMsgConfig, this);
        groupDao = new GroupDao(groupConfig, this);
        publishDao = new PublishDao(publishDaoConfig, this);
        friendDao = new FriendDao(friendDaoConfig, this);
        talkartFriendDao = new TalkartFriendDao(talkartFriendDaoConfig, this);
        talkartDraftDao = new TalkartDraftDao(talkartDraftDaoConfig, this);

        // Maps each entity class to its DAO so AbstractDaoSession methods such as insert(entity)
        // or load(Class, key) find it; the key must be the class the DAO persists, e.g. FriendDao
        // is registered under FriendModel.
        registerDao(Users.class, userDao);
        registerDao(PhoneFriend.class, phoneFriendDao);
        registerDao(NewFriendMsg.class, newFrienMsgDao);
        registerDao(TalkartMessageBean.class, talkartMessageDao);
        registerDao(AuctionMsgBean.class, auctionMsgDao);
        registerDao(SquareMsgBean.class, squareMsgDao);
        registerDao(GroupBean.class, groupDao);
        registerDao(PublishBean.class, publishDao);
        registerDao(FriendModel.class, friendDao);
        registerDao(TalkartFriendBean.class, talkartFriendDao);
        registerDao(TalkartDraftBean.class, talkartDraftDao);
    }

    /**
     * Empties the identity-scope caches of the configs listed, so later loads read rows from the
     * database instead of returning cached objects; stored data is not touched.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        phoneFrienDaoConfig.getIdentityScope().clear();
        newFriendMsgConfig.getIdentityScope().clear();
        talkartMsgConfig.getIdentityScope().clear();
        auctionMsgConfig.getIdentityScope().clear();
        squareMsgConfig.getIdentityScope().clear();
        friendDaoConfig.getIdentityScope().clear();
        talkartFriendDaoConfig.getIdentityScope().clear();
        talkartDraftDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the single DAO instance built for this session, the same object on every
     * call.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public PhoneFriendDao getPhoneFriendDao() {
        return phoneFriendDao;
    }

    public NewFrienMsgDao getNewFrienMsgDao() {
        return newFrienMsgDao;
    }

    public TalkartMessageDao getTalkartMessageDao() {
        return talkartMessageDao;
    }

    public AuctionMsgDao getAuctionMsgDao() {
        return auctionMsgDao;
    }

    public SquareMsgDao getSquareMsgDao() {
        return squareMsgDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public TalkartFriendDao getTalkartFriendDao() {
        return talkartFriendDao;
    }

    public TalkartDraftDao getTalkartDraftDao() {
        return talkartDraftDao;
    }
}
