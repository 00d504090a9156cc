/*
 * Fills an object's fields and click listeners by reflection, driven by annotations. bindView
 * looks up views under a root by id and assigns them to @ViewBinding fields. It also makes clicks
 * call the methods the annotations name. fillArgs copies bundle values into @IntentArgs fields by
 * key. Both walk the object's class and its superclasses through ownClasses, subclass first, so
 * annotated members declared in a superclass are handled too; findMethod resolves a named method
 * taking a View and setClick wraps a method in a listener.
 */
package com.norvelor.G7Annotation.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvelor.G7Annotation.Annotation.ClickResponder;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.G7Annotation.Annotation.ViewBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds @ViewBinding fields and @ClickResponder methods of a target to the views under a root,
 * and fills @IntentArgs fields from a bundle.
 */
public class ViewBinder {

	public static void bindView(View root, final Object target) {
		for (Class<?> c : ownClasses(target)) {
			for (Field field : c.getDeclaredFields()) {
				ViewBinding binding = field.getAnnotation(ViewBinding.class);
				if (binding == null) {
					continue;
				}
				// A missing id gives null, and the field is still set, so it holds null rather
				// than keeping its old value.
				View view = root.findViewById(binding.id());
				field.setAccessible(true);
				try {
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				// A click name is looked up only when the view exists; a name with no matching
				// name(View) method then throws from findMethod.
				if (view != null && binding.click().length() > 0) {
					setClick(view, target, findMethod(target, binding.click()));
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				ClickResponder responder = method.getAnnotation(ClickResponder.class);
				if (responder == null) {
					continue;
				}
				List<Integer> ids = new ArrayList<Integer>();
				for (int id : responder.id()) {
					ids.add(id);
				}
				for (String name : responder.idStr()) {
					// getIdentifier returns 0 for a name with no id in the app's package; the loop
					// below skips 0.
					ids.add(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
				}
				for (int id : ids) {
					View view = id == 0 ? null : root.findViewById(id);
					if (view != null) {
						// setOnClickListener keeps only the last listener, and superclasses come
						// after the subclass in ownClasses, so when two bindings reach one view
						// the later one, the superclass's, wins.
						setClick(view, target, method);
					}
				}
			}
		}
	}

	public static void fillArgs(Object target, Bundle args) {
		if (args == null) {
			return;
		}
		for (Class<?> c : ownClasses(target)) {
			for (Field field : c.getDeclaredFields()) {
				IntentArgs arg = field.getAnnotation(IntentArgs.class);
				// A field whose key is absent keeps its value, so a default set in the class
				// survives.
				if (arg == null || !args.containsKey(arg.key())) {
					continue;
				}
				field.setAccessible(true);
				try {
					// The stored value must fit the field's type, or Field.set throws
					// IllegalArgumentException.
					field.set(target, args.get(arg.key()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	public static void fillArgs(Object target, Intent intent) {
		if (intent != null) {
			// getExtras may give null, which the Bundle overload returns on.
			fillArgs(target, intent.getExtras());
		}
	}

	private static List<Class<?>> ownClasses(Object target) {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// The walk stops at the first class whose name lacks the prefix, so framework superclasses
		// are never scanned, nor any class above them.
		for (Class<?> c = target.getClass(); c != null && c.getName().startsWith("com.norvelor."); c = c.getSuperclass()) {
			classes.add(c);
		}
		return classes;
	}

	private static Method findMethod(Object target, String name) {
		for (Class<?> c : ownClasses(target)) {
			try {
				// getDeclaredMethod finds private methods too, but only with exactly one View
				// parameter.
				return c.getDeclaredMethod(name, View.class);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("No method " + name + "(View) in " + target.getClass());
	}

	private static void setClick(View view, final Object target, final Method method) {
		method.setAccessible(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					method.invoke(target, v);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (java.lang.reflect.InvocationTargetException e) {
					// The method's own exception becomes the cause, not the reflection wrapper.
					throw new RuntimeException(e.getCause());
				}
			}
		});
	}
}
