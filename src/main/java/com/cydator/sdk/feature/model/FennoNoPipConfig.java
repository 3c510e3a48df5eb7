/*
 * Holds one game's picture-in-picture config as nine lists of FennoNoPipConfigItem. Each entry's
 * targetVersion says which Android version it applies to. The class has only getters, and each
 * getter returns the live list, not a copy, so a caller that changes a list changes this config.
 */
package com.cydator.sdk.feature.model;

import java.util.ArrayList;

/**
 * The picture-in-picture config the licence server sends for a game: per-version lists of entries.
 */
public class FennoNoPipConfig {
    private ArrayList<FennoNoPipConfigItem> exactlyViewName = new ArrayList<>();
    private ArrayList<FennoNoPipConfigItem> surfaceViewHook = new ArrayList<>();
    private ArrayList<FennoNoPipConfigItem> invokeMethodsOnPause = new ArrayList<>();
    private ArrayList<FennoNoPipConfigItem> invokeMethodsOnResume = new ArrayList<>();
    private ArrayList<FennoNoPipConfigItem> fixedSize = new ArrayList<>();
    /**
     * Unlike the five lists above, these four have no initial value. When the config lacks the
     * key, their getters return null, so callers must check for null before iterating.
     */
    private ArrayList<FennoNoPipConfigItem> pipMode;
    private ArrayList<FennoNoPipConfigItem> webScale;
    private ArrayList<FennoNoPipConfigItem> delayResume;
    private ArrayList<FennoNoPipConfigItem> excludeViewParent;

    public ArrayList<FennoNoPipConfigItem> getExactlyViewName() {
        return exactlyViewName;
    }

    public ArrayList<FennoNoPipConfigItem> getSurfaceViewHook() {
        return surfaceViewHook;
    }

    public ArrayList<FennoNoPipConfigItem> getInvokeMethodsOnPause() {
        return invokeMethodsOnPause;
    }

    public ArrayList<FennoNoPipConfigItem> getInvokeMethodsOnResume() {
        return invokeMethodsOnResume;
    }

    public ArrayList<FennoNoPipConfigItem> getFixedSize() {
        return fixedSize;
    }

    public ArrayList<FennoNoPipConfigItem> getPipMode() {
        return pipMode;
    }

    public ArrayList<FennoNoPipConfigItem> getWebScale() {
        return webScale;
    }

    public ArrayList<FennoNoPipConfigItem> getDelayResume() {
        return delayResume;
    }

    public ArrayList<FennoNoPipConfigItem> getExcludeViewParent() {
        return excludeViewParent;
    }
}
