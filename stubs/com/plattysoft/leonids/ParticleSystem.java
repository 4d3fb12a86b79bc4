// Small working replacement for the Leonids particle library (not served here), with only the
// members the app calls: it puts particles of one drawable into the activity's window at the
// emitter, moves, turns, scales and fades them, and removes them after their time to live.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Bitmap image;
    private final long timeToLive;
    private final Random random = new Random();
    private float minScale = 1, maxScale = 1, minSpeed, maxSpeed, minRotationSpeed, maxRotationSpeed;
    private long fadeOutDuration;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.image = BitmapFactory.decodeResource(activity.getResources(), drawableResId);
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /** Speeds in dp per millisecond. */
    public ParticleSystem setSpeedRange(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minDegreesPerSecond, float maxDegreesPerSecond) {
        this.minRotationSpeed = minDegreesPerSecond;
        this.maxRotationSpeed = maxDegreesPerSecond;
        return this;
    }

    /** The particles fade during the last milliseconds of their life. */
    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        this.fadeOutDuration = milliseconds;
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        int[] centre = centreOf(emitter);
        start(centre[0], centre[1], numParticles, 0);
    }

    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        int[] centre = centreOf(emitter);
        emit(centre[0], centre[1], particlesPerSecond, emittingTime);
    }

    /** Emits from a point on the screen. */
    public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
        start(emitterX, emitterY, particlesPerSecond * emittingTime / 1000, emittingTime);
    }

    private static int[] centreOf(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        location[0] += view.getWidth() / 2;
        location[1] += view.getHeight() / 2;
        return location;
    }

    private void start(int screenX, int screenY, int count, int emittingTime) {
        // This stub adds its drawing layer to the window's decor view, whereas Leonids by default
        // adds its particle field to the activity's android.R.id.content view, so positions here
        // are measured from the decor view's corner.
        final ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        final Layer layer = new Layer(activity, screenX - origin[0], screenY - origin[1]);
        // Births are spread evenly over the emitting time; one is skipped while maxParticles live.
        Deque<Long> deaths = new ArrayDeque<>();
        long lastBirth = 0;
        for (int i = 0; i < count; i++) {
            long birth = (long) emittingTime * i / count;
            while (!deaths.isEmpty() && deaths.peekFirst() <= birth) {
                deaths.pollFirst();
            }
            if (deaths.size() < maxParticles) {
                deaths.addLast(birth + timeToLive);
                layer.particles.add(new Particle(birth));
                lastBirth = birth;
            }
        }
        window.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        long duration = lastBirth + timeToLive;
        ValueAnimator animator = ValueAnimator.ofFloat(0, duration);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layer.time = (Float) animation.getAnimatedValue();
                layer.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                window.removeView(layer);
            }
        });
        animator.start();
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private class Particle {
        final long birth;
        final double angle = random.nextDouble() * 2 * Math.PI;
        final float speed = between(minSpeed, maxSpeed) * activity.getResources().getDisplayMetrics().density;
        final float rotationSpeed = between(minRotationSpeed, maxRotationSpeed);
        final float scale = between(minScale, maxScale);

        Particle(long birth) {
            this.birth = birth;
        }
    }

    /** The view in the window that draws the particles alive at the animator's time. */
    private class Layer extends View {
        final List<Particle> particles = new ArrayList<>();
        final float x, y;
        final Matrix matrix = new Matrix();
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        float time;

        Layer(Context context, float x, float y) {
            super(context);
            this.x = x;
            this.y = y;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle p : particles) {
                float age = time - p.birth;
                if (age < 0 || age >= timeToLive) {
                    continue;
                }
                float fadeStart = timeToLive - fadeOutDuration;
                float alpha = age <= fadeStart ? 1 : 1 - fadeOutInterpolator.getInterpolation((age - fadeStart) / fadeOutDuration);
                matrix.setTranslate(-image.getWidth() / 2f, -image.getHeight() / 2f);
                matrix.postScale(p.scale, p.scale);
                matrix.postRotate(p.rotationSpeed * age / 1000);
                matrix.postTranslate(x + (float) Math.cos(p.angle) * p.speed * age,
                        y + (float) Math.sin(p.angle) * p.speed * age);
                paint.setAlpha((int) (255 * alpha));
                canvas.drawBitmap(image, matrix, paint);
            }
        }
    }
}
