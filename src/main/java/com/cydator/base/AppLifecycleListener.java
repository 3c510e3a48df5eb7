package com.cydator.base;

/**
 * Notified when the app moves to or from the foreground.
 */
public interface AppLifecycleListener {
    void onAppForegrounded();

    void onAppBackgrounded();
}
