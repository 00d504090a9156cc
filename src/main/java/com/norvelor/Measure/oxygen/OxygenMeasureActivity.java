/*
 * Shows three oxygen entry modes as swipeable pages under a row of tab buttons: phone camera
 * measurement, a connected device, and hand entry. onContinueCreate builds the tab list and sizes
 * the button array before initView, because initView fills that array and onPageSelected walks it.
 * The pager adapter maps each tab's type key to a fragment created up front in its constructor.
 * Tab clicks move the pager, and page changes restyle the buttons. An optional "tabID" extra picks
 * the starting page.
 */
package com.norvelor.Measure.oxygen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.chongchong.cardioface.OxygenFragment;
import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Widget.LockTouchViewPage;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.HealthCheck.model.HealthTabItem;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.Measure.HeartRateBasedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity for Measure Oxygen
 */

@ContentView(id = R.layout.fragment_measure_tab2)
public class OxygenMeasureActivity extends CCSupportNetworkActivity implements
		OnPageChangeListener {

	@ViewBinding(id = R.id.measure_viewpager)
	protected LockTouchViewPage mViewPager;
	
	/**
	 * Order here fixes page order; each item's type is the key the adapter uses to find that
	 * page's fragment.
	 */
	protected ArrayList<HealthTabItem> mTabs;
	
	/**
	 * One button per tab, indexed like mTabs; created in onContinueCreate with the same length as
	 * mTabs.
	 */
	private TextView[] mTabButtons = null;
	private int mSelIdx = -1;
	
	/*取得頭列tab資料*/
	private final String STR_TAB_1 = "PHONE";
	private final String STR_TAB_2 = "DEVICE";
	private final String STR_TAB_3 = "HAND";
	/**
	 * Pairs each type key with its localized tab label.
	 */
	private void initTitleTabs(){
		
		mTabs = new ArrayList<HealthTabItem>();
		mTabs.add(new HealthTabItem(STR_TAB_1, getResources().getString(R.string.cc_measure_oxygen_activity_tab_1) ));
		mTabs.add(new HealthTabItem(STR_TAB_2, getResources().getString(R.string.cc_measure_oxygen_activity_tab_2) ));
		mTabs.add(new HealthTabItem(STR_TAB_3, getResources().getString(R.string.cc_measure_oxygen_activity_tab_3) ));
		
	}
	
	/*初始化翻頁器*/
	protected void initView(){
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		adapter.setTabs(mTabs);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		LinearLayout tabs = (LinearLayout) findViewById(R.id.msg_tabs_layout_tabs);
		TextView item;
		LayoutParams params;
		
		// Each pass inflates one tab label, gives it weight 1 so the tabs share the row width
		// equally, and records it at index i.
		for (int i = 0; i < mTabs.size(); i++) {
			item = (TextView) getLayoutInflater().inflate(R.layout.view_tab_head_second, null);

			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
			item.setText(mTabs.get(i).getName());
			item.setLayoutParams(params);
			tabs.addView(item);

			/* 設置按鈕事件 */
			mTabButtons[i] = item;
			// The tag carries the tab index that mOnTabClickListener reads back to choose the
			// page.
			item.setTag(i);
			item.setOnClickListener(mOnTabClickListener);
		}
		
		// Styles the buttons for page 0 straight away so they match the first page before any page
		// change arrives.
		onPageSelected(0);
		
		int startId = getIntent().getIntExtra("tabID", 0);
		
		// Only indexes 0 to 2 are accepted, matching the three tabs; anything else leaves the
		// pager on page 0.
		if(startId>=0&&startId<=2)
			mViewPager.setCurrentItem(startId);
	}
	
	/*翻頁器介面*/
	private class TabPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<HealthTabItem> tabs;

		/**
		 * Holds all three fragments for the adapter's lifetime; getItem returns these same
		 * instances.
		 */
		private Map<String, Fragment> fragments = new HashMap<String, Fragment>();

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			
			// The phone tab stores each reading as mobile data and shows a toast, but unlike the
			// direct-measure screen it stays open.
			OxygenFragment fragment = new OxygenFragment();
			// callbacks
			fragment.setCb(new ResultCallback() {
				@Override
				public void syncResult(int type, int score, int HR, int oxygen, String BMI) {
					
				}
				
				@Override
				public void syncResult(int type, int oxygen, String strOxygen) {
					HealthDataManager.writeDataWithExtra(OxygenMeasureActivity.this,"oxygen", strOxygen, "type:mobile;");
					Toast.makeText(OxygenMeasureActivity.this, getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void addScore(int score) {
				}
			});
			// The fragment shows its own result here, because this screen does not close after
			// storing.
			fragment.setMbShowResult(true);
			fragments.put(STR_TAB_1, fragment);

			fragments.put(STR_TAB_2, new OxygenMeasureDeviceFragment());
			fragments.put(STR_TAB_3, new OxygenMeasureHandFragment());
		}

		public void setTabs(ArrayList<HealthTabItem> tabs) {
			this.tabs = tabs;
		}

		@Override
		public int getCount() {
			// Reads the list passed to setTabs, so setTabs has to run before the adapter is
			// attached to the pager.
			return tabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Looks up by type key, e.g. position 1 gives type "DEVICE" and then the device
			// fragment.
			return fragments.get(tabs.get(position).getType());
		}
	}
	
	protected boolean useDefaultActionBar(){
		return false;
	}
	
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		
		// Keeps the display awake while this screen is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持螢幕開啟
		
		initTitleTabs();
		// Must come after initTitleTabs, which supplies the count, and before initView, which
		// writes into this array.
		mTabButtons = new TextView[mTabs.size()];
		
		//Add simple title
		setTitle(getResources().getString(R.string.cc_measure_oxygen_activity_title));
		// The action bar button opens HeartRateBasedActivity.
		getCCSupportActionBar().setNaviBtn(
						getResources().getString(
								R.string.cc_cardio_base_yuanli),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										OxygenMeasureActivity.this,
										HeartRateBasedActivity.class);
								startActivity(intent);
							}
						});
		initView();		
	}
	
	/*頭列tab點擊後更動位置*/
	private OnClickListener mOnTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The index comes from the tag set in initView.
			mViewPager.setCurrentItem(((Integer) view.getTag()).intValue());
		}
	};
	
	/*翻頁同步更新頭列tab*/
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The selected tab turns white and is disabled, so clicking it again does nothing; the
		// others get the pressed colour and stay clickable.
		for (int i = 0; i < mTabButtons.length; i++) {
			if (position == i) {
				mTabButtons[i].setTextColor(getResources().getColor(
						android.R.color.white));
				mTabButtons[i].setEnabled(false);

			} else {
				mTabButtons[i].setTextColor(getResources().getColor(
						R.color.listview_pressed_bkg));

				mTabButtons[i].setEnabled(true);
			}
		}
		// Records the current page index.
		mSelIdx = position;
	}

}
