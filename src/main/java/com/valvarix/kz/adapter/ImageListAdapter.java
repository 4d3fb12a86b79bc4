/*
 * Fills a RecyclerView with one square image tile per image name and loads each tile through
 * BitmapLoader. Tapping a tile starts the activity class given to the constructor and names the
 * tapped image in the IMAGE_NAME extra, so one adapter can serve any screen that opens a chosen
 * image.
 */
package com.valvarix.kz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.valvarix.kz.Constants;
import com.valvarix.kz.R;
import com.valvarix.kz.imageprocessor.BitmapLoader;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    private final Context context;
    private final List<String> images;
    /**
     * The activity class that is launched when a tile is tapped; it is built into an explicit
     * Intent on each click.
     */
    private Class target;

    public ImageListAdapter(Context context, List<String> images, Class target) {
        this.images = images;
        this.context = context;
        this.target = target;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        ImageView imageView = new ImageView(context);
        // Each tile is 300 by 300 pixels with 20 px of padding on the sides and 10 px on the top
        // and bottom, which leaves a 260 by 280 area for the image.
        imageView.setLayoutParams(new AbsListView.LayoutParams(300, 300));
        imageView.setPadding(20, 10, 20, 10);
        ImageViewHolder rcv = new ImageViewHolder(imageView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        ImageView image = holder.getImageView();
        image.setTag(R.string.image_name_tag, images.get(position));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), target);
                // The position captured at bind time picks the name, so a tap on the tile bound at
                // position 2 sends images.get(2).
                intent.putExtra(Constants.IMAGE_NAME, images.get(position));
                view.getContext().startActivity(intent);
            }
        });
        BitmapLoader.loadBitmap(context,image, images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
