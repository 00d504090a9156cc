/*
 * Hosts the four vision checks as fragments in stacked page containers, with a tab row above them.
 * onContinueCreate adds all four fragments in one transaction, wires each tab to selectTab and
 * opens on the E test. dispatchTouchEvent copies every touch to the registered listeners, so the E
 * test can read swipes anywhere on the screen.
 */
package com.norvelor.Measure.vision;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;

import java.util.ArrayList;

/**
 * The vision checks as tabs: the eye chart, the E test, colour blindness and colour weakness. No
 * callbacks are set, so each check opens its own result screen when it ends.
 */
@ContentView(id = R.layout.activity_vision_measure)
public class VisionMeasureActivity extends CCSupportNetworkActivity {
	/**
	 * TAB_IDS and PAGE_IDS run in parallel: tab i shows page i, so both arrays must keep the same
	 * order and length.
	 */
	private static final int[] TAB_IDS = { R.id.vision_tab_1, R.id.vision_tab_2,
			R.id.vision_tab_3, R.id.vision_tab_4 };
	private static final int[] PAGE_IDS = { R.id.vision_page_1, R.id.vision_page_2,
			R.id.vision_page_3, R.id.vision_page_4 };
	/**
	 * Index of the E test page, the page held in mValueFragment.
	 */
	private static final int TAB_VALUE = 1;

	private VisionValueFragment mValueFragment;
	private ArrayList<TouchEventListener> onTouchListeners = new ArrayList<TouchEventListener>();

	/** Every touch also goes to the listeners, as in VisionValueActivity: the E test's swipes. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Listeners see each event before normal dispatch, even when a child view then consumes
		// it.
		for (TouchEventListener listener : onTouchListeners) {
			listener.onTouch(event);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.cc_measure_vision));
		getCCSupportActionBar().setNaviBtn(
				getResources().getString(R.string.cc_cardio_base_shuoming),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(VisionMeasureActivity.this,
								VisionBasedActivity.class));
					}
				});
		// Kept in a field because selectTab switches its swipe handling.
		mValueFragment = new VisionValueFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(PAGE_IDS[0], new VisionTableFragment());
		ft.add(PAGE_IDS[1], mValueFragment);
		ft.add(PAGE_IDS[2], new VisionSemangFragment());
		ft.add(PAGE_IDS[3], new VisionSeruoFragment());
		ft.commit();
		for (int i = 0; i < TAB_IDS.length; i++) {
			final int index = i;
			findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
		// Runs after commit, which only schedules the fragments. selectTab needs only the page
		// containers and the mValueFragment object, and both already exist.
		selectTab(TAB_VALUE);
	}

	/**
	 * Shows one tab's page. The others stay laid out but invisible, so they take no touches and the
	 * eye chart's marker still finds its sizes.
	 */
	void selectTab(int index) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(PAGE_IDS[i]).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		// Swipes answer the E test only while its tab is shown.
		mValueFragment.setClickable(index == TAB_VALUE);
	}

	/**
	 * Listeners are only added, never removed, and are called in the order they were registered.
	 */
	public void registerMyOnTouchListener(TouchEventListener onTouchListener) {
		onTouchListeners.add(onTouchListener);
	}
}
