package com.valvarix.kz.imageprocessor;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valvarix.kz.R;

import java.io.ByteArrayOutputStream;

/**
 * BitmapLoader
 */
public class BitmapLoader {

    private static Bitmap mPlaceHolderBitmap;

    private BitmapLoader() {
       // no instance from outside
    }

    public static void loadBitmap(Context context, ImageView imageView, int sourceId) {

        // Glide shows the placeholder drawable until the resource is decoded.
        Glide.with(context).load(sourceId).asBitmap().placeholder(R.drawable.image_placeholder).into(imageView);
    }

    public static void loadBitmap(Context context, ImageView imageView, String resName) {

        loadBitmap(context, imageView, getImageResource(context, resName));
    }

    public static void loadBitmapNoPlaceholder(Context context, ImageView imageView, int sourceId) {

        Glide.with(context).load(sourceId).asBitmap().into(imageView);
    }

    public static void loadBitmapNoPlaceholder(Context context, ImageView imageView, String resName) {

        loadBitmapNoPlaceholder(context, imageView, getImageResource(context, resName));
    }

    public static void loadRefinedBitmap(Context context, String resName, ImageView target) {

        Glide.with(context)
            .load(getImageResource(context, resName))
            .asBitmap()
            .into(new BitmapImageViewTarget(target));
    }

    /**
     * override makes Glide decode to exactly these pixel dimensions instead of the target view's
     * size.
     */
    public static void loadBitmap(Context context, String resName, ImageView target, int updatedWidth, int updatedHeight){

        Glide.with(context)
            .load(getImageResource(context, resName))
            .asBitmap()
            .override(updatedWidth, updatedHeight)
            .into(target);
    }

    public static void loadBitmap(Context context, Bitmap resource, ImageView target, int updatedWidth, int updatedHeight){

        // Glide has no model loader for a Bitmap, so it is handed over as PNG bytes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        resource.compress(Bitmap.CompressFormat.PNG, 100, png);
        Glide.with(context)
            .load(png.toByteArray())
            .asBitmap()
            .override(updatedWidth, updatedHeight)
            .into(target);
    }

    /**
     * Resolves a name to a resource id in this app's package. It tries drawable first, then raw
     * (resource names carry no file extension). It returns 0 when neither exists, and callers pass
     * that 0 on unchecked.
     */
    public static int getImageResource(Context context, String imageName) {

        int resId = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
        if(resId == 0){
            // getIdentifier returns 0 when the name is not found, which is the signal to try raw.
            resId = context.getResources().getIdentifier("raw/" + imageName, null, context.getPackageName());
        }
        return resId;
    }

}
