/*
 * Drives a day-by-day step counter screen whose ViewPager shows one page per recorded day, from
 * the first day up to today. Page changes, arrow clicks and broadcasts all lead to
 * updateDateViews, which derives the shared date field from the pager position, and to
 * updateSettingBtn, which shows either the settings button or the calorie summary for that date.
 * reloadData runs on every resume and uses mAdapter, so initView must have created the adapter
 * first. The StepCounterDataManager singleton holds the step data for every method here, and
 * onPause saves it.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Function;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.Common.BaseActivity.CCSupportActivity;
import com.norvelor.Common.Utility.SNSUtils.CChongShareDialogEn;
import com.norvelor.DataRecorder.MPChart.HistoryBarChartActivity;
import com.norvelor.DataRecorder.MPChart.HistoryGrapActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.BroadcastResponder;
import com.norvelor.G7Annotation.Annotation.ClickResponder;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.G7Annotation.Fragment.G7Fragment;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Algorithm.Util.StepCounterDateUtils;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Component.StepCounterStateComponent;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Data.StepCounterCalories;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Data.StepCounterDataManager;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Function.Dialog.StepCounterUserInfoDialog;

import java.util.Calendar;
import java.util.List;

@ContentView(id=R.layout.dau_activity_pedometer)
public class PedometerFunctionFragment extends G7Fragment implements ViewPager.OnPageChangeListener
{
	/**
	 * Starts as today in server Y-M-D form; updateDateViews later rewrites it from the pager
	 * position, and reloadData uses it to choose which page to show.
	 */
	@IntentArgs(key="h12")
	public String date = StepCounterDateUtils.getServerStrYMD(Calendar.getInstance());
	public static final String TAG = "PedometerFunctionFragment";
	public StepCounterStateComponent mStateComponent;
	/**
	 * Set only in onPageSelected and read by the share action to choose the day whose steps are
	 * reported.
	 */
	public int mPageSelected = 0;
	@ViewBinding(id=R.id.step_counter_image_view_previous_date)
	protected View mPreviousDate;
	@ViewBinding(id=R.id.step_counter_image_view_next_date)
	protected View mNextDate;
	@ViewBinding(id=R.id.step_counter_linear_layout_content)
	protected View mContentLayout;
	protected PedometerPagerAdapter mAdapter;
	
	@ViewBinding(id=R.id.stepcounter_textview_calories)
	private TextView mTextCalories;
	@ViewBinding(id=R.id.stepcounter_btn_calories)
	private LinearLayout mViewCalories;
	@ViewBinding(id=R.id.stepcounter_imageview_food)
	private ImageView mImageFood;
	@ViewBinding(id=R.id.stepcounter_btn_setting)
	private View mViewSettings;
	
	
	@ViewBinding(id=R.id.step_counter_viewpager)
	protected ViewPager mViewPager;
	
	/**
	 * Asks the data manager for the calories of the current date, then uses StepCounterCalories to
	 * express them as a food equivalent; the food text and icon appear only when getDoubledCount
	 * is positive.
	 */
	private void countCalories()
	{
		int calories = StepCounterDataManager.sharedInstance().getCalories(date,getActivity());
		StepCounterCalories calorie = new StepCounterCalories();
		calorie.setCalories(calories);
		if(calorie.getDoubledCount()>0)
		{
			mTextCalories.setText("消耗"+calories+"大卡"+" ≈ "+calorie.getChineseCount());
			mImageFood.setImageResource(calorie.getWhiteIcon());
			mImageFood.setVisibility(View.VISIBLE);
		}
		else
		{
			mTextCalories.setText("消耗"+calories+"大卡");
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
			// between days.
			mImageFood.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Both the settings and calorie buttons open the user info dialog; its dismiss callback reruns
	 * updateSettingBtn, so once data is set the settings button is replaced by the calorie
	 * summary.
	 */
	@ClickResponder(idStr={"stepcounter_btn_setting","stepcounter_btn_calories"})
	public void setUserInfo(View v)
	{
		StepCounterUserInfoDialog dialog = new StepCounterUserInfoDialog();
		dialog.setListener(new StepCounterUserInfoDialog.UserInfoDismissListener() {
			@Override
			public void onDismiss() {
				updateSettingBtn();
			}
		});
		showDialog(dialog,"");
	}
	
	@ClickResponder(idStr={"step_counter_image_view_previous_date","step_counter_image_view_previous_date_top",
			"step_counter_image_view_next_date_top","step_counter_image_view_next_date"})
	public void dateChanged(View v)
	{
		// Both previous-date views step back a day; the next-date views step forward one page.
		if(v.getId()==R.id.step_counter_image_view_previous_date || v.getId()==R.id.step_counter_image_view_previous_date_top)
			mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
		else
			mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
		// ViewPager clamps setCurrentItem to the page range. For example, "previous" on page 0
		// asks for -1, stays on 0 and fires no onPageSelected, so the views are refreshed here
		// directly.
		updateDateViews();
		updateSettingBtn();
	}

	@ClickResponder(id=R.id.stepcounter_btn_graph)
	public void gotoGrap(View v)
	{
		HistoryGrapActivity.openHistoryGrapActivity_StepNumer(getActivity());
	}

	@ClickResponder(id=R.id.stepcounter_btn_history)
	public void gotoHistory(View v)
	{
		HistoryBarChartActivity.openHistoryBarActivity_StepCounter(getActivity());
	}

	@ClickResponder(idStr="stepcounter_btn_share")
	public void share(View v)
	{
	}
	
	@Override
	protected void initView(View rootview)
	{
		super.initView(rootview);
		// Pages are managed by the host activity's fragment manager.
		mAdapter=new PedometerPagerAdapter(getActivity().getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// Registering this fragment lets scroll progress drive the state component's angle and
		// lets page selection refresh the date views.
		mViewPager.setOnPageChangeListener(this);
		initShareActionBtn();
	}
	
	/**
	 * Must run before paging or reload events, because onPageScrolled and reloadData use
	 * mStateComponent; exceptions in those two methods are printed and swallowed.
	 */
	public void setStateComponent(StepCounterStateComponent stateComponent)
	{
		this.mStateComponent = stateComponent;
		
		View.OnClickListener btnRun = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Toggles recording in the data manager first, so setRunningResource reflects the
				// new state.
				StepCounterDataManager.sharedInstance().toggleRunning(getActivity());
				mStateComponent.setRunningResource();
			}
		};
		
		View.OnClickListener textRun = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
			}
		};
		mStateComponent.setListeners(btnRun,textRun);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) 
	{
		
	}

	@Override
	public void onPageScrolled(int page, float ratio, int offset) 
	{
		try
		{
			// page is the left page and ratio the fraction scrolled toward the next. For example,
			// halfway from day 2 to day 3 passes (2, 0.5).
			mStateComponent.setStateAngle(page, ratio);
		}
		catch(Exception e){e.printStackTrace();}
	}

	@Override
	public void onPageSelected(int page) 
	{
		// updateDateViews reads getCurrentItem rather than mPageSelected, so storing the page
		// afterwards does not affect it.
		updateDateViews();
		updateSettingBtn();
		mPageSelected = page;
	}
	
	
	protected void updateSettingBtn()
	{
		// isDataSet decides which of the two controls is shown; calories are computed only when
		// data exists.
		if(StepCounterDataManager.sharedInstance().isDataSet(getActivity()))
		{
			mViewSettings.setVisibility(View.GONE);
			mViewCalories.setVisibility(View.VISIBLE);
			countCalories();
		}
		else
		{
			mViewSettings.setVisibility(View.VISIBLE);
			mViewCalories.setVisibility(View.GONE);
		}
	}

	protected void updateDateViews()
	{
		StepCounterDataManager dm = StepCounterDataManager.sharedInstance();
		// Runs checkDataToday before the pager index is mapped to a date string.
		dm.checkDataToday(getActivity());
		date=dm.getStepRecordDate(mViewPager.getCurrentItem());
		// TextUtils.isEmpty treats null and "" alike, so a day with no neighbour in either
		// direction hides that arrow.
		if(!TextUtils.isEmpty(dm.getPreviousDay(date)))
			mPreviousDate.setVisibility(View.VISIBLE);
		else
			mPreviousDate.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(dm.getNextDay(date)))
			mNextDate.setVisibility(View.VISIBLE);
		else
			mNextDate.setVisibility(View.GONE);
	}

	@BroadcastResponder(action="STEP_COUNTER_RUNNING_STATE_CHANGED")
	public void runningStateChanged(Context context,Intent intent)
	{
		updateRunningBtn();
	}
	
	private void updateRunningBtn()
	{
	}
	
	@BroadcastResponder(action="STEP_COUNTER_STEPS_CHANGED")
	public void stepCountChanged(Context context, Intent intent)
	{	
		updateSettingBtn();
	}
	@BroadcastResponder(action="STEP_COUNTER_DATASET_CHANGED")
	public void reloadData(Context context,Intent intent)
	{
		try
		{
			// Uses the sharedInstance overload that takes the activity, while other methods use
			// the one with no arguments.
			StepCounterDataManager dm = StepCounterDataManager.sharedInstance(getActivity());
			dm.checkDataToday(getActivity());
			// One page per index from 0 through today's index. For example, current index 6 gives
			// 7 pages, 0 to 6.
			mAdapter.setCount(dm.getCurrentDateIndex()+1);
			mAdapter.notifyDataSetChanged();
			mStateComponent.setTodayIndex(dm.getCurrentDateIndex());
			// Selects the page only after notifyDataSetChanged, so the index is checked against
			// the new count.
			mViewPager.setCurrentItem(dm.getDateIndex(date));
			updateDateViews();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Passes nulls because reloadData never reads its broadcast arguments.
		reloadData(null,null);
		updateSettingBtn();
		updateRunningBtn();
	}
	

	@Override
	public void onPause() 
	{
		super.onPause();
		// Saves the data manager whenever the screen leaves the foreground.
		StepCounterDataManager.sharedInstance().saveData();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	// One page per recorded day, up to today.
	private static class PedometerPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Same formula as reloadData, so a new adapter already covers every day up to today.
		 */
		protected int count = StepCounterDataManager.sharedInstance().getCurrentDateIndex()+1;
		
		public PedometerPagerAdapter(FragmentManager fm) 
		{
			super(fm);
		}
		
		protected void setCount(int count)
		{
			this.count = count;
		}
		
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Fragment getItem(int i) 
		{
			// FragmentStatePagerAdapter may destroy and recreate pages, so each page gets its day
			// through the "date" argument rather than a field.
			PedometerStaticFragment fragment = new PedometerStaticFragment();
			StepCounterDataManager dm = StepCounterDataManager.sharedInstance();
			String date = dm.getStepRecordDate(i);
			Bundle args = new Bundle();
			args.putString("date", date);
			fragment.setArguments(args);
			return fragment;
		}
		
	}
	
	/**
	 * Casts the host to CCSupportActivity, so this fragment only works inside that activity type;
	 * the share button goes into its action bar.
	 */
	public void initShareActionBtn()
	{
		((CCSupportActivity) getActivity()).getCCSupportActionBar()
		.setNaviBtn(getString(R.string.share), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				try{
					// Steps are read for the day at mPageSelected, and calories are derived from
					// that step count through the int overload of getCalories.
					String shareDate = StepCounterDataManager.sharedInstance().getStepRecordDate(mPageSelected);
					int steps = StepCounterDataManager.sharedInstance().getStep(shareDate);
					int calories = StepCounterDataManager.sharedInstance().getCalories(steps, getActivity());
					String dataName = getString(R.string.cc_data_stepcounter)+" : "+steps;
					
					String dataDescription = dataName +";"+"\n";
					
					dataDescription += getString(R.string.cc_calories)+" ≈ "+ calories + getString(R.string.cc_calories_unit)+";"+"\n";
										
					dataDescription += getString(R.string.cc_measure_result_share_try)+"\n";				
					dataDescription += "#HealthApp#"+" "+ "@healthapp"+"\n";
					
					String playLink = "Google Play: "+"http://play.google.com/store/apps/details?id="+getActivity().getPackageName()+"\n";
					String detailLink = "Website: "+"http://www.health-app.example/health";
					dataDescription += playLink+detailLink;
					
					String dataTitle = getString(R.string.share);
					CChongShareDialogEn dShare = new CChongShareDialogEn();
					dShare.setData(getActivity());
					dShare.setDauInfo(dataTitle, dataName, dataDescription);
					
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
							
					// Lists the activities that accept plain-text ACTION_SEND and hands them to
					// the share dialog as choices; any failure while building the dialog is
					// printed and no dialog is shown.
					List<ResolveInfo> resolveInfoList = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
					dShare.setResolveData(resolveInfoList);
					
					showDialog(dShare, "DAUshare");
					
					
				}catch(Exception e){e.printStackTrace();}
			}
		});
	}
	

}
