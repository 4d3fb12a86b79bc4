/*
 * Tests QueueLinearFloodFiller on a 5×4 bitmap drawn from ROWS, with '#' as black and the rest
 * white, filling from (0, 0) with white as the target. The first test checks a four-connected fill
 * on a copy that leaves the source untouched. The second checks that a fill colour equal to the
 * target ends without change.
 */
package com.valvarix.kz.colorbook;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueLinearFloodFillerTest {
    // The region round (0, 0) turns up and back along row 0; (4, 3) touches it only at a corner.
    private static final String[] ROWS = {"..#..", "..#.#", "....#", "####."};

    private static Bitmap page(Bitmap.Config config) {
        Bitmap page = Bitmap.createBitmap(5, 4, config);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 5; x++) {
                page.setPixel(x, y, ROWS[y].charAt(x) == '#' ? Color.BLACK : Color.WHITE);
            }
        }
        return page;
    }

    private static Bitmap fill(Bitmap page, int colour) {
        QueueLinearFloodFiller filler = new QueueLinearFloodFiller(page);
        filler.setFillColor(colour);
        filler.setTargetColor(Color.WHITE);
        filler.floodFill(0, 0);
        return filler.getImage();
    }

    @Test
    public void fillsTheFourConnectedRegionOnACopy() {
        Bitmap page = page(Bitmap.Config.RGB_565);
        Bitmap filled = fill(page, Color.RED);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 5; x++) {
                // The fill reaches (3, 0) by going round the wall at x = 2 through row 2. (4, 3)
                // has only black at (4, 2) and (3, 3) beside it, so it stays white.
                int expected = ROWS[y].charAt(x) == '#' ? Color.BLACK : x == 4 && y == 3 ? Color.WHITE : Color.RED;
                assertEquals("(" + x + ", " + y + ")", expected, filled.getPixel(x, y));
                // The source bitmap keeps its original pixels, so getImage must return a separate
                // bitmap.
                assertEquals(ROWS[y].charAt(x) == '#' ? Color.BLACK : Color.WHITE, page.getPixel(x, y));
            }
        }
    }

    @Test
    public void endsWhenTheFillColourIsTheTarget() {
        // Filling white over a white target must return and leave the page as it was, with (3, 0)
        // still white and the wall at (2, 0) still black.
        Bitmap filled = fill(page(Bitmap.Config.ARGB_8888), Color.WHITE);
        assertEquals(Color.WHITE, filled.getPixel(3, 0));
        assertEquals(Color.BLACK, filled.getPixel(2, 0));
    }
}
