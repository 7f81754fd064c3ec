/*
 * Maps Users objects to and from rows of the USERS SQLite table for greenDAO. greenDAO calls
 * readEntity and readKey to turn cursor rows into objects and bindValues to write them. It tracks
 * _id as the key through getKey, hasKey and updateKeyAfterInsert. Every column but _id is declared
 * text, so each profile value travels as a string or null. saveFriendBean merges a friend list
 * into the table by uid: it looks up each friend's existing row first, then writes the whole batch
 * in one transaction.
 */
package com.galveria.talkart.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.bean.FriendBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO that maps Users to the USERS table (用户资料缓存), keyed by the autoincrement _id;
 * Users.getUsers/setUser look rows up by uid.
 */
public class UserDao extends AbstractDao<Users, Long> {

    /**
     * Both createTable and dropTable build their SQL from this name, so the two must agree for
     * dropTable to remove the table createTable made.
     */
    public static String TABLENAME = "USERS";

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a database that
     * already has USERS is left as it is. With false, a second call makes execSQL fail.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String exist = (!ifNotExists ? "" : "IF NOT EXISTS ");
        // Column order is a contract: setEntity reads offset+0..24, bindValues binds 1..25 and
        // Properties uses ordinals 0..24.
        String content = new StringBuffer().append("CREATE TABLE " + exist + " ").append(TABLENAME).append(" (")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append("uid").append(" text,")
                .append("name").append(" text,")
                .append("nickName").append(" text,")
                .append("logo").append(" text,")
                .append("signature").append(" text,")
                .append("email").append(" text,")
                .append("city").append(" text,")
                .append("area").append(" text,")
                .append("qq").append(" text,")
                .append("phone").append(" text,")
                .append("type").append(" text,")
                .append("sex").append(" text,")
                .append("is_black").append(" text,")
                .append("remark").append(" text,")
                .append("gallery").append(" text,")
                .append("gallery_id").append(" text,")
                .append("level").append(" text,")
                .append("hxid").append(" text,")
                .append("userType").append(" text,")
                .append("isfeed").append(" text,")
                .append("real").append(" text,")
                .append("isWatch").append(" text,")
                .append("infoCount").append(" text,")
                .append("color").append(" text")
                .append(")")
                .toString();
        db.execSQL(content);
    }

    /**
     * Drops the table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // The name is double-quoted here but bare in createTable; SQLite treats both as the same
        // identifier.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected Users readEntity(Cursor cursor, int offset) {
        // offset lets greenDAO read this entity from a cursor whose columns start later. For
        // example, offset 3 reads _id from column 3 and color from column 27.
        Users entity = new Users();
        setEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Copies the 25 columns from i to i+24 into entity. A SQL NULL in any column becomes a null
     * field rather than 0 or an empty string.
     */
    private void setEntity(Cursor cursor, Users entity, int i) {
        // Only _id is read as a long. Every other column is read as a string even when it holds
        // digits, such as an infoCount of "12".
        entity.setId(cursor.isNull(i + 0) ? null : cursor.getLong(i + 0));
        entity.setUid(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        entity.setName(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        entity.setNickName(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        entity.setLogo(cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
        entity.setSignature(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
        entity.setEmail(cursor.isNull(i + 6) ? null : cursor.getString(i + 6));
        entity.setCity(cursor.isNull(i + 7) ? null : cursor.getString(i + 7));
        entity.setArea(cursor.isNull(i + 8) ? null : cursor.getString(i + 8));
        entity.setQq(cursor.isNull(i + 9) ? null : cursor.getString(i + 9));
        entity.setPhone(cursor.isNull(i + 10) ? null : cursor.getString(i + 10));
        entity.setType(cursor.isNull(i + 11) ? null : cursor.getString(i + 11));
        entity.setSex(cursor.isNull(i + 12) ? null : cursor.getString(i + 12));
        entity.setIs_black(cursor.isNull(i + 13) ? null : cursor.getString(i + 13));
        entity.setRemark(cursor.isNull(i + 14) ? null : cursor.getString(i + 14));
        entity.setGallery(cursor.isNull(i + 15) ? null : cursor.getString(i + 15));
        entity.setGallery_id(cursor.isNull(i + 16) ? null : cursor.getString(i + 16));
        entity.setLevel(cursor.isNull(i + 17) ? null : cursor.getString(i + 17));
        entity.setHxid(cursor.isNull(i + 18) ? null : cursor.getString(i + 18));
        entity.setUserType(cursor.isNull(i + 19) ? null : cursor.getString(i + 19));
        entity.setIsfeed(cursor.isNull(i + 20) ? null : cursor.getString(i + 20));
        entity.setReal(cursor.isNull(i + 21) ? null : cursor.getString(i + 21));
        entity.setIsWatch(cursor.isNull(i + 22) ? null : cursor.getString(i + 22));
        entity.setInfoCount(cursor.isNull(i + 23) ? null : cursor.getString(i + 23));
        entity.setColor(cursor.isNull(i + 24) ? null : cursor.getString(i + 24));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, returning null when it is NULL, so greenDAO can get a row's
        // key without building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void readEntity(Cursor cursor, Users entity, int offset) {
        // Overwrites every field of the existing entity, including those whose columns are NULL,
        // which become null.
        setEntity(cursor, entity, offset);
    }

    /**
     * Fills parameters 1 to 25 in column order, and a null field is simply not bound.
     * clearBindings runs first so that an unbound parameter goes out as NULL rather than a value
     * left from the previous entity bound to the same statement. A null id leaves _id NULL, so
     * SQLite assigns the next autoincrement value.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, Users entity) {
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
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(6, signature);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(8, city);
        }
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(9, area);
        }
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(10, qq);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(13, sex);
        }
        String is_black = entity.getIs_black();
        if (is_black != null) {
            stmt.bindString(14, is_black);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(15, remark);
        }
        String gallery = entity.getGallery();
        if (gallery != null) {
            stmt.bindString(16, gallery);
        }
        String gallery_id = entity.getGallery_id();
        if (gallery_id != null) {
            stmt.bindString(17, gallery_id);
        }
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(18, level);
        }
        String hxid = entity.getHxid();
        if (hxid != null) {
            stmt.bindString(19, hxid);
        }
        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(20, userType);
        }
        String isfeed = entity.getIsfeed();
        if (isfeed != null) {
            stmt.bindString(21, isfeed);
        }
        String real = entity.getReal();
        if (real != null) {
            stmt.bindString(22, real);
        }
        // getIsWatch reduces the stored text to the int 1 or 0, so parameter 23 is always "1" or
        // "0". A Users holding "1" writes "1", while null, "0" or "2" all write "0".
        String isWatch = String.valueOf(entity.getIsWatch());
        if (isWatch != null) {
            stmt.bindString(23, isWatch);
        }
        String infoCount = entity.getInfoCount();
        if (infoCount != null) {
            stmt.bindString(24, infoCount);
        }
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(25, color);
        }
    }

    /**
     * Does the same binding for the platform SQLiteStatement. Its order and null handling must
     * match the DatabaseStatement overload above, because greenDAO may write a row through either
     * one.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Users entity) {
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
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(6, signature);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(8, city);
        }
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(9, area);
        }
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(10, qq);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(13, sex);
        }
        String is_black = entity.getIs_black();
        if (is_black != null) {
            stmt.bindString(14, is_black);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(15, remark);
        }
        String gallery = entity.getGallery();
        if (gallery != null) {
            stmt.bindString(16, gallery);
        }
        String gallery_id = entity.getGallery_id();
        if (gallery_id != null) {
            stmt.bindString(17, gallery_id);
        }
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(18, level);
        }
        String hxid = entity.getHxid();
        if (hxid != null) {
            stmt.bindString(19, hxid);
        }
        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(20, userType);
        }
        String isfeed = entity.getIsfeed();
        if (isfeed != null) {
            stmt.bindString(21, isfeed);
        }
        String real = entity.getReal();
        if (real != null) {
            stmt.bindString(22, real);
        }
        // As in the overload above, column 23 always receives "1" or "0".
        String isWatch = String.valueOf(entity.getIsWatch());
        if (isWatch != null) {
            stmt.bindString(23, isWatch);
        }
        String infoCount = entity.getInfoCount();
        if (infoCount != null) {
            stmt.bindString(24, infoCount);
        }
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(25, color);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(Users entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so a later insertOrReplace of the
        // same object targets this row instead of adding a new one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Users entity) {
        // Returns null for a null entity instead of throwing. hasKey below, by contrast, needs a
        // non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(Users entity) {
        // Only id counts as the key; uid plays no part. That is why saveFriendBean and
        // Users.setUser look up the existing row by uid themselves to get its id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * 好友列表写入用户表：同一 uid 已有的记录只更新好友列表带来的字段，其余资料保留
     */
    public void saveFriendBean(ArrayList<FriendBean> friendList) {
        ArrayList<Users> usersList = new ArrayList<Users>();
        // friendList must not be null, since the for-each loop dereferences it.
        for (FriendBean friend : friendList) {
            // Each friend costs one query, and all queries run before the batch is written, so
            // they see only rows already stored. If friendList holds the same uid twice and that
            // uid is not in the table yet, both copies get a new Users with a null id and two rows
            // are inserted.
            List<Users> old = queryBuilder().where(Properties.uid.eq(friend.getUid())).limit(1).list();
            // Reusing the stored object keeps its id and every column the friend list does not
            // carry, such as name, phone and hxid, and that id makes insertOrReplace overwrite the
            // same row. A new Users has a null id and becomes a new row.
            Users user = old.size() == 0 ? new Users() : old.get(0);
            user.setUid(friend.getUid());
            user.setNickName(friend.getNickname());
            user.setLogo(friend.getPic());
            user.setRemark(friend.getRemark());
            user.setCity(friend.getCity());
            user.setReal(friend.getReal());
            user.setIsfeed(friend.getIsfeed());
            user.setColor(friend.getColor());
            // userType is only filled when missing, so a row that already has a userType keeps it.
            if (user.getUserType() == null) {
                user.setUserType("user");
            }
            usersList.add(user);
        }
        // All inserts and replaces run in one transaction. New rows get their ids written back
        // through updateKeyAfterInsert.
        insertOrReplaceInTx(usersList);
    }

    /**
     * Ordinal = column position in createTable; the last argument is the SQL column name.
     */
    public static class Properties {
        /**
         * The boolean marks the primary key, and only Id passes true. Queries such as
         * Properties.uid.eq(...) build their WHERE clause from the last argument, the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property uid = new Property(1, String.class, "uid", false, "uid");
        public final static Property name = new Property(2, String.class, "name", false, "name");
        public final static Property nickName = new Property(3, String.class, "nickName", false, "nickName");
        public final static Property logo = new Property(4, String.class, "logo", false, "logo");
        public final static Property signature = new Property(5, String.class, "signature", false, "signature");
        public final static Property email = new Property(6, String.class, "email", false, "email");
        public final static Property city = new Property(7, String.class, "city", false, "city");
        public final static Property area = new Property(8, String.class, "area", false, "area");
        public final static Property qq = new Property(9, String.class, "qq", false, "qq");
        public final static Property phone = new Property(10, String.class, "phone", false, "phone");
        public final static Property type = new Property(11, String.class, "type", false, "type");
        public final static Property sex = new Property(12, String.class, "sex", false, "sex");
        public final static Property is_black = new Property(13, String.class, "is_black", false, "is_black");
        public final static Property remark = new Property(14, String.class, "remark", false, "remark");
        public final static Property gallery = new Property(15, String.class, "gallery", false, "gallery");
        public final static Property gallery_id = new Property(16, String.class, "gallery_id", false, "gallery_id");
        public final static Property level = new Property(17, String.class, "level", false, "level");
        public final static Property hxid = new Property(18, String.class, "hxid", false, "hxid");
        public final static Property userType = new Property(19, String.class, "userType", false, "userType");
        public final static Property isfeed = new Property(20, String.class, "isfeed", false, "isfeed");
        public final static Property real = new Property(21, String.class, "real", false, "real");
        public final static Property isWatch = new Property(22, String.class, "isWatch", false, "isWatch");
        public final static Property infoCount = new Property(23, String.class, "infoCount", false, "infoCount");
        public final static Property color = new Property(24, String.class, "color", false, "color");
    }

    public static void onUpgrade(int oldVersion) {

    }
}
