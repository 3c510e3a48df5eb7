package com.fennono.gminputdetection.lifecycle;

import _gmid.util.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class GmLifecycleManager implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        a.k(activity, "activity");
        
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        a.k(activity, "activity");
        
    }

    @Override
    public void onActivityPaused(Activity activity) {
        a.k(activity, "activity");
        
    }

    @Override
    public void onActivityResumed(Activity activity) {
        a.k(activity, "activity");
        
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        a.k(activity, "activity");
        a.k(bundle, "outState");
        
    }

    @Override
    public void onActivityStarted(Activity activity) {
        a.k(activity, "activity");
        
    }

    @Override
    public void onActivityStopped(Activity activity) {
        a.k(activity, "activity");
        
    }
}
