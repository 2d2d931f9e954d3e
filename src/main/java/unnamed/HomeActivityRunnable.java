/*
 * Carries a HomeActivity and a string so that a static HomeActivity method can run later, for
 * example when posted to a handler or thread. Variant 0 calls processText and variant 1 calls
 * handleText. Any other variant throws a NullPointerException when run.
 */
package unnamed;

import com.cynovan.apps.ui.home.HomeActivity;

public final class HomeActivityRunnable implements Runnable {
    // Selects which HomeActivity action run() performs.
    public final int variant;
    public final Object target;
    public final Object argument;

    /**
     * Target must be a HomeActivity and argument a String, or run() fails with ClassCastException.
     */
    public HomeActivityRunnable(int variant, Object target, Object argument) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                HomeActivity.processText((HomeActivity) this.target, (String) this.argument);
                return;
            case 1:
                HomeActivity.handleText((HomeActivity) this.target, (String) this.argument);
                return;
            default:
                throw null;
        }
    }
}
