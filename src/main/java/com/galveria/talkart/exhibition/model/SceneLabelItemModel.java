/*
 * Holds one label category (a title, a sort value and its labels) and makes it parcelable.
 * writeToParcel writes title, sort and the label list, and the Parcel constructor reads them back
 * in exactly that order.
 */
package com.galveria.talkart.exhibition.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签每一项内容的model，即分类标签
 */
public class SceneLabelItemModel implements Parcelable {
    String title;
    String sort;
    List<SceneLabelModel> sceneLabelModels;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SceneLabelModel> getSceneLabelModels() {
        return sceneLabelModels;
    }

    public void setSceneLabelModels(List<SceneLabelModel> sceneLabelModels) {
        this.sceneLabelModels = sceneLabelModels;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.sort);
        // writeList stores each element generically, so the reading side passes SceneLabelModel's
        // class loader to rebuild those elements.
        dest.writeList(this.sceneLabelModels);
    }

    public SceneLabelItemModel() {
    }

    protected SceneLabelItemModel(Parcel in) {
        this.title = in.readString();
        this.sort = in.readString();
        // A fresh list is created before reading, so after unparcelling sceneLabelModels is never
        // null.
        this.sceneLabelModels = new ArrayList<SceneLabelModel>();
        in.readList(this.sceneLabelModels, SceneLabelModel.class.getClassLoader());
    }

    public static final Creator<SceneLabelItemModel> CREATOR = new Creator<SceneLabelItemModel>() {
        @Override
        public SceneLabelItemModel createFromParcel(Parcel source) {
            return new SceneLabelItemModel(source);
        }

        @Override
        public SceneLabelItemModel[] newArray(int size) {
            return new SceneLabelItemModel[size];
        }
    };
}
