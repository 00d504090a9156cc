/*
 * Presents three breath-rate input methods (cardio, voice and hand entry) as pager pages, with a
 * row of tab labels above them. onContinueCreate keeps the screen on, builds the tab list and
 * sizes the label array from it, then calls initView. initView must come last, because it fills
 * that array and selects page 0. A tapped label moves the pager, and the pager's onPageSelected
 * recolors the labels, so the pager decides which tab is selected. The adapter maps each tab's
 * type key to a fragment that is created once.
 */
package com.norvelor.Measure.breatheRate;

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

import com.chongchong.cardioface.BreathRateCardioFragment;
import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Widget.LockTouchViewPage;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.HealthCheck.model.HealthTabItem;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@ContentView(id= R.layout.fragment_measure_tab2)
public class BreathRateMeasureActivity extends CCSupportNetworkActivity implements ViewPager.OnPageChangeListener {
    @ViewBinding(id = R.id.measure_viewpager)
    protected LockTouchViewPage mViewPager;

    private TextView[] mTabButtons = null;
    private int mSelIdx = -1;
    protected ArrayList<HealthTabItem> mTabs;

    /**
     * List order is page order. Each item's type key must match a key in TabPagerAdapter's map, or
     * getItem returns null for that page.
     */
    private void initTitleTabs(){
        mTabs=new ArrayList<HealthTabItem>();
        mTabs.add(new HealthTabItem(STR_TAB_1,getResources().getString(R.string.cc_measure_breathrate_activity_tab_1)));
        mTabs.add(new HealthTabItem(STR_TAB_2,getResources().getString(R.string.cc_measure_breathrate_activity_tab_2)));
        mTabs.add(new HealthTabItem(STR_TAB_3,getResources().getString(R.string.cc_measure_breathrate_activity_tab_3)));
    }

    protected boolean useDefaultActionBar() {
        return false;
    }

    /**
     * initTitleTabs reads these instance fields. They are already set when onContinueCreate runs,
     * even though they are declared below it, because field initializers run at construction.
     */
    private final String STR_TAB_1 = "PPG";
    private final String STR_TAB_2 = "VOICE";
    private final String STR_TAB_3 = "HAND";

    protected void initView() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.setTabs(mTabs);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);

        LinearLayout tabsLayout=(LinearLayout) findViewById(R.id.msg_tabs_layout_tabs);
        // Creates one label per tab, each with weight 1, so the labels share the row width
        // equally. The index stored as the tag lets one shared listener know which page to open.
        for (int ii = 0; ii < mTabs.size(); ii++) {
            TextView tabButton = (TextView) getLayoutInflater().inflate(R.layout.view_tab_head_second, null);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;

            tabButton.setText(mTabs.get(ii).getName());
            tabButton.setLayoutParams(lp);

            tabsLayout.addView(tabButton);
            // Writes into the array allocated in onContinueCreate, so calling initView before that
            // allocation would throw.
            mTabButtons[ii] = tabButton;

            tabButton.setTag(ii);
            tabButton.setOnClickListener(mOnTabClickListener);
        }

        // Setting the listener does not fire onPageSelected for the first page, so page 0 is
        // marked selected by hand.
        onPageSelected(0);
    }

    private View.OnClickListener mOnTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem((Integer) v.getTag());
        }
    };

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The selected label turns white and is disabled, so tapping it again does nothing; all others
     * get the pressed color and stay clickable. Example: position 1 disables VOICE and re-enables
     * PPG and HAND.
     */
    @Override
    public void onPageSelected(int position) {
        for (int ii = 0; ii < mTabButtons.length; ii++) {
            if (position == ii) {
                mTabButtons[ii].setTextColor(getResources().getColor(android.R.color.white));
                mTabButtons[ii].setEnabled(false);
            } else {
                mTabButtons[ii].setTextColor(getResources().getColor(R.color.listview_pressed_bkg));
                mTabButtons[ii].setEnabled(true);
            }
        }
        mSelIdx = position;
    }

    /**
     * Each fragment is built once in the constructor and returned by key, so a page always gets
     * the same instance. setTabs must be called before the pager asks for getCount.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter{
        private ArrayList<HealthTabItem> mItems;
        private Map<String,Fragment>mFragments=new HashMap<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragments.put(STR_TAB_1,new BreathRateCardioFragment());
            BreathRateCardioFragment fragment=new BreathRateCardioFragment();
            // On a cardio reading this tab stores the rate with "type:mobile;" and shows a toast.
            // Unlike the direct screen it does not finish, so the user can measure again or switch
            // tabs.
            fragment.setCb(new ResultCallback() {
                @Override
                public void syncResult(int repeatCount, int maxHeartRate, String strRate) {

                    HealthDataManager.writeDataWithExtra(BreathRateMeasureActivity.this,"breathRate",strRate,"type:mobile;");
                    Toast.makeText(BreathRateMeasureActivity.this, getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void syncResult(int index, int result, int kang, int bGo, String stressStatus) {

                }

                @Override
                public void addScore(int score) {

                }
            });
            fragment.setMbShowResult(true);
            mFragments.put(STR_TAB_1, fragment);
            mFragments.put(STR_TAB_2,new BreathRateSoundFragment());
            mFragments.put(STR_TAB_3,new BreathRateMeasureHandFragment());
        }

        public void setTabs(ArrayList<HealthTabItem> items){
            mItems=items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(mItems.get(position).getType());
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // Keeps the display awake while any of the measuring pages is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initTitleTabs();
        mTabButtons = new TextView[mTabs.size()];

        String title = getResources().getString(R.string.cc_measure_breathrate_title);
        setTitle(title);

        initView();
    }
}
