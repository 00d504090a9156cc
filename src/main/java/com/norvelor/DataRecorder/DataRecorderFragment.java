/*
 * Shows a daily health record screen driven by a calendar. For the day picked in the calendar,
 * each row reads that day's stored item from the HealthDataHelper by key (such as "stature",
 * "bloodPressure" or "emo") and fills its text and tick box. Edit buttons open input dialogs that
 * write a hand-entered value through HealthDataManager.writeDataWithExtra with the "type:hand;"
 * extra, then re-run that row's update. onViewCreated wires views and listeners in initView,
 * onStart sets the calendar to full height, and onResume refreshes every row and then animates the
 * calendar down to its low height. The calendar calls back when the month or selected day changes
 * or when it wants full height again, and most rows show their measure-now button only when the
 * selected day compares equal to today.
 */
package com.norvelor.DataRecorder;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chongchong.cardioface.camera.views.WaveView;
import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.DataRecorder.MPChart.EmoListActivity;
import com.norvelor.DataRecorder.MPChart.HistoryBarChartActivity;
import com.norvelor.DataRecorder.MPChart.HistoryBubbleChartActivity;
import com.norvelor.DataRecorder.MPChart.HistoryGrapActivity;
import com.norvelor.DataRecorder.MPChart.HistoryTwoBarChartActivity;
import com.norvelor.DataRecorder.MPChart.StepCounterHistoryBarChartActivity;
import com.norvelor.DataRecorder.MPChart.WaveListActivity;
import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.StepCounterManager;
import com.norvelor.HealthCheck.healthdata.HealthDataHelper;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.Measure.BodyWaveActivity;
import com.norvelor.Measure.bloodpressure.BloodPressureDirectMeasureActivity;
import com.norvelor.Measure.breatheRate.BreathRateDirectMeasureActivity;
import com.norvelor.Measure.breatheRate.BreathRateDirectMeasureActivity2;
import com.norvelor.Measure.emotion.EmoMeasureOperation;
import com.norvelor.Measure.heartrate.HeartRateDirectMeasureActivity;
import com.norvelor.Measure.listening.ListenDirectMeasureActivity;
import com.norvelor.Measure.lungsbreathe.LungsBreathDirectMeasureActivity;
import com.norvelor.Measure.oxygen.OxygenDirectMeasureActivity;
import com.norvelor.Measure.vision.VisionSemangActivity;
import com.norvelor.Measure.vision.VisionSeruoActivity;
import com.norvelor.Measure.vision.VisionValueActivity;
import com.norvelor.Measure.xinli.XinliKangyaDirectMeasureActivity;
import com.norvelor.Measure.xinli.XinliYiyuDirectMeasureActivity;
import com.norvelor.Measure.xinli.XinliZibiDirectMeasureActivity;
import com.norvelor.PersonCenter.Account.BmiCalActivity;

import java.util.ArrayList;

/**
 * Registered as the calendar's listener through setCallfuc(this) in initView; the overrides
 * restoreNormalSize, calenderMonthChange and calenderSelectDayChange near the end answer the
 * calendar's callbacks by resizing it, updating the header text, or switching input on or off and
 * refreshing every row.
 */
public class DataRecorderFragment extends CCCheckFragment implements CalenderChangeListener{

    View mRootView;

    private TextView mTodayBtn;

    /**
     * The centre of the screen. getSelectDate keys every read from helper, getSelectedCalendar
     * keys every write, getSelectDate2 ends every dialog title, and selectCmpToday decides which
     * buttons show. Its height is animated between heightHint (full) and heightHintLow
     * (collapsed).
     */
    private CalenderViewWithoutLayout mCalender;

    private ImageView mPreMonthImg;

    private ImageView mNextMonthImg;

    private TextView mDayMessage;

    /**
     * Toggles the calendar between its two heights; see the listener set on it in initView.
     */
    private View mPullBtn;

    /**
     * Its expand and unexpand callbacks restore or collapse the calendar, so scrolling the list
     * and tapping mPullBtn share one pair of heights.
     */
    private ExpandScrollView mScrollView;

    /**
     * Tick boxes in the row headers. Each is checked only when the selected day has a value for
     * its item: mCheckView5 for "bloodPressure", mCheckView6 for "heartRate", mCheckView40 for
     * "kkk", mCheckView41 for "wave", and mCheckView14 when the day's step count is above zero.
     */
    private CheckBox mCheckView1;
    private CheckBox mCheckView2;
    private CheckBox mCheckView3;
    private CheckBox mCheckView4;
    private CheckBox mCheckView5;
    private CheckBox mCheckView6;
    private CheckBox mCheckView40;
    private CheckBox mCheckView41;
    private CheckBox mCheckView7;
    private CheckBox mCheckView8;
    private CheckBox mCheckView9;
    private CheckBox mCheckView10;
    private CheckBox mCheckView11;
    private CheckBox mCheckView12;
    private CheckBox mCheckView13;
    private CheckBox mCheckView14;

    private CheckBox mCheckViewTemperature;
    private CheckBox mCheckViewBreathRate;
    private CheckBox mCheckViewBmi;
    private CheckBox mCheckViewEmo;

    private TextView mEmoText;

    /**
     * Value texts for each row. For the vision semang and seruo items and the xinli yiyu and zibi
     * items, the Txt and Txt2 pair act as two buttons (normal and abnormal), and their label text
     * is compared with the stored value to decide which one is pressed.
     */
    private TextView mVisonValueTxt;
    private TextView mVisonSemangTxt;
    private TextView mVisonSemangTxt2;
    private TextView mVisonSeruoTxt;
    private TextView mVisonSeruoTxt2;
    private TextView mListenTxt;
    private TextView mStatureTxt;
    private TextView mWeightTxt;
    private TextView mXinliYiyuTxt;
    private TextView mXinliYiyuTxt2;
    private TextView mBloodPressureTxt;
    private TextView mXinliZibiTxt;
    private TextView mXinliZibiTxt2;
    private TextView mTemperatureTxt;
    private TextView mBreathRateTxt;
    private TextView mBmiTxt;

    private TextView mHeartRateTxt;
    private TextView mOxygenTxt;
    private TextView mXinliKangyaTxt;
    private TextView mLungsBreathTxt;
    private TextView mKKKTxt;

    /**
     * Edit buttons. Most open an input dialog for the selected day; mKKKAdd instead hands NV.o the
     * BodyWaveActivity class. Each button's parent view is used as the row, which opens a history
     * chart.
     */
    private View mHeartRateAdd;
    private View mOxygenAdd;
    private View mXinliKangyaAdd;
    private View mLungsBreathAdd;
    private View mKKKAdd;

    private View mStatureAdd;
    private View mWeightAdd;

    /**
     * Measure-now buttons. Each starts its measuring activity directly and is shown only while
     * selectCmpToday() returns 0.
     */
    private View mHeartRateAdd2;
    private View mOxygenAdd2;
    private View mXinliKangyaAdd2;
    private View mLungsBreathAdd2;

    private View mXinliYiyuAdd;
    private View mXinliZibiAdd;

    private View mVisonValueAdd;
    private View mVisonValueAdd2;
    private View mVisonSemangAdd;
    private View mVisonSeruoAdd;
    private View mListenAdd;
    private View mListenAdd2;
    private View mBloodPressureAdd;
    private View mBloodPressureAdd2;

    private View mWaveAdd;
    private View mEmoAdd;
    private View mTemperatureAdd;
    private View mBreathRateAdd;
    /**
     * Two measure buttons for breath rate; updateBreathRateData shows or hides both together under
     * the same today-only rule.
     */
    private View mBreathRateMeasure;
    private View mBreathRateMeasure2;
    private View mBmiAdd;
    /**
     * Does the same as mTodayBtn: resets the calendar to today and redraws it.
     */
    private View mBacktoTodayBtn;

    /**
     * Draws the stored "wave" samples for the selected day; updateWaveData hides it when there are
     * none.
     */
    private WaveView mWaveView;

    private TextView mStepNumer;

    private View mGrapViewBtn;

