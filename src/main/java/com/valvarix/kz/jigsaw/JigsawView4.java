/*
 * Lays out a 2 by 2 puzzle: each piece starts at its grid cell and is pulled left or up by a fixed
 * 15 pixels and by its size excess over the smallest piece.
 */
package com.valvarix.kz.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * JigsawView4
 */
public class JigsawView4 extends JigsawView {

    private static final String[] grid = {"a1", "a2",
                                          "b1", "b2"};

    public JigsawView4(Context context, AttributeSet attrs) {
        super(context, attrs, "puz_cat_4", grid);
    }

    @Override
    protected void setUpCoordinates(Canvas canvas) {
        float w = (float)canvas.getHeight()/ROW_COUNT;
        // These start values are lowered by the first bitmap that decodes.
        int minWidth = 100000;
        int minHeight = 100000;
        for (int i = 0; i < TOTAL_PIECES; i++) {
            Bitmap bitmap = getBitmap(i);
            if(bitmap != null) {

                if(bitmap.getWidth() < minWidth) minWidth = bitmap.getWidth();
                if(bitmap.getHeight() < minHeight) minHeight = bitmap.getHeight();

            }
        }
        float factor = w / minHeight;
        // Offsets each piece from its grid cell so the jigsaw tabs line up
        for (int i = 0; i < TOTAL_PIECES; i++) {

            float locY = w * (i / ROW_COUNT);
            float locX = w * (i % ROW_COUNT);
            Bitmap bitmap = getBitmap(i);
            if(bitmap != null) {

                if(i == 1 ) locX -= 15;
                // On an 800-high canvas cells are 400; with piece 2 at 230 high, a smallest height
                // of 200 and a factor of 2, locY is 400 - 60 - 15 = 325.
                if(i == 2) locY = locY - (bitmap.getHeight() - minHeight) * factor - 15;
                if(i == 3 ) locX = locX - (bitmap.getWidth()  - minWidth) * factor - 15;
                if(i == 3 ) locY -= 15;

                addToPointMap(i, locX, locY);
            }

        }
    }
}
