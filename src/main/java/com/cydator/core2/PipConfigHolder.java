/*
 * Filters a shared FennoNoPipConfig down to the entries meant for the running Android release. An
 * entry applies when its target version string equals the current SDK_INT written in decimal, or
 * when that string is empty. Single-value accessors take the first applying entry and fall back to
 * a default. List accessors return a new list of every applying entry, in config order. Until
 * pipConfig is assigned, every accessor returns its default: an empty string, an empty list or
 * true.
 */
package com.cydator.core2;

import android.os.Build;

import com.cydator.sdk.feature.model.FennoNoPipConfig;
import com.cydator.sdk.feature.model.FennoNoPipConfigItem;

import java.util.ArrayList;

public class PipConfigHolder {

    /**
     * Single shared holder, so whatever assigns pipConfig here is what every caller of the
     * accessors sees.
     */
    public static final PipConfigHolder instance = new PipConfigHolder();

    /**
     * Each accessor copies this into a local first, so one call works on a single config even if
     * the field is reassigned meanwhile.
     */
    public FennoNoPipConfig pipConfig;

    public String targetClassName() {
        FennoNoPipConfig pipConfig = this.pipConfig;
        if (pipConfig != null) {
            // The first applying entry wins, so on SDK 33 a list holding an entry with an empty
            // version before one with version "33" returns the empty-version entry's name.
            for (FennoNoPipConfigItem fennoNoPipConfigItem : pipConfig.getExactlyViewName()) {
                // 检查版本并返回小窗口名称
                if (String.valueOf(Build.VERSION.SDK_INT).equals(fennoNoPipConfigItem.getTargetVersion()) || fennoNoPipConfigItem.getTargetVersion().isEmpty()) {
                    return fennoNoPipConfigItem.getExactlyViewName();
                }
            }
        }

        // An empty string covers both cases: no config has been set, or no entry matches this
        // release.
        return "";
    }

    /**
     * Builds a new list on each call, so callers may change it without touching the config.
     */
    public ArrayList<FennoNoPipConfigItem> getSurfaceViewHooks() {
        ArrayList<FennoNoPipConfigItem> newFennoNoPipConfig = new ArrayList<>();
        FennoNoPipConfig pipConfig = this.pipConfig;
        if (pipConfig != null) {
            for (FennoNoPipConfigItem fennoNoPipConfigItem : pipConfig.getSurfaceViewHook()) {
                // 只保留匹配当前系统版本或未指定版本的配置
                if (String.valueOf(Build.VERSION.SDK_INT).equals(fennoNoPipConfigItem.getTargetVersion()) || fennoNoPipConfigItem.getTargetVersion().isEmpty()) {
                    newFennoNoPipConfig.add(fennoNoPipConfigItem);
                }
            }
        }

        return newFennoNoPipConfig;
    }

    public ArrayList<FennoNoPipConfigItem> getPauseMethods() {
        ArrayList<FennoNoPipConfigItem> newFennoNoPipConfig = new ArrayList<>();

        FennoNoPipConfig pipConfig = this.pipConfig;
        if (pipConfig != null) {
            for (FennoNoPipConfigItem fennoNoPipConfigItem : pipConfig.getInvokeMethodsOnPause()) {
                // 只保留匹配当前系统版本或未指定版本的配置
                if (String.valueOf(Build.VERSION.SDK_INT).equals(fennoNoPipConfigItem.getTargetVersion()) || fennoNoPipConfigItem.getTargetVersion().isEmpty()) {
                    newFennoNoPipConfig.add(fennoNoPipConfigItem);
                }
            }
        }

        return newFennoNoPipConfig;
    }

    /**
     * Same filtering as the other list accessors; a null config and a config with no matches both
     * yield an empty list.
     */
    public ArrayList<FennoNoPipConfigItem> getResumeMethods() {
        FennoNoPipConfig pipConfig = this.pipConfig;
        if (pipConfig != null) {
            ArrayList<FennoNoPipConfigItem> newFennoNoPipConfig = new ArrayList<>();
            for (FennoNoPipConfigItem fennoNoPipConfigItem : pipConfig.getInvokeMethodsOnResume()) {
                // 只保留匹配当前系统版本或未指定版本的配置
                if (String.valueOf(Build.VERSION.SDK_INT).equals(fennoNoPipConfigItem.getTargetVersion()) || fennoNoPipConfigItem.getTargetVersion().isEmpty()) {
                    newFennoNoPipConfig.add(fennoNoPipConfigItem);
                }
            }

            return newFennoNoPipConfig;
        }

        return new ArrayList<>();
    }

    /**
     * Returns the first applying entry's flag; with no config or no match, the size counts as
     * fixed.
     */
    public Boolean isFixedSize() {
        FennoNoPipConfig pipConfig = this.pipConfig;
        if (pipConfig != null) {
            for (FennoNoPipConfigItem fennoNoPipConfigItem : pipConfig.getFixedSize()) {
                // 检查版本并返回是否固定大小
                if (String.valueOf(Build.VERSION.SDK_INT).equals(fennoNoPipConfigItem.getTargetVersion()) || fennoNoPipConfigItem.getTargetVersion().isEmpty()) {
                    return fennoNoPipConfigItem.isFixed();
                }
            }
        }
        return true;
    }
}
