package com.cydator.speed;

public class ViewClassNames {

    /**
     * Fully qualified view class name, built from two string literals.
     */
    public static String viewClassName = "com.wistone.framework.view"+".MarsSurfaceView";
}
