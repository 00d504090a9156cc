/*
 * Hosts a three-tab blood pressure measurement screen: phone camera measurement, a device fragment
 * and manual entry, paged in a ViewPager under a row of header buttons. onContinueCreate builds
 * the tab list, sizes the header button array from it, then calls initView to attach the adapter
 * and create one button per tab. onPageSelected keeps the button styling and mSelIdx in step with
 * the pager, and onBackPressed uses mSelIdx so the phone fragment can handle back first. Readings
 * reported by the phone fragment are stored as "high/low" tagged as a mobile measurement.
 */
package com.norvelor.Measure.bloodpressure;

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

import com.chongchong.cardioface.BloodPressureFragment;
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
 * Blood pressure measurement with tabs for phone, device and manual entry.
 */
@ContentView(id = R.layout.fragment_measure_tab2)
public class BloodPressureMeasureActivity extends CCSupportNetworkActivity implements ViewPager.OnPageChangeListener {

    /**
     * Pager showing one fragment per tab; its adapter is created and attached in initView.
     */
    @ViewBinding(id = R.id.measure_viewpager)
    protected LockTouchViewPage mViewPager;

    /**
     * Tab list in display order, built by initTitleTabs and handed to the adapter by reference, so
     * its order decides both page positions and header button positions.
     */
    protected ArrayList<HealthTabItem> mCCCommonTabs;

    /**
     * Header buttons indexed by page position; allocated in onContinueCreate once the tab list
     * exists and filled in initView.
     */
    private TextView[] mTabButtons = null;

    /**
     * Currently selected page, -1 until the first onPageSelected call made from initView.
     */
    private int mSelIdx = -1;

    /**
     * Phone-measurement fragment, assigned when the adapter is constructed.
     */
    BloodPressureFragment fragment;

    /**
     * Constructor of the class
     */
    public BloodPressureMeasureActivity() {

    }

    /** {@inheritDoc} */
    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        // 作为一个健康设备的检测界面，不应该让它锁屏的
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before the button array is allocated, because mCCCommonTabs is null until this
        // call.
        initTitleTabs();

        mTabButtons = new TextView[mCCCommonTabs.size()];

        // 修改此页面标题
        this.setTitle(getResources().getString(R.string.cc_measure_bloodpress_title));

