/*
 * Holds a list item whose root view is itself an ImageView; as a click listener it opens
 * ColorBookActivity, passing the image tag as an int IMAGE_NAME extra.
 */
package com.valvarix.kz.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valvarix.kz.Constants;
import com.valvarix.kz.R;
import com.valvarix.kz.activity.ColorBookActivity;

public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The item view must be an ImageView, or this cast throws ClassCastException.
            imageView = (ImageView) itemView;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), ColorBookActivity.class);
            // The tag stored under image_name_tag is unboxed as an Integer here, so it must have
            // been stored as one.
            intent.putExtra(Constants.IMAGE_NAME, ((Integer) imageView.getTag(R.string.image_name_tag)).intValue());
            view.getContext().startActivity(intent);
        }

        public ImageView getImageView() {
            return imageView;
        }
    }
