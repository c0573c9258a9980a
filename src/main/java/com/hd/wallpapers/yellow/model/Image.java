/*
 * A mutable bean with a field, getter and setter per value; nothing is validated. Wallpapers
 * parsed from the main feed fill the first seven fields. Category entries fill only cat_name and
 * image_url, which leaves the rest null, 0 or false.
 */
package com.hd.wallpapers.yellow.model;

/**
 * A wallpaper of the feed, or a category (cat_name and image_url) of the categories feed.
 */
public class Image {

    private int i;
    private String thumb_url;
    private String wallpaper_name;
    private String author_name;
    private String url;
    private boolean is_featured;
    /**
     * This is the wallpaper's own category from the feed. WallpaperCategory compares it exactly
     * with the cat_name extra, while cat_name below is set only on entries of the categories feed.
     */
    private String category;
    private String cat_name;
    private String image_url;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getWallpaper_name() {
        return wallpaper_name;
    }

    public void setWallpaper_name(String wallpaper_name) {
        this.wallpaper_name = wallpaper_name;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIs_featured() {
        return is_featured;
    }

    public void setIs_featured(boolean is_featured) {
        this.is_featured = is_featured;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
