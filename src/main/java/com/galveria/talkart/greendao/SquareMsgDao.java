/*
 * Maps SquareMsgBean objects to rows of the SQUARE_MSG table through greenDAO, keyed by a Long _id
 * that SQLite assigns on insert when the bean has none. One column order, id first and real last,
 * is shared by the Properties ordinals, the cursor offsets read in setEntity and the statement
 * indexes in both bindValues methods. A new or moved column therefore has to change in all of them
 * and in createTable. Reads go through readEntity into setEntity, and writes go through
 * bindValues. After an insert, updateKeyAfterInsert copies the new row id back so the bean can
 * later be updated or deleted by key. The custom queries delete by jpush_id and list rows newest
 * first by the _time text.
 */
package com.galveria.talkart.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galveria.talkart.greendao.entity.SquareMsgBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SquareMsgDao extends AbstractDao<SquareMsgBean, Long> {

    /**
     * createTable and dropTable both build their SQL from this name. dropTable quotes it and
     * createTable does not, which SQLite treats as the same table name.
     */
    public static String TABLENAME="SQUARE_MSG";

    /**点赞*/
    public static final String SQUARE_TYPE_LOVE="love";
    /**评论*/
    public static final String SQUARE_TYPE_COMMENT="comment";

    /**内容类型  文本*/
    public static final String SQUARE_MSG_TYPE_TEXT="text";

    /**
     * Each ordinal is the cursor offset that setEntity reads and is one less than the index that
     * bindValues binds. For example, jpush_id has ordinal 12, is read at offset+12 and is bound at
     * index 13.
     */
    public static class Properties{

        /**
         * This is the only property marked as primary key, and its column _id is the AUTOINCREMENT
         * key from createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property nickName = new Property(1, String.class, "nickName", false, "nickName");
        public final static Property logo = new Property(2, String.class, "logo", false, "logo");
        /**
         * The Java name is time but the column is _time, so queries built on this property, such
         * as the ordering in getData, work on _time.
         */
        public final static Property time = new Property(3, String.class, "time", false, "_time");
        public final static Property square_type = new Property(4, String.class, "square_type", false, "square_type");
        public final static Property type = new Property(5, String.class, "type", false, "type");
        public final static Property square_msg_id = new Property(6, String.class, "square_msg_id", false, "square_msg_id");
        public final static Property from_id = new Property(7, String.class, "from_id", false, "from_id");
        public final static Property square_msg_pic = new Property(8, String.class, "square_msg_pic", false, "square_msg_pic");
        public final static Property square_msg_content = new Property(9, String.class, "square_msg_content", false, "square_msg_content");
        public final static Property square_msg_type = new Property(10, String.class, "square_msg_type", false, "square_msg_type");
        public final static Property square_msg_promulgator= new Property(11, String.class, "square_msg_promulgator", false, "square_msg_promulgator");
        public final static Property jpush_id= new Property(12, String.class, "jpush_id", false, "jpush_id");
        public final static Property square_content= new Property(13, String.class, "square_content", false, "square_content");
        public final static Property real= new Property(14, String.class, "real", false, "real");
    }



    public SquareMsgDao(DaoConfig config) {
        super(config);
    }

    public SquareMsgDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returning true allows greenDAO update calls, which rebind every column through bindValues
     * and match the row by key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


    @Override
    protected SquareMsgBean readEntity(Cursor cursor, int offset) {
        SquareMsgBean entity = new SquareMsgBean();
        setEntity(cursor,entity,offset);
        return entity;
    }

    /**
     * Both readEntity overloads use this method, so a new bean and a reused bean are filled the
     * same way. Each SQL NULL becomes a Java null instead of whatever getLong or getString would
     * return for NULL, so a row with no logo gives a bean whose logo is null.
     */
    private void setEntity(Cursor cursor,SquareMsgBean entity,int offset){
        entity.setId(cursor.isNull(offset+ 0) ? null : cursor.getLong(offset+0));
        entity.setNickName(cursor.isNull(offset+1) ? null : cursor.getString(offset+1));
        entity.setLogo(cursor.isNull(offset+2) ? null : cursor.getString(offset+2));
        entity.setTime(cursor.isNull(offset+3) ? null : cursor.getString(offset+3));
        entity.setSquareType(cursor.isNull(offset+4) ? null : cursor.getString(offset+4));
        entity.setType(cursor.isNull(offset+5) ? null : cursor.getString(offset+5));
        entity.setSquareMsgId(cursor.isNull(offset+6) ? null : cursor.getString(offset+6));
        entity.setFromId(cursor.isNull(offset+7) ? null : cursor.getString(offset+7));
        entity.setSquareMsgPic(cursor.isNull(offset+8) ? null : cursor.getString(offset+8));
        entity.setSquareMsgContent(cursor.isNull(offset+9) ? null : cursor.getString(offset+9));
        entity.setSquareMsgType(cursor.isNull(offset+10) ? null : cursor.getString(offset+10));
        entity.setSquareMsgPromulgator(cursor.isNull(offset+11) ? null : cursor.getString(offset+11));
        entity.setJpushId(cursor.isNull(offset+12) ? null : cursor.getString(offset+12));
        entity.setSquareContent(cursor.isNull(offset+13)? null : cursor.getString(offset+13));
        entity.setReal(cursor.isNull(offset+14)? null : cursor.getString(offset+14));
    }
    /**
     * Reads only the key column, at the same offset+0 that setEntity uses for id, without touching
     * the other columns.
     */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void readEntity(Cursor cursor, SquareMsgBean entity, int offset) {
        setEntity(cursor,entity,offset);


    }

    /**
     * The bean now carries the row id that SQLite gave it, which makes hasKey true so later update
     * or delete calls can find this row.
     */
    @Override
    protected Long updateKeyAfterInsert(SquareMsgBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for a bean that has not been inserted yet.
     */
    @Override
    public Long getKey(SquareMsgBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * This becomes true once the bean has an id, either set by the caller or copied in by
     * updateKeyAfterInsert.
     */
    @Override
    protected boolean hasKey(SquareMsgBean entity) {
        return entity.getId()!=null;
    }



    /**
     * Fills an insert or update statement from index 1 (id) through index 15 (real). clearBindings
     * runs first so no value from an earlier bean stays bound. Each null field is skipped and
     * written as NULL, so a bean without a logo leaves index 3 as NULL.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, SquareMsgBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so on insert the AUTOINCREMENT column takes the next value from
        // SQLite.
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

        String _time = entity.getTime();
        if (_time != null) {
            stmt.bindString(4, _time);
        }

        String square_type = entity.getSquareType();
        if (square_type != null) {
            stmt.bindString(5, square_type);
        }


        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String square_msg_id = entity.getSquareMsgId();
        if (square_msg_id != null) {
            stmt.bindString(7, square_msg_id);
        }

        String from_id = entity.getFromId();
        if (from_id != null) {
            stmt.bindString(8, from_id);
        }

        String square_msg_pic = entity.getSquareMsgPic();
        if (square_msg_pic != null) {
            stmt.bindString(9, square_msg_pic);
        }

        String square_msg_content = entity.getSquareMsgContent();
        if (square_msg_content != null) {
            stmt.bindString(10, square_msg_content);
        }

        String square_msg_type = entity.getSquareMsgType();
        if (square_msg_type != null) {
            stmt.bindString(11, square_msg_type);
        }

        String square_msg_promulgator = entity.getSquareMsgPromulgator();
        if (square_msg_promulgator != null) {
            stmt.bindString(12, square_msg_promulgator);
        }

        String jpush_id = entity.getJpushId();
        if (jpush_id != null) {
            stmt.bindString(13, jpush_id);
        }

        String square_content = entity.getSquareContent();
        if (square_content != null) {
            stmt.bindString(14, square_content);
        }

        String real = entity.getReal();
        if (real != null) {
            stmt.bindString(15, real);
        }
    }


    /**
     * Same bindings as the DatabaseStatement version but for the platform SQLiteStatement. The two
     * methods must keep identical indexes, or rows written through one path would read back
     * shifted.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, SquareMsgBean entity) {
        stmt.clearBindings();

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

        String _time = entity.getTime();
        if (_time != null) {
            stmt.bindString(4, _time);
        }

        String square_type = entity.getSquareType();
        if (square_type != null) {
            stmt.bindString(5, square_type);
        }


        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String square_msg_id = entity.getSquareMsgId();
        if (square_msg_id != null) {
            stmt.bindString(7, square_msg_id);
        }

        String from_id = entity.getFromId();
        if (from_id != null) {
            stmt.bindString(8, from_id);
        }

        String square_msg_pic = entity.getSquareMsgPic();
        if (square_msg_pic != null) {
            stmt.bindString(9, square_msg_pic);
        }

        String square_msg_content = entity.getSquareMsgContent();
        if (square_msg_content != null) {
            stmt.bindString(10, square_msg_content);
        }

        String square_msg_type = entity.getSquareMsgType();
        if (square_msg_type != null) {
            stmt.bindString(11, square_msg_type);
        }

        String square_msg_promulgator = entity.getSquareMsgPromulgator();
        if (square_msg_promulgator != null) {
            stmt.bindString(12, square_msg_promulgator);
        }

        String jpush_id = entity.getJpushId();
        if (jpush_id != null) {
            stmt.bindString(13, jpush_id);
        }

        String square_content = entity.getSquareContent();
        if (square_content != null) {
            stmt.bindString(14, square_content);
        }

        String real = entity.getReal();
        if (real != null) {
            stmt.bindString(15, real);
        }
    }



    /**
     * The column names here must match those in Properties. SQLite column names ignore case, so
     * nickname here and nickName in Properties are the same column. When ifNotExists is false and
     * the table already exists, execSQL fails.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        StringBuffer sb=new StringBuffer("CREATE TABLE "+constraint+" "+TABLENAME).append(" ( _id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "nickname text,"+
                "logo text,"+
                "_time text,"+
                "square_type text,"+
                "type text,"+
                "square_msg_id text,"+
                "from_id text,"+
                "square_msg_pic text,"+
                "square_msg_content text,"+
                "square_msg_type text,"+
                "square_msg_promulgator text,"+
                "jpush_id text,"+
                "square_content text,"+
                "real text)");

        db.execSQL(sb.toString());

    }

    /**
     * The name is quoted as an identifier. When ifExists is false, dropping a table that does not
     * exist makes execSQL fail.
     */
    public static void dropTable(Database db,boolean ifExists){
        String sql="DROP TABLE "+(ifExists?"IF EXISTS ":"")+"\""+TABLENAME+"\"";
        db.execSQL(sql);
    }



    //自定义sql语句
    public void deleteByJpushId(String jpushId){

        // unique() returns null when nothing matches, and then nothing is deleted. It throws if
        // several rows share this jpush_id, so the value must identify at most one row.
        SquareMsgBean msg = queryBuilder().where(Properties.jpush_id.eq(jpushId)).unique();
        if (msg != null) {
            delete(msg);
        }

    }


    /**
     * Ordering is by the _time text, so it is lexical rather than numeric. Descending order puts
     * "9" before "10", and times only come out newest first if they are all stored in the same
     * fixed-width form.
     */
    public List<SquareMsgBean> getData(){

        return queryBuilder().orderDesc(Properties.time).list();
    }

    public SquareMsgBean getLastData(){

        // limit(1) keeps unique() from throwing when there are several rows. The result is null
        // when the table is empty.
        return queryBuilder().orderDesc(Properties.time).limit(1).unique();
    }

    public static void onUpgrade(int i) {
    }
}
