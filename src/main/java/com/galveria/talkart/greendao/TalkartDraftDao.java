/*
 * Maps TalkartDraftBean drafts to rows of the talkart_draft table through greenDAO, keyed by an
 * AUTOINCREMENT _id that updateKeyAfterInsert copies back into the bean. readEntity first reads
 * the infoType column and uses it to choose the model class passed to the bean's constructor, then
 * fills every field through setEntity. The reuse overload of readEntity calls setEntity directly
 * and keeps the class the bean already has. The Properties ordinals, the setEntity offsets and the
 * bind indexes, each one higher, follow a single column order. A new column has to be added to all
 * of these and to createTable.
 */
package com.galveria.talkart.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galveria.talkart.base.basemvp.BaseModel;
import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.exhibition.model.ExSceneModel;
import com.galveria.talkart.mvp.model.WorkPublishBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TalkartDraftDao extends AbstractDao<TalkartDraftBean, Long> {

    public static String TABLENAME="talkart_draft";


    /**
     * Each ordinal is the setEntity offset and is one less than the bind index. infoType,
     * createTime and updateTime are INTEGER columns in createTable, and the other columns besides
     * _id are text.
     */
    public static class Properties{
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property action = new Property(1, String.class, "action", false, "action");
        public final static Property draftId = new Property(2, String.class, "draftId", false, "draftId");
        public final static Property infoType = new Property(3, Integer.class, "infoType", false, "infoType");
        public final static Property infoId = new Property(4, String.class, "infoId", false, "infoId");
        public final static Property cover = new Property(5, String.class, "cover", false, "cover");
        public final static Property title = new Property(6, String.class, "title", false, "title");
        public final static Property createTime = new Property(7, Long.class, "createTime", false, "createTime");
        public final static Property updateTime = new Property(8, String.class, "updateTime", false, "updateTime");
        public final static Property errorMessage = new Property(9, String.class, "errorMessage", false, "errorMessage");
        public final static Property content = new Property(10, String.class, "content", false, "content");
    }




    public TalkartDraftDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public TalkartDraftDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);

    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected TalkartDraftBean readEntity(Cursor cursor, int offset) {
        Integer type = cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3);
        TalkartDraftBean entity=null;
        // 草稿内容的类型由 infoType 决定
        if (type==1||type==2||type==3||type==6||type==7||type==10||type==11){
            entity=new TalkartDraftBean(WorkPublishBean.class);
        }else if (type==115){
            entity=new TalkartDraftBean(ExSceneModel.class);
        }else {
            //其他 对应 BaseModel
            entity=new TalkartDraftBean(BaseModel.class);
        }
        // setEntity then sets infoType from the same column, so the bean's stored type matches the
        // class chosen above.
        setEntity(cursor,entity,offset);
        return entity;
    }

    /**
     * Fills every field from its ordinal offset and turns SQL NULL into Java null. updateTime is
     * read with getLong like createTime, matching the INTEGER columns that createTable declares.
     */
    private void setEntity(Cursor cursor, TalkartDraftBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAction(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDraftId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInfoType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setInfoId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setErrorMessage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));

    }
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads the same column that setEntity uses for id, without touching the other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Fills an existing bean without choosing a content class, so the bean keeps the class it was
     * built with even if the row's infoType differs.
     */
    @Override
    protected void readEntity(Cursor cursor, TalkartDraftBean entity, int offset) {
        setEntity(cursor,entity,offset);

    }

    /**
     * Binds in column order from index 1 (id) to index 11 (content), after clearBindings so no
     * value from an earlier bean stays bound. Null text fields and a null id are skipped and
     * become NULL. infoType, createTime and updateTime are bound on every call.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, TalkartDraftBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }


        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(2, action);
        }


        String draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindString(3, draftId);
        }

        // Bound without a null check, so every row written this way gets an infoType, which
        // readEntity uses to choose the content class.
        stmt.bindLong(4, entity.getInfoType());



        String infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindString(5, infoId);
        }


        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(6, cover);
        }


        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        stmt.bindLong(8, entity.getCreateTime());


        stmt.bindLong(9, entity.getUpdateTime());


        String errorMessage = entity.getErrorMessage();
        if (errorMessage != null) {
            stmt.bindString(10, errorMessage);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }



    }



    /**
     * Must stay identical to the DatabaseStatement version, since either one may fill the
     * statement for the same bean.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, TalkartDraftBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }


        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(2, action);
        }


        String draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindString(3, draftId);
        }

        stmt.bindLong(4, entity.getInfoType());



        String infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindString(5, infoId);
        }


        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(6, cover);
        }


        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        stmt.bindLong(8, entity.getCreateTime());


        stmt.bindLong(9, entity.getUpdateTime());


        String errorMessage = entity.getErrorMessage();
        if (errorMessage != null) {
            stmt.bindString(10, errorMessage);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }


    }

    /**
     * The SQLite row id goes into the bean, so hasKey becomes true and later updates and deletes
     * find this row.
     */
    @Override
    protected Long updateKeyAfterInsert(TalkartDraftBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for a draft that has not been inserted yet.
     */
    @Override
    protected Long getKey(TalkartDraftBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(TalkartDraftBean entity) {
        return entity.getId()!=null;
    }



    /**
     * The column names must match those in Properties. When ifNotExists is false and the table
     * already exists, execSQL fails.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuffer sb = new StringBuffer("CREATE TABLE " + constraint + " " + TABLENAME).append(" ( _id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "action text," +
                "draftId text," +
                "infoType INTEGER," +
                "infoId text," +
                "cover text," +
                "title text," +
                "createTime INTEGER," +
                "updateTime INTEGER," +
                "errorMessage text," +
                "content text)");

        db.execSQL(sb.toString());
    }

    /**
     * The name is quoted as an identifier. When isExists is false, a missing table makes execSQL
     * fail.
     */
    public static void dropTable(Database db, boolean isExists) {
        String sql = "DROP TABLE " + (isExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    public static void onUpgrade(int i) {
    }
}
