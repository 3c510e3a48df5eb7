/*
 * Marker annotation for types; CLASS retention keeps it in class files but not readable through
 * runtime reflection.
 */
package com.raldeto.maiysdk.widget.mlFloatBall.serviceagency.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceAgent {
}
