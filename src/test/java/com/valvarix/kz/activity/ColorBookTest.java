/*
 * Drives the colouring screens, reached from root menu row 1. A page's fills run as async tasks
 * and show up as a new bitmap on the canvas. The tap helper waits on that swap, and the main test
 * then checks fill, palette, the order of queued fills, eraser with undo, refresh and preview in
 * one sequence.
 */
package com.valvarix.kz.activity;

import static com.valvarix.kz.Screens.bitmap;
import static com.valvarix.kz.Screens.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.valvarix.kz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorBookTest {
    private static final int RED = Color.parseColor("#ED0A3F");
    private static final int BLUE = Color.parseColor("#0066FF");

    /**
     * Sends only an ACTION_DOWN at view coordinates, with no up event, and returns without waiting
     * for the fill.
     */
    private static void touch(ImageView canvas, int x, int y) {
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Taps the canvas at a pixel of its page and waits for the fill to be shown. */
    private static void tap(ImageView canvas, int x, int y) throws Exception {
        Bitmap before = bitmap(canvas);
        touch(canvas, x, y);
        // Compares bitmap identity, so it waits for the canvas to be given a different bitmap
        // object and times out if the shown bitmap never changes.
        Screens.waitFor(() -> bitmap(canvas) != before);
    }

    @Test
    public void listShowsThePagesAndOpensOne() throws Exception {
        ColorBookListActivity list = RootMenuTest.openRow(1);
        RecyclerView pages = list.findViewById(R.id.colorbook_list);
        assertEquals(2, pages.getChildCount());
        assertEquals("cb_fish", pages.getChildAt(1).getTag(R.string.image_name_tag));
        pages.getChildAt(0).performClick();
        assertEquals("cb_cat", Screens.opened(list, ColorBookActivity.class).getStringExtra("IMAGE_NAME"));
        list.findViewById(R.id.btnBack).performClick();
        // Both the back button and system back ask for the root menu with CLEAR_TOP.
        Screens.back(list, SuperCategoryActivity.class);
        list.onBackPressed();
        Screens.back(list, SuperCategoryActivity.class);
    }

    @Test
    public void tapsFillTheirRegionWithTheChosenColour() throws Exception {
        ColorBookListActivity list = RootMenuTest.openRow(1);
        RecyclerView pages = list.findViewById(R.id.colorbook_list);
        pages.getChildAt(0).performClick();
        ColorBookActivity book = Screens.next(list);
        ImageView canvas = book.findViewById(R.id.imgCanvas);
        Screens.waitFor(() -> loaded(canvas));

        // The page's circle outline runs through (120, 30); inside is (120, 120), outside (5, 5).
        tap(canvas, 120, 120);
        assertEquals(RED, bitmap(canvas).getPixel(120, 120));
        assertEquals(Color.WHITE, bitmap(canvas).getPixel(5, 5));
        // A fill starts a particle effect in the window, and it is gone after 1.6 s of looper
        // time.
        assertTrue(Screens.stars(book) > 0);
        Screens.idle(1600);
        assertEquals(0, Screens.stars(book));

        GridView palette = book.findViewById(R.id.palette);
        // Palette cell 7 is the blue one, shown on the selected-colour swatch through an SRC_ATOP
        // filter.
        palette.performItemClick(palette.getChildAt(7), 7, 0);
        assertEquals(new PorterDuffColorFilter(BLUE, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) book.findViewById(R.id.selectedColor)).getColorFilter());
        // This tap lands on the outline; afterwards the inside is expected blue and the outside
        // still white.
        tap(canvas, 120, 30);
        assertEquals(BLUE, bitmap(canvas).getPixel(120, 120));
        assertEquals(Color.WHITE, bitmap(canvas).getPixel(5, 5));

        // Two quick taps: the first fill, run after the second tap, keeps its own target colour.
        List<Runnable> queued = new ArrayList<>();
        // Async tasks are captured instead of run, so both touches register before either fill
        // runs, and each is then run by hand in order. The reset below puts the normal executor
        // back for the later taps.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        touch(canvas, 5, 5);
        touch(canvas, 120, 120);
        queued.get(0).run();
        Screens.idle(20);
        // The first fill, targeting the white outside at (5, 5), paints it blue even though the
        // second touch came before it ran.
        assertEquals(BLUE, bitmap(canvas).getPixel(5, 5));
        queued.get(1).run();
        Screens.idle(20);
        ShadowPausedAsyncTask.reset();

        book.findViewById(R.id.btnEraser).performClick();
        tap(canvas, 5, 5);
        tap(canvas, 120, 120);
        // With the eraser, the two taps turn the outside and then the inside back to white. One
        // undo restores the inside to blue, the colour it had before the last fill.
        assertEquals(Color.WHITE, bitmap(canvas).getPixel(120, 120));
        ImageView undo = book.findViewById(R.id.btnUndo);
        assertEquals(View.VISIBLE, undo.getVisibility());
        undo.performClick();
        assertEquals(BLUE, bitmap(canvas).getPixel(120, 120));

        book.findViewById(R.id.btnRefresh).performClick();
        // Refresh reloads the page, so the wait needs both a finished load and a white inside.
        Screens.waitFor(() -> loaded(canvas) && bitmap(canvas).getPixel(120, 120) == Color.WHITE);

        ImageView preview = book.findViewById(R.id.imgCanvasPreview);
        book.findViewById(R.id.btnPreview).performClick();
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.GONE, canvas.getVisibility());
        // Preview swaps the canvas for the uncoloured cat picture, and a second click swaps back.
        assertEquals(R.drawable.cat, shadowOf(preview.getDrawable()).getCreatedFromResId());
        book.findViewById(R.id.btnPreview).performClick();
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(View.VISIBLE, canvas.getVisibility());

        book.onBackPressed();
        Screens.back(book, ColorBookListActivity.class);
    }
}
