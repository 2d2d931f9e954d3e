/*
 * Draws a filled circle centred in its bounds, with its radius and alpha driven by two animatable
 * properties. SCALE and ALPHA pass an animator's values through setScale and setAlpha, and each of
 * those calls invalidateSelf so the host redraws. draw then reads the current scale and the
 * paint's alpha. createAnimator builds one animator on the drawable itself, with keyframes at
 * fractions 0, 0.5 and 1.
 */
package app.loading.spinner.view.kit.target;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.ui.anim.property.AnimatorBuilder;
import app.ui.anim.property.FloatProperty;
import app.ui.anim.property.IntProperty;

/**
 * The page loader's spinner shape: a circle, drawn by the loader's ImageView, whose scale and alpha
 * the animator from createAnimator() drives.
 */
public class AnimationTarget extends Drawable {

    /**
     * The setter goes through setScale rather than the field, so every animated value also
     * triggers a redraw.
     */
    public static final FloatProperty<AnimationTarget> SCALE = new FloatProperty<AnimationTarget>("scale") {
        @Override
        public void setValue(AnimationTarget object, float value) {
            object.setScale(value);
        }

        @Override
        public Float get(AnimationTarget object) {
            return object.scale;
        }
    };

    /**
     * Alpha lives only in the paint, so get returns the paint's current value, from 0 to 255.
     */
    public static final IntProperty<AnimationTarget> ALPHA = new IntProperty<AnimationTarget>("alpha") {
        @Override
        public void setValue(AnimationTarget object, int value) {
            object.setAlpha(value);
        }

        @Override
        public Integer get(AnimationTarget object) {
            return object.getAlpha();
        }
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Multiplies half the shorter side of the bounds: 1 fills the bounds, and 0 draws a circle of
     * zero radius.
     */
    private float scale = 1f;

    public AnimationTarget(int color) {
        paint.setColor(color);
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    /**
     * Grows the circle from nothing and back, fading it halfway, once a second until cancelled.
     */
    public ObjectAnimator createAnimator() {
        float[] fractions = {0f, 0.5f, 1f};
        AnimatorBuilder builder = new AnimatorBuilder(this);
        builder.duration = 1000L;
        // Both tracks share the same fractions, so the circle is at 128 alpha, about half
        // transparent, exactly when it reaches full size.
        builder.putFloatValues(fractions, SCALE, new Float[]{0f, 1f, 0f});
        builder.putIntValues(fractions, ALPHA, new Integer[]{255, 128, 255});
        return builder.setFractions(fractions).build();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // For example, 200 by 100 bounds at scale 0.5 give a radius of 100 / 2 * 0.5 = 25.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f * scale;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
