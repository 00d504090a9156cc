/*
 * Retained at runtime so ViewBinder can find the marked fields; click defaults to "", which names
 * no method.
 */
package com.norvelor.G7Annotation.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field to the view with this id; click names a method (View) of the same class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewBinding {
	int id();

	String click() default "";
}
