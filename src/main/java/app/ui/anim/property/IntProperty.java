/*
 * Bridges boxed Integer sets to a primitive setValue, which subclasses implement along with get; a
 * null value fails when unboxed.
 */
package app.ui.anim.property;

import android.util.Property;

public abstract class IntProperty<T> extends Property<T, Integer> {

    public IntProperty(String name) {
        super(Integer.class, name);
    }

    public abstract void setValue(T object, int value);

    @Override
    public void set(T object, Integer value) {
        setValue(object, value);
    }

}
