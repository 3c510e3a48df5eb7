/*
 * One entry of the picture-in-picture config; only the fields that the entry's list reads matter,
 * and the rest keep their defaults.
 */
package com.cydator.sdk.feature.model;

/**
 * One entry of the picture-in-picture config. targetVersion is the SDK_INT it applies to, or empty
 * for every version; the other fields are read by the list the entry sits in.
 */
public class FennoNoPipConfigItem {
    private String targetVersion = "";
    private String exactlyViewName;
    /**
     * fixed and hookSurfaceView are primitives, so they read false when absent.
     */
    private boolean fixed;
    private boolean hookSurfaceView;
    private String hookClassName;
    private String hookMethods;
    /**
     * The numeric settings are boxed, so an entry that omits one returns null from its getter
     * rather than 0, and unboxing that value unchecked throws NullPointerException.
     */
    private Integer pipMode;
    private Integer scale;
    private Long timeMillis;
    /**
     * The four invokeMethod strings together describe one call: a method name, its parameter
     * types, its arguments and its target.
     */
    private String invokeMethodName;
    private String invokeMethodPramsType;
    private String invokeMethodArgs;
    private String invokeMethodTarget;
    private String excludeViewParentClassName;

    public String getTargetVersion() {
        // Maps a null that overrides the "" default to "", so callers can compare versions without
        // a null check.
        return targetVersion == null ? "" : targetVersion;
    }

    public String getExactlyViewName() {
        return exactlyViewName;
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isHookSurfaceView() {
        return hookSurfaceView;
    }

    public String getHookClassName() {
        return hookClassName;
    }

    public String getHookMethods() {
        return hookMethods;
    }

    public Integer getPipMode() {
        return pipMode;
    }

    public Integer getScale() {
        return scale;
    }

    public Long getTimeMillis() {
        return timeMillis;
    }

    public String getInvokeMethodName() {
        return invokeMethodName;
    }

    public String getInvokeMethodPramsType() {
        return invokeMethodPramsType;
    }

    public String getInvokeMethodArgs() {
        return invokeMethodArgs;
    }

    public String getInvokeMethodTarget() {
        return invokeMethodTarget;
    }

    public String getExcludeViewParentClassName() {
        return excludeViewParentClassName;
    }
}
