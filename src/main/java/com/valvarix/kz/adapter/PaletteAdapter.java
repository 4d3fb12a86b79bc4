/*
 * Supplies plain color swatches, one for each entry of the static colors table. Each cell is an
 * ImageView whose background is set to the parsed color for its position, and a recycled cell is
 * reused with only its color changed.
 */
package com.valvarix.kz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class PaletteAdapter extends BaseAdapter {

    /**
     * 58 hex strings in #RRGGBB form, each parsed with Color.parseColor. Because getItem returns
     * null, this public static array is the only way to map a position to its color.
     */
    public static final String[] colors = new String[]{
            "#ED0A3F",
            "#FF3F34",
            "#FF861F",
            "#FBE870",
            "#C5E17A",
            "#01A368",
            "#76D7EA",
            "#0066FF",
            "#8359A3",
            "#788193",
            "#AF593E",
            "#A78B00",
            "#03BB85",
            "#FFDF00",
            "#8B8680",
            "#0A6B0D",
            "#8FD8D8",
            "#F653A6",
            "#CA3435",
            "#FFCBA4",
            "#CD919E",
            "#FA9D5A",
            "#A36F40",
            "#FFAE42",
            "#514E49",
            "#0095B6",
            "#F4FA9F",
            "#FED8B1",
            "#C32148",
            "#01796F",
            "#E96792",
            "#FF91A4",
            "#404E5A",
            "#6CDAE7",
            "#FFC1CC",
            "#006A93",
            "#867200",
            "#E2B631",
            "#6EEB6E",
            "#FFC800",
            "#CC99BA",
            "#00003B",
            "#BC6CAC",
            "#DCCCD7",
            "#EBE1C2",
            "#0086A7",
            "#5E4330",
            "#EB3E7C",
            "#708EB3",
            "#BC8777",
            "#B2592D",
            "#497E48",
            "#6A2963",
            "#E6335F",
            "#03228E",
            "#B5A895",
            "#A6AAAE",
            "#E6BE8A"

    };
    private Context mContext;

    public PaletteAdapter(Context c) {
        mContext = c;
    }

    /**
     * The swatch count equals the table length, so adding a string adds a cell.
     */
    public int getCount() {
        return colors.length;
    }

    /**
     * Items carry no object, and all ids are 0; callers must read the color for a position from
     * colors.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            // New cells are fixed at 100 by 100 pixels with 2 px of padding; recycled cells keep
            // these settings, so the else branch only needs the cast.
            imageView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(2, 2, 2, 2);
        } else {
            imageView = (ImageView) convertView;
        }

        // Example: position 0 parses #ED0A3F into an opaque color int with alpha 0xFF, and each
        // recycled cell is repainted here, so it never keeps its previous color.
        imageView.setBackgroundColor(Color.parseColor(colors[position]));
        return imageView;
    }
}
