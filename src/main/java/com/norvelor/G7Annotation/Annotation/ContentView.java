/*
 * G7Fragment.onCreateView reads this through getClass().getAnnotation; @Inherited lets a subclass
 * without its own annotation use its superclass's layout.
 */
package com.norvelor.G7Annotation.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout an activity or fragment is inflated from; subclasses inherit it.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
	int id();
}
