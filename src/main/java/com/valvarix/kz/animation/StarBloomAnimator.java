/*
 * Bursts star particles out of a given view, once for each of seven coloured star drawables, so
 * the seven single-colour bursts start together and overlap into one multicoloured bloom.
 */
package com.valvarix.kz.animation;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.valvarix.kz.R;
import com.plattysoft.leonids.ParticleSystem;

/**
 * StarBloomAnimator
 */
public class StarBloomAnimator {

    public static void animateColorFill(final Activity activity, final View resource) {

        animate(activity, resource, R.drawable.star_red);
        animate(activity, resource, R.drawable.star_yellow);
        animate(activity, resource, R.drawable.star_green);
        animate(activity, resource, R.drawable.star_cyan);
        animate(activity, resource, R.drawable.star_pink);
        animate(activity, resource, R.drawable.star_blue);
        animate(activity, resource, R.drawable.star_orange);
    }

    private static void animate(final Activity activity, final View v, final Integer res_id) {

        // A Leonids pool of up to 10 particles, each living 1000 ms; oneShot fires all 10 from the
        // view at once, and the 1000 ms fade matches that whole life.
        ParticleSystem ps = new ParticleSystem(activity, 10, res_id, 1000);
        ps.setScaleRange(0.05f, 1f);
        ps.setSpeedRange(0.01f, 0.25f);
        ps.setRotationSpeedRange(90, 270);
        ps.setFadeOut(1000, new AccelerateInterpolator());
        ps.oneShot(v, 10);
    }

}
