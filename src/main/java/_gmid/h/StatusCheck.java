/*
 * Two yes-or-no queries: whether something is supported, and whether allowed.
 */
package _gmid.h;

public interface StatusCheck {
    boolean isSupported();

    boolean isAllowed();
}
