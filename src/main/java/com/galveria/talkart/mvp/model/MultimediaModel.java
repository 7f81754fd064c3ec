/*
 * Holds the paths for one medium and moves them through a Parcel. writeToParcel writes type and
 * then four strings in a fixed order, the Parcel constructor reads them back in the same order,
 * and CREATOR hands that constructor to the platform.
 */
package com.galveria.talkart.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One medium of the multimedia viewer: type 1 image, 2 video, 3 image on a blurred background.
 * Passed between the viewer's screens and fragments as a Parcelable.
 */
public class MultimediaModel implements Parcelable {
    /**
     * Nothing here checks that type is 1, 2 or 3; any int round-trips unchanged.
     */
    private int type;
    private String imagePath;
    private String thumbPath;
    private String bgImagePath;
    private String videoPath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public void setBgImagePath(String bgImagePath) {
        this.bgImagePath = bgImagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public MultimediaModel() {
    }

    /**
     * The reads must mirror writeToParcel exactly. A new field needs the same position in both
     * methods, or each later string lands in the wrong field. For example, swapping the thumbPath
     * and bgImagePath writes alone would put the background path into thumbPath on the receiving
     * side.
     */
    protected MultimediaModel(Parcel in) {
        type = in.readInt();
        imagePath = in.readString();
        thumbPath = in.readString();
        bgImagePath = in.readString();
        videoPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(imagePath);
        dest.writeString(thumbPath);
        dest.writeString(bgImagePath);
        dest.writeString(videoPath);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<MultimediaModel> CREATOR = new Creator<MultimediaModel>() {
        @Override
        public MultimediaModel createFromParcel(Parcel in) {
            return new MultimediaModel(in);
        }

        @Override
        public MultimediaModel[] newArray(int size) {
            return new MultimediaModel[size];
        }
    };
}
