/*
 * One-method contract turning a reflected Field into a String.
 */
package _gmid.h;

import java.lang.reflect.Field;

public interface FieldNameTranslator {
    String translate(Field field);
}
