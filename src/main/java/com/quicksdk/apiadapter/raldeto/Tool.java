/*
 * Builds readable log text by reflection over an object's public fields.
 */
package com.quicksdk.apiadapter.raldeto;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Log helpers of the channel adapter.
 */
public class Tool {
    /**
     * Names an object and its public fields for the log, e.g. "UserInfoErrorMsg{code=1, msg=x}".
     */
    public static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder(object.getClass().getSimpleName()).append('{');
        // getFields returns only public fields, inherited ones included. Static ones are skipped
        // so constants stay out of the text.
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // The separator depends on the last char: right after '{' none is added, so the
                // first field has no comma. A null value prints as null.
                builder.append(builder.charAt(builder.length() - 1) == '{' ? "" : ", ")
                        .append(field.getName()).append('=').append(field.get(object));
            } catch (IllegalAccessException e) {
                // A field that cannot be read is left out, and the rest still print.
                e.printStackTrace();
            }
        }
        return builder.append('}').toString();
    }
}
