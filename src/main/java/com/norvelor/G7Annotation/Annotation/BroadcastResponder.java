/*
 * Marks a fragment method taking (Context, Intent) that G7Fragment registers in onCreate for this
 * local broadcast action and unregisters in onDestroy.
 */
package com.norvelor.G7Annotation.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Calls a method (Context, Intent) for each broadcast of this action while the fragment lives.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BroadcastResponder {
	String action();
}
