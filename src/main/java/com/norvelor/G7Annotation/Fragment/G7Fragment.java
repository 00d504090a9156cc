/*
 * Wires a support Fragment from annotations. onCreate walks the class and its superclasses inside
 * the app's package and registers one LocalBroadcastManager receiver per @BroadcastResponder
 * method, which calls that method reflectively; onDestroy unregisters them all. onCreateView
 * inflates the @ContentView layout, binds views, fills @IntentArgs fields and then calls the
 * initView hook. findViewById searches the fragment's view, or the root kept from onCreateView
 * before getView is set.
 */
package com.norvelor.G7Annotation.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvelor.G7Annotation.Annotation.BroadcastResponder;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Utils.ViewBinder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment laid out from its @ContentView, bound by annotation, receiving the local
 * broadcasts its @BroadcastResponder methods name while it lives.
 */
public class G7Fragment extends Fragment {

	/**
	 * Every receiver registered in onCreate is kept here, so onDestroy can unregister exactly
	 * those.
	 */
	private final List<BroadcastReceiver> mReceivers = new ArrayList<BroadcastReceiver>();
	private View mRootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The walk stops at the first superclass outside "com.norvelor.", so framework Fragment
		// classes are never scanned; getDeclaredMethods also covers private methods at each level.
		for (Class<?> c = getClass(); c.getName().startsWith("com.norvelor."); c = c.getSuperclass()) {
			for (final Method method : c.getDeclaredMethods()) {
				BroadcastResponder responder = method.getAnnotation(BroadcastResponder.class);
				if (responder == null) {
					continue;
				}
				// setAccessible lets private responder methods be invoked.
				method.setAccessible(true);
				BroadcastReceiver receiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						try {
							// The method is called with (context, intent); any other signature, or
							// an exception thrown inside it, surfaces as a RuntimeException on the
							// broadcast thread.
							method.invoke(G7Fragment.this, context, intent);
						} catch (Exception e) {
							// Wrapping the exception makes a failing responder crash loudly
							// instead of being ignored.
							throw new RuntimeException(e);
						}
					}
				};
				mReceivers.add(receiver);
				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
						new IntentFilter(responder.action()));
			}
		}
	}

	@Override
	public void onDestroy() {
		for (BroadcastReceiver receiver : mReceivers) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}
		// Clearing the list stops the same receivers from being unregistered twice if onDestroy
		// runs again.
		mReceivers.clear();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ContentView contentView = getClass().getAnnotation(ContentView.class);
		if (contentView == null) {
			// Without @ContentView the fragment has no view at all.
			return null;
		}
		View view = inflater.inflate(contentView.id(), container, false);
		mRootView = view;
		ViewBinder.bindView(view, this);
		ViewBinder.fillArgs(this, getActivity().getIntent());
		// The arguments are applied after the activity's intent, so for a key found in both the
		// argument is applied last.
		ViewBinder.fillArgs(this, getArguments());
		// initView runs last, so views and arguments are already filled when a subclass uses them.
		initView(view);
		return view;
	}

	protected void initView(View view) {
	}

	public View findViewById(int id) {
		// getView is still null while onCreateView runs, so mRootView lets initView look up views.
		View root = getView() != null ? getView() : mRootView;
		return root == null ? null : root.findViewById(id);
	}

	public void showDialog(DialogFragment dialog, String tag) {
		dialog.show(getFragmentManager(), tag);
	}
}
