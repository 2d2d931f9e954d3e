/*
 * Checks the loader animation on the home screen and the animator parts on their own. The first
 * test fires the web view client's page-start callback and then advances the clock by one second.
 * The second traces keyframes with an offset through a built animator. The third checks easing
 * within each segment, and the last checks that DescriptorProvider returns the object it was
 * given.
 */
package app.ui.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.os.Looper;
import android.view.View;

import com.cynovan.apps.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.loading.spinner.view.kit.target.AnimationTarget;
import app.ui.anim.interpolator.SegmentedInterpolator;
import app.ui.anim.property.AnimatorBuilder;
import d.a.a.a.v0.b.n0;
import unnamed.DescriptorProvider;

@RunWith(RobolectricTestRunner.class)
public class LoaderAnimationTest {

    @Test
    public void loaderRunsWhileThePageLoads() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(a.mBinding.webView).getWebViewClient().onPageStarted(a.mBinding.webView, "https://example.com/", null);
        // onPageStarted must start the animator and show the loader image right away, before any
        // looper time passes.
        assertTrue(a.loaderAnimator.isRunning());
        assertEquals(View.VISIBLE, a.mBinding.imgLoader.getVisibility());
        // After 1000 ms of main-looper time, with no page-finished callback, the animator must
        // have stopped and the image must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(a.loaderAnimator.isStarted());
        assertEquals(View.GONE, a.mBinding.imgLoader.getVisibility());
    }

    @Test
    public void keyframesStartAtTheOffsetAndWrap() {
        AnimationTarget target = new AnimationTarget(0);
        AnimatorBuilder builder = new AnimatorBuilder(target);
        // With offset 1, the animator starts at the second value, 20. At fraction 0.375 it is
        // halfway to 30, giving 25, and by 0.8 it has wrapped to the first value, 10.
        builder.offset = 1;
        float[] fractions = {0f, 0.25f, 1f};
        builder.putFloatValues(fractions, AnimationTarget.SCALE, new Float[]{10f, 20f, 30f});
        ObjectAnimator animator = builder.build();
        float[] expected = {20f, 25f, 10f};
        float[] at = {0f, 0.375f, 0.8f};
        for (int i = 0; i < at.length; i++) {
            animator.setCurrentFraction(at[i]);
            assertEquals(expected[i], AnimationTarget.SCALE.get(target), 0.001f);
        }
        // A values array whose length differs from fractions is refused with
        // IllegalStateException, for ints and floats alike.
        assertThrows(IllegalStateException.class,
                () -> builder.putIntValues(fractions, AnimationTarget.ALPHA, new Integer[]{1, 2}));
        assertThrows(IllegalStateException.class,
                () -> builder.putFloatValues(fractions, AnimationTarget.SCALE, new Float[]{1f}));
    }

    @Test
    public void segmentedInterpolatorEasesEachSegment() {
        // The easing x * x is applied within each half. At 0.25 the local position is 0.5, which
        // eases to 0.25 and maps to 0.125; at 0.75 the same local ease gives 0.5 + 0.25 * 0.5 =
        // 0.625.
        SegmentedInterpolator interpolator = new SegmentedInterpolator(x -> x * x, 0f, 0.5f, 1f);
        assertEquals(0.125f, interpolator.getInterpolation(0.25f), 0.0001f);
        assertEquals(0.625f, interpolator.getInterpolation(0.75f), 0.0001f);
    }

    @Test
    public void descriptorProviderHandsBackItsDescriptor() {
        // An empty anonymous subclass is enough because only identity is compared; both first
        // arguments, 0 and 1, must return the same object.
        n0 descriptor = new n0() { };
        assertSame(descriptor, new DescriptorProvider(0, descriptor).invoke());
        assertSame(descriptor, new DescriptorProvider(1, descriptor).invoke());
    }
}
