/*
 * Holds a reflected Field, rejecting null with NullPointerException at construction, and prints as
 * that field's toString.
 */
package _gmid.h;

import java.lang.reflect.Field;
import java.util.Objects;

public final class FieldRef {
    public final Field field;

    public FieldRef(Field field) {
        this.field = Objects.requireNonNull(field);
    }

    @Override
    public final String toString() {
        return this.field.toString();
    }
}
