/*
 * Maps AuctionMsgBean objects to rows of the AUCTION_MSG SQLite table for greenDAO, and adds
 * queries over its type_action column. The Properties ordinals fix each field's place: a field
 * with ordinal n is bound at statement index n + 1 and read from cursor column offset + n, so both
 * bindValues methods and readEntity must follow that order. On insert, a null id is left unbound
 * so the table assigns the row id, which updateKeyAfterInsert writes back into the bean. The query
 * helpers treat reward, out and end as one group of auction messages, and also count or delete
 * rows by any action string or push message id.
 */
package com.galveria.talkart.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galveria.talkart.greendao.entity.AuctionMsgBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AuctionMsgDao extends AbstractDao<AuctionMsgBean, Long> {

    /**
     * greenDAO's DaoConfig reads this static field to name the table in its generated SQL, so it
     * must match the name used by createTable and dropTable.
     */
    public static String TABLENAME = "AUCTION_MSG";

    /**
     * Within this class, reward, out and end form the auction group that getData, delAuction and
     * getLastData filter on; friend and interest rows are reached only through getMsgCount and
     * deleteForActionType with an explicit type.
     */
    public static final String TYPE_ACTION_RED = "reward";
    public static final String TYPE_ACTION_OUT = "out";
    public static final String TYPE_ACTION_END = "end";
    //邀请好友
    public static final String TYPE_ACTION_FRIEND = "friend";
    //加入我喜欢
    public static final String TYPE_ACTION_INTEREST = "interest";



    /**
     * greenDAO builds its column lists and query conditions from these fields; each ordinal equals
     * the bind index minus one and the cursor offset in readEntity, and each columnName must match
     * createTable, e.g. time is stored in the _time column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property nickName = new Property(1, String.class, "nickName", false, "nickName");
        public final static Property logo = new Property(2, String.class, "logo", false, "logo");
        public final static Property time = new Property(3, String.class, "time", false, "_time");
        public final static Property user_id = new Property(4, String.class, "user_id", false, "user_id");
        public final static Property auction_msg_new_price = new Property(5, String.class, "auction_msg_new_price", false, "auction_msg_new_price");
        public final static Property auction_msg_type = new Property(6, String.class, "auction_msg_type", false, "auction_msg_type");
        public final static Property type_action = new Property(7, String.class, "type_action", false, "type_action");
        public final static Property auction_msg_pic = new Property(8, String.class, "auction_msg_pic", false, "auction_msg_pic");
        public final static Property jpush_message_id = new Property(9, String.class, "jpush_message_id", false,"jpush_message_id");
        public final static Property jpush_message_title = new Property(10, String.class, "jpush_message_title", false,"jpush_message_title");
        public final static Property auction_msg_author = new Property(11, String.class, "auction_msg_author", false,"auction_msg_author");
        public final static Property auction_msg_id = new Property(12, String.class, "auction_msg_id", false,"auction_msg_id");
        public final static Property real = new Property(13, String.class, "real", false,"real");

    }


    public AuctionMsgDao(DaoConfig config) {
        super(config);
    }

    public AuctionMsgDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS AUCTION_MSG, so a
     * repeated call does nothing instead of failing. _id is the AUTOINCREMENT integer key and
     * every other column is text, including price and time, so sorting on them compares strings.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE "+constraint+ " " +TABLENAME);
        buffer.append(" ( _id INTEGER PRIMARY KEY AUTOINCREMENT ,");
        buffer.append("nickName text,");
        buffer.append("logo text,");
        buffer.append("_time text,");
        buffer.append("user_id text,");
        buffer.append("auction_msg_new_price text,");
        buffer.append("auction_msg_type text,");
        buffer.append("type_action text,");
        buffer.append("auction_msg_pic text,");
        buffer.append("jpush_message_id text,");
        buffer.append("jpush_message_title text,");
        buffer.append("auction_msg_author text,");
        buffer.append("auction_msg_id text,");
        buffer.append("real text)");
        db.execSQL(buffer.toString());
    }

    /**
     * With ifExists true, dropping a table that is absent does not fail, which the
     * drop-and-recreate upgrade in DaoMaster relies on.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AuctionMsgBean entity) {
        // The prepared statement is reused across rows, so without clearing, a null field skipped
        // below would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();

        // A null id is left unbound, so _id is NULL in the INSERT and SQLite assigns the next row
        // id; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each String field follows this pattern: a non-null value goes to index ordinal + 1, e.g.
        // nickName with ordinal 1 goes to index 2, and a null is skipped, leaving the column NULL.
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }

        String user_id = entity.getUserId();
        if (user_id != null) {
            stmt.bindString(5, user_id);
        }

        String auction_msg_new_price = entity.getAuctionMsgNewPrice();
        if (auction_msg_new_price != null) {
            stmt.bindString(6, auction_msg_new_price);
        }

        String auction_msg_type = entity.getAuctionMsgType();
        if (auction_msg_type != null) {
            stmt.bindString(7, auction_msg_type);
        }

        String type_action = entity.getTypeAction();
        if (type_action != null) {
            stmt.bindString(8, type_action);
        }

        String auction_msg_pic = entity.getAuctionMsgPic();
        if (auction_msg_pic != null) {
            stmt.bindString(9, auction_msg_pic);
        }

        String jpush_message_id = entity.getJpushMessageId();
        if (jpush_message_id != null) {
            stmt.bindString(10, jpush_message_id);
        }

        String jpush_message_title = entity.getJpushMessageTitle();
        if (jpush_message_title != null) {
            stmt.bindString(11, jpush_message_title);
        }

        String auction_msg_author = entity.getAuctionMsgAuthor();
        if (auction_msg_author != null) {
            stmt.bindString(12, auction_msg_author);
        }

        String auction_msg_id = entity.getAuctionMsgid();
        if (auction_msg_id != null) {
            stmt.bindString(13, auction_msg_id);
        }

        String real = entity.getReal();
        if (real != null) {
            stmt.bindString(14, real);
        }

    }

    /**
     * Uses the same field-to-index mapping as the DatabaseStatement version, for the raw Android
     * statement type; both methods must change together when a column is added.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuctionMsgBean entity) {
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }

        String user_id = entity.getUserId();
        if (user_id != null) {
            stmt.bindString(5, user_id);
        }

        String auction_msg_new_price = entity.getAuctionMsgNewPrice();
        if (auction_msg_new_price != null) {
            stmt.bindString(6, auction_msg_new_price);
        }

        String auction_msg_type = entity.getAuctionMsgType();
        if (auction_msg_type != null) {
            stmt.bindString(7, auction_msg_type);
        }

        String type_action = entity.getTypeAction();
        if (type_action != null) {
            stmt.bindString(8, type_action);
        }

        String auction_msg_pic = entity.getAuctionMsgPic();
        if (auction_msg_pic != null) {
            stmt.bindString(9, auction_msg_pic);
        }

        String jpush_message_id = entity.getJpushMessageId();
        if (jpush_message_id != null) {
            stmt.bindString(10, jpush_message_id);
        }

        String jpush_message_title = entity.getJpushMessageTitle();
        if (jpush_message_title != null) {
            stmt.bindString(11, jpush_message_title);
        }

        String auction_msg_author = entity.getAuctionMsgAuthor();
        if (auction_msg_author != null) {
            stmt.bindString(12, auction_msg_author);
        }

        String auction_msg_id = entity.getAuctionMsgid();
        if (auction_msg_id != null) {
            stmt.bindString(13, auction_msg_id);
        }

        String real = entity.getReal();
        if (real != null) {
            stmt.bindString(14, real);
        }

    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns null both for a null entity and for a bean not yet inserted, so the key alone does
     * not tell those two cases apart.
     */
    @Override
    public Long getKey(AuctionMsgBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity directly; false marks a bean that has not been
     * inserted yet.
     */
    @Override
    protected boolean hasKey(AuctionMsgBean entity) {
        return entity.getId() != null;
    }

    /**
     * The key is the first column, _id, at offset + 0; SQL NULL there gives a null key rather than
     * 0.
     */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset lets greenDAO read this entity from a wider joined row whose columns start later than
     * index 0.
     */
    @Override
    protected AuctionMsgBean readEntity(Cursor cursor, int offset) {
        AuctionMsgBean entity = new AuctionMsgBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Each column is read at offset + ordinal and SQL NULL maps to null rather than to an empty
     * string; this order must match Properties.
     */
    @Override
    protected void readEntity(Cursor cursor, AuctionMsgBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuctionMsgNewPrice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuctionMsgType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTypeAction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAuctionMsgPic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJpushMessageId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJpushMessageTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAuctionMsgAuthor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAuctionMsgid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReal(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    /**
     * After an insert with a null id, stores SQLite's new row id in the bean, e.g. the first row
     * of an empty table gets 1, so later update or delete calls on the same object find its row.
     */
    @Override
    protected Long updateKeyAfterInsert(AuctionMsgBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns reward, out and end messages ordered by descending _time; because that column is
     * text, the ordering is a string comparison of the stored values.
     */
    public List<AuctionMsgBean> getData() {
        return queryBuilder().whereOr(Properties.type_action.eq(TYPE_ACTION_END), Properties.type_action.eq(TYPE_ACTION_OUT), Properties.type_action.eq(TYPE_ACTION_RED)).orderDesc(Properties.time).list();
    }

    /**
     * Loads every reward, out and end row and deletes them in one transaction, so either all are
     * removed or none are; an empty result deletes nothing.
     */
    public void delAuction(){
        deleteInTx(queryBuilder().whereOr(Properties.type_action.eq(TYPE_ACTION_END), Properties.type_action.eq(TYPE_ACTION_OUT), Properties.type_action.eq(TYPE_ACTION_RED)).list());
    }

    /**
     * Counts rows whose type_action exactly equals the given string, such as friend or interest; a
     * type with no rows gives 0.
     */
    public long getMsgCount(String typeMsg) {
        return queryBuilder().where(Properties.type_action.eq(typeMsg)).count();
    }

    /**
     * Loads every row of the given action type and then deletes them in one transaction, which
     * also drops them from the session's identity scope.
     */
    public void deleteForActionType(String typeMsg) {
        deleteInTx(queryBuilder().where(Properties.type_action.eq(typeMsg)).list());
    }

    /**
     * unique() expects at most one row with this push id. With no match it returns null and delete
     * throws for the missing key; with several matches unique() throws. Both exceptions are caught
     * and dropped, and the table is left as it was.
     */
    public void deleteByJpushId(String jpushId) {
        try {
            delete(queryBuilder().where(Properties.jpush_message_id.eq(jpushId)).unique());
        } catch (Exception e) {

        }
    }

    public static void onUpgrade(int oldVersion) {
    }

    /**
     * Uses the same filter and ordering as getData but limits the result to one row, giving the
     * first auction message in that order, or null when none exists.
     */
    public AuctionMsgBean getLastData() {
        return queryBuilder()
                .whereOr(Properties.type_action.eq(TYPE_ACTION_END),
                        Properties.type_action.eq(TYPE_ACTION_OUT),
                        Properties.type_action.eq(TYPE_ACTION_RED))
                .orderDesc(AuctionMsgDao.Properties.time)
                .limit(1)
                .unique();
    }
}
