/*
 * Detaches and reattaches an activity's extra windows: views in the process's window list whose
 * class name lacks .DecorView. onActivityPip reads that list by reflection through
 * WindowManagerImpl.mGlobal and WindowManagerGlobal.mViews. It removes each such view and stores
 * it in mMap under the activity's string key. onActivityResume adds the stored views back with
 * their layout params; with nothing stored, it removes and re-adds each such view in place.
 * onActivityDestroyed discards any views still stored for that activity.
 */
package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 兼容WindowManager
 * 按Activity暂存并重新挂载其附加的非DecorView窗口
 */

public class WindowManagerCompat {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static WindowManagerCompat instance;

    private static final String TAG = WindowManagerCompat.class.getSimpleName();

    /**
     * Keys come from String.valueOf(activity), which by default holds the class name and identity
     * hash, so each activity instance gets its own set.
     */
    HashMap<String, HashSet<View>> mMap = new HashMap<>();

    public static WindowManagerCompat getInstance() {

        if (instance == null) {
            instance = new WindowManagerCompat();
        }

        return instance;
    }

    public void putWindowView(String key, View view) {
        if(view == null) {
            return;
        }
        HashSet hashSet = mMap.get(key);
        if (hashSet == null) {
            hashSet = new HashSet<View>();
            mMap.put(key, hashSet);
        }
        // A view already in the set is kept only once.
        if (!hashSet.contains(view)) {
            hashSet.add(view);
        }
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
        if (activity == null) {
            return;
        }
        // remove both reads and clears the entry, so stored views are re-added at most once per
        // onActivityPip call.
        HashSet<View> views = mMap.remove( activity + "");
        if (views != null) {
            HashSet<View> tempViews = new HashSet<View>();
            Iterator<View> it = views.iterator();
            while (it.hasNext()) {
                tempViews.add(it.next());
            }
            for (View view : tempViews) {
                // The view keeps its LayoutParams from the earlier attach; addView requires them
                // to be WindowManager.LayoutParams.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                activity.getWindow().getWindowManager()
                        .addView(view, layoutParams);
            }
        } else {
            // With nothing stored, the same reflective lookup as onActivityPip runs, but each
            // non-DecorView window is removed and added straight back. Any exception, such as a
            // missing hidden field, is swallowed and the windows are left as they were.
            try {
                Class<?> WindowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
                Class<?> windowManagerClass = Class.forName("android.view.WindowManagerImpl");
                WindowManager windowManager = activity.getWindowManager();
                Field mGlobalField = windowManagerClass.getDeclaredField("mGlobal");
                mGlobalField.setAccessible(true);
                Object mGlobal = mGlobalField.get(windowManager);
                Field mViewsField = WindowManagerGlobalClass.getDeclaredField("mViews");
                mViewsField.setAccessible(true);
                Object mViewObj = mViewsField.get(mGlobal);
                if (mViewObj != null) {
                    ArrayList<View> mViews = (ArrayList<View>) mViewObj;
                    for (View view : mViews) {
                        String simpleName = view.getClass().getName();
                        // The name check leaves the activity's own DecorView attached.
                        if(!simpleName.contains(".DecorView"))
                        {
                            ViewGroup.LayoutParams lp = view.getLayoutParams();
                            activity.getWindow().getWindowManager()
                                    .removeView(view);
                            activity.getWindow().getWindowManager().addView(view, lp);
                        }

                    }
                }
            } catch (Exception e) {}
        }
    }

    public void onActivityPip(Activity activity) {
        // Must run before onActivityResume for that activity to find a stored set; reflection
        // failures are swallowed and nothing is stored.
        try {
            Class<?> WindowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Class<?> windowManagerClass = Class.forName("android.view.WindowManagerImpl");
            WindowManager windowManager = activity.getWindowManager();
            Field mGlobalField = windowManagerClass.getDeclaredField("mGlobal");
            mGlobalField.setAccessible(true);
            Object mGlobal = mGlobalField.get(windowManager);
            Field mViewsField = WindowManagerGlobalClass.getDeclaredField("mViews");
            mViewsField.setAccessible(true);
            Object mViewObj = mViewsField.get(mGlobal);
            if (mViewObj != null) {
                ArrayList<View> mViews = (ArrayList<View>) mViewObj;
                // Same key form as onActivityResume and onActivityDestroyed, so the three meet on
                // one map entry.
                String key = activity + "";
                for (View view : mViews) {
                    String simpleName = view.getClass().getName();
                    if(!simpleName.contains(".DecorView"))
                    {
                        // The view is stored before removal so onActivityResume can reattach it.
                        putWindowView(key, view);
                        activity.getWindow().getWindowManager()
                                .removeView(view);
                    }
                }
            }
        } catch (Exception e) {}
    }

    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }
        // Views stored for an activity that never resumes again are dropped here, not reattached.
        String key = activity + "";
        if (mMap.containsKey(key)) {
            mMap.remove(key);
        }
    }
}