    /**
     * Swapped by calenderSelectDayChange: mInputEnable is shown unless selectCmpToday() is
     * positive, and mInputDisable is shown in that case instead.
     */
    private View mInputEnable;
    private View mInputDisable;

    /**
     * Set in initView from HealthDataManager.getInstance, and read by every update method. Because
     * of that, no update may run before initView, which onViewCreated guarantees ahead of onStart
     * and onResume.
     */
    private HealthDataHelper helper;

    @Override
    public void onResume() {
        super.onResume();
        updateListData();
        showFlash();
    }


    private void ResizeCalenderView(int from,int to,int time){

        // Animates the calendar's height from `from` to `to` over `time` milliseconds, writing
        // each animated integer into the layout params. For example, 500 ms from heightHint to
        // heightHintLow shrinks it smoothly. Each call starts its own animator.
        final ValueAnimator animator = ValueAnimator.ofInt( from,to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer data = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mCalender.getLayoutParams();
                layoutParams.height = data;
                // Reassigning the layout params is what triggers a new layout pass; changing the
                // height field alone would not resize the view on screen.
                mCalender.setLayoutParams(layoutParams);
            }
        });

        animator.setDuration(time);
        animator.start();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mRootView = rootView;
        mTodayBtn = (TextView)findViewById(R.id.today_btn);
        mCalender = (CalenderViewWithoutLayout)findViewById(R.id.calender);
        mPreMonthImg= (ImageView)findViewById(R.id.left_img);
        mNextMonthImg = (ImageView)findViewById(R.id.right_img);
        mDayMessage = (TextView) findViewById(R.id.day_message);
        mPullBtn = findViewById(R.id.pull_botton);
        mScrollView = (ExpandScrollView)findViewById(R.id.scroll_list);
        mGrapViewBtn = findViewById(R.id.img_btn_tongji);


        // Month arrows move the calendar with an animation. The month change comes back through
        // calenderMonthChange, which rewrites mDayMessage.
        mPreMonthImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalender.moveLeftWithFlash();
            }
        });
        mNextMonthImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalender.moveRightWithFlash();
            }
        });

        // From here on, the calendar reports month and day changes and size requests to this
        // fragment.
        mCalender.setCallfuc(this);


        mPullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the height equals one of the two hints exactly, so a tap during a
                // running animation does nothing. Before collapsing, it calls gotoSelectDayPage
                // and invalidate so the calendar is redrawn before it shrinks to heightHintLow.
                // The expand path only animates back to heightHint.
                if (mCalender.getHeight() == mCalender.heightHint()) {
                    mCalender.gotoSelectDayPage();
                    mCalender.invalidate();
                    ResizeCalenderView(mCalender.heightHint(),mCalender.heightHintLow(),500);
                }else if(mCalender.getHeight() == mCalender.heightHintLow()){
                    ResizeCalenderView(mCalender.heightHintLow(),mCalender.heightHint(),500);
                }
            }
        });

        // Mirrors the pull button. OnExpand restores full height only if the calendar is
        // collapsed, and OnUnexpand collapses it only if it is at full height, so repeated
        // callbacks never restart an animation from the wrong size.
        mScrollView.setExpandListener(new ExpandListener() {
            @Override
            public void OnExpand() {
                if (mCalender.getHeight() == mCalender.heightHintLow()) {
                    ResizeCalenderView(mCalender.heightHintLow(),mCalender.heightHint(),500);
                }
            }

            @Override
            public void OnUnexpand() {
                if (mCalender.getHeight() == mCalender.heightHint()) {
                    mCalender.gotoSelectDayPage();
                    mCalender.invalidate();
                    ResizeCalenderView(mCalender.heightHint(),mCalender.heightHintLow(),500);
                }
            }
        });

        mTodayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the calendar's selection to today and forces a redraw.
                mCalender.resetToday();
                mCalender.invalidate();
            }
        });

        mGrapViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the measure-data history graph screen.
                HistoryGrapActivity.openHistoryGrapActivity_MeasureData(getActivity());
            }
        });

        // Each row pairs a value text with its edit or add buttons. Some ids end in "_2" because a
        // second text or button exists for the same item.
        mStatureTxt = (TextView) findViewById(R.id.stature_value_txt);
        mStatureAdd = findViewById(R.id.edit_stature);
        mWeightTxt = (TextView) findViewById(R.id.weight_value_txt);
        mWeightAdd = findViewById(R.id.edit_weight);

        mVisonValueTxt = (TextView) findViewById(R.id.eyes_value_txt);
        mVisonValueAdd = findViewById(R.id.edit_vision_value);
        mVisonValueAdd2 = findViewById(R.id.add_vision_value2);//直接测量的
        mVisonSemangTxt = (TextView) findViewById(R.id.eyes_semang_txt);
        mVisonSemangTxt2 = (TextView) findViewById(R.id.eyes_semang_txt_2);
        mVisonSemangAdd = findViewById(R.id.add_vision_semang);
        mVisonSeruoTxt = (TextView) findViewById(R.id.eyes_seruo_txt);
        mVisonSeruoTxt2 = (TextView) findViewById(R.id.eyes_seruo_txt_2);
        mVisonSeruoAdd = findViewById(R.id.add_vision_seruo);
        mListenTxt = (TextView) findViewById(R.id.listen_value_txt_2);
        mListenAdd = findViewById(R.id.edit_listen_value);
        mListenAdd2 = findViewById(R.id.add_listen);

        mBloodPressureTxt = (TextView) findViewById(R.id.icon_blood_measure_value_txt_2);
        mBloodPressureAdd = findViewById(R.id.edit_blood_pressure);
        mBloodPressureAdd2 = findViewById(R.id.add_blood_pressure2);
        mHeartRateTxt = (TextView) findViewById(R.id.icon_heart_rate_value_txt_2);
        mHeartRateAdd = findViewById(R.id.add_heart_rate);
        mHeartRateAdd2 = findViewById(R.id.add_heart_rate2);
        mLungsBreathTxt = (TextView) findViewById(R.id.icon_lungs_breathe_value_txt_2);
        mLungsBreathAdd = findViewById(R.id.add_lungs_breath);
        mLungsBreathAdd2 = findViewById(R.id.add_lungs_breath2);
        mKKKTxt = (TextView) findViewById(R.id.kkk_value_txt);
        mKKKAdd = findViewById(R.id.add_kkk);
        mOxygenTxt = (TextView) findViewById(R.id.icon_oxygen_value_txt_2);
        mOxygenAdd = findViewById(R.id.add_oxygen);
        mOxygenAdd2 = findViewById(R.id.add_oxygen2);
        mXinliKangyaTxt = (TextView) findViewById(R.id.icon_kangya_value_txt_2);
        mXinliKangyaAdd = findViewById(R.id.edit_kangya);
        mXinliKangyaAdd2 = findViewById(R.id.add_kangya);
        mXinliYiyuTxt = (TextView) findViewById(R.id.xinli_yiyu_txt);
        mXinliYiyuTxt2 = (TextView) findViewById(R.id.xinli_yiyu_txt_2);
        mXinliYiyuAdd = findViewById(R.id.add_yiyu);
        mXinliZibiTxt = (TextView) findViewById(R.id.xinli_zibi_txt);
        mXinliZibiTxt2 = (TextView) findViewById(R.id.xinli_zibi_txt_2);
        mXinliZibiAdd = findViewById(R.id.add_zibi);

        mTemperatureTxt = (TextView) findViewById(R.id.temperature_value_txt);
        mTemperatureAdd = findViewById(R.id.edit_temperature);
        mBreathRateTxt = (TextView) findViewById(R.id.breath_rate_value_txt);
        mBreathRateAdd = findViewById(R.id.add_breath_rate);
        mBreathRateMeasure = findViewById(R.id.breath_rate_measure_1);
        mBreathRateMeasure2 = findViewById(R.id.breath_rate_measure_2);
        mBmiTxt = (TextView) findViewById(R.id.icon_bmi_txt_2);
        mBmiAdd = findViewById(R.id.edit_bmi);

        mEmoText = (TextView) findViewById(R.id.cc_value_emo);
        mEmoAdd = findViewById(R.id.add_emo);

        mCheckView1 = (CheckBox) findViewById(R.id.cc_head_1);
        mCheckView2 = (CheckBox) findViewById(R.id.cc_head_2);
        mCheckView3 = (CheckBox) findViewById(R.id.cc_head_3);
        mCheckView4 = (CheckBox) findViewById(R.id.cc_head_4);
        mCheckView5 = (CheckBox) findViewById(R.id.cc_head_5);
        mCheckView6 = (CheckBox) findViewById(R.id.cc_head_6);
        mCheckView7 = (CheckBox) findViewById(R.id.cc_head_7);
        mCheckView8 = (CheckBox) findViewById(R.id.cc_head_8);
        mCheckView9 = (CheckBox) findViewById(R.id.cc_head_9);
        mCheckView10 = (CheckBox) findViewById(R.id.cc_head_10);
        mCheckView11 = (CheckBox) findViewById(R.id.cc_head_11);
        mCheckView12 = (CheckBox) findViewById(R.id.cc_head_12);
        mCheckView13 = (CheckBox) findViewById(R.id.cc_head_13);
        mCheckView14 = (CheckBox) findViewById(R.id.cc_head_14);
        mCheckView40 = (CheckBox) findViewById(R.id.cc_head_40);
        mCheckView41 = (CheckBox) findViewById(R.id.cc_head_41);
        mCheckViewTemperature = (CheckBox) findViewById(R.id.cc_head_temperature);
        mCheckViewBreathRate = (CheckBox) findViewById(R.id.cc_head_breath_rate);
        mCheckViewBmi = (CheckBox) findViewById(R.id.cc_head_bmi);
        mCheckViewEmo = (CheckBox) findViewById(R.id.cc_head_emo);
        mStepNumer = (TextView) findViewById(R.id.icon_step_value_txt_2);
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        mWaveAdd = findViewById(R.id.add_wave);

        mBacktoTodayBtn = findViewById(R.id.back_to_today);

        mInputEnable = findViewById(R.id.input_enable);
        mInputDisable = findViewById(R.id.input_disable);

        // Must be assigned before any update method runs; onResume's updateListData depends on it.
        helper = HealthDataManager.getInstance(getActivity());

        // The pencil button opens addStatureData's dialog. The row around it hands NV.o the
        // HistoryBarChartActivity class with type "stature", its label and "data_add_measure"
        // false. Weight, temperature and BMI below pass the same extra, while the other bar-chart
        // rows leave it out.
        mStatureAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStatureData();
            }
        });
        ((View)mStatureAdd.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(), HistoryBarChartActivity.class,"type","stature","type_name",getString(R.string.cc_data_height),
                        "data_add_measure",false);
            }
        });

        mWeightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeightData();
            }
        });
        ((View)mWeightAdd.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryBarChartActivity.class,"type","weight","type_name",getString(R.string.cc_data_weight),
                        "data_add_measure",false);
            }
        });

        // Vision value has three entry points: the edit dialog, the measure-now button that starts
        // VisionValueActivity, and the row that opens the bar chart under key "visionValue".
        mVisonValueAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addVisonValueData();
            }
        });

        mVisonValueAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VisionValueActivity.class);
                startActivity(intent);
            }
        });
        ((View)mVisonValueAdd.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryBarChartActivity.class,"type","visionValue","type_name",getString(R.string.cc_data_vision_value));
            }
        });

        // The add button starts VisionSemangActivity, while the two texts below let the user mark
        // the day as normal or abnormal by hand.
        mVisonSemangAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),VisionSemangActivity.class);
                startActivity(intent);
            }
        });
        mVisonSemangTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the pair at once: this button is disabled and the other is enabled. It
                // then writes the localized normal string for the selected date, and
                // updateVisonSemangData re-derives both states from what was stored. If the stored
                // text did not match either label, both buttons end up enabled again and the tick
                // clears.
                mVisonSemangTxt2.setEnabled(true);
                mVisonSemangTxt.setEnabled(false);
                HealthDataManager.writeDataWithExtra(getActivity(),"visionSemang",getString(R.string.cc_data_normal),"type:hand;",mCalender.getSelectedCalendar());
                updateVisonSemangData();
            }
        });
        mVisonSemangTxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVisonSemangTxt.setEnabled(true);
                mVisonSemangTxt2.setEnabled(false);
                HealthDataManager.writeDataWithExtra(getActivity(),"visionSemang",getString(R.string.cc_data_disnormal),"type:hand;",mCalender.getSelectedCalendar());
                updateVisonSemangData();
            }
        });
        ((View)mVisonSemangTxt2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(), HistoryBubbleChartActivity.class,"type","visionSemang","type_name",getString(R.string.cc_data_vision_semang));
            }
        });
        // Seruo reads, writes and charts under the key "visonSeruo". All three calls must use that
        // same spelling, or the row would read a different item than it writes.
        mVisonSeruoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),VisionSeruoActivity.class);
                startActivity(intent);
            }
        });
        mVisonSeruoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVisonSeruoTxt2.setEnabled(true);
                mVisonSeruoTxt.setEnabled(false);
                HealthDataManager.writeDataWithExtra(getActivity(),"visonSeruo",getString(R.string.cc_data_normal),"type:hand;",mCalender.getSelectedCalendar());
                updateVisonSeruoData();
            }
        });
        mVisonSeruoTxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVisonSeruoTxt.setEnabled(true);
                mVisonSeruoTxt2.setEnabled(false);
                HealthDataManager.writeDataWithExtra(getActivity(),"visonSeruo",getString(R.string.cc_data_disnormal),"type:hand;",mCalender.getSelectedCalendar());
                updateVisonSeruoData();
            }
        });
        ((View)mVisonSeruoTxt2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryBubbleChartActivity.class,"type","visonSeruo","type_name",getString(R.string.cc_data_vision_seruo));
            }
        });

        // Listen has a manual range dialog, a measure-now activity, and a two-bar chart whose left
        // and right units are the low and high labels.
        mListenAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addListenData();
            }
        });
        mListenAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ListenDirectMeasureActivity.class);
                startActivity(intent);
            }
        });
        ((View)mListenAdd2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryTwoBarChartActivity.class,"type","listen","type_name",getString(R.string.cc_data_listen),
                "unit_left",getString(R.string.cc_data_listen_low),"unit_right",getString(R.string.cc_data_listen_high));
            }
        });
        // Blood pressure follows the same three-way pattern. Its two-bar chart gets the high label
        // on the left and the low label on the right, matching the "high/low" order that
        // addBloodPressureData stores.
        mBloodPressureAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBloodPressureData();
            }
        });
        mBloodPressureAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),BloodPressureDirectMeasureActivity.class);
                startActivity(intent);
            }
        });
        ((View)mBloodPressureAdd2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryTwoBarChartActivity.class,"type","bloodPressure","type_name",getString(R.string.cc_data_bloodpress),
                        "unit_left",getString(R.string.cc_data_bloodpress_high),"unit_right",getString(R.string.cc_data_bloodpress_low));
            }
        });

        // Heart rate, lungs breath and oxygen below repeat the same pattern: an edit dialog, a
        // measure-now activity, and a bar chart row keyed by "heartRate", "lungsBreath" or
        // "oxygen".
        mHeartRateAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addHeartRateData();
            }
        });
        mHeartRateAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),HeartRateDirectMeasureActivity.class);
                startActivity(intent);
            }
        });
        ((View)mHeartRateAdd2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryBarChartActivity.class,"type","heartRate","type_name",getString(R.string.cc_data_heartrate));
            }
        });
        mLungsBreathAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLungsBreathData();
            }
        });
        mLungsBreathAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),LungsBreathDirectMeasureActivity.class);
                startActivity(intent);
            }
        });
        ((View)mLungsBreathAdd2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryBarChartActivity.class,"type","lungsBreath","type_name",getString(R.string.cc_data_lungsbreath));
            }
        });
        mOxygenAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOxygenData();
            }
        });
        mOxygenAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),OxygenDirectMeasureActivity.class);
                startActivity(intent);
            }
        });
        ((View)mOxygenAdd2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryBarChartActivity.class,"type","oxygen","type_name",getString(R.string.cc_data_oxygen));
            }
        });
        // The kkk row has no manual dialog. Its add button hands NV.o the BodyWaveActivity class
        // with showResult false and the xuezhi title, and its chart row passes "data_add_edit"
        // false instead of "data_add_measure".
        mKKKAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),BodyWaveActivity.class,"showResult",false,"title",getString(R.string.cc_data_xuezhi));
            }
        });
        ((View)mKKKAdd.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryBarChartActivity.class,"type","kkk","type_name",getString(R.string.cc_data_xuezhi),"data_add_edit",false);
            }
        });
        // The wave add button uses the same BodyWaveActivity call with the ppg title. The wave
        // view's parent row hands NV.o the WaveListActivity class instead of a chart.
        mWaveAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),BodyWaveActivity.class,"showResult",false,"title",getString(R.string.cc_data_ppg));
            }
        });
        ((View)mWaveView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),WaveListActivity.class);
            }
        });

        // Kangya has a manual dialog (addXinliKangyaData), a measure-now activity and a bar chart
        // under key "xinliKangya".
        mXinliKangyaAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addXinliKangyaData();
            }
        });
        mXinliKangyaAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),XinliKangyaDirectMeasureActivity.class);
                startActivity(intent);
            }
        });
        ((View)mXinliKangyaAdd2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryBarChartActivity.class,"type","xinliKangya","type_name",getString(R.string.cc_data_xinli_kangya));
            }
        });

        // Yiyu and zibi have no numeric dialog. Their add buttons start the measuring activities,
        // and their value texts work as the normal/abnormal pair.
        mXinliYiyuAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),XinliYiyuDirectMeasureActivity.class);
                startActivity(intent);
            }
        });
        mXinliZibiAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),XinliZibiDirectMeasureActivity.class);
                startActivity(intent);
            }
        });
        mXinliYiyuTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXinliYiyuTxt2.setEnabled(true);
                // Same pair logic as the vision semang texts, stored under "xinliYiyu";
                // updateXinliYiyuData then recomputes the pressed state and tick from storage.
                mXinliYiyuTxt.setEnabled(false);
                HealthDataManager.writeDataWithExtra(getActivity(),"xinliYiyu",getString(R.string.cc_data_normal),"type:hand;",mCalender.getSelectedCalendar());
                updateXinliYiyuData();
            }
        });
        mXinliYiyuTxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXinliYiyuTxt.setEnabled(true);
                mXinliYiyuTxt2.setEnabled(false);
                HealthDataManager.writeDataWithExtra(getActivity(),"xinliYiyu",getString(R.string.cc_data_disnormal),"type:hand;",mCalender.getSelectedCalendar());
                updateXinliYiyuData();
            }
        });
        ((View)mXinliYiyuTxt2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(), HistoryBubbleChartActivity.class,"type","xinliYiyu","type_name",getString(R.string.cc_data_xinli_yiyu));
            }
        });

        mXinliZibiTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXinliZibiTxt2.setEnabled(true);
                mXinliZibiTxt.setEnabled(false);
                // This uses the same two-button pattern under the "xinliZibi" key.
                HealthDataManager.writeDataWithExtra(getActivity(),"xinliZibi",getString(R.string.cc_data_normal),"type:hand;",mCalender.getSelectedCalendar());
                updateXinliZibiData();
            }
        });
        mXinliZibiTxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXinliZibiTxt.setEnabled(true);
                mXinliZibiTxt2.setEnabled(false);
                HealthDataManager.writeDataWithExtra(getActivity(),"xinliZibi",getString(R.string.cc_data_disnormal),"type:hand;",mCalender.getSelectedCalendar());
                updateXinliZibiData();
            }
        });
        ((View)mXinliZibiTxt2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryBubbleChartActivity.class,"type","xinliZibi","type_name",getString(R.string.cc_data_xinli_zibi));
            }
        });

        // Temperature has only a manual dialog and a bar chart row; no measure-now button exists
        // for it.
        mTemperatureAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTemperatureData();
            }
        });
        ((View)mTemperatureAdd.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryBarChartActivity.class,"type","temperature","type_name",getString(R.string.cc_data_temperature),
                        "data_add_measure",false);
            }
        });

        // Breath rate has a manual dialog and two separate measuring activities. Its chart row is
        // the parent of mBreathRateMeasure2.
        mBreathRateAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBreathRateData();
            }
        });
        mBreathRateMeasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),BreathRateDirectMeasureActivity.class);
                startActivity(intent);
            }
        });
        mBreathRateMeasure2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BreathRateDirectMeasureActivity2.class);
                startActivity(intent);
            }
        });
        ((View)mBreathRateMeasure2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryBarChartActivity.class,"type","breathRate","type_name",getString(R.string.cc_data_breathrate));
            }
        });
        ((View)mStepNumer.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step row starts the step chart with the boolean extra "att" set to false.
                Intent intent = new Intent(getActivity(),StepCounterHistoryBarChartActivity.class);
                intent.putExtra("att",false);
                startActivity(intent);
            }
        });
        mBmiAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands NV.o the BmiCalActivity class with the selected date under "h12", so the
                // BMI entered there belongs to the day shown in the calendar rather than to today.
                NV.o(getActivity(),BmiCalActivity.class,"h12",mCalender.getSelectDate());
            }
        });
        ((View)mBmiAdd.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),HistoryBarChartActivity.class,"type","bmi","type_name",getString(R.string.cc_data_bmi),
                        "data_add_measure",false);
            }
        });
        mBacktoTodayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalender.resetToday();
                mCalender.invalidate();
            }
        });
        mEmoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same BodyWaveActivity call as the wave and kkk buttons, plus "getEmoAuto" true
                // and the emo title. The row itself goes to EmoListActivity.
                NV.o(getActivity(),BodyWaveActivity.class,"showResult",false,"getEmoAuto",true,"title",getString(R.string.cc_data_emo));
            }
        });
        ((View)mEmoAdd.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(),EmoListActivity.class);
            }
        });
    }

    public void showFlash(){
        //默认执行flash
        try {
            // If getActivity() is null at this point, the resulting exception is caught by the
            // empty catch below, and the collapse is simply skipped.
            Handler mainHandler = new Handler(getActivity().getMainLooper());

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCalender.gotoSelectDayPage();
                    mCalender.invalidate();
                    ResizeCalenderView(mCalender.heightHint(),mCalender.heightHintLow(),210);
                }
            },10);

        }catch (Exception e){

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_data_recorder, null);
    }

    @Override
    public void onStart() {
        // Resets the calendar to full height every time the fragment starts, so onResume's
        // showFlash always animates from heightHint down to heightHintLow. It also writes the
        // calendar's header text.
        super.onStart();
        ViewGroup.LayoutParams layoutParams = mCalender.getLayoutParams();
        layoutParams.height =  mCalender.heightHint();
        mCalender.setLayoutParams(layoutParams);
        mDayMessage.setText(mCalender.getInfoTxt());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views exist only from this point, so this is where initView looks them up and binds
        // listeners, before onStart and onResume use them.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        view.invalidate();
    }

    @Override
    public void restoreNormalSize() {
        ResizeCalenderView(mCalender.heightHintLow(),mCalender.heightHint(),500);
    }

    @Override
    public void calenderMonthChange() {
        mDayMessage.setText(mCalender.getInfoTxt());
    }

    @Override
    public void calenderSelectDayChange() {
        if (mCalender.selectCmpToday() > 0) {
            mInputEnable.setVisibility(View.GONE);
            mInputDisable.setVisibility(View.VISIBLE);
        }else{
            mInputEnable.setVisibility(View.VISIBLE);
            updateListData();
            mInputDisable.setVisibility(View.GONE);
        }
    }

    private void addVisonValueData(){
        // Builds the dialog default from the displayed value. An empty text gives "1.50"; a value
        // above 2.0 becomes "2.00", and one below 0.01 becomes "0.01". Float.parseFloat throws if
        // the text is not a number.
        String text = mVisonValueTxt.getText().toString();
        String def = text;
        if (TextUtils.isEmpty(def)) {
            def = "1.50";
        }else{
            if (Float.parseFloat(def) > 2.0) {
                def = "2.00";
            }else if(Float.parseFloat(def) < 0.01){
                def = "0.01";
            }
        }
        // Pads a short value with one "0" so it matches the four-character bounds. For example, a
        // stored "1.2" becomes "1.20"; a value already four or more characters long is left as is.
        if (def.length() < 4) {
            def += "0";
        }
        // The dialog gets "2.99" as its maximum and "0.00" as its minimum, and its title is the
        // label plus " - " and the selected date.
        DataInputDialog dlg = new DataInputDialog(getActivity(),"2.99","0.00",def,getString(R.string.cc_data_vision_value)+ " - " +mCalender.getSelectDate2()){

            @Override
            public void onOk(String input) {
                super.onOk(input);
                // Entries above 2.0 are cut to 2.0, so "2.50" is saved and shown as "2.0". The
                // text is set at once, and updateVisonValueData then replaces it with the stored
                // value and sets the tick.
                float v = Float.parseFloat(input);
                if (v > 2.0) {
                    v = 2.0f;
                }
                mVisonValueTxt.setText(""+v);
                HealthDataManager.writeDataWithExtra(getActivity(),"visionValue",""+v,"type:hand;",mCalender.getSelectedCalendar());
                updateVisonValueData();
            }
        };
        dlg.show();
    }

    private void addStatureData(){
        // Metric bounds give a maximum of 299.9 and a default of 170.0; US units switch to 199.9
        // and 67.0. The minimum stays "000.0" in both cases.
        String max = "299.9";
        String def = "170.0";
        if (BloodApp.getInstance().isUSUnit()) {
            max = "199.9";
            def = "67.0";
        }
        DataInputDialog dlg = new DataInputDialog(getActivity(),
                max, "000.0",def,getAddStatureTitle()+ " - " +mCalender.getSelectDate2()){

            @Override
            public void onOk(String input) {
                super.onOk(input);
                // The saved value is the raw input followed by the item's unit text. Stature and
                // BMI are then refreshed, because updateBmiData derives BMI from stature and
                // weight when no "bmi" item is stored.
                HealthDataManager.writeDataWithExtra(getActivity(),"stature",input + HealthRecord.getUnit(getActivity(),"stature"),"type:hand;",mCalender.getSelectedCalendar());
                updateStatureData();
                updateBmiData();
            }
        };
        dlg.show();
    }


    private void addWeightData(){
        // Defaults are 050.0 with a maximum of 299.9, or 110.0 with a maximum of 599.9 when
        // isUSUnit() is true. Saving also refreshes BMI for the same reason as stature.
        String def = "050.0";
        String max = "299.9";
        if (BloodApp.getInstance().isUSUnit()) {
            def = "110.0";
            max = "599.9";
        }
        DataInputDialog dlg = new DataInputDialog(getActivity(), max, "000.0",def,getAddWeightTitle()+ " - " +mCalender.getSelectDate2()){

            @Override
            public void onOk(String input) {
                super.onOk(input);
                HealthDataManager.writeDataWithExtra(getActivity(),"weight",input + HealthRecord.getUnit(getActivity(),"weight"),"type:hand;",mCalender.getSelectedCalendar());
                updateWeightData();
                updateBmiData();
            }
        };
        dlg.show();
    }

    private void addBloodPressureData(){
        // Parses the displayed "high/low" text back into the dialog's two start values. For
        // example, "120/80mmHg" loses its spaces, "mmHg" and the unit text to become "120/80",
        // which splits into v2 = 120 and v1 = 80. Any text that does not split into exactly two
        // parts keeps 75 and 115.
        String btag = mBloodPressureTxt.getText().toString().replace(" ","").replace("mmHg","");
        String temp = btag.replace(HealthRecord.getUnit(getActivity(),"bloodPressure"),"");
        int v1 = 75;
        int v2 = 115;
        if (!TextUtils.isEmpty(temp)) {
            String[] vs = temp.split("/");
            if (vs.length == 2) {
                v1 = (int)Float.parseFloat(vs[1]);
                v2 = (int)Float.parseFloat(vs[0]);
            }
        }

        // Both values share the range 30 to 250. The first slot gets the low value and the second
        // the high one, matching the parse above.
        RangeInputDialog dlg = new RangeInputDialog(getActivity(),30.0f,250.0f,v1,v2,getBloodPressTitle()+ " - " +mCalender.getSelectDate2()){

            @Override
            public void onOk(float input1, float input2) {
                super.onOk(input1, input2);
                // Stored as second/first, each truncated to an integer. For example, inputs 80.6
                // and 120.2 give "120/80", the same order the parse above expects.
                String ss = ((int)input2) + "/" + ((int)input1) ;
                mBloodPressureTxt.setText(ss + "mmHg");
                HealthDataManager.writeDataWithExtra(getActivity(),"bloodPressure",ss,"type:hand;",mCalender.getSelectedCalendar());
                updateBloodPressureData();
            }
        };
        dlg.show();
    }

    private void addHeartRateData(){
        // With no displayed value the default is 75. Otherwise the default is the displayed text
        // with spaces, "bpm" and the unit text removed, for example "72" from "72bpm".
        String btag = mHeartRateTxt.getText().toString();
        String temp = "75";
        if (!TextUtils.isEmpty(btag) && btag.contains("")) {
            temp = btag.replace(" ","").replace("bpm","").replace(HealthRecord.getUnit(getActivity(),"heartRate"),"");
        }
        DataInputDialog dlg = new DataInputDialog(getActivity(), "299", "000", temp, getHeartRateTitle()+ " - " +mCalender.getSelectDate2()){

            @Override
            public void onOk(String input) {
                super.onOk(input);
                // The input is truncated to an integer before saving, so "072" is stored as "72"
                // and a fractional entry loses its decimals.
                int v = (int) Float.parseFloat(input);
                HealthDataManager.writeDataWithExtra(getActivity(),"heartRate",""+v,"type:hand;",mCalender.getSelectedCalendar());
                updateHeartRateData();
            }
        };
        dlg.show();
    }

    private void addListenData(){
        // Parses "low~high" after removing "Hz" and the unit text. For example, "20~20000Hz" gives
        // v1 = 20 and v2 = 20000, which are also the defaults when the text is empty or does not
        // split into two parts.
        String btag = mListenTxt.getText().toString().replace("Hz","").replace(HealthRecord.getUnit(getActivity(),"listen"),"");
        int v1 = 20;
        int v2 = 20000;
        if (!TextUtils.isEmpty(btag)) {
            String[] vs = btag.split("~");
            if (vs.length == 2) {
                v1 = (int)Float.parseFloat(vs[0]);
                v2 = (int)Float.parseFloat(vs[1]);
            }
        }

        RangeInputDialog dlg = new RangeInputDialog(getActivity(),20.0f,20000.0f,v1,v2,getListenTitle()+ " - " +mCalender.getSelectDate2()){

            @Override
            public void onOk(float input1, float input2) {
                super.onOk(input1, input2);
                // Stored as "low~high" integers, the same form the parse above reads back; the
                // range dialog limits both ends to 20 to 20000.
                String ss = ((int)input1) + "~" + ((int)input2) ;
                mListenTxt.setText(ss + "Hz");
                HealthDataManager.writeDataWithExtra(getActivity(),"listen",ss,"type:hand;",mCalender.getSelectedCalendar());
                updateListenData();
            }
        };
        dlg.show();
    }

    private void addLungsBreathData(){
        // Uses the displayed value without spaces as the default, or 2000 when nothing is shown.
        // The bounds "9999" and "0000" allow four digits.
        String btag = mLungsBreathTxt.getText().toString();
        String temp = "2000";
        if (!TextUtils.isEmpty(btag) && btag.contains("")) {
            temp = btag.replace(" ","");
        }

        DataInputDialog dlg = new DataInputDialog(getActivity(), "9999", "0000", temp, getString(R.string.cc_data_lungsbreath)+ " - " +mCalender.getSelectDate2()){
            @Override
            public void onOk(String input) {
                super.onOk(input);
                int v = (int) Float.parseFloat(input);
                HealthDataManager.writeDataWithExtra(getActivity(),"lungsBreath",""+v,"type:hand;",mCalender.getSelectedCalendar());
                updateLungsBreathData();
            }
        };
        dlg.show();
    }

    /**
     * Default 94 when nothing is shown, otherwise the displayed value with spaces and "%" removed.
     */
    private void addOxygenData(){
        String btag = mOxygenTxt.getText().toString();
        String temp = "94";
        if (!TextUtils.isEmpty(btag) && btag.contains("")) {
            temp = btag.replace(" ","").replace("%","");
        }
        DataInputDialog dlg = new DataInputDialog(getActivity(), "199", "000",temp,getOxygenTitle()+ " - " +mCalender.getSelectDate2()){
            @Override
            public void onOk(String input) {
                super.onOk(input);
                // The dialog allows up to 199, but anything above 100 is saved as 100. For
                // example, 150 is stored as "100".
                int v = (int) Float.parseFloat(input);
                if (v > 100) {
                    v = 100;
                }
                HealthDataManager.writeDataWithExtra(getActivity(),"oxygen",""+v,"type:hand;",mCalender.getSelectedCalendar());
                updateOxygenData();
            }
        };
        dlg.show();
    }


    private void addXinliKangyaData(){
        // Default 80 when empty. As with oxygen, entries up to 199 are accepted by the dialog and
        // then clamped to 100 before saving.
        String btag = mXinliKangyaTxt.getText().toString();
        String temp = "80";
        if (!TextUtils.isEmpty(btag) && btag.contains("")) {
            temp = btag.replace(" ","");
        }
        DataInputDialog dlg = new DataInputDialog(getActivity(), "199", "000",temp,getString(R.string.cc_data_xinli_kangya)+ " - " +mCalender.getSelectDate2()){
            @Override
            public void onOk(String input) {
                super.onOk(input);
                int v = (int) Float.parseFloat(input);
                if (v > 100) {
                    v = 100;
                }
                HealthDataManager.writeDataWithExtra(getActivity(),"xinliKangya",""+v,"type:hand;",mCalender.getSelectedCalendar());
                updateXinliKangyaData();
            }
        };
        dlg.show();
    }

    private void addTemperatureData(){
        // Metric bounds are 00.0 to 49.9 with a default of 37.2; US units widen them to 000.0 to
        // 199.9 with a default of 098.9. The saved text is the raw input plus the temperature
        // unit.
        String max = "49.9";
        String min = "00.0";
        String def = "37.2";
        if (BloodApp.getInstance().isUSUnit()) {
            max = "199.9";
            min = "000.0";
            def = "098.9";
        }

        DataInputDialog dlg = new DataInputDialog(getActivity(), max, min,def,getAddTemperatureTitle()+ " - " +mCalender.getSelectDate2()){

            @Override
            public void onOk(String input) {
                super.onOk(input);
                HealthDataManager.writeDataWithExtra(getActivity(),"temperature",input + HealthRecord.getUnit(getActivity(),"temperature"),"type:hand;",mCalender.getSelectedCalendar());
                updateTemperatureData();
            }
        };
        dlg.show();
    }

    private void addBreathRateData(){
        // The default is 16, or the displayed value with spaces, "bpm" and the unit text removed;
        // the dialog accepts two digits, 00 to 99.
        String btag = mBreathRateTxt.getText().toString();
        String def = "16";
        if (!TextUtils.isEmpty(btag)) {
            def = btag.replace(" ","").replace("bpm","").replace(HealthRecord.getUnit(getActivity(),"breathRate"),"");
        }

        DataInputDialog dlg = new DataInputDialog(getActivity(), "99", "00", def, getAddBreathTitle()+ " - " +mCalender.getSelectDate2()){

            @Override
            public void onOk(String input) {
                super.onOk(input);
                int v = (int) Float.parseFloat(input);
                HealthDataManager.writeDataWithExtra(getActivity(),"breathRate",""+v,"type:hand;",mCalender.getSelectedCalendar());
                updateBreathRateData();
            }
        };
        dlg.show();
    }

    /**
     * Update methods share a pattern: read the selected day's item by key, show it with its unit
     * and tick the box when it is non-empty, otherwise clear both. Then show the measure-now
     * button only when selectCmpToday() is 0. Blood pressure reads getValue_multilang, while heart
     * rate and the numeric rows after it read getValue.
     */
    private void updateBloodPressureData(){
        String value_multilang = helper.getTijianItemByDay(mCalender.getSelectDate(),"bloodPressure").getValue_multilang(getActivity());
        if (value_multilang!= null && !value_multilang.isEmpty()) {
            mBloodPressureTxt.setText(value_multilang + HealthRecord.getUnit(getActivity(),"bloodPressure"));
            mCheckView5.setChecked(true);
        }else{
            mBloodPressureTxt.setText("");
            mCheckView5.setChecked(false);
        }
        if (mCalender.selectCmpToday() == 0) {
            mBloodPressureAdd2.setVisibility(View.VISIBLE);
        }else{
            mBloodPressureAdd2.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the stored integer with the heart-rate unit; addHeartRateData strips that unit again
     * when it reuses the text as a dialog default.
     */
    private void updateHeartRateData(){
        String value = helper.getTijianItemByDay(mCalender.getSelectDate(),"heartRate").getValue();
        if (value!= null && !value.isEmpty()) {
            mHeartRateTxt.setText(value + HealthRecord.getUnit(getActivity(),"heartRate"));
            mCheckView6.setChecked(true);
        }else{
            mHeartRateTxt.setText("");
            mCheckView6.setChecked(false);
        }
        if (mCalender.selectCmpToday() == 0) {
            mHeartRateAdd2.setVisibility(View.VISIBLE);
        }else{
            mHeartRateAdd2.setVisibility(View.GONE);
        }
    }

    /**
     * Shown without a unit, so addLungsBreathData can reuse the text directly as its default.
     */
    private void updateLungsBreathData(){
        String value = helper.getTijianItemByDay(mCalender.getSelectDate(),"lungsBreath").getValue();
        if (value!= null && !value.isEmpty()) {
            mLungsBreathTxt.setText(value);
            mCheckView7.setChecked(true);
        }else{
            mLungsBreathTxt.setText("");
            mCheckView7.setChecked(false);
        }
        if (mCalender.selectCmpToday() == 0) {
            mLungsBreathAdd2.setVisibility(View.VISIBLE);
        }else{
            mLungsBreathAdd2.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other rows, the button hidden on other days is mKKKAdd itself, so the kkk row has
     * no add button at all unless today is selected.
     */
    private void updateKKKData(){
        String value = helper.getTijianItemByDay(mCalender.getSelectDate(),"kkk").getValue();
        if (value!= null && !value.isEmpty()) {
            mKKKTxt.setText(value);
            mCheckView40.setChecked(true);
        }else{
            mKKKTxt.setText("");
            mCheckView40.setChecked(false);
        }
        if (mCalender.selectCmpToday() == 0) {
            mKKKAdd.setVisibility(View.VISIBLE);
        }else{
            mKKKAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Shown with the oxygen unit appended; addOxygenData removes "%" and spaces from it to build
     * its dialog default.
     */
    private void updateOxygenData(){
        String value = helper.getTijianItemByDay(mCalender.getSelectDate(),"oxygen").getValue();
        if (value!= null && !value.isEmpty()) {
            mOxygenTxt.setText(value + HealthRecord.getUnit(getActivity(),"oxygen"));
            mCheckView8.setChecked(true);
        }else{
            mCheckView8.setChecked(false);
            mOxygenTxt.setText("");
        }
        if (mCalender.selectCmpToday() == 0) {
            mOxygenAdd2.setVisibility(View.VISIBLE);
        }else{
            mOxygenAdd2.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the stored "low~high" text with the listen unit; addListenData removes "Hz" and that
     * unit to parse it back.
     */
    private void updateListenData(){
        String value = helper.getTijianItemByDay(mCalender.getSelectDate(),"listen").getValue();
        if(!value.isEmpty()){
            mListenTxt.setText(value + HealthRecord.getUnit(getActivity(),"listen"));
            mCheckView4.setChecked(true);
        }else{
            mListenTxt.setText("");
            mCheckView4.setChecked(false);
        }
        if (mCalender.selectCmpToday() == 0) {
            mListenAdd2.setVisibility(View.VISIBLE);
        }else{
            mListenAdd2.setVisibility(View.GONE);
        }
    }

    private void updateXinliKangyaData(){
        String value = helper.getTijianItemByDay(mCalender.getSelectDate(),"xinliKangya").getValue();
        if (value!= null && !value.isEmpty()) {
            mXinliKangyaTxt.setText(value);
            mCheckView9.setChecked(true);
        }else{
            mXinliKangyaTxt.setText("");
            mCheckView9.setChecked(false);
        }
        if (mCalender.selectCmpToday() == 0) {
            mXinliKangyaAdd2.setVisibility(View.VISIBLE);
        }else{
            mXinliKangyaAdd2.setVisibility(View.GONE);
        }
    }
    /**
     * Shown without a unit so addVisonValueData can parse it with Float.parseFloat for its
     * default.
     */
    private void updateVisonValueData(){
        String value = helper.getTijianItemByDay(mCalender.getSelectDate(),"visionValue").getValue();
        if (value!= null && !value.isEmpty()) {
            mVisonValueTxt.setText(value);
            mCheckView1.setChecked(true);
        }else{
            mVisonValueTxt.setText("");
            mCheckView1.setChecked(false);
        }
        if (mCalender.selectCmpToday() == 0) {
            mVisonValueAdd2.setVisibility(View.VISIBLE);
        }else{
            mVisonValueAdd2.setVisibility(View.GONE);
        }
    }
    /**
     * No tick or text is written directly. The stored localized text is compared with the two
     * button labels: matching the normal label disables that button, matching the abnormal label
     * disables the other, and anything else, including no record, leaves both enabled and the tick
     * cleared.
     */
    private void updateVisonSemangData(){
        String value_multilang = helper.getTijianItemByDay(mCalender.getSelectDate(),"visionSemang").getValue_multilang(getActivity());
        String normal = mVisonSemangTxt.getText().toString();
        String abnormal = mVisonSemangTxt2.getText().toString();
        if(normal.equals(value_multilang)){
            mVisonSemangTxt.setEnabled(false);
            mVisonSemangTxt2.setEnabled(true);
            mCheckView2.setChecked(true);
        }else if(abnormal.equals(value_multilang)){
            mVisonSemangTxt2.setEnabled(false);
            mVisonSemangTxt.setEnabled(true);
            mCheckView2.setChecked(true);
        }else{
            mVisonSemangTxt.setEnabled(true);
            mVisonSemangTxt2.setEnabled(true);
            mCheckView2.setChecked(false);
        }
        if (mCalender.selectCmpToday() == 0) {
            mVisonSemangAdd.setVisibility(View.VISIBLE);
        }else{
            mVisonSemangAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Same comparison as semang, reading the "visonSeruo" key, with mCheckView3 as the tick.
     */
    private void updateVisonSeruoData(){
        String value_multilang = helper.getTijianItemByDay(mCalender.getSelectDate(),"visonSeruo").getValue_multilang(getActivity());
        String normal = mVisonSeruoTxt.getText().toString();
        String abnormal = mVisonSeruoTxt2.getText().toString();
        if(normal.equals(value_multilang)){
            mVisonSeruoTxt.setEnabled(false);
            mVisonSeruoTxt2.setEnabled(true);
            mCheckView3.setChecked(true);
        }else if(abnormal.equals(value_multilang)){
            mVisonSeruoTxt2.setEnabled(false);
            mVisonSeruoTxt.setEnabled(true);
            mCheckView3.setChecked(true);
        }else{
            mVisonSeruoTxt.setEnabled(true);
            mVisonSeruoTxt2.setEnabled(true);
            mCheckView3.setChecked(false);
        }
        if (mCalender.selectCmpToday() == 0) {
            mVisonSeruoAdd.setVisibility(View.VISIBLE);
        }else{
            mVisonSeruoAdd.setVisibility(View.GONE);
        }
    }
    /**
     * Same comparison under "xinliYiyu", with mCheckView10 as the tick and mXinliYiyuAdd as the
     * today-only button.
     */
    private void updateXinliYiyuData(){
        String value_multilang = helper.getTijianItemByDay(mCalender.getSelectDate(),"xinliYiyu").getValue_multilang(getActivity());
        String normal = mXinliYiyuTxt.getText().toString();
        String abnormal = mXinliYiyuTxt2.getText().toString();
        if(normal.equals(value_multilang)){
            mXinliYiyuTxt.setEnabled(false);
            mXinliYiyuTxt2.setEnabled(true);
            mCheckView10.setChecked(true);
        }else if(abnormal.equals(value_multilang)){
            mXinliYiyuTxt2.setEnabled(false);
            mXinliYiyuTxt.setEnabled(true);
            mCheckView10.setChecked(true);
        }else{
            mXinliYiyuTxt.setEnabled(true);
            mXinliYiyuTxt2.setEnabled(true);
            mCheckView10.setChecked(false);
        }
        if (mCalender.selectCmpToday() == 0) {
            mXinliYiyuAdd.setVisibility(View.VISIBLE);
        }else{
            mXinliYiyuAdd.setVisibility(View.GONE);
        }
    }
    /**
     * Same comparison under "xinliZibi", with mCheckView11 as the tick and mXinliZibiAdd as the
     * today-only button.
     */
    private void updateXinliZibiData(){
        String value_multilang = helper.getTijianItemByDay(mCalender.getSelectDate(),"xinliZibi").getValue_multilang(getActivity());
        String normal = mXinliZibiTxt.getText().toString();
        String abnormal = mXinliZibiTxt2.getText().toString();
        if(normal.equals(value_multilang)){
            mXinliZibiTxt.setEnabled(false);
            mXinliZibiTxt2.setEnabled(true);
            mCheckView11.setChecked(true);
        }else if(abnormal.equals(value_multilang)){
            mXinliZibiTxt2.setEnabled(false);
            mXinliZibiTxt.setEnabled(true);
            mCheckView11.setChecked(true);
        }else{
            mXinliZibiTxt.setEnabled(true);
            mXinliZibiTxt2.setEnabled(true);
            mCheckView11.setChecked(false);
        }
        if (mCalender.selectCmpToday() == 0) {
            mXinliZibiAdd.setVisibility(View.VISIBLE);
        }else{
            mXinliZibiAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Sets text and tick only; temperature has no measure-now button to show or hide.
     */
    private void updateTemperatureData(){
        String value_multilang = helper.getTijianItemByDay(mCalender.getSelectDate(),"temperature").getValue_multilang(getActivity());
        if(value_multilang != null && !value_multilang.isEmpty()){
            mTemperatureTxt.setText(value_multilang + HealthRecord.getUnit(getActivity(),"temperature"));
            mCheckViewTemperature.setChecked(true);
        }else{
            mCheckViewTemperature.setChecked(false);
            mTemperatureTxt.setText("");
        }
    }
    /**
     * Both breath-rate measure buttons share the today-only rule, while the manual mBreathRateAdd
     * stays visible on every day.
     */
    private void updateBreathRateData(){
        String value = helper.getTijianItemByDay(mCalender.getSelectDate(),"breathRate").getValue();
        if(value != null && !value.isEmpty()){
            mBreathRateTxt.setText(value + HealthRecord.getUnit(getActivity(),"breathRate"));
            mCheckViewBreathRate.setChecked(true);
        }else{
            mCheckViewBreathRate.setChecked(false);
            mBreathRateTxt.setText("");
        }
        if (mCalender.selectCmpToday() == 0) {
            mBreathRateMeasure.setVisibility(View.VISIBLE);
            mBreathRateMeasure2.setVisibility(View.VISIBLE);
        }else{
            mBreathRateMeasure.setVisibility(View.GONE);
            mBreathRateMeasure2.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the localized value and appends the stature unit; updateBmiData reads the same item
     * for its fallback calculation.
     */
    private void updateStatureData(){
        String value_multilang = helper.getTijianItemByDay(mCalender.getSelectDate(),"stature").getValue_multilang(getActivity());
        if(value_multilang != null && !value_multilang.isEmpty()){
            mStatureTxt.setText(value_multilang + HealthRecord.getUnit(getActivity(),"stature"));
            mCheckView12.setChecked(true);
        }else{
            mStatureTxt.setText("");
            mCheckView12.setChecked(false);
        }
    }

    private void updateWeightData(){
        String value_multilang = helper.getTijianItemByDay(mCalender.getSelectDate(),"weight").getValue_multilang(getActivity());
        // TextUtils.isEmpty covers both null and "", so a missing weight clears the row.
        if(TextUtils.isEmpty(value_multilang)){
            mCheckView13.setChecked(false);
            mWeightTxt.setText("");
        }else{
            mWeightTxt.setText(value_multilang +  HealthRecord.getUnit(getActivity(),"weight"));
            mCheckView13.setChecked(true);
        }
    }

    private void updateBmiData(){
        // A stored "bmi" item, such as one saved through BmiCalActivity, wins and is shown as is.
        // Only when none exists is BMI worked out from that day's weight and stature.
        String value = helper.getTijianItemByDay(mCalender.getSelectDate(),"bmi").getValue();
        if(!TextUtils.isEmpty(value)){
            mBmiTxt.setText(value);
            mCheckViewBmi.setChecked(true);
        }else{
            String weight = helper.getTijianItemByDay(mCalender.getSelectDate(),"weight").getValue_multilang(getActivity());
            String stature = helper.getTijianItemByDay(mCalender.getSelectDate(),"stature").getValue_multilang(getActivity());
            if(!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(stature)){
                mCheckViewBmi.setChecked(true);
                // Metric stature is in centimetres (divided by 100) and weight in kilograms; US
                // units are converted first. For example, 70 and 175 give 70 / (1.75 * 1.75) =
                // 22.857, which rounds to 22.86. If either value is 0 or less, the row still shows
                // "0.0" and stays ticked.
                float bmi = 0.0f;
                // Both values must be plain numbers for Float.parseFloat; text that is not a
                // number makes it throw NumberFormatException.
                float w = Float.parseFloat(weight);
                float h = Float.parseFloat(stature) / 100.0f;
                if (BloodApp.getInstance().isUSUnit()) {
                    // The values are in pounds and inches here: back to kilograms and metres.
                    w = w / 2.20462f;
                    h = h * 2.54f;
                }
                if (w > 0 && h > 0) {
                    bmi = w / (h * h);
                    bmi = Math.round(bmi * 100) / 100.0f;
                }
                // Printed with Float's default formatting, for example "22.86".
                mBmiTxt.setText(""+bmi);
            }else{
                mCheckViewBmi.setChecked(false);
                mBmiTxt.setText("");
            }
        }
    }

    private void updateWaveData(){
        // The stored text is a bracketed, comma-separated list. For example, "[1,2,3]" becomes the
        // strings "1", "2" and "3", and the view is reset before receiving them so earlier samples
        // are not kept. An empty value hides the view and clears the tick.
        String v = helper.getTijianItemByDay(mCalender.getSelectDate(),"wave").getValue();
        if(!TextUtils.isEmpty(v)){
            String[] datum = v.replace("[", "").replace("]", "").split(",");

            ArrayList<String> waveData = new ArrayList<String>();
            for (int i = 0; i < datum.length; i++) {
                waveData.add(datum[i]);
            }
            mWaveView.setVisibility(View.VISIBLE);
            mWaveView.reset();
            mWaveView.updateVisualizer(waveData);
            mCheckView41.setChecked(true);
        }else{
            mWaveView.setVisibility(View.GONE);
            mCheckView41.setChecked(false);
        }
        if (mCalender.selectCmpToday() == 0) {
            mWaveAdd.setVisibility(View.VISIBLE);
        }else{
            mWaveAdd.setVisibility(View.GONE);
        }
    }

    private void updateStepInfo(){
        // Steps come from StepCounterManager's daily data for the selected date rather than from
        // helper, and the tick is set only when the count is above zero.
        int step = StepCounterManager.sharedInstance().getDailyData(mCalender.getSelectDate(),getActivity()).getStep();
        mStepNumer.setText(""+step);
        mCheckView14.setChecked(step > 0);
    }

    private void updateEmoData(){
        // Only the first ";"-separated field is turned into display text through
        // EmoMeasureOperation.getStrBy_rc. A value made only of semicolons, such as ";", splits
        // into an empty array and takes the clearing branch.
        String v = helper.getTijianItemByDay(mCalender.getSelectDate(),"emo").getValue();
        if(!TextUtils.isEmpty(v)){
            String[] items = v.split(";");
            if (items.length > 0) {
                mEmoText.setText(EmoMeasureOperation.getStrBy_rc(getActivity(),items[0]));
                mCheckViewEmo.setChecked(true);
            } else {
                mEmoText.setText("");
                mCheckViewEmo.setChecked(false);
            }
        }else{
            mEmoText.setText("");
            mCheckViewEmo.setChecked(false);
        }

        if (mCalender.selectCmpToday() == 0) {
            mEmoAdd.setVisibility(View.VISIBLE);
        }else{
            mEmoAdd.setVisibility(View.GONE);
        }
    }

    public void updateListData(){
        // Refreshes every row for the calendar's selected date. It runs from onResume and from
        // calenderSelectDayChange, and requires initView to have set helper and found the views
        // first. BMI reads its inputs from helper, not from the stature and weight texts, so it
        // does not rely on the calls before it.
        updateStatureData();
        updateWeightData();
        updateTemperatureData();
        updateBreathRateData();
        updateVisonValueData();
        updateVisonSemangData();
        updateVisonSeruoData();
        updateListenData();
        updateBloodPressureData();
        updateHeartRateData();
        updateLungsBreathData();
        updateKKKData();
        updateOxygenData();
        updateXinliKangyaData();
        updateXinliYiyuData();
        updateXinliZibiData();
        updateStepInfo();
        updateBmiData();
        updateEmoData();
        updateWaveData();
    }

    private String getAddStatureTitle(){
        // Dialog titles follow the form label(unit), for example a height label followed by the
        // stature unit in brackets. The add methods then append " - " and the selected date.
        return getString(R.string.cc_data_height)
                + "(" + HealthRecord.getUnit(getActivity(),"stature") + ")";
    }


    private String getAddWeightTitle(){
        return getString(R.string.cc_data_weight)
                + "(" + HealthRecord.getUnit(getActivity(),"weight") + ")";
    }

    private String getAddTemperatureTitle(){
        return getString(R.string.cc_data_temperature)
                + "(" + HealthRecord.getUnit(getActivity(),"temperature") + ")";
    }

    private String getAddBreathTitle(){
        return getString(R.string.cc_data_breathrate)
                + "(" + HealthRecord.getUnit(getActivity(),"breathRate") + ")";
    }

    private String getListenTitle(){
        return getString(R.string.cc_data_listen)
                + "(" + HealthRecord.getUnit(getActivity(),"listen") + ")";
    }

    private String getHeartRateTitle(){
        return getString(R.string.cc_data_heartrate)
                + "(" + HealthRecord.getUnit(getActivity(),"heartRate") + ")";
    }

    private String getBloodPressTitle(){
        return getString(R.string.cc_data_bloodpress)
                + "(" + HealthRecord.getUnit(getActivity(),"bloodPressure") + ")";
    }

    private String getOxygenTitle(){
        return getString(R.string.cc_data_oxygen)
                + "(" + HealthRecord.getUnit(getActivity(),"oxygen") + ")";
    }

}
