/*
 * Plain holder of two parallel sets of display values: a title, the ints color and colored, the
 * strings image and imaged, and the ints defaultImage and defaultImaged, each read or written by
 * one getter and setter.
 */
package com.galveria.talkart.works.model;

public class MainIconBean {
    String title;
    int color;
    int colored;
    /**
     * Images are kept as strings while the defaults are ints; nothing here picks one over the
     * other, so that choice is left to the caller.
     */
    String image;
    String imaged;
    int defaultImage;
    int defaultImaged;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColored() {
        return colored;
    }

    public void setColored(int colored) {
        this.colored = colored;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImaged() {
        return imaged;
    }

    public void setImaged(String imaged) {
        this.imaged = imaged;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public int getDefaultImaged() {
        return defaultImaged;
    }

    public void setDefaultImaged(int defaultImaged) {
        this.defaultImaged = defaultImaged;
    }
}
