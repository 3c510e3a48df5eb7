/*
 * Enum whose one constant, CONFIG, carries a fully qualified class name string in className.
 */
package com.raldeto.maiysdk.widget.mlFloatBall.serviceagency;

public enum ServiceConfig {
    CONFIG("com.package.classname");

    public final String className;
    ServiceConfig(String className) {
        this.className = className;
    }
}
