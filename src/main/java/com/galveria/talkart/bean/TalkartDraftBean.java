/*
 * Draft record whose content exists in two forms: the JSON string stored in the table and a typed
 * object, with Gson converting lazily in each direction. The Class token passed to the constructor
 * is what lets getContentModel rebuild a T, because the generic type is erased at runtime.
 * setContent drops the cached object so the next read parses again. getContent serializes the
 * object again whenever one is held, so changes made to the returned object are included when
 * saving.
 */
package com.galveria.talkart.bean;

import com.google.gson.Gson;

/**
 * 草稿箱存储类（talkart_draft 表，见 greendao.TalkartDraftDao）。
 * 草稿内容是一个 T 类型的对象（作品为 WorkPublishBean，我在现场为 ExSceneModel），在表里以 JSON 存在 content 列；
 * 两者按需互相转换。
 */
public class TalkartDraftBean<T> {

    /**
     * A boxed Long, so it can be null, unlike the primitive numeric fields.
     */
    private Long id;
    private String action;
    private String draftId;
    private int infoType;
    private String infoId;
    private String cover;
    private String title;
    private long createTime;
    private long updateTime;
    private String errorMessage;
    private String content;

    /**
     * This is the Gson target type for fromJson, needed because T alone is unknown at runtime.
     */
    private final Class<T> contentClass;
    private T contentModel;

    public TalkartDraftBean(Class<T> contentClass) {
        this.contentClass = contentClass;
    }

    /**
     * 草稿内容对象；从数据库读出的草稿在第一次取用时由 JSON 还原。
     */
    public T getContentModel() {
        // Null or empty content gives null, so a draft with no content yields no object. The
        // parsed object is then cached and reused.
        if (contentModel == null && content != null && content.length() > 0) {
            contentModel = new Gson().fromJson(content, contentClass);
        }
        return contentModel;
    }

    public void setContentModel(T contentModel) {
        this.contentModel = contentModel;
    }

    /**
     * 草稿内容的 JSON（保存到数据库时用）。
     */
    public String getContent() {
        // A held object wins over the stored string, so both forms agree once this returns. It
        // returns null only when both are null.
        if (contentModel != null) {
            content = new Gson().toJson(contentModel);
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        // Dropping the cached object keeps it from overriding the new JSON on the next getContent.
        this.contentModel = null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(Integer infoType) {
        // The boxed parameter lets a null database value become 0 instead of throwing on unboxing.
        this.infoType = infoType == null ? 0 : infoType;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        // A null value becomes 0. The same rule applies to updateTime below.
        this.createTime = createTime == null ? 0 : createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime == null ? 0 : updateTime;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