        // 修改右上角按钮
        getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.cc_cardio_base_yuanli), new View.OnClickListener() {

            public void onClick(View v) {

                Intent intent = new Intent(BloodPressureMeasureActivity.this, HeartRateBasedActivity.class);
                startActivity(intent);
            }
        });

        // Runs last because it fills mTabButtons, which needs the array allocated above.
        initView();
    }

    /**
     * 标签名字
     */
    private final String STR_TAB_1 = "PHONE";

    /**
     * These type keys link each HealthTabItem to its fragment in the adapter's map, so each must
     * be distinct and match the keys used in BloodPressureTabAdapter.
     */
    private final String STR_TAB_2 = "DEVICE";

    private final String STR_TAB_3 = "HAND";

    /**
     * 以后如果要多几个标签,请在这里添加
     */
    private void initTitleTabs() {

        mCCCommonTabs = new ArrayList<HealthTabItem>();

        // Each entry pairs a type key, used to look up the fragment, with a localized label shown
        // on the header button.
        mCCCommonTabs.add(new HealthTabItem(STR_TAB_1, getResources().getString(R.string.cc_measure_bloodpress_activity_tab_1)));
        mCCCommonTabs.add(new HealthTabItem(STR_TAB_2, getResources().getString(R.string.cc_measure_bloodpress_activity_tab_2)));
        mCCCommonTabs.add(new HealthTabItem(STR_TAB_3, getResources().getString(R.string.cc_measure_bloodpress_activity_tab_3)));
    }

    protected void initView() {
        BloodPressureTabAdapter adapter = new BloodPressureTabAdapter(getSupportFragmentManager());
        adapter.setTabs(mCCCommonTabs);

        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);

        LinearLayout layoutTab = ((LinearLayout) findViewById(R.id.msg_tabs_layout_tabs));
        for (int i = 0; i < mCCCommonTabs.size(); ++i) {
            TextView tabButton = (TextView) getLayoutInflater().inflate(R.layout.view_tab_head_second, null);
            // Every button gets weight 1, so the three tabs share the header width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            tabButton.setText(mCCCommonTabs.get(i).getName());
            tabButton.setLayoutParams(params);
            layoutTab.addView(tabButton);
            mTabButtons[i] = tabButton;
            // The tag holds the page position that mOnTabClickListener reads back to switch pages.
            tabButton.setTag(i);
            tabButton.setOnClickListener(mOnTabClickListener);
        }
        // Called directly so the header is styled and mSelIdx is set even if the pager stays on
        // page 0.
        onPageSelected(0);

        // The "tabID" extra picks the opening tab; values outside 0..2, the range of the three
        // tabs, are ignored and the first tab stays selected, e.g. tabID 2 opens manual entry.
        int tab = getIntent().getIntExtra("tabID", 0);
        if (tab >= 0 && tab < 3) {
            // 这个要放在前面的动作之后，onPageSelected 也会被触发
            mViewPager.setCurrentItem(tab);
        }
    }

    /**
     * Maps a page position to its tab type and then to a fragment; all three fragments are created
     * up front in the constructor, so getItem always hands back the same instances.
     */
    private class BloodPressureTabAdapter extends FragmentPagerAdapter {
        private ArrayList<HealthTabItem> tabs;

        private Map<String, Fragment> fragments = new HashMap<String, Fragment>();

        public BloodPressureTabAdapter(FragmentManager fm) {

            super(fm);
            fragment = new BloodPressureFragment();
            fragment.setCb(new ResultCallback() {

                @Override
                public void syncResult(int highPress, int lowPress, int pulse, int mCheckedTime, String checkDatetime) {

                }

                @Override
                public void addScore(int score) {

                }

                // Only this three-argument callback does work: a 120/80 reading is written under
                // "bloodPressure" as "120/80" with extra "type:mobile;", then a stored-data toast
                // is shown.
                @Override
                public void syncResult(int high, int low, String checkDatetime) {

                    HealthDataManager.writeDataWithExtra(BloodPressureMeasureActivity.this, "bloodPressure",
                            high + "/" + low, "type:mobile;");
                    Toast.makeText(BloodPressureMeasureActivity.this, getResources().getString(R.string.cc_measure_check_data_had_store),
                            Toast.LENGTH_SHORT).show();
                }
            });
            fragment.setShowResult(true);
            fragments.put(STR_TAB_1, fragment);

            BloodPressureDeviceMeasureFragment deviceFragment = new BloodPressureDeviceMeasureFragment();
            fragments.put(STR_TAB_2, deviceFragment);

            BloodPressureHandMeasureFragment handFragment = new BloodPressureHandMeasureFragment();
            fragments.put(STR_TAB_3, handFragment);
        }

        public void setTabs(ArrayList<HealthTabItem> tabs) {
            this.tabs = tabs;
        }

        /**
         * Only the phone fragment can consume back; its own answer is returned, while the other
         * tabs return false so the activity closes normally.
         */
        public boolean handleBackPressed(int selectIndex) {
            Fragment fragment = fragments.get(tabs.get(selectIndex).getType());
            if (fragment instanceof BloodPressureFragment) {
                BloodPressureFragment ff = (BloodPressureFragment) fragment;
                return ff.onBackPressedFragment();
            }
            else {
                return false;
            }
        }

        /** {@inheritDoc} */
        @Override
        public int getCount() {
            return tabs.size();
        }

        /** {@inheritDoc} */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(tabs.get(position).getType());
        }
    }

    private View.OnClickListener mOnTabClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // The tag is the Integer position stored in initView.
            int id = (Integer) v.getTag();
            mViewPager.setCurrentItem(id);
        }
    };

    protected boolean useDefaultActionBar() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int selectIndex) {
        // The selected button turns white and is disabled so it cannot be tapped again; every
        // other button gets the inactive color and stays clickable.
        for (int i = 0; i < mTabButtons.length; ++i) {
            if (selectIndex == i) {
                mTabButtons[i].setTextColor(getResources().getColor(android.R.color.white));
                mTabButtons[i].setEnabled(false);
            }
            else {
                mTabButtons[i].setTextColor(getResources().getColor(R.color.listview_pressed_bkg));
                mTabButtons[i].setEnabled(true);
            }
        }
        mSelIdx = selectIndex;
    }

    public void onBackPressed() {
        BloodPressureTabAdapter adapter = (BloodPressureTabAdapter) mViewPager.getAdapter();
        // When no fragment consumed the event, default back handling closes the activity.
        if (!adapter.handleBackPressed(mSelIdx))
            super.onBackPressed();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
