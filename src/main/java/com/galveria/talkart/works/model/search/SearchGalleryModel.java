/*
 * Carries one gallery hit as four String fields (id, name, logo, address) with plain accessors and
 * no logic. Absent keys leave null.
 */
package com.galveria.talkart.works.model.search;

/**
 * A gallery found by search (type 19), filled by Gson from the result item.
 */
public class SearchGalleryModel {
    private String id;
    private String name;
    /**
     * A raw String. A caller turning it into a Uri should check it for null or empty first.
     */
    private String logo;
    private String address;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
