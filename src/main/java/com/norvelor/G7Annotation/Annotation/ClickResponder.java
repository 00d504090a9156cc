/*
 * Marks a method taking (View) as a click handler, with runtime retention so it can be found by
 * reflection; id and idStr both default to empty.
 */
package com.norvelor.G7Annotation.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Makes a method (View) the click handler of the views with these ids or id names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ClickResponder {
	int[] id() default {};

	String[] idStr() default {};
}
