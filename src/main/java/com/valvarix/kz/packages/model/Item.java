package com.valvarix.kz.packages.model;

/**
 * One word: its name, the drawable name of its picture and the caption read aloud.
 */
public class Item {
    private final String name;
    private final String picture;
    private final String caption;

    public Item(String name, String picture, String caption) {
        this.name = name;
        this.picture = picture;
        this.caption = caption == null ? "" : caption;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getCaption() {
        return caption;
    }
}
