/*
 * One-method contract whose provide call yields an Object.
 */
package _gmid.h;

public interface ValueProvider<T> {
  public Object provide();
}
