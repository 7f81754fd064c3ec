package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;
import java.util.Map;

/**
 * A person's album header (default/person/personInfo), filled by Gson: who it is and its totals.
 * counts is the flattened map of the "counts" object, set by hand (unsale, selled, aucting,
 * deal, miss, identify, show, text).
 */
public class TalkartPhotoModel extends BaseModel {
    private String nickname;
    private String logo;
    private String real;
    private String level;
    private String signature;
    private String visualize;
    private String coin_sum;
    private String info_count;
    private String interest_artist;
    // transient: Gson skips it, the "counts" JSON object is nested and is flattened by hand.
    private transient Map<String, String> counts;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getVisualize() {
        return visualize;
    }

    public void setVisualize(String visualize) {
        this.visualize = visualize;
    }

    public String getCoin_sum() {
        return coin_sum;
    }

    public void setCoin_sum(String coin_sum) {
        this.coin_sum = coin_sum;
    }

    public String getInfo_count() {
        return info_count;
    }

    public void setInfo_count(String info_count) {
        this.info_count = info_count;
    }

    public String getInterest_artist() {
        return interest_artist;
    }

    public void setInterest_artist(String interest_artist) {
        this.interest_artist = interest_artist;
    }

    public Map<String, String> getCounts() {
        return counts;
    }

    public void setCounts(Map<String, String> counts) {
        this.counts = counts;
    }
}
