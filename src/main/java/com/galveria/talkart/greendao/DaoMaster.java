/*
 * Holds the schema version and the eleven DAOs, and turns an open database into sessions. The
 * constructor registers each DAO class so greenDAO builds its DaoConfig into daoConfigMap, which
 * each new DaoSession clones; createAllTables and dropAllTables call the same DAOs' static table
 * methods. OpenHelper creates every table when the database is first made, and DevOpenHelper
 * answers a version change by dropping and recreating all of them, losing stored rows.
 * newDevSession chains helper, writable database, master and session in that order.
 */
package com.galveria.talkart.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper compares this with the version stored in the database file; raising it sends
     * an existing database through onUpgrade, which in DevOpenHelper erases every table.
     */
    public static final int SCHEMA_VERSION = 23;

    /** Creates underlying database table using DAOs.
     * 用dao创建底层数据库表
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO runs its own CREATE TABLE; a table added to the schema also needs a line in
        // dropAllTables and in the constructor.
        UserDao.createTable(db, ifNotExists);
        PhoneFriendDao.createTable(db, ifNotExists);
        NewFrienMsgDao.createTable(db, ifNotExists);
        TalkartMessageDao.createTable(db, ifNotExists);
        AuctionMsgDao.createTable(db, ifNotExists);
        SquareMsgDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        PublishDao.createTable(db, ifNotExists);
        FriendDao.createTable(db, ifNotExists);
        TalkartFriendDao.createTable(db, ifNotExists);
        TalkartDraftDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs.
     * dao删除底层数据库表
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        PhoneFriendDao.dropTable(db, ifExists);
        NewFrienMsgDao.dropTable(db, ifExists);
        TalkartMessageDao.dropTable(db, ifExists);
        AuctionMsgDao.dropTable(db, ifExists);
        SquareMsgDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        PublishDao.dropTable(db, ifExists);
        FriendDao.dropTable(db, ifExists);
        TalkartFriendDao.dropTable(db, ifExists);
        TalkartDraftDao.dropTable(db, ifExists);
    }

    /**
     * 首次创建数据库时建立所有表。
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only on a newly created database, where
            // none of these tables exist yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping must come before onCreate, or CREATE TABLE would fail on the existing
            // tables; ifExists true tolerates tables that an older version never had, and old rows
            // are not carried over.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each call adds the class's DaoConfig to daoConfigMap; a DAO left out here makes DaoSession's
     * lookup return null and its constructor throw.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(PhoneFriendDao.class);
        registerDaoClass(TalkartMessageDao.class);
        registerDaoClass(NewFrienMsgDao.class);
        registerDaoClass(AuctionMsgDao.class);
        registerDaoClass(SquareMsgDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(PublishDao.class);
        registerDaoClass(FriendDao.class);
        registerDaoClass(TalkartFriendDao.class);
        registerDaoClass(TalkartDraftDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope gives each new session its own entity cache keyed by id, so loading the
        // same id twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    // 使用DevOpenHelper打开数据库，版本升级时会删除并重建所有表
    public static DaoSession newDevSession(Context context , String name) {
        // getWritableDb opens the file and runs onCreate or the drop-and-recreate upgrade as
        // needed, before the master and session are built; each call makes a new helper and
        // master.
        DevOpenHelper devOpenHelper = new DevOpenHelper(context, name);
        Database db = devOpenHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession;
    }
}
