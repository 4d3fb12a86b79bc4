package com.valvarix.kz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: starts screens as the app does and waits for the work they leave on other threads. */
public class Screens {

    /** Starts the activity that the intent names, as the system would start it. */
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // Frames run only as the clock moves, so an animation can be seen half way.
        ShadowChoreographer.setPaused(true);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        idle(50);
        return activity;
    }

    /** The next screen that the activity asked for, started. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Asserts that the activity asked for the screen, and gives the intent it asked with. */
    public static Intent opened(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Asserts that back asked for the screen, closing the screens above it rather than stacking it. */
    public static void back(Activity from, Class<?> screen) {
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opened(from, screen).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** Runs the main looper, with frames, for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (Glide, AsyncTask and timers run elsewhere). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** What the view shows, drawn into a bitmap. */
    public static Bitmap picture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Glide has finished loading the view's picture. */
    public static boolean loaded(ImageView view) {
        return view.getTag() instanceof Request && ((Request) view.getTag()).isComplete();
    }

    /** The analytics stand-in logged the event. */
    public static boolean sent(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }

    /** The two colours differ by at most 8 in each channel (Glide decodes to RGB_565). */
    public static boolean near(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((expected >>> shift & 0xFF) - (actual >>> shift & 0xFF)) > 8) {
                return false;
            }
        }
        return true;
    }

    /** The bitmap that the view shows. */
    public static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The colour at the centre of the view's picture. */
    public static int centre(ImageView view) {
        Bitmap bitmap = bitmap(view);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** How many particle systems play in the activity's window. */
    public static int stars(Activity activity) {
        int count = 0;
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < window.getChildCount(); i++) {
            count += window.getChildAt(i).getClass().getName().startsWith("com.plattysoft") ? 1 : 0;
        }
        return count;
    }
}
