/*
 * Exposes one shared static array holding two integer resource ids.
 */
package app.ui.res;

public final class AnimationAttrs {
    public static final int[] resourceIds = new int[]{2130968577, 2130968578};
}
