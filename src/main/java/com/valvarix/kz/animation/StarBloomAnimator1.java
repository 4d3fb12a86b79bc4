/*
 * Plays coloured star particle effects in three styles, each repeated once per colour over the
 * same seven star drawables: a one-shot burst from a view, a half-second spray from a screen
 * point, and a five-second shower from a view. Every public method only starts the effects and
 * returns. Each private helper builds its own ParticleSystem per colour, so nothing is shared
 * between calls.
 */
package com.valvarix.kz.animation;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.valvarix.kz.R;
import com.plattysoft.leonids.ParticleSystem;

/**
 * StarBloomAnimator1
 */
public class StarBloomAnimator1 {

    public static void animateColorFill(Activity activity, View resource) {

        animate(activity, resource, R.drawable.star_red_1);
        animate(activity, resource, R.drawable.star_yellow_1);
        animate(activity, resource, R.drawable.star_green_1);
        animate(activity, resource, R.drawable.star_cyan_1);
        animate(activity, resource, R.drawable.star_pink_1);
        animate(activity, resource, R.drawable.star_blue_1);
        animate(activity, resource, R.drawable.star_orange_1);
    }

    private static void animate(final Activity activity, View v, final Integer res_id) {

        ParticleSystem ps = new ParticleSystem(activity, 10, res_id, 1000);
        // Caps particle scale at 0.3, so every burst star is drawn at no more than 30 percent of
        // its drawable size.
        ps.setScaleRange(0.08f, 0.3f);
        ps.setSpeedRange(0.01f, 0.25f);
        ps.setRotationSpeedRange(90, 270);
        ps.setFadeOut(1000, new AccelerateInterpolator());
        ps.oneShot(v, 10);

    }

    public static void animateFromCoordinate(final Activity activity, float locationX, float locationY) {
        // The casts truncate toward zero, so a drop at 160.7, 380.2 emits from pixel 160, 380.
        animateFromCoordinate(activity, (int)locationX, (int)locationY);

    }

    public static void animateFromCoordinate(final Activity activity, int locationX, int locationY) {

        animate(activity, R.drawable.star_red_1, locationX, locationY);
        animate(activity, R.drawable.star_yellow_1, locationX, locationY);
        animate(activity, R.drawable.star_green_1, locationX, locationY);
        animate(activity, R.drawable.star_cyan_1, locationX, locationY);
        animate(activity, R.drawable.star_pink_1, locationX, locationY);
        animate(activity, R.drawable.star_blue_1, locationX, locationY);
        animate(activity, R.drawable.star_orange_1, locationX, locationY);
    }

    private static void animate(final Activity activity, final Integer res_id, int locationX, int locationY) {

        ParticleSystem ps = new ParticleSystem(activity, 10, res_id, 1000);
        ps.setScaleRange(0.08f, 0.2f);
        ps.setSpeedRange(0.01f, 0.1f);
        ps.setRotationSpeedRange(90, 270);
        ps.setFadeOut(500, new AccelerateInterpolator());
        // Emits at 100 particles per second for 500 ms from the given screen point, while the pool
        // of 10 limits how many are live at once; the 500 ms fade covers the second half of each
        // 1000 ms life.
        ps.emit(locationX, locationY, 100, 500);
    }

    public static void animateWinFromView(final Activity activity, final View view) {
        animateWin(activity, R.drawable.star_red_1, view);
        animateWin(activity, R.drawable.star_yellow_1, view);
        animateWin(activity, R.drawable.star_green_1, view);
        animateWin(activity, R.drawable.star_cyan_1, view);
        animateWin(activity, R.drawable.star_pink_1, view);
        animateWin(activity, R.drawable.star_blue_1, view);
        animateWin(activity, R.drawable.star_orange_1, view);
    }

    private static void animateWin(final Activity activity, final Integer res_id, View v) {

        ParticleSystem ps = new ParticleSystem(activity, 100, res_id, 5000);
        ps.setScaleRange(0.08f, 0.2f);
        ps.setSpeedRange(0.001f, 0.2f);
        ps.setRotationSpeedRange(90, 360);
        ps.setFadeOut(1000, new AccelerateInterpolator());
        // A pool of 100 particles living 5000 ms each, emitted at 300 per second for 5000 ms from
        // the view; seven such systems run together for the win.
        ps.emit(v, 300, 5000);
    }

}
