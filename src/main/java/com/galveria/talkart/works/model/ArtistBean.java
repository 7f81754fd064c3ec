/*
 * Plain holder for four artist strings, with getters and setters and no logic of its own.
 */
package com.galveria.talkart.works.model;

import com.galveria.talkart.base.basemvp.BaseModel;

/**
 * An artist a work is published under: id, name, logo (portrait) and resume (short text).
 */
public class ArtistBean extends BaseModel {
    /**
     * No field has a default, so each getter returns null until its field is set.
     */
    private String id;
    private String name;
    private String logo;
    private String resume;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }
}
