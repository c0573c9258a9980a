/*
 * A plain holder of two strings with getters and setters. Nothing is checked or defaulted, so an
 * unset field is null.
 */
package com.hd.wallpapers.yellow.helper;

/**
 * One entry of the more-apps feed: the link it opens (name) and its image.
 */
public class PojoMore {

    private String name;
    private String image_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
