/*
 * Maps FriendModel objects to rows of the FRIENDS SQLite table for greenDAO, which calls these
 * hooks when it inserts, loads, updates or saves entities. createTable and dropTable manage the
 * schema. readEntity and setEntity copy cursor columns into a model, and the two bindValues
 * overloads copy a model into statement parameters. The CREATE TABLE column list, the cursor
 * indices in setEntity, the bind positions and the Properties ordinals must all keep one column
 * order, with _id first and color last. After an insert, updateKeyAfterInsert stores the new row
 * id on the model, and getKey then returns it for later updates and deletes.
 */
package com.galveria.talkart.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galveria.talkart.mvp.model.FriendModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

public class FriendDao extends AbstractDao<FriendModel, Long> {

    /**
     * createTable and dropTable read this name at call time, and it is not final, so assigning it
     * elsewhere changes which table they act on.
     */
    public static String TABLENAME = "FRIENDS";

    public FriendDao(DaoConfig config) {
        super(config);
    }

    public FriendDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Builds thirteen columns: an autoincrementing integer _id key followed by twelve text
     * columns. With ifNotExists true, SQLite skips the statement when FRIENDS already exists
     * instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String exist = (!ifNotExists ? "" : "IF NOT EXISTS ");
        String content = new StringBuffer().append("CREATE TABLE " + exist + " ").append(TABLENAME).append(" (")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append("uid").append(" text,")
                .append("name").append(" text,")
                .append("nickname").append(" text,")
                .append("remark").append(" text,")
                .append("pic").append(" text,")
                .append("headerChar").append(" text,")
                .append("cityChar").append(" text,")
                .append("province").append(" text,")
                .append("city").append(" text,")
                .append("isfeed").append(" text,")
                .append("real").append(" text,")
                .append("color").append(" text")
                .append(")")
                .toString();
        db.execSQL(content);
    }

    /**
     * Drops the table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // The name is double-quoted here. With ifExists true, dropping a missing table is a no-op
        // rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected FriendModel readEntity(Cursor cursor,int offset) {

        // Always returns a fresh model. The three-argument readEntity refills an existing one
        // through the same setEntity.
        FriendModel friendModel = new FriendModel();
        setEntity(cursor, friendModel, offset);
        return friendModel;
    }
    /**
     * offset is the cursor index of the _id column, so table column k is read at offset + k. Each
     * SQL NULL becomes a Java null rather than 0 or an empty string.
     */
    private void setEntity(Cursor cursor, FriendModel model, int offset) {
        int i = offset;
        model.setId(cursor.isNull(i+0) ? null : cursor.getLong(i+0));
        model.setUid(cursor.isNull(i+1) ? null : cursor.getString(i+1));
        model.setName(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        model.setNickname(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        model.setRemark(cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
        model.setPic(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
        model.setHeaderChar(cursor.isNull(i + 6) ? null : cursor.getString(i + 6));
        model.setCityChar(cursor.isNull(i + 7) ? null : cursor.getString(i + 7));
        model.setProvince(cursor.isNull(i + 8) ? null : cursor.getString(i + 8));
        model.setCity(cursor.isNull(i + 9) ? null : cursor.getString(i + 9));
        model.setIsfeed(cursor.isNull(i + 10) ? null : cursor.getString(i + 10));
        model.setReal(cursor.isNull(i + 11) ? null : cursor.getString(i + 11));
        model.setColor(cursor.isNull(i + 12) ? null : cursor.getString(i + 12));
    }
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset, and returns null when the row has no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void readEntity(Cursor cursor,  FriendModel friendModel, int offset) {
        setEntity(cursor, friendModel, offset);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, FriendModel model) {
        // Clears parameters left from the previous row first, so a field that is null in this
        // model binds as SQL NULL instead of keeping another entity's value.
        stmt.clearBindings();

        // Bind positions are 1-based and follow the column order: id at 1, uid at 2, and so on up
        // to color at 13. A null id leaves _id as NULL, so SQLite assigns one on insert.
        Long id = model.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = model.getUid();
        if (uid != null){
            stmt.bindString(2, uid);
        }
        String name = model.getName();
        if (name != null){
            stmt.bindString(3, name);
        }
        String nickname = model.getNickname();
        if (nickname != null){
            stmt.bindString(4, nickname);
        }
        String remark = model.getRemark();
        if  (remark != null){
            stmt.bindString(5, remark);
        }
        String pic = model.getPic();
        if (pic != null){
            stmt.bindString(6, pic);
        }
        String headerChar = model.getHeaderChar();
        if (headerChar != null){
            stmt.bindString(7, headerChar);
        }
        String cityChar = model.getCityChar();
        if (cityChar != null){
            stmt.bindString(8, cityChar);
        }
        String province = model.getProvince();
        if (province != null){
            stmt.bindString(9, province);
        }
        String city = model.getCity();
        if (city != null){
            stmt.bindString(10, city);
        }
        String isfeed = model.getIsfeed();
        if (isfeed != null){
            stmt.bindString(11, isfeed);
        }
        String real = model.getReal();
        if (real != null){
            stmt.bindString(12, real);
        }
        String color = model.getColor();
        if (color != null){
            stmt.bindString(13, color);
        }

    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FriendModel model) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type. A
        // column change must be made in both.
        stmt.clearBindings();

        Long id = model.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = model.getUid();
        if (uid != null){
            stmt.bindString(2, uid);
        }
        String name = model.getName();
        if (name != null){
            stmt.bindString(3, name);
        }
        String nickname = model.getNickname();
        if (nickname != null){
            stmt.bindString(4, nickname);
        }
        String remark = model.getRemark();
        if  (remark != null){
            stmt.bindString(5, remark);
        }
        String pic = model.getPic();
        if (pic != null){
            stmt.bindString(6, pic);
        }
        String headerChar = model.getHeaderChar();
        if (headerChar != null){
            stmt.bindString(7, headerChar);
        }
        String cityChar = model.getCityChar();
        if (cityChar != null){
            stmt.bindString(8, cityChar);
        }
        String province = model.getProvince();
        if (province != null){
            stmt.bindString(9, province);
        }
        String city = model.getCity();
        if (city != null){
            stmt.bindString(10, city);
        }
        String isfeed = model.getIsfeed();
        if (isfeed != null){
            stmt.bindString(11, isfeed);
        }
        String real = model.getReal();
        if (real != null){
            stmt.bindString(12, real);
        }
        String color = model.getColor();
        if (color != null){
            stmt.bindString(13, color);
        }

    }

    @Override
    protected Long updateKeyAfterInsert(FriendModel model, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, SQLite's row id is the _id value. Storing
        // it here gives the model the key that getKey returns later. For example, the first insert
        // into an empty table gives rowId 1, and the model's id becomes 1.
        model.setId(rowId);
        return  rowId;
    }

    @Override
    public Long getKey(FriendModel model) {
        // A null model yields a null key instead of a NullPointerException.
        if (model != null) {
            return model.getId();
        }else {
            return null;
        }
    }

    // A friend counts as stored when it has an id and a row with the same uid exists.
    @Override
    protected boolean hasKey(FriendModel model) {
        if (model.getId() == null) {
            return false;
        }
        // Any exception thrown while querying is treated as not stored, so the caller proceeds as
        // for a new friend.
        try {
            // Matches on uid only, and the matching row's _id is not compared. A model with id 7
            // and uid "u1" therefore counts as stored even when "u1" sits in the row with _id 3.
            // One match or many gives the same result.
            List<FriendModel> list = queryBuilder().where(Properties.uid.eq(model.getUid())).list();
            if (list.size() != 0){
                return true;
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells greenDAO that loaded FriendModel instances may be changed and written back with
        // update.
        return true;
    }

    /**
     * Column metadata for query builders such as the one in hasKey. Each entry gives an ordinal
     * equal to the cursor offset, the Java type, the property name, the primary-key flag and the
     * column name. Only Id is the key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property uid = new Property(1, String.class, "uid", false, "uid");
        public final static Property name = new Property(2, String.class, "name", false, "name");
        public final static Property nickname = new Property(3, String.class, "nickname", false, "nickname");
        public final static Property remark = new Property(4, String.class, "remark", false, "remark");
        public final static Property pic = new Property(5, String.class, "pic", false, "pic");
        public final static Property headerChar = new Property(6, String.class, "headerChar", false, "headerChar");
        public final static Property cityChar = new Property(7, String.class, "cityChar", false, "cityChar");
        public final static Property province = new Property(8, String.class, "province", false, "province");
        public final static Property city = new Property(9, String.class, "city", false, "city");
        public final static Property isfeed = new Property(10, String.class, "isfeed", false, "isfeed");
        public final static Property real = new Property(11, String.class, "real", false, "real");
        public final static Property color = new Property(12, String.class, "color", false, "color");
    }

    public static void onUpgrade(int oldVersion) {

    }
}
