/*
 * Carries one label within a category: its id, title, sort keys, parent category, category colour,
 * a style type and four colour values for the unselected and selected states of background and
 * title. It travels two ways, as a Parcel between Android components and through Java
 * serialization with the objects that hold it. The parcel format is nothing but the fields in a
 * fixed order, so writeToParcel and the Parcel constructor have to be edited together.
 */
package com.galveria.talkart.exhibition.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 现场标签, 即分类下的单个标签 (随草稿 ExScenelBean 序列化, 也随 SceneLabelItemModel 打包)
 */
public class SceneLabelModel implements Parcelable, Serializable {
    /**
     * Fields are package-private, so classes in this package can read and set them without going
     * through the accessors.
     */
    String id;
    String title;
    String sort;
    String mainSort;    //所属分类
    int color;          //分类颜色
    int labelType;      //1 固定样式
    int defaulBgColor;
    int defaulTitleColor;
    int selectBgColor;
    int selectTitleColor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getMainSort() {
        return mainSort;
    }

    public void setMainSort(String mainSort) {
        this.mainSort = mainSort;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public int getDefaulBgColor() {
        return defaulBgColor;
    }

    public void setDefaulBgColor(int defaulBgColor) {
        this.defaulBgColor = defaulBgColor;
    }

    public int getDefaulTitleColor() {
        return defaulTitleColor;
    }

    public void setDefaulTitleColor(int defaulTitleColor) {
        this.defaulTitleColor = defaulTitleColor;
    }

    public int getSelectBgColor() {
        return selectBgColor;
    }

    public void setSelectBgColor(int selectBgColor) {
        this.selectBgColor = selectBgColor;
    }

    public int getSelectTitleColor() {
        return selectTitleColor;
    }

    public void setSelectTitleColor(int selectTitleColor) {
        this.selectTitleColor = selectTitleColor;
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format: four strings, then six ints. Adding, removing or
        // reordering a line here without the same change in the Parcel constructor makes every
        // later field read the wrong value.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.sort);
        dest.writeString(this.mainSort);
        dest.writeInt(this.color);
        dest.writeInt(this.labelType);
        dest.writeInt(this.defaulBgColor);
        dest.writeInt(this.defaulTitleColor);
        dest.writeInt(this.selectBgColor);
        dest.writeInt(this.selectTitleColor);
    }

    /**
     * Used when a label is built field by field; ints start at 0 and strings at null.
     */
    public SceneLabelModel() {
    }

    protected SceneLabelModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.sort = in.readString();
        this.mainSort = in.readString();
        this.color = in.readInt();
        this.labelType = in.readInt();
        this.defaulBgColor = in.readInt();
        this.defaulTitleColor = in.readInt();
        this.selectBgColor = in.readInt();
        this.selectTitleColor = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild a SceneLabelModel from a
     * Parcel, and uses newArray when a parcel holds an array of them.
     */
    public static final Creator<SceneLabelModel> CREATOR = new Creator<SceneLabelModel>() {
        @Override
        public SceneLabelModel createFromParcel(Parcel source) {
            return new SceneLabelModel(source);
        }

        @Override
        public SceneLabelModel[] newArray(int size) {
            return new SceneLabelModel[size];
        }
    };
}
