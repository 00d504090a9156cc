/*
 * Builds a two-page pager whose tab row is generated from mTabs. Each tab's tag holds its index,
 * tapping a tab moves the pager, and onPageSelected recolours the row whenever the page changes.
 * TabPagerAdapter makes both fragments once, in its constructor, and wires the camera fragment's
 * result to storage and HeartrateResultActivity. The action bar button opens
 * HeartRateBasedActivity.
 */
package com.norvelor.Measure.heartrate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chongchong.cardioface.ResultCallback;
import com.chongchong.cardioface.WidgetHeartrateFaceFragment;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Widget.LockTouchViewPage;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthCheck.model.HealthTabItem;
import com.norvelor.Measure.HeartRateBasedActivity;

import java.util.ArrayList;

/**
 * Heart-rate measurement with a camera tab and a hand tab; both store the rate and show
 * HeartrateResultActivity.
 */
@ContentView(id = R.layout.fragment_measure_tab2)
public class HeartRateMeasureActivity extends CCSupportNetworkActivity implements ViewPager.OnPageChangeListener {

	@ViewBinding(id = R.id.measure_viewpager)
	protected LockTouchViewPage mViewPager;

	private ArrayList<HealthTabItem> mTabs;
	private TextView[] mTabButtons;

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		// The screen stays on for as long as this window is shown, so it does not dim during a
		// camera measurement.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setTitle(getResources().getString(R.string.cc_measure_heartrate_title));
		getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.cc_cardio_base_yuanli), new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(HeartRateMeasureActivity.this, HeartRateBasedActivity.class));
			}
		});

		mTabs = new ArrayList<HealthTabItem>();
		mTabs.add(new HealthTabItem("PHONE", getResources().getString(R.string.cc_measure_heartrate_activity_tab_1)));
		mTabs.add(new HealthTabItem("HAND", getResources().getString(R.string.cc_measure_heartrate_activity_tab_2)));
		// There is one button per tab, indexed like mTabs and like the adapter's pages. The three
		// must stay in step, because a tab's index is used as its page number.
		mTabButtons = new TextView[mTabs.size()];

		mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(this);
		LinearLayout tabs = (LinearLayout) findViewById(R.id.msg_tabs_layout_tabs);
		for (int i = 0; i < mTabs.size(); i++) {
			// The tab is inflated without a parent, so its layout params are set here; weight 1
			// shares the row's spare width among the tabs.
			TextView item = (TextView) getLayoutInflater().inflate(R.layout.view_tab_head_second, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			item.setText(mTabs.get(i).getName());
			item.setLayoutParams(params);
			item.setTag(i);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mViewPager.setCurrentItem((Integer) v.getTag());
				}
			});
			tabs.addView(item);
			mTabButtons[i] = item;
		}
		// Colours the row for the first page at start, before any page change is reported.
		onPageSelected(0);
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The same two instances are returned for every getItem call, and their order fixes the
		 * pages: 0 is the camera, 1 is the hand.
		 */
		private Fragment[] mFragments = new Fragment[2];

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			WidgetHeartrateFaceFragment phone = new WidgetHeartrateFaceFragment();
			phone.setCb(new ResultCallback() {
				@Override
				public void syncResult(int heartRate, int score, String s) {
					// Unlike HeartRateDirectMeasureActivity, this screen stays open under the
					// result screen; the score and string arguments are ignored.
					HealthDataManager.writeDataWithExtra(HeartRateMeasureActivity.this, "heartRate", heartRate + "", "type:mobile;");
					Toast.makeText(HeartRateMeasureActivity.this, getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(HeartRateMeasureActivity.this, HeartrateResultActivity.class);
					intent.putExtra("rate", heartRate);
					startActivity(intent);
				}

				@Override
				public void syncResult(int a, int b, int c, int d, String s) {
				}

				@Override
				public void addScore(int score) {
				}
			});
			// The camera widget's own result screen is the stress one; this screen opens the
			// heart-rate result itself.
			phone.setMbShowResult(false);
			mFragments[0] = phone;
			mFragments[1] = new HeartRateMeasureHandFragment();
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments[position];
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < mTabButtons.length; i++) {
			// The current tab gets white text and is disabled, so tapping it does nothing; the
			// others use listview_pressed_bkg and stay tappable.
			mTabButtons[i].setTextColor(getResources().getColor(i == position ? android.R.color.white : R.color.listview_pressed_bkg));
			mTabButtons[i].setEnabled(i != position);
		}
	}

	/**
	 * Only page selection matters here; scroll progress and scroll state are ignored.
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
