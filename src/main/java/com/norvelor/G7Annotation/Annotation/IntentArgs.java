/*
 * Retained at runtime for ViewBinder.fillArgs, which G7Fragment calls with the activity's intent
 * first and the fragment's arguments second.
 */
package com.norvelor.G7Annotation.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fills a field from the intent extra (or fragment argument) of this key, when present.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IntentArgs {
	String key();
}
