/*
 * Persists TalkartMessageBean records in the TALKART_MESSAGE table through greenDAO and adds save,
 * paging, counting and deletion helpers keyed on sys_type and msg_id. The mapping methods share
 * the Properties order: cursor offset i and bind index i + 1 both refer to the property with
 * ordinal i, and createTable declares the columns in that same order. When written, integer fields
 * use sentinel values in place of null: a msg_id of 0, and an is_read or msg_type of -1, are
 * stored as NULL. saveData skips inserting when a row with the same msg_id already exists, and
 * loadData pages backwards through one sys_type, ten messages at a time, ordered by msg_id.
 */
package com.galveria.talkart.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galveria.talkart.greendao.entity.TalkartMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/*
 * 消息表
 */
public class TalkartMessageDao extends AbstractDao<TalkartMessageBean, Long> {

    /**
     * Shared by createTable and dropTable; being static and non-final, reassigning it redirects
     * both.
     */
    public static String TABLENAME = "TALKART_MESSAGE";

    public TalkartMessageDao(DaoConfig config) {
        super(config);
    }

    public TalkartMessageDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true this runs "CREATE TABLE IF NOT EXISTS  TALKART_MESSAGE (_id INTEGER
     * PRIMARY KEY AUTOINCREMENT ,msg_id Integer,sys_type text,add_time text,is_read
     * Integer,msg_type Integer,send text,msg_body text)"; the column order must match the
     * Properties ordinals.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuffer create = new StringBuffer();
        create.append("CREATE TABLE ").append(constraint + " " + TABLENAME)
                .append(" (")
                .append(Properties.Id.columnName + " INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append(Properties.msg_id.columnName + " Integer,")
                .append(Properties.sysType.columnName + " text,")
                .append(Properties.add_time.columnName + " text,")
                .append(Properties.is_read.columnName + " Integer,")
                .append(Properties.msg_type.columnName + " Integer,")
                .append(Properties.send.columnName + " text,")
                .append(Properties.msg_body.columnName + " text")
                .append(")");

        db.execSQL(create.toString());
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }


    public static void onUpgrade(int oldVersion) {

    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at offset + 0; NULL becomes a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected TalkartMessageBean readEntity(Cursor cursor, int offset) {
        TalkartMessageBean entity = new TalkartMessageBean();
        setEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads column i from offset + i; msg_id, is_read and msg_type are read as ints, and the rest
     * as strings.
     */
    private void setEntity(Cursor cursor, TalkartMessageBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSysType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsRead(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMsgType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSend(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgBody(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void readEntity(Cursor cursor, TalkartMessageBean entity, int offset) {
        setEntity(cursor, entity, offset);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, TalkartMessageBean entity) {
        // clearBindings clears values left over from the previously bound entity on this reused
        // statement. A msg_id of 0 is left unbound and stored as NULL, and so are an is_read or
        // msg_type of -1. For example, is_read 0 is bound as 0 and later counted by getReadNumber,
        // while -1 ends up NULL. msg_body is bound from the text of getMsgBody().toString().
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        int msg_id = entity.getMsgId();
        if (msg_id != 0) {
            stmt.bindLong(2, msg_id);
        }
        String sys_type = entity.getSysType();
        if (sys_type != null) {
            stmt.bindString(3, sys_type);
        }
        String add_time = entity.getAddTime();
        if (add_time != null) {
            stmt.bindString(4, add_time);
        }
        int is_read = entity.getIsRead();
        if (is_read != -1) {
            stmt.bindLong(5, is_read);
        }
        int msg_type = entity.getMsgType();
        if (msg_type != -1) {
            stmt.bindLong(6, msg_type);
        }
        String send = entity.getSend();
        if (send != null) {
            stmt.bindString(7, send);
        }
        String msg_body = entity.getMsgBody().toString();
        if (msg_body != null) {
            stmt.bindString(8, msg_body);
        }

    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, TalkartMessageBean entity) {
        // Mirrors the DatabaseStatement overload for a plain SQLiteStatement, including the same
        // sentinels, so the two must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        int msg_id = entity.getMsgId();
        if (msg_id != 0) {
            stmt.bindLong(2, msg_id);
        }
        String sys_type = entity.getSysType();
        if (sys_type != null) {
            stmt.bindString(3, sys_type);
        }
        String add_time = entity.getAddTime();
        if (add_time != null) {
            stmt.bindString(4, add_time);
        }
        int read_time = entity.getIsRead();
        if (read_time != -1) {
            stmt.bindLong(5, read_time);
        }
        int msg_type = entity.getMsgType();
        if (msg_type != -1) {
            stmt.bindLong(6, msg_type);
        }
        String send = entity.getSend();
        if (send != null) {
            stmt.bindString(7, send);
        }
        String msg_body = entity.getMsgBody().toString();
        if (msg_body != null) {
            stmt.bindString(8, msg_body);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected Long updateKeyAfterInsert(TalkartMessageBean entity, long rowId) {
        // Writes the SQLite row id into the bean so getKey returns it after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TalkartMessageBean entity) {
        // A null bean yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(TalkartMessageBean entity) {
        // Always false, so greenDAO never treats a bean as already stored through its key;
        // saveData does its own existence check on msg_id instead.
        return false;
    }


    // -------------------------------增----------------------------------------
    public boolean saveData(TalkartMessageBean bean) {
        // Counts the rows sharing this msg_id. Exactly one match returns true without inserting;
        // any other count, including 0, inserts the bean and returns false.
        long count = queryBuilder().where(Properties.msg_id.eq(bean.getMsgId())).count();
        if (count == 1) {
            return true;
        } else {
            insert(bean);
            return false;
        }
    }

    // ------------------------------查----------------------------------------
    /**
     * 通过sys_type分组显示消息记录
     * 只取前10条数据
     *
     * @param sys_type
     * @param id msg_id 上限，-1 表示从最新一条开始
     */
    public ArrayList<TalkartMessageBean> loadData(String sys_type, int id) {
        // -1 asks for the newest page. Any other id returns only rows whose msg_id is strictly
        // below it, so the row at that id is not repeated. If a page held msg_ids 120 down to 111,
        // passing 111 next gives 110 down to 101. A page can hold fewer than ten rows, and the
        // list is empty once the oldest message has been passed.
        if (id == -1) {
            QueryBuilder<TalkartMessageBean> queryBuilder = queryBuilder()
                    .where(Properties.sysType.eq(sys_type))
                    .orderDesc(Properties.msg_id).limit(10);
            return (ArrayList<TalkartMessageBean>) queryBuilder.list();

        } else {
            QueryBuilder<TalkartMessageBean> queryBuilder = queryBuilder()
                    .where(Properties.sysType.eq(sys_type), Properties.msg_id.lt(id))
                    .orderDesc(Properties.msg_id).limit(10);
            return (ArrayList<TalkartMessageBean>) queryBuilder.list();
        }
    }

    public long getReadNumber(String sys_type) {
        // Counts rows of this sys_type whose is_read equals 0; rows whose is_read was written as
        // NULL (from -1) do not match, because NULL = 0 is not true in SQL.
        return queryBuilder().where(Properties.sysType.eq(sys_type), Properties.is_read.eq(0)).count();
    }

    // ---------------------------------删-------------------------------------
    public void delAll(String sys_type) {
        // Loads every row of the sys_type first, then deleteInTx removes them by key in a single
        // transaction; an empty list deletes nothing.
        QueryBuilder<TalkartMessageBean> queryBuilder = queryBuilder().where(Properties.sysType.eq(sys_type));
        List<TalkartMessageBean> list = queryBuilder.list();
        deleteInTx(list);
    }

    // 取 msg_id 最大的一条消息
    public TalkartMessageBean getLastId() {
        // Looks across all sys_type values; limit(1) ensures unique() never sees more than one
        // row, and an empty table yields null.
        return queryBuilder().orderDesc(Properties.msg_id).limit(1).unique();
    }

    /**
     * Each Property holds its ordinal, Java type, property name, primary-key flag and column name;
     * the ordinal equals the cursor offset in setEntity and the bind index minus one.
     */
    public static class Properties {
        //        数据库唯一ID
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        //        消息id
        public final static Property msg_id = new Property(1, Integer.class, "msg_id", false, "msg_id");
        //        消息类型
        public final static Property sysType = new Property(2, String.class, "sys_type", false, "sys_type");
        //        添加时间
        public final static Property add_time = new Property(3, String.class, "add_time", false, "add_time");
        //        是否已读
        public final static Property is_read = new Property(4, Integer.class, "is_read", false, "is_read");
        //        消息类型
        public final static Property msg_type = new Property(5, Integer.class, "msg_type", false, "msg_type");
        //        发送人信息
        public final static Property send = new Property(6, String.class, "send", false, "send");
        //        消息内容
        public final static Property msg_body = new Property(7, String.class, "msg_body", false, "msg_body");

    }

}
