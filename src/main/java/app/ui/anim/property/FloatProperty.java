/*
 * Bridges boxed Float sets to a primitive setValue, which subclasses implement along with get; a
 * null value fails when unboxed.
 */
package app.ui.anim.property;

import android.util.Property;

public abstract class FloatProperty<T> extends Property<T, Float> {

    public FloatProperty(String name) {
        super(Float.class, name);
    }

    public abstract void setValue(T object, float value);

    @Override
    public void set(T object, Float value) {
        setValue(object, value);
    }

}
