/*
 * Gives the app's activities one way of starting up, driven by annotations on the subclass.
 * onCreate reads the full-screen flag, sets and binds the annotated layout, fills the intent
 * fields, then hands over to the two hooks. Every setContentView call goes through the override
 * below, which puts the content under a CCSupportActionBar unless the screen is full screen. Title
 * changes are passed on to that bar.
 */
package com.norvelor.Common.BaseActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.FullScreen;
import com.norvelor.G7Annotation.Utils.ViewBinder;

/**
 * A FragmentActivity with the app's own title bar above its content. onCreate goes full screen
 * for @FullScreen, sets the @ContentView layout, binds it, fills the @IntentArgs fields, then
 * calls onContentViewSet() (only with @ContentView) and onContinueCreate().
 */
public class CCSupportActivity extends FragmentActivity {

	private CCSupportActionBar mActionBar;
	private boolean mFullScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before any content is set, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must be known before setContentView, which reads it to decide whether a bar is added.
		mFullScreen = getClass().isAnnotationPresent(FullScreen.class);
		if (mFullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		ContentView contentView = getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			setContentView(contentView.id());
			// Binding comes after the layout is set, so the views it looks up exist.
			ViewBinder.bindView(getWindow().getDecorView(), this);
		}
		// Runs even without @ContentView, so onContinueCreate always sees the intent fields
		// filled.
		ViewBinder.fillArgs(this, getIntent());
		if (contentView != null) {
			onContentViewSet();
		}
		onContinueCreate(savedInstanceState);
	}

	protected void onContentViewSet() {
	}

	protected void onContinueCreate(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent and passed on, so layouts by resource id also get the title
		// bar.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		if (mFullScreen) {
			super.setContentView(view);
			return;
		}
		// The layout is a vertical column: the bar is added first and sits on top, the content
		// below.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mActionBar = new CCSupportActionBar(this, root);
		// Height 0 with weight 1 makes the content take all the height the bar leaves.
		root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		super.setContentView(root);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// Null for full-screen activities and before any content is set.
		if (mActionBar != null) {
			mActionBar.setTitle(title);
		}
	}

	public CCSupportActionBar getCCSupportActionBar() {
		return mActionBar;
	}
}
