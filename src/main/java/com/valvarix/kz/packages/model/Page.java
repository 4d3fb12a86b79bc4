/*
 * Holds one page's items in order; the loader appends to this list.
 */
package com.valvarix.kz.packages.model;

import java.util.ArrayList;
import java.util.List;

public class Page {
    private final List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }
}
