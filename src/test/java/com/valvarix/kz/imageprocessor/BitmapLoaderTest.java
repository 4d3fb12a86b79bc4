/*
 * Checks that BitmapLoader.getImageResource resolves a name to its raw resource id. It also checks
 * that loadBitmap puts a copy of a bitmap, scaled to the requested size, into an ImageView.
 */
package com.valvarix.kz.imageprocessor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.valvarix.kz.R;
import com.valvarix.kz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    @Test
    public void namesFallBackToRawAndBitmapsLoad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The expected id is the raw resource of that name.
        assertEquals(R.raw.rate_us_video, BitmapLoader.getImageResource(context, "rate_us_video"));

        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ImageView view = new ImageView(context);
        // A 20×20 bitmap is requested at 10×10. Because it is one uniform colour, the centre pixel
        // stays red after scaling. The load finishes later, hence the wait.
        BitmapLoader.loadBitmap(context, red, view, 10, 10);
        Screens.waitFor(() -> Screens.loaded(view));
        assertEquals(10, Screens.bitmap(view).getWidth());
        assertEquals(Color.RED, Screens.centre(view));
    }
}
