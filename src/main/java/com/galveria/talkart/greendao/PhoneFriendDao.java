/*
 * Converts PhoneFriend objects to and from rows of the PHONE_FRIEND table for greenDAO's
 * AbstractDao, which calls these hooks. createTable and dropTable manage the table, and setEntity
 * copies a cursor row into an entity. The two bindValues overloads copy an entity into a
 * statement, and updateKeyAfterInsert writes the new row id back. All of these depend on the same
 * six-column order that Properties records.
 */
package com.galveria.talkart.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galveria.talkart.greendao.entity.PhoneFriend;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO that maps PhoneFriend (通讯录好友) to the PHONE_FRIEND table, keyed by the autoincrement _id.
 * The group column is named phone_group, since GROUP is an SQL keyword.
 */
public class PhoneFriendDao extends AbstractDao<PhoneFriend, Long> {

    public static String TABLENAME = "PHONE_FRIEND";

    public PhoneFriendDao(DaoConfig config) {
        super(config);
    }

    public PhoneFriendDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing PHONE_FRIEND table is left as it is, so changed
        // columns never reach an already created table through this method.
        String exist = (!ifNotExists ? "" : "IF NOT EXISTS ");
        // Column order is a contract: setEntity reads offset+0..5, bindValues binds 1..6 and
        // Properties uses ordinals 0..5.
        String content = new StringBuffer().append("CREATE TABLE " + exist + " ").append(TABLENAME).append(" (")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append("uid").append(" text,")
                .append("name").append(" text,")
                .append("phone").append(" text,")
                .append("phone_group").append(" text,")
                .append("type").append(" text")
                .append(")")
                .toString();
        db.execSQL(content);
    }

    /**
     * Drops the table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // The name is double-quoted here while createTable uses it unquoted; both refer to the
        // same table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected PhoneFriend readEntity(Cursor cursor, int offset) {
        PhoneFriend entity = new PhoneFriend();
        setEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * i is the cursor column where this entity's columns begin, so a query that selects other
     * columns first passes a larger offset. Each SQL NULL becomes a null field rather than 0 or an
     * empty string.
     */
    private void setEntity(Cursor cursor, PhoneFriend entity, int i) {
        entity.setId(cursor.isNull(i + 0) ? null : cursor.getLong(i + 0));
        entity.setUid(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        entity.setName(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        entity.setPhone(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        entity.setGroup(cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
        entity.setType(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void readEntity(Cursor cursor, PhoneFriend entity, int offset) {
        setEntity(cursor, entity, offset);
    }

    /**
     * clearBindings runs first, so a null field leaves its parameter unbound, which SQLite treats
     * as NULL, rather than keeping a value bound for an earlier entity. A null id on insert
     * therefore lets SQLite choose the next autoincrement rowid.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, PhoneFriend entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(5, group);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw SQLiteStatement. The two must
     * change together, or rows written through each path will disagree.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PhoneFriend entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(5, group);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
    }

    /**
     * Called after an insert with the rowid SQLite assigned; storing it on the entity lets later
     * updates and deletes find the row.
     */
    @Override
    protected Long updateKeyAfterInsert(PhoneFriend entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity or for one whose id was never set; hasKey below reads getId
     * directly.
     */
    @Override
    public Long getKey(PhoneFriend entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(PhoneFriend entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Ordinal = column position in createTable; the last argument is the SQL column name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property uid = new Property(1, String.class, "uid", false, "uid");
        public final static Property name = new Property(2, String.class, "name", false, "name");
        public final static Property phone = new Property(3, String.class, "phone", false, "phone");
        /**
         * The Java name is group, but queries built from this Property use the phone_group column.
         */
        public final static Property group = new Property(4, String.class, "group", false, "phone_group");
        public final static Property type = new Property(5, String.class, "type", false, "type");
    }

    public static void onUpgrade(int oldVersion) {

    }
}
