/*
 * Maps NewFriendMsg records to rows of the NEW_FRIEND_MSG table for greenDAO and adds three
 * helpers that change stored messages. Rows are loaded through setEntity and written through the
 * bindValues overloads. Both use nine columns in one order: _id, username, groupid, groupname,
 * _time, reason, status, isInviteFromMe and read. The time property is stored in the integer
 * column _time, while read and status are text. Each helper queries through Properties, changes
 * the loaded entity, then writes it back with update or removes it with delete, which relies on
 * the entity carrying its _id.
 */
package com.galveria.talkart.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galveria.talkart.greendao.entity.NewFriendMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

public class NewFrienMsgDao extends AbstractDao<NewFriendMsg, Long> {

    public static String TABLENAME = "NEW_FRIEND_MSG";

    public NewFrienMsgDao(DaoConfig config) {
        super(config);
    }

    public NewFrienMsgDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates _id as an autoincrementing key, _time as INTEGER and the other columns as text.
     * SQLite ignores the leading space before read.
     */
    public static void createTable(Database db, boolean ifNotExists) {

        String ifNoExists = ifNotExists ? "IF NOT EXISTS " : "";
        String content = new StringBuffer().append("CREATE TABLE " + ifNoExists + " " + TABLENAME).
                append(" ( ").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append("username").append(" text,").append("groupid").append(" text,")
                .append("groupname").append(" text,").append("_time").append(" INTEGER,")
                .append("reason").append(" text,").append("status").append(" text,")
                .append("isInviteFromMe").append(" text,").append(" read")
                .append(" text )").toString();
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
    public NewFriendMsg readEntity(Cursor cursor, int offset) {
        NewFriendMsg newFriendMsg = new NewFriendMsg();
        setEntity(cursor,newFriendMsg,offset);
        return newFriendMsg;
    }

    /**
     * i is the cursor index of _id. time at i + 4 is read with getLong to match the INTEGER _time
     * column, and every SQL NULL becomes null.
     */
    private void setEntity(Cursor cursor, NewFriendMsg msg, int i) {
        msg.setId(cursor.isNull(i+0) ? null : cursor.getLong(i + 0));
        msg.setUsername(cursor.isNull(i+1) ? null : cursor.getString(i+1));
        msg.setGroupid(cursor.isNull(i+2) ? null : cursor.getString(i+2));
        msg.setGroupname(cursor.isNull(i+3) ? null : cursor.getString(i+3));
        msg.setTime(cursor.isNull(i + 4) ? null : cursor.getLong(i + 4));
        msg.setReason(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
        msg.setStatus(cursor.isNull(i + 6) ? null : cursor.getString(i + 6));
        msg.setIsInviteFromMe(cursor.isNull(i + 7) ? null : cursor.getString(i + 7));
        msg.setRead(cursor.isNull(i + 8) ? null : cursor.getString(i + 8));
    }
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the offset, or null when it is NULL.
        return cursor.isNull(offset+0) ? null : cursor.getLong(offset+0);
    }

    @Override
    protected void readEntity(Cursor cursor, NewFriendMsg newFriendMsg, int offset) {
        setEntity(cursor,newFriendMsg,offset);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, NewFriendMsg newFriendMsg) {
        // Clearing first keeps a previously bound message's values out of the columns this one
        // leaves null.
        stmt.clearBindings();

        Long id = newFriendMsg.getId();
        if (id != null){
            stmt.bindLong(1,id);
        }
        String username = newFriendMsg.getUsername();
        if (username != null){
            stmt.bindString(2,username);
        }
        String groupid = newFriendMsg.getGroupid();
        if (groupid != null){
            stmt.bindString(3,groupid);
        }
        String groupname = newFriendMsg.getGroupname();
        if (groupname != null){
            stmt.bindString(4,groupname);
        }
        // time is bound as a long at position 5, the _time column. Every other field is bound as a
        // string.
        Long time = newFriendMsg.getTime();
        if (time != null){
            stmt.bindLong(5,time);
        }
        String reason = newFriendMsg.getReason();
        if (reason != null){
            stmt.bindString(6,reason);
        }
        String status = newFriendMsg.getStatus();
        if (status != null){
            stmt.bindString(7,status);
        }
        String isInviteFromMe = newFriendMsg.getIsInviteFromMe();
        if (isInviteFromMe != null){
            stmt.bindString(8,isInviteFromMe);
        }
        String read = newFriendMsg.getRead();
        if (read != null){
            stmt.bindString(9,read);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NewFriendMsg newFriendMsg) {
        // Same binding as the DatabaseStatement overload, for the platform statement type, so keep
        // both in step.
        stmt.clearBindings();
        Long id = newFriendMsg.getId();
        if (id != null){
            stmt.bindLong(1,id);
        }
        String username = newFriendMsg.getUsername();
        if (username != null){
            stmt.bindString(2,username);
        }
        String groupid = newFriendMsg.getGroupid();
        if (groupid != null){
            stmt.bindString(3,groupid);
        }
        String groupname = newFriendMsg.getGroupname();
        if (groupname != null){
            stmt.bindString(4,groupname);
        }
        Long time = newFriendMsg.getTime();
        if (time != null){
            stmt.bindLong(5,time);
        }
        String reason = newFriendMsg.getReason();
        if (reason != null){
            stmt.bindString(6,reason);
        }
        String status = newFriendMsg.getStatus();
        if (status != null){
            stmt.bindString(7,status);
        }
        String isInviteFromMe = newFriendMsg.getIsInviteFromMe();
        if (isInviteFromMe != null){
            stmt.bindString(8,isInviteFromMe);
        }
        String read = newFriendMsg.getRead();
        if (read != null){
            stmt.bindString(9,read);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(NewFriendMsg newFriendMsg, long rowId) {
        // Since _id is INTEGER PRIMARY KEY, the row id is the key. Storing it lets update and
        // delete in the helpers below address this row.
        newFriendMsg.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewFriendMsg newFriendMsg) {
        if (newFriendMsg != null){
            return newFriendMsg.getId();
        }else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewFriendMsg newFriendMsg) {

        // Always false, so this check never treats a message as already stored, and greenDAO's
        // save inserts a new row every time.
        return false;
    }

    /**
     * Marks unread messages as read: each row whose read column is "0" gets "1" and is written
     * back by its own update. Rows whose read is null or any other value are left alone. For
     * example, three rows holding "0", "1" and null lead to one update.
     */
    public void newFriendMsgUpdateRed() {
        List<NewFriendMsg> list = queryBuilder().where(Properties.read.eq("0")).list();
        for (NewFriendMsg app : list) {
            app.setRead("1");
            update(app);
        }
    }

    /**
     * Looks up the single message whose username equals difUid and replaces its status. No match
     * does nothing, and more than one match makes unique() throw.
     */
    public void upDateMsgStatus(String difUid, String status) {
        NewFriendMsg newFriendMsg = queryBuilder().where(Properties.username.eq(difUid)).unique();
        if (newFriendMsg != null) {
            newFriendMsg.setStatus(status);
            update(newFriendMsg);
        }
    }

    /**
     * Deletes the one message whose username equals id. As above, finding none is a no-op and
     * finding several throws from unique().
     */
    public void delByFid(String id) {
        NewFriendMsg newFriendMsg = queryBuilder().where(Properties.username.eq(id)).unique();
        if (newFriendMsg != null){
            delete(newFriendMsg);
        }
    }
    @Override
    protected final boolean isEntityUpdateable() {return true;}

    /**
     * Column metadata for the helper queries. The time property maps to the column _time, and its
     * ordinal 4 matches its cursor offset.
     */
    public static class Properties{
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property username = new Property(1, String.class, "username", false, "username");
        public final static Property groupid = new Property(2, String.class, "groupid", false, "groupid");
        public final static Property groupname = new Property(3, String.class, "groupname", false, "groupname");
        public final static Property time = new Property(4, Long.class, "time", false, "_time");
        public final static Property reason = new Property(5, String.class, "reason", false, "reason");
        public final static Property status = new Property(6, String.class, "status", false, "status");
        public final static Property isInviteFromMe = new Property(7, String.class, "isInviteFromMe", false, "isInviteFromMe");
        public final static Property read = new Property(8, String.class, "read", false, "read");
    }

    public static void onUpgrade(int oldVersion) {

    }
}
