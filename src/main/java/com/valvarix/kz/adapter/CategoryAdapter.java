/*
 * Turns each Package into a list row that shows its name and its category icon. Each call inflates
 * a new row from layout_category and passes the icon name and the row's logo ImageView to
 * BitmapLoader, which fills the image.
 */
package com.valvarix.kz.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvarix.kz.R;
import com.valvarix.kz.imageprocessor.BitmapLoader;
import com.valvarix.kz.packages.model.Package;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Package> {
    private final Context context;
    /**
     * The same list given to ArrayAdapter, read here directly by position in getView.
     */
    private final List<Package> packages;

    public CategoryAdapter(Context context, List<Package> packages) {
        super(context, R.layout.layout_category, packages);
        this.packages = packages;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.layout_category, parent, false);
        TextView textView = rowView.findViewById(R.id.label);
        // The label shows the package name, such as Words, which is also the value the category
        // screen matches on a tap.
        textView.setText(packages.get(position).getName());
        ImageView imageView = rowView.findViewById(R.id.logo);
        if (imageView != null && imageView.getDrawable() != null
                && ((BitmapDrawable) imageView.getDrawable()).getBitmap() != null){
            //Image already loaded
        }
        BitmapLoader.loadBitmap(context, imageView, packages.get(position).getCategoryIcon());
        return rowView;
    }
}
