/*
 * Gathers what the publish screen collects for one work into one Serializable object. The whole
 * draft, nested WorkImgBean entries included, can then be written out and read back with Java
 * serialization. Pictures live in picList and a video in videoBean, and each WorkImgBean keeps the
 * picker's local paths beside the http paths. picList and lableModels start as empty lists, while
 * ban_look, videoBean, artistBean and the text fields start null. Apart from those two
 * initializers the class has no logic.
 */
package com.galveria.talkart.mvp.model;

import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.works.model.ArtistBean;
import com.galveria.talkart.works.model.InfoLableModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A work being written on the publish screen and kept as the content of its draft: its type, the
 * picked pictures and video, the typed fields, labels, ban list, place and share choices. infoId is
 * set when an existing work is edited or once the work is published.
 */
public class WorkPublishBean implements Serializable {
    /**
     * infoType is an int set by the caller; nothing here limits its range.
     */
    private int infoType;
    /**
     * infoId stays null for a fresh draft, so a null check tells a new work from an edited or
     * published one.
     */
    private String infoId;
    /**
     * picList starts as an empty ArrayList, so adding pictures needs no null check until
     * setPicList replaces it with null.
     */
    private List<WorkImgBean> picList = new ArrayList<>();
    private WorkImgBean videoBean;
    private String title;
    private String author;
    /**
     * ArtistBean, TalkartFriendBean and InfoLableModel must be Serializable too, or writing the
     * draft throws NotSerializableException.
     */
    private ArtistBean artistBean;
    private String content;
    /**
     * The sizes, price, range, endTime, freight, fidelity and agreement hold the typed text as it
     * is; any numeric or date use must parse them first.
     */
    private String size1;
    private String size2;
    private String size3;
    private String price;
    private String range;
    private String endTime;
    private String freight;
    private String fidelity;
    private String agreement;
    private String senseid;
    private List<InfoLableModel> lableModels = new ArrayList<>();
    /**
     * ban_look is declared as ArrayList, unlike the other two lists, and starts null, so check it
     * before adding to it.
     */
    private ArrayList<TalkartFriendBean> ban_look;
    private String address;
    /**
     * latitude and longitude are Strings. Double.parseDouble throws on null or non-numeric text,
     * so check them before converting.
     */
    private String latitude;
    private String longitude;
    /**
     * The share flags default to false, so a new work shares nowhere until they are set, and a
     * draft read back keeps the stored choices.
     */
    private boolean shareWeixin;
    private boolean shareWeibo;
    private boolean shareQQ;

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public List<WorkImgBean> getPicList() {
        return picList;
    }

    /**
     * A list passed to a setter must be serializable as well for the draft to be written. An
     * ArrayList works; a view from ArrayList.subList does not.
     */
    public void setPicList(List<WorkImgBean> picList) {
        this.picList = picList;
    }

    public WorkImgBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(WorkImgBean videoBean) {
        this.videoBean = videoBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public ArtistBean getArtistBean() {
        return artistBean;
    }

    public void setArtistBean(ArtistBean artistBean) {
        this.artistBean = artistBean;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSize1() {
        return size1;
    }

    public void setSize1(String size1) {
        this.size1 = size1;
    }

    public String getSize2() {
        return size2;
    }

    public void setSize2(String size2) {
        this.size2 = size2;
    }

    public String getSize3() {
        return size3;
    }

    public void setSize3(String size3) {
        this.size3 = size3;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getFidelity() {
        return fidelity;
    }

    public void setFidelity(String fidelity) {
        this.fidelity = fidelity;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getSenseid() {
        return senseid;
    }

    public void setSenseid(String senseid) {
        this.senseid = senseid;
    }

    public List<InfoLableModel> getLableModels() {
        return lableModels;
    }

    public void setLableModels(List<InfoLableModel> lableModels) {
        this.lableModels = lableModels;
    }

    public ArrayList<TalkartFriendBean> getBan_look() {
        return ban_look;
    }

    public void setBan_look(ArrayList<TalkartFriendBean> ban_look) {
        this.ban_look = ban_look;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isShareWeixin() {
        return shareWeixin;
    }

    public void setShareWeixin(boolean shareWeixin) {
        this.shareWeixin = shareWeixin;
    }

    public boolean isShareWeibo() {
        return shareWeibo;
    }

    public void setShareWeibo(boolean shareWeibo) {
        this.shareWeibo = shareWeibo;
    }

    public boolean isShareQQ() {
        return shareQQ;
    }

    public void setShareQQ(boolean shareQQ) {
        this.shareQQ = shareQQ;
    }

    /**
     * One picked medium. imgType 1 picture, 2 video, 3 gif. Local paths are what the picker gave,
     * the http paths are filled after upload; a video also has a cover.
     */
    public static class WorkImgBean implements Serializable {
        /**
         * id is a long and reads 0 until set.
         */
        private long id;
        /**
         * Nothing here checks imgType against the three values. The cover and video path pairs
         * below are meant for the video type.
         */
        private int imgType;
        private String locationPath;
        private String httpPath;
        /**
         * contentPath and mimeType are stored as given; nothing here checks them against
         * locationPath.
         */
        private String contentPath;
        private String mimeType;
        /**
         * duration is 0 for entries that never set it.
         */
        private long duration;
        /**
         * width and height are 0 until set. An aspect ratio needs a float division and a zero
         * guard: 1080 / 1920 gives 0 in int arithmetic, while 1080f / 1920 gives 0.5625.
         */
        private int width;
        private int height;
        /**
         * Each local path here has an http twin that is filled after upload. A twin that is still
         * null marks a file that has not been uploaded yet.
         */
        private String coverPath;
        private String coverHttpPath;
        private String videoPath;
        private String videoHttpPath;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public String getLocationPath() {
            return locationPath;
        }

        public void setLocationPath(String locationPath) {
            this.locationPath = locationPath;
        }

        public String getHttpPath() {
            return httpPath;
        }

        public void setHttpPath(String httpPath) {
            this.httpPath = httpPath;
        }

        public String getContentPath() {
            return contentPath;
        }

        public void setContentPath(String contentPath) {
            this.contentPath = contentPath;
        }

        public String getMimeType() {
            return mimeType;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public String getCoverHttpPath() {
            return coverHttpPath;
        }

        public void setCoverHttpPath(String coverHttpPath) {
            this.coverHttpPath = coverHttpPath;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getVideoHttpPath() {
            return videoHttpPath;
        }

        public void setVideoHttpPath(String videoHttpPath) {
            this.videoHttpPath = videoHttpPath;
        }
    }
}
