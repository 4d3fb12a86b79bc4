/*
 * Lays out a 4 by 4 puzzle by first measuring the smallest piece bitmap. It then puts each piece
 * at its grid cell, shifted left and up by fixed pixel amounts and by its size excess over the
 * smallest piece, so the tabs interlock.
 */
package com.valvarix.kz.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * JigsawView16
 */
public class JigsawView16 extends JigsawView{

    /**
     * Suffix per position in row-major order: the letter gives the row and the digit the column,
     * so position 6 is b3.
     */
    public static final  String[] grid = {"a1", "a2", "a3", "a4",
                                          "b1", "b2", "b3", "b4",
                                          "c1", "c2", "c3", "c4",
                                          "d1", "d2", "d3", "d4" };

    public JigsawView16(Context context, AttributeSet attrs) {
        super(context, attrs, "puz_cat_16", grid);
    }

    @Override
    public void setUpCoordinates(Canvas canvas) {

        // Cell size comes from the canvas height, so a canvas 800 high gives cells of 200.
        float w = (float)canvas.getHeight()/ROW_COUNT;
        // The start values are above any real bitmap, so the first non-null piece sets both; if
        // every bitmap is null they stay 100000.
        int minWidth = 100000;
        int minHeight = 100000;
        for (int i = 0; i < TOTAL_PIECES; i++) {
            Bitmap bitmap = getBitmap(i);
            if(bitmap != null) {

                if(bitmap.getWidth() < minWidth) minWidth = bitmap.getWidth();
                if(bitmap.getHeight() < minHeight) minHeight = bitmap.getHeight();
            }
        }

        // Offsets each piece from its grid cell so the jigsaw tabs line up
        float factor = w / minHeight;
        for (int i = 0; i < TOTAL_PIECES; i++) {

            float locY = w * (i / ROW_COUNT);
            float locX = w * (i % ROW_COUNT);
            Bitmap bitmap = getBitmap(i);
            if(bitmap != null) {

                if(i == 1 ) locX -= 15;
                // With cells of 200, width 220, smallest width 180 and factor 1.25, piece 2 lands
                // at 400 - 25 - 15 = 360.
                if(i == 2) locX = locX - (bitmap.getWidth()  - minWidth) * factor/2 - 15;
                if(i == 3 ) locX -= 15;
                if(i == 4) locY = locY - (bitmap.getHeight() - minHeight) * factor/2 - 10;
                if(i == 5) locX = locX - (bitmap.getWidth()  - minWidth) * factor/2 - 10;
                if(i == 5) locY -= 10;
                if(i == 6) locX -= 15;
                if(i == 6) locY = locY - (bitmap.getHeight() - minHeight) * factor/2 - 10;
                if(i == 7) locX = locX - (bitmap.getWidth()  - minWidth) * factor - 10;
                if(i == 7) locY -= 10;
                if(i == 8) locY -= 15;
                if(i == 9 ) locX -= 15;
                if(i == 9) locY = locY - (bitmap.getHeight() - minHeight) * factor/2 - 10;
                if(i == 10) locX = locX - (bitmap.getWidth()  - minWidth) * factor/2 - 10;
                if(i == 10) locY -= 15;
                if(i == 11 ) locX -= 15;
                if(i == 11) locY = locY - (bitmap.getHeight() - minHeight) * factor/2 - 15;
                if(i == 12) locY = locY - (bitmap.getHeight() - minHeight) * factor - 15;
                if(i == 13) locX = locX - (bitmap.getWidth()  - minWidth) * factor/2 - 10;
                if(i == 13) locY -= 15;
                if(i == 14 ) locX -= 15;
                if(i == 14) locY = locY - (bitmap.getHeight() - minHeight) * factor - 15;
                if(i == 15) locX = locX - (bitmap.getWidth()  - minWidth) * factor - 15;
                if(i == 15) locY -= 15;
                // Pieces whose bitmap failed to decode get no point.
                addToPointMap(i, locX, locY);
            }

        }


    }

}
