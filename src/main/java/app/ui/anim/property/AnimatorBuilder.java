/*
 * Collects keyframe data for each animated property, keyed by property name, and turns it into an
 * infinitely repeating ObjectAnimator on the target. The put methods store fractions and values of
 * equal length, and setFractions optionally installs a segmented ease-in-out interpolator; both
 * must run before build. build rotates each property's keyframes to begin at offset, builds one
 * PropertyValuesHolder per property, and applies the duration, infinite repeat and interpolator.
 */
package app.ui.anim.property;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import app.ui.anim.interpolator.SegmentedInterpolator;
import app.loading.spinner.view.kit.target.AnimationTarget;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnimatorBuilder {

    public AnimationTarget target;
    /**
     * The duration of one cycle in milliseconds, used for every repeat.
     */
    public long duration = 2000L;
    public Interpolator interpolator;
    /**
     * The index into every holder's fractions at which keyframes begin; it must be below each
     * fractions length, or the lookup in build fails.
     */
    public int offset = 0;
    public Map<String, ValueHolder> valueHolders = new HashMap<>();

    public AnimatorBuilder(AnimationTarget target) {
        this.target = target;
    }

    public ObjectAnimator build() {

        PropertyValuesHolder[] targetValues = new PropertyValuesHolder[valueHolders.size()];

        int holderIndex = 0;
        for (Map.Entry<String, ValueHolder> entry : valueHolders.entrySet()) {
            ValueHolder valueHolder = entry.getValue();
            // checkLengths guarantees this length equals values.length, which the loop below
            // fills.
            Keyframe[] keyframes = new Keyframe[valueHolder.fractions.length];

            // Keyframes start at the offset index and wrap around, with fractions shifted accordingly
            float initFraction = valueHolder.fractions[offset];
            for (int index = offset; index < offset + valueHolder.values.length; index++) {

                int keyIndex = index - offset;
                // Trace with fractions {0, 0.5, 1}, values {a, b, c} and offset 1: initFraction is
                // 0.5; index 1 gives b at 0, index 2 gives c at 0.5, and index 3 wraps to 0,
                // giving a at -0.5 + 1 = 0.5.
                int modIndex = index % valueHolder.values.length;

                float fraction = valueHolder.fractions[modIndex] - initFraction;
                if (fraction < 0) {
                    // Entries before the offset come out negative and are moved forward by the
                    // last fraction, which acts as the cycle length.
                    fraction = fraction + valueHolder.fractions[valueHolder.fractions.length - 1];
                }

                // Int and float holders are unboxed into primitive keyframes; any other holder
                // falls back to an object keyframe.
                if (valueHolder instanceof IntValues) {
                    keyframes[keyIndex] = Keyframe.ofInt(fraction, ((Integer) valueHolder.values[modIndex]).intValue());
                } else if (valueHolder instanceof FloatValues) {
                    keyframes[keyIndex] = Keyframe.ofFloat(fraction, ((Float) valueHolder.values[modIndex]).floatValue());
                } else {
                    keyframes[keyIndex] = Keyframe.ofObject(fraction, valueHolder.values[modIndex]);
                }

            }

            // Holders are visited in HashMap order, but each one animates its own property, so the
            // order does not change the result.
            targetValues[holderIndex] = PropertyValuesHolder.ofKeyframe(valueHolder.property, keyframes);

            holderIndex = holderIndex + 1;
        }

        // The animator sets each holder's Property on the target.
        ObjectAnimator result = ObjectAnimator.ofPropertyValuesHolder(target, targetValues);
        result.setDuration(duration);
        result.setRepeatCount(ObjectAnimator.INFINITE);
        // If setFractions was never called this is null, which ValueAnimator treats as linear
        // interpolation.
        result.setInterpolator(interpolator);

        return result;
    }

    public AnimatorBuilder setFractions(float... fractions) {
        // The curve with control points (0.42, 0) and (0.58, 1) eases in and out; its empty vararg
        // fractions are replaced on the next line.
        SegmentedInterpolator interpolator = new SegmentedInterpolator(new PathInterpolator(0.42f, 0, 0.58f, 1));
        interpolator.fractions = fractions;
        this.interpolator = interpolator;
        return this;
    }

    public final void checkLengths(int len, int vlen) {
        if (len != vlen) {
            // A length mismatch is rejected when the values are put, not later in build.
            throw new IllegalStateException(String.format(Locale.getDefault(), "The fractions.length must equal values.length, fraction.length[%d], values.length[%d]", len, vlen));
        }
    }

    public final void putFloatValues(float[] fractions, Property<?, Float> property, Float[] values) {
        checkLengths(fractions.length, values.length);

        ValueHolder<Float> valueHolder = new FloatValues(fractions, property, values);
        // A second put with the same property name replaces the first.
        valueHolders.put(property.getName(), valueHolder);
    }

    public final void putIntValues(float[] fractions, Property<?, Integer> property, Integer[] values) {
        checkLengths(fractions.length, values.length);

        ValueHolder<Integer> valueHolder = new IntValues(fractions, property, values);
        valueHolders.put(property.getName(), valueHolder);
    }

    /**
     * Inner classes are tied to a builder instance; the put methods create them, and build tells
     * int and float holders apart by subclass.
     */
    public class ValueHolder<T> {
        public float[] fractions;
        public Property<?, T> property;
        public T[] values;

        public ValueHolder(float[] fractions, Property<?, T> property, T[] values) {
            this.fractions = fractions;
            this.property = property;
            this.values = values;
        }

    }

    public class FloatValues extends ValueHolder<Float> {
        public FloatValues(float[] fractions, Property<?, Float> property, Float[] values) {
            super(fractions, property, values);
        }
    }

    public class IntValues extends ValueHolder<Integer> {
        public IntValues(float[] fractions, Property<?, Integer> property, Integer[] values) {
            super(fractions, property, values);
        }
    }
}
