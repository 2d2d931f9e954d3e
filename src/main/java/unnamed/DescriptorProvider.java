/*
 * A zero-argument Kotlin function that returns the descriptor it was built with, cast to n0.
 * Variants 0 and 1 behave the same, and any other variant throws a NullPointerException when
 * invoked.
 */
package unnamed;

import d.a.a.a.v0.b.n0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DescriptorProvider extends Lambda implements Function0 {
    // Selects which branch invoke() takes.
    public final int variant;
    public final Object descriptor;


    public DescriptorProvider(int variant, Object descriptor) {
        // Arity 0 matches Function0.
        super(0);
        this.variant = variant;
        this.descriptor = descriptor;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // A non-n0 descriptor fails here with ClassCastException, while null is returned
                // as is.
                return (n0) this.descriptor;
            case 1:
                return (n0) this.descriptor;
            default:
                throw null;
        }
    }
}
