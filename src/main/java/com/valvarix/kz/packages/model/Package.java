package com.valvarix.kz.packages.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of pages with the icon shown for it in a list.
 */
public class Package {
    private final String name;
    private final String categoryIcon;
    private final List<Page> pages = new ArrayList<>();

    public Package(String name, String categoryIcon) {
        this.name = name;
        this.categoryIcon = categoryIcon;
    }

    public String getName() {
        return name;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public List<Page> getPages() {
        return pages;
    }
}
