/*
 * Maps GroupBean objects to rows of the GROUP_INFO table for greenDAO. createTable and dropTable
 * handle the schema, setEntity copies cursor columns into a bean, and two bindValues overloads
 * copy a bean into statement parameters. Five columns keep one order everywhere: _id, groupId,
 * groupName, groupLogo and groupMembers. This order matches Properties ordinals 0 to 4 and bind
 * positions 1 to 5. Whether a group is already stored is decided by groupId, not by the row id.
 */
package com.galveria.talkart.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galveria.talkart.greendao.entity.GroupBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GroupDao extends AbstractDao<GroupBean,Long> {

    public static String TABLENAME = "GROUP_INFO";

    public GroupDao(DaoConfig config) {
        super(config);
    }

    public GroupDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates _id as an autoincrementing integer key and the four group fields as text columns.
     * With ifNotExists true, SQLite skips the statement when the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {

        String ifNOtExists = ifNotExists ? "IF NOT EXISTS " : "";
        String content = new StringBuffer().append("CREATE TABLE " + ifNOtExists + " " + TABLENAME).append(" ( ").
                append("_id" + " INTEGER PRIMARY KEY AUTOINCREMENT ,").append("groupId text,").
                append("groupName text,").append("groupLogo text,").append("groupMembers text)").toString();
        db.execSQL(content);
    }

    /**
     * Drops the table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected GroupBean readEntity(Cursor cursor, int offset) {
        GroupBean bean = new GroupBean();
        setEntity(cursor, bean, offset);
        return bean;
    }

    /**
     * i is the cursor index of _id, so groupId is read at i + 1 and groupMembers at i + 4. An SQL
     * NULL becomes null.
     */
    private void setEntity(Cursor cursor, GroupBean bean, int i) {
        bean.setId(cursor.isNull(i + 0) ? null : cursor.getLong(i + 0));
        bean.setGroupId(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        bean.setGroupName(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        bean.setGroupLogo(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        bean.setGroupMembers(cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void readEntity(Cursor cursor, GroupBean groupBean, int offset) {
        setEntity(cursor, groupBean, offset);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GroupBean groupBean) {
        // Clearing first stops values from a previously bound bean leaking into the columns this
        // bean leaves null.
        stmt.clearBindings();
        Long id = groupBean.getId();
        if (id != null){
            stmt.bindLong(1,id);
        }
        String groupId = groupBean.getGroupId();
        if (groupId != null){
            stmt.bindString(2,groupId);
        }
        String groupName = groupBean.getGroupName();
        if (groupName != null){
            stmt.bindString(3,groupName);
        }
        String logo = groupBean.getGroupLogo();
        if (logo != null){
            stmt.bindString(4,logo);
        }
        // The members value is written through toString, so whatever the getter returns is stored
        // as text in column 5. setEntity reads it back as a plain string.
        if (groupBean.getGroupMembers() != null){
            stmt.bindString(5,groupBean.getGroupMembers().toString());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupBean groupBean) {
        // Mirrors the DatabaseStatement overload for the platform statement type, so both must
        // change together.
        stmt.clearBindings();
        Long id = groupBean.getId();
        if (id != null){
            stmt.bindLong(1,id);
        }
        String groupId = groupBean.getGroupId();
        if (groupId != null){
            stmt.bindString(2,groupId);
        }
        String groupName = groupBean.getGroupName();
        if (groupName != null){
            stmt.bindString(3,groupName);
        }
        String logo = groupBean.getGroupLogo();
        if (logo != null){
            stmt.bindString(4,logo);
        }
        if (groupBean.getGroupMembers() != null){
            stmt.bindString(5,groupBean.getGroupMembers().toString());
        }
    }

    @Override
    protected Long updateKeyAfterInsert(GroupBean groupBean, long rowId) {
        // For this INTEGER PRIMARY KEY table the row id equals _id, so the bean receives its key
        // here.
        groupBean.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupBean groupBean) {
        if (groupBean != null){
            return groupBean.getId();
        }
        return null;
    }

    @Override
    protected boolean hasKey(GroupBean groupBean) {
        // True when a row with this groupId exists, whatever the bean's own id is. greenDAO's
        // unique() returns null when nothing matches but throws when more than one row matches, so
        // duplicate groupIds make this call fail instead of returning an answer.
        return queryBuilder().where(Properties.groupId.eq(groupBean.getGroupId())).unique() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {return true;}
    /**
     * Column metadata for queries such as hasKey. The ordinals match the cursor offsets, and Id is
     * the only key.
     */
    public static class Properties{
        public final static Property Id = new Property(0,Long.class,"id",true,"_id");
        public final static Property groupId = new Property(1,String.class,"groupId",false,"groupId");
        public final static Property groupName= new Property(2,String.class,"groupName",false,"groupName");
        public final static Property groupLogo = new Property(3,String.class,"groupLogo",false,"groupLogo");
        public final static Property groupMembers = new Property(4,String.class,"groupMembers",false,"groupMembers");
    }

    public static void onUpgrade(int oldVersion) {

    }

}
