/*
 * Groups scene label items under a title and a sort value, and lets the group pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order (title, sort, then the item list), because a Parcel reads values back by position.
 */
package com.galveria.talkart.exhibition.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 展览现场标签数据类
 */
public class ExSceneLabelModel implements Parcelable {

    String title;
    String sort;
    ArrayList<SceneLabelItemModel> labelModels;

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

    public ArrayList<SceneLabelItemModel> getLabelModels() {
        return labelModels;
    }

    public void setLabelModels(ArrayList<SceneLabelItemModel> labelModels) {
        this.labelModels = labelModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.sort);
        // Each item is flattened by its own writeToParcel and rebuilt through
        // SceneLabelItemModel.CREATOR on the reading side.
        dest.writeTypedList(this.labelModels);
    }

    public ExSceneLabelModel() {
    }

    protected ExSceneLabelModel(Parcel in) {
        this.title = in.readString();
        this.sort = in.readString();
        this.labelModels = in.createTypedArrayList(SceneLabelItemModel.CREATOR);
    }

    /**
     * CREATOR is the public static field Android looks up to rebuild this type from a Parcel,
     * including arrays of it.
     */
    public static final Creator<ExSceneLabelModel> CREATOR = new Creator<ExSceneLabelModel>() {
        @Override
        public ExSceneLabelModel createFromParcel(Parcel source) {
            return new ExSceneLabelModel(source);
        }

        @Override
        public ExSceneLabelModel[] newArray(int size) {
            return new ExSceneLabelModel[size];
        }
    };
}
