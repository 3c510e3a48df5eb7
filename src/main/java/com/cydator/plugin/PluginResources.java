/*
 * Resolves resource ids by name and type in the package of pluginContext, then inflates or loads
 * them. getInstance stores a non-null context and ignores null, so callers passing null reuse the
 * last context given. A context must have been given at least once before any lookup, because
 * pluginContext starts null.
 */
package com.cydator.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks the helper's resources up by name in the package of the context it was last given (the
 * activity its panels show in).
 */
public class PluginResources {
    public static Context pluginContext;
    private static final PluginResources instance = new PluginResources();

    public static PluginResources getInstance(Context context) {
        if (context != null) {
            pluginContext = context;
        }
        return instance;
    }

    private int getId(String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, and the methods below
        // pass that 0 on unchanged.
        return pluginContext.getResources().getIdentifier(name, type, pluginContext.getPackageName());
    }

    public int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public int getStyleId(String name) {
        return getId(name, "style");
    }

    public int getViewId(String name) {
        return getId(name, "id");
    }

    public View inflateLayout(String name) {
        // Inflated with no parent, so the layout params in the XML root are not applied until the
        // view is added to a parent.
        return LayoutInflater.from(pluginContext).inflate(getLayoutId(name), null);
    }

    public View findViewByName(View root, String name) {
        return root.findViewById(getId(name, "id"));
    }

    public Drawable getDrawable2(String name) {
        return pluginContext.getResources().getDrawable(getDrawableId(name), pluginContext.getTheme());
    }
}
