/*
 * Applies the base curve separately inside each segment between consecutive boundary fractions, so
 * the output reaches each boundary exactly when the input does. With fractions {0, 0.5, 1} and
 * input 0.25, the first segment gives percent 0.5 and returns 0 + base(0.5) × 0.5.
 */
package app.ui.anim.interpolator;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

/**
 * 可调速的插值器
 */
public class SegmentedInterpolator implements Interpolator {

    public TimeInterpolator baseInterpolator;
    public float[] fractions;

    public SegmentedInterpolator(TimeInterpolator baseInterpolator, float... fractions) {
        this.baseInterpolator = baseInterpolator;
        this.fractions = fractions;
    }

    @Override
    public synchronized float getInterpolation(float input) {
        // Fewer than two boundaries means there are no segments, so the base curve is applied to
        // the whole range.
        if (fractions.length > 1) {
            for (int index = 0; index < fractions.length - 1; index++) {
                float fraction_min = fractions[index];
                float fraction_max = fractions[index + 1];
                float fraction_target = fraction_max - fraction_min;

                // Bounds are inclusive, so an input equal to a shared boundary is handled by the
                // earlier segment.
                if (input >= fraction_min && input <= fraction_max) {

                    /* 计算相对百分比 */
                    float percent = (input - fraction_min) / (fraction_target);

                    /* 计算所有百分比 */
                    return fraction_min + baseInterpolator.getInterpolation(percent) * fraction_target;
                }
            }
        }

        // Reached when the input lies outside every segment.
        return baseInterpolator.getInterpolation(input);
    }
}
