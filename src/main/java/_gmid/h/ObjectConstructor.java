/*
 * One-method contract whose construct call yields an Object.
 */
package _gmid.h;

public interface ObjectConstructor<T> {
    public Object construct();
}
