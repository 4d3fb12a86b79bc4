package com.valvarix.kz.util;

import com.valvarix.kz.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResourceUtil {

    /**
     * Names of the app's drawables that contain the given text, in name order.
     */
    public static List<String> getImagesContainingName(String text) {
        List<String> names = new ArrayList<>();
        for (Field field : R.drawable.class.getFields()) {
            if (field.getName().contains(text)) {
                names.add(field.getName());
            }
        }
        Collections.sort(names);
        return names;
    }
}
