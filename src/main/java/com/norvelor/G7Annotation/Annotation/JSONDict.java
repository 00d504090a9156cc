/*
 * Read by JSONableObject.fillWithJSON, which only sets String, boolean and int fields marked with
 * it.
 */
package com.norvelor.G7Annotation.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key a field of a JSONableObject is filled from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONDict {
	String key();
}
