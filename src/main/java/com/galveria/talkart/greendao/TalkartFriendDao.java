/*
 * Maps TalkartFriendBean objects to rows of the talkart_friend SQLite table for greenDAO.
 * createTable and dropTable issue the DDL, readKey and the readEntity overloads turn a cursor row
 * into a bean, and the bindValues overloads copy a bean into an insert statement. One column order
 * ties every part together: the ordinals in Properties, the column list in createTable, the cursor
 * offsets in setEntity and the bind positions (ordinal plus one) must all agree. A column added to
 * one place must therefore be added to all of them at the same position. The primary key is the
 * auto-increment _id, which is written back into the bean after insert, while hasKey decides
 * "already stored" by uid rather than by id.
 */
package com.galveria.talkart.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galveria.talkart.bean.TalkartFriendBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TalkartFriendDao extends AbstractDao<TalkartFriendBean,Long>{
    /**
     * Used by both createTable and dropTable; it is public static and not final, so reassigning it
     * at runtime changes which table both methods address.
     */
    public static String TABLENAME="talkart_friend";
    public TalkartFriendDao(DaoConfig config) {
        super(config);
    }
    public TalkartFriendDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Builds the DDL from the Properties column names; with ifNotExists true it produces "CREATE
     * TABLE IF NOT EXISTS  talkart_friend (_id INTEGER PRIMARY KEY AUTOINCREMENT ,na text,pic
     * text,uid text,...,nameGroup text)". Every column except _id is declared text, and the order
     * here must stay equal to the Properties ordinals, because reads and binds go by position, not
     * by name. AUTOINCREMENT makes SQLite hand out row ids that are not reused after deletes.
     */
    public static void createTable(Database db, boolean ifNotExists){
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuffer create = new StringBuffer();
        create.append("CREATE TABLE ").append(constraint + " " +TABLENAME)
                .append(" (")
                .append(Properties.Id.columnName + " INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append(Properties.NA.columnName + " text,")
                .append(Properties.PIC.columnName + " text,")
                .append(Properties.UID.columnName + " text,")
                .append(Properties.NICKNAME.columnName + " text,")
                .append(Properties.NAME.columnName + " text,")
                .append(Properties.REMARK.columnName + " text,")
                .append(Properties.ISFEED.columnName + " text,")
                .append(Properties.REAL.columnName + " text,")
                .append(Properties.LEVEL.columnName + " text,")
                .append(Properties.COLOR.columnName + " text,")
                .append(Properties.CID.columnName + " text,")
                .append(Properties.CITY.columnName + " text,")
                .append(Properties.HONNR.columnName + " text,")
                .append(Properties.CITYGROUP.columnName + " text,")
                .append(Properties.NAMEGROUP.columnName + " text")
                .append(")");

        // With ifNotExists false this fails if the table already exists.
        db.execSQL(create.toString());
    }

    /**
     * The table name is wrapped in double quotes, SQLite's identifier quoting; with ifExists
     * false, dropping a table that does not exist fails.
     */
    public static void dropTable(Database db, boolean ifExists){
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\""+TABLENAME+"\"";
        db.execSQL(sql);
    }

    public static void onUpgrade(int oldVersion){

    }

    /**
     * The _id column is the first one this DAO reads, so it sits at offset + 0; the offset lets
     * greenDAO read this entity from a cursor whose columns for this table start later. A NULL
     * column gives a null key rather than 0.
     */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * Builds a new bean and fills it through setEntity, so both readEntity overloads share one
     * mapping.
     */
    @Override
    protected TalkartFriendBean readEntity(Cursor cursor, int offset) {
        TalkartFriendBean entity = new TalkartFriendBean();
        setEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Column i of this table is read from cursor position offset + i, in the order createTable
     * declares. Each null check keeps SQL NULL as Java null instead of letting the cursor return 0
     * or an empty value.
     */
    private void setEntity(Cursor cursor, TalkartFriendBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor
                .getLong(offset + 0)));
        entity.setNa(cursor
                .isNull(offset + 1) ? null: cursor.getString(offset + 1));
        entity.setPic(cursor
                .isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsfeed(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReal(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLevel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setColor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHonnr(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCityGroup(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNameGroup(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /**
     * Fills a bean the caller already holds; every field is overwritten, including those whose
     * column is NULL, which become null.
     */
    @Override
    protected void readEntity(Cursor cursor, TalkartFriendBean entity, int offset) {
        setEntity(cursor, entity, offset);
    }

    /**
     * clearBindings runs first because greenDAO reuses compiled statements; without it a null
     * field would keep the value bound for the previous entity. Null fields are left unbound,
     * which SQLite stores as NULL, and a null id lets AUTOINCREMENT choose the key. The bind index
     * is the Property ordinal plus one, so uid (ordinal 3) goes to index 4 and nameGroup (ordinal
     * 15) to index 16.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, TalkartFriendBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null){
            stmt.bindLong(1, id);
        }

        String na = entity.getNa();
        if (na != null){
            stmt.bindString(2,na);
        }

        String pic = entity.getPic();
        if (pic != null){
            stmt.bindString(3,pic);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }

        String nickname = entity.getNickName();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String isfeed = entity.getIsfeed();
        if (isfeed != null) {
            stmt.bindString(8, isfeed);
        }

        String real = entity.getReal();
        if (real != null) {
            stmt.bindString(9, real);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(10, level);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(11, color);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(12, cid);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(13, city);
        }

        String honnr = entity.getHonnr();
        if (honnr != null) {
            stmt.bindString(14, honnr);
        }

        String citygroup = entity.getCityGroup();
        if (citygroup != null) {
            stmt.bindString(15, citygroup);
        }

        String namegroup = entity.getNameGroup();
        if (namegroup != null) {
            stmt.bindString(16, namegroup);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a plain SQLiteStatement; any change to
     * one overload has to be mirrored in the other.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, TalkartFriendBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null){
            stmt.bindLong(1, id);
        }

        String na = entity.getNa();
        if (na != null){
            stmt.bindString(2,na);
        }

        String pic = entity.getPic();
        if (pic != null){
            stmt.bindString(3,pic);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }

        String nickname = entity.getNickName();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String isfeed = entity.getIsfeed();
        if (isfeed != null) {
            stmt.bindString(8, isfeed);
        }

        String real = entity.getReal();
        if (real != null) {
            stmt.bindString(9, real);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(10, level);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(11, color);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(12, cid);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(13, city);
        }

        String honnr = entity.getHonnr();
        if (honnr != null) {
            stmt.bindString(14, honnr);
        }

        String citygroup = entity.getCityGroup();
        if (citygroup != null) {
            stmt.bindString(15, citygroup);
        }

        String namegroup = entity.getNameGroup();
        if (namegroup != null) {
            stmt.bindString(16, namegroup);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }

    /**
     * Copies the row id SQLite assigned into the bean, so getKey returns it from then on, and
     * returns it to greenDAO as the new key.
     */
    @Override
    protected Long updateKeyAfterInsert(TalkartFriendBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null bean yields a null key instead of throwing.
     */
    @Override
    protected Long getKey(TalkartFriendBean entity) {
        if (entity!=null){
            return entity.getId();
        } else {
            return null;
        }
    }

    // An entity counts as stored when a row with the same uid exists
    @Override
    protected boolean hasKey(TalkartFriendBean entity) {
        // Runs a full query on each call and loads the matching rows just to test for emptiness:
        // no match gives false, one or more gives true. Any exception during the query is
        // swallowed and also reported as false, so the bean then counts as not yet stored.
        try {
            List<TalkartFriendBean> list = queryBuilder().where(Properties.UID.eq(entity.getUid())).list();
            if (list.size()==0){
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each Property holds its ordinal, Java type, property name, primary-key flag and column name.
     * The columnName values feed createTable and query filters such as hasKey's uid match, and
     * each ordinal must equal the cursor offset used in setEntity.
     */
    public static class Properties{

        /**
         * The only property flagged as primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class,
                "id", true, "_id");
        public final static Property NA = new Property(1, int.class,
                "na", false, "na");
        public final static Property PIC = new Property(2, int.class,
                "pic", false, "pic");
        public final static Property UID = new Property(3, String.class,
                "uid", false, "uid");
        public final static Property NICKNAME = new Property(4, String.class,
                "nickName", false, "nickName");
        public final static Property NAME = new Property(5, String.class,
                "name", false, "name");
        public final static Property REMARK = new Property(6, String.class,
                "remark", false, "remark");
        public final static Property ISFEED = new Property(7, String.class,
                "isfeed", false, "isfeed");
        public final static Property REAL = new Property(8, String.class,
                "real", false, "real");
        public final static Property LEVEL = new Property(9, String.class,
                "level", false, "level");
        public final static Property COLOR = new Property(10, String.class,
                "color", false, "color");
        public final static Property CID = new Property(11, String.class,
                "cid", false, "cid");
        public final static Property CITY = new Property(12, String.class,
                "city", false, "city");
        public final static Property HONNR = new Property(13, String.class,
                "honnr", false, "honnr");
        public final static Property CITYGROUP = new Property(14, String.class,
                "cityGroup", false, "cityGroup");
        public final static Property NAMEGROUP = new Property(15, String.class,
                "nameGroup", false, "nameGroup");
    }
}
