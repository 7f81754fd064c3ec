/*
 * Converts PublishBean objects to and from rows of the PUBLISH table for greenDAO. createTable
 * builds 23 columns and setEntity fills a bean from a cursor. Both bindValues overloads fill an
 * insert or update statement, and updateKeyAfterInsert stores the rowid SQLite assigns. Every
 * column except _id is text, so all values, including price, sizes and picture dimensions, travel
 * as strings. Two bean fields use columns with other names: range is stored in price_range and
 * imageText in image. Adding a field means appending it at the same position in createTable,
 * setEntity, both bindValues methods and Properties.
 */
package com.galveria.talkart.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galveria.talkart.greendao.entity.PublishBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO that maps PublishBean (发布的作品) to the PUBLISH table, keyed by the autoincrement _id.
 */
public class PublishDao extends AbstractDao<PublishBean, Long> {

    /**
     * createTable uses this name unquoted and dropTable uses it quoted.
     */
    public static String TABLENAME = "PUBLISH";

    /**
     * Both constructors pass the config on to AbstractDao unchanged; the second also passes the
     * session the DAO belongs to.
     */
    public PublishDao(DaoConfig config) {
        super(config);
    }

    public PublishDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists false yields a plain CREATE TABLE, which fails if PUBLISH already exists.
        // true skips an existing table entirely, so columns added to this statement later never
        // reach it.
        String exist = (!ifNotExists ? "" : "IF NOT EXISTS ");
        // Column order is a contract: setEntity reads offset+0..22, bindValues binds 1..23 and
        // Properties uses ordinals 0..22.
        String content = new StringBuffer().append("CREATE TABLE " + exist + " ").append(TABLENAME).append(" (")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append("infoId").append(" text,")
                .append("infoType").append(" text,")
                .append("content").append(" text,")
                .append("author").append(" text,")
                .append("price").append(" text,")
                .append("price_range").append(" text,")
                .append("endTime").append(" text,")
                .append("address").append(" text,")
                .append("ban_look").append(" text,")
                .append("labelCategory").append(" text,")
                .append("labelSort").append(" text,")
                .append("labelTimes").append(" text,")
                .append("agreement").append(" text,")
                .append("publishFreight").append(" text,")
                .append("fidelity").append(" text,")
                .append("size1").append(" text,")
                .append("size2").append(" text,")
                .append("size3").append(" text,")
                .append("picWidth").append(" text,")
                .append("picHeight").append(" text,")
                .append("senseid").append(" text,")
                .append("image").append(" text")
                .append(")")
                .toString();
        // Because every non-key column is declared text, SQLite compares these values as strings.
        // For example, price "9" sorts after "10" in an ORDER BY on the price column.
        db.execSQL(content);
    }

    /**
     * Drops the table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Unlike createTable, the name is wrapped in double quotes; ifExists false makes the
        // statement fail when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected PublishBean readEntity(Cursor cursor, int offset) {
        // readEntity builds a new bean, while the three-argument overload below refills one the
        // caller already has. Both go through setEntity, so the column mapping lives in one place.
        PublishBean entity = new PublishBean();
        setEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * i is the cursor column holding _id, and the other 22 fields follow at i+1 to i+22 in
     * createTable order. For example, with i = 3 the id is read from column 3 and image from
     * column 25. A SQL NULL in any column becomes a null field, never 0 or an empty string.
     */
    private void setEntity(Cursor cursor, PublishBean entity, int i) {
        entity.setId(cursor.isNull(i + 0) ? null : cursor.getLong(i + 0));
        entity.setInfoId(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        entity.setInfoType(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        entity.setContent(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        entity.setAuthor(cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
        entity.setPrice(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
        // Column 6 is price_range, so the bean's range field holds the value stored under that
        // name.
        entity.setRange(cursor.isNull(i + 6) ? null : cursor.getString(i + 6));
        entity.setEndTime(cursor.isNull(i + 7) ? null : cursor.getString(i + 7));
        entity.setAddress(cursor.isNull(i + 8) ? null : cursor.getString(i + 8));
        entity.setBan_look(cursor.isNull(i + 9) ? null : cursor.getString(i + 9));
        entity.setLabelCategory(cursor.isNull(i + 10) ? null : cursor.getString(i + 10));
        entity.setLabelSort(cursor.isNull(i + 11) ? null : cursor.getString(i + 11));
        entity.setLabelTimes(cursor.isNull(i + 12) ? null : cursor.getString(i + 12));
        entity.setAgreement(cursor.isNull(i + 13) ? null : cursor.getString(i + 13));
        entity.setPublishFreight(cursor.isNull(i + 14) ? null : cursor.getString(i + 14));
        entity.setFidelity(cursor.isNull(i + 15) ? null : cursor.getString(i + 15));
        entity.setSize1(cursor.isNull(i + 16) ? null : cursor.getString(i + 16));
        entity.setSize2(cursor.isNull(i + 17) ? null : cursor.getString(i + 17));
        entity.setSize3(cursor.isNull(i + 18) ? null : cursor.getString(i + 18));
        entity.setPicWidth(cursor.isNull(i + 19) ? null : cursor.getString(i + 19));
        entity.setPicHeight(cursor.isNull(i + 20) ? null : cursor.getString(i + 20));
        entity.setSenseid(cursor.isNull(i + 21) ? null : cursor.getString(i + 21));
        // Column 22 is named image in SQL and maps to imageText on the bean.
        entity.setImageText(cursor.isNull(i + 22) ? null : cursor.getString(i + 22));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at the same offset
        // setEntity starts from. null means the row carries no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void readEntity(Cursor cursor, PublishBean entity, int offset) {
        setEntity(cursor, entity, offset);
    }

    /**
     * Parameter numbers are one-based and run one ahead of the Properties ordinals; for example,
     * imageText with ordinal 22 binds to parameter 23. clearBindings comes first, so a null field
     * leaves its parameter unbound, which SQLite stores as NULL, rather than carrying a value
     * bound for an earlier entity.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, PublishBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so an insert puts NULL into the INTEGER
            // PRIMARY KEY AUTOINCREMENT column. SQLite then picks a rowid larger than any used
            // before in this table.
            stmt.bindLong(1, id);
        }
        String infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindString(2, infoId);
        }
        String infoType = entity.getInfoType();
        if (infoType != null) {
            stmt.bindString(3, infoType);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(6, price);
        }
        String range = entity.getRange();
        // range is bound to parameter 7, the price_range column.
        if (range != null) {
            stmt.bindString(7, range);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }
        String ban_look = entity.getBan_look();
        if (ban_look != null) {
            stmt.bindString(10, ban_look);
        }
        String labelCategory = entity.getLabelCategory();
        if (labelCategory != null) {
            stmt.bindString(11, labelCategory);
        }
        String labelSort = entity.getLabelSort();
        if (labelSort != null) {
            stmt.bindString(12, labelSort);
        }
        String labelTimes = entity.getLabelTimes();
        if (labelTimes != null) {
            stmt.bindString(13, labelTimes);
        }
        String agreement = entity.getAgreement();
        if (agreement != null) {
            stmt.bindString(14, agreement);
        }
        String publishFreight = entity.getPublishFreight();
        if (publishFreight != null) {
            stmt.bindString(15, publishFreight);
        }
        String fidelity = entity.getFidelity();
        if (fidelity != null) {
            stmt.bindString(16, fidelity);
        }
        // size1 to size3, picWidth and picHeight are bound as strings, so any numeric use of them
        // needs parsing by the caller.
        String size1 = entity.getSize1();
        if (size1 != null) {
            stmt.bindString(17, size1);
        }
        String size2 = entity.getSize2();
        if (size2 != null) {
            stmt.bindString(18, size2);
        }
        String size3 = entity.getSize3();
        if (size3 != null) {
            stmt.bindString(19, size3);
        }
        String picWidth = entity.getPicWidth();
        if (picWidth != null) {
            stmt.bindString(20, picWidth);
        }
        String picHeight = entity.getPicHeight();
        if (picHeight != null) {
            stmt.bindString(21, picHeight);
        }
        String senseid = entity.getSenseid();
        if (senseid != null) {
            stmt.bindString(22, senseid);
        }
        String imageText = entity.getImageText();
        if (imageText != null) {
            stmt.bindString(23, imageText);
        }
    }

    /**
     * Raw SQLiteStatement counterpart of the overload above, with identical parameter numbers.
     * When a column is added or moved, both must be edited, or rows written through one would land
     * in other columns than rows written through the other.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PublishBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindString(2, infoId);
        }
        String infoType = entity.getInfoType();
        if (infoType != null) {
            stmt.bindString(3, infoType);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(6, price);
        }
        String range = entity.getRange();
        if (range != null) {
            stmt.bindString(7, range);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }
        String ban_look = entity.getBan_look();
        if (ban_look != null) {
            stmt.bindString(10, ban_look);
        }
        String labelCategory = entity.getLabelCategory();
        if (labelCategory != null) {
            stmt.bindString(11, labelCategory);
        }
        String labelSort = entity.getLabelSort();
        if (labelSort != null) {
            stmt.bindString(12, labelSort);
        }
        String labelTimes = entity.getLabelTimes();
        if (labelTimes != null) {
            stmt.bindString(13, labelTimes);
        }
        String agreement = entity.getAgreement();
        if (agreement != null) {
            stmt.bindString(14, agreement);
        }
        String publishFreight = entity.getPublishFreight();
        if (publishFreight != null) {
            stmt.bindString(15, publishFreight);
        }
        String fidelity = entity.getFidelity();
        if (fidelity != null) {
            stmt.bindString(16, fidelity);
        }
        String size1 = entity.getSize1();
        if (size1 != null) {
            stmt.bindString(17, size1);
        }
        String size2 = entity.getSize2();
        if (size2 != null) {
            stmt.bindString(18, size2);
        }
        String size3 = entity.getSize3();
        if (size3 != null) {
            stmt.bindString(19, size3);
        }
        String picWidth = entity.getPicWidth();
        if (picWidth != null) {
            stmt.bindString(20, picWidth);
        }
        String picHeight = entity.getPicHeight();
        if (picHeight != null) {
            stmt.bindString(21, picHeight);
        }
        String senseid = entity.getSenseid();
        if (senseid != null) {
            stmt.bindString(22, senseid);
        }
        String imageText = entity.getImageText();
        if (imageText != null) {
            stmt.bindString(23, imageText);
        }
    }

    /**
     * greenDAO calls this after an insert with the rowid SQLite returned. Writing it into the bean
     * means a later update or delete of the same object targets that row.
     */
    @Override
    protected Long updateKeyAfterInsert(PublishBean entity, long rowId) {
        entity.setId(rowId);
        // The same rowid is returned as the key recorded for this bean.
        return rowId;
    }

    /**
     * A null entity gives null instead of throwing; a bean whose id was never set also gives null.
     */
    @Override
    public Long getKey(PublishBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads getId directly, so the entity must not be null here; false means the bean has no row
     * key yet.
     */
    @Override
    protected boolean hasKey(PublishBean entity) {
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
        /**
         * Only Id is flagged as primary key (the fourth argument true), and it maps to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property infoId = new Property(1, String.class, "infoId", false, "infoId");
        public final static Property infoType = new Property(2, String.class, "infoType", false, "infoType");
        public final static Property content = new Property(3, String.class, "content", false, "content");
        public final static Property author = new Property(4, String.class, "author", false, "author");
        public final static Property price = new Property(5, String.class, "price", false, "price");
        /**
         * The Property name is range but the SQL column is price_range; queries built from this
         * Property use the SQL name.
         */
        public final static Property range = new Property(6, String.class, "range", false, "price_range");
        public final static Property endTime = new Property(7, String.class, "endTime", false, "endTime");
        public final static Property address = new Property(8, String.class, "address", false, "address");
        public final static Property ban_look = new Property(9, String.class, "ban_look", false, "ban_look");
        public final static Property labelCategory = new Property(10, String.class, "labelCategory", false, "labelCategory");
        public final static Property labelSort = new Property(11, String.class, "labelSort", false, "labelSort");
        public final static Property labelTimes = new Property(12, String.class, "labelTimes", false, "labelTimes");
        public final static Property agreement = new Property(13, String.class, "agreement", false, "agreement");
        public final static Property publishFreight = new Property(14, String.class, "publishFreight", false, "publishFreight");
        public final static Property fidelity = new Property(15, String.class, "fidelity", false, "fidelity");
        public final static Property size1 = new Property(16, String.class, "size1", false, "size1");
        public final static Property size2 = new Property(17, String.class, "size2", false, "size2");
        public final static Property size3 = new Property(18, String.class, "size3", false, "size3");
        public final static Property picWidth = new Property(19, String.class, "picWidth", false, "picWidth");
        public final static Property picHeight = new Property(20, String.class, "picHeight", false, "picHeight");
        public final static Property senseid = new Property(21, String.class, "senseid", false, "senseid");
        public final static Property imageText = new Property(22, String.class, "imageText", false, "image");
    }

    public static void onUpgrade(int oldVersion) {

    }
}
