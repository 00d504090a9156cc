/*
 * Builds the health-plan tab. It inflates a layout, wires tiles that launch vision, weight-loss
 * and workout screens, and shows today's step count as a number and an arc. The lifecycle order
 * matters: onCreateView inflates the layout, onViewCreated calls initView to look up views and
 * attach listeners, and onResume then reads the fields that initView filled. onResume shows or
 * hides a flag per tile from today's stored records and draws the step arc. showFlash reapplies
 * those values shortly afterwards and starts both animations, and later step broadcasts redraw the
 * counter from the same cached daily data.
 */
package com.norvelor.HealthPlan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.Common.Widget.ArcViewNew;
import com.norvelor.Common.Widget.CYNumberSwitcher;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.BroadcastResponder;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.PedometerActivity;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.DailyStepData;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.StepCounterManager;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthPlan.loseWeight.LoseWeightTrainExericeActivity;
import com.norvelor.HealthPlan.vision.VisionTrainBlindMoveActivity;
import com.norvelor.HealthPlan.vision.VisionTrainCloseTwoEyeActivity;
import com.norvelor.HealthPlan.vision.VisionTrainExericeActivity;
import com.norvelor.HealthPlan.vision.VisionTrainFocusActivity;
import com.norvelor.HealthPlan.vision.VisionTrainLeftRightBallActivity;
import com.norvelor.HealthPlan.vision.VisionTrainRandomBallActivity;
import com.norvelor.HealthPlan.vision.VisionTrainTwoObjectActivity;
import com.norvelor.HealthPlan.vision.VisionTrainUpDownBallActivity;
import com.norvelor.HealthPlan.vision.VisionTrainZayanActivity;
import com.norvelor.HealthPlan.workout.ABSExeActivity;
import com.norvelor.HealthPlan.workout.ASSExeActivity;
import com.norvelor.HealthPlan.workout.FastExeActivity;
import com.norvelor.HealthPlan.workout.LegExeActivity;
import com.norvelor.HealthPlan.workout.SevenHIITActivity;
import com.norvelor.HealthPlan.workout.SixPackExeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HealthPlanFragment extends CCCheckFragment {
    /**
     * The step counter text and its arc are refreshed in three places: onResume, the delayed
     * runnable in showFlash, and the step broadcast handler.
     */
    protected CYNumberSwitcher mNumberSwitcher;
    protected ArcViewNew       mArcViewStep;

    /**
     * Flags on the three hot-plan tiles. onResume shows a flag while its item has no positive
     * record for today.
     */
    private View               mHotFlgView1;
    private View               mHotFlgView2;
    private View               mHotFlgView3;

    /**
     * Flags on the training items. The train_flg_1 to train_flg_9 views map to visionTrain1 to
     * visionTrain9 in onResume.
     */
    private View               mItemFlgView1;
    private View               mItemFlgView2;
    private View               mItemFlgView3;
    private View               mItemFlgView4;
    private View               mItemFlgView5;
    private View               mItemFlgView6;
    private View               mItemFlgView7;
    private View               mItemFlgView8;
    private View               mItemFlgView9;

    /**
     * Flags on the four workout tiles, keyed in onResume by sevenMinitesTrain, workoutABSTrain,
     * workoutASSTrain and workoutLegTrain.
     */
    private View               mWorkoutHIITFlgView;
    private View               mWorkoutASSFlgView;
    private View               mWorkoutABSFlgView;
    private View               mWorkoutLEGFlgView;

    /**
     * Fetched again on every onResume. stepCounterChanged and the showFlash runnable read
     * mDailyData, so neither can run before onResume has set it.
     */
    private StepCounterManager mPedometerManager;
    private DailyStepData      mDailyData;

    @Override
    protected void initView(View view) {
        super.initView(view);

        // These lookups must run before onResume, which dereferences every view field assigned
        // here without null checks.
        mNumberSwitcher = (CYNumberSwitcher) findViewById(R.id.pedometer_textview_steps);
        mArcViewStep = (ArcViewNew) findViewById(R.id.pedometer_arcview_step);

        findViewById(R.id.home_layout_sports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PedometerActivity.class);
                // The "att" extra is always false from this tile. PedometerActivity decides what
                // it means.
                intent.putExtra("att", false);
                startActivity(intent);
            }
        });

        mItemFlgView1 = findViewById(R.id.train_flg_1);
        mItemFlgView2 = findViewById(R.id.train_flg_2);
        mItemFlgView3 = findViewById(R.id.train_flg_3);
        mItemFlgView4 = findViewById(R.id.train_flg_4);
        mItemFlgView5 = findViewById(R.id.train_flg_5);
        mItemFlgView6 = findViewById(R.id.train_flg_6);
        mItemFlgView7 = findViewById(R.id.train_flg_7);
        mItemFlgView8 = findViewById(R.id.train_flg_8);
        mItemFlgView9 = findViewById(R.id.train_flg_9);

        mHotFlgView1 = findViewById(R.id.train_flg_hot_1);
        mHotFlgView2 = findViewById(R.id.train_flg_hot_2);
        mHotFlgView3 = findViewById(R.id.train_flg_hot_3);

        mWorkoutHIITFlgView = findViewById(R.id.train_flg_hiit);
        mWorkoutASSFlgView = findViewById(R.id.train_flg_ass);
        mWorkoutABSFlgView = findViewById(R.id.train_flg_abs);
        mWorkoutLEGFlgView = findViewById(R.id.train_flg_leg);

        findViewById(R.id.random_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VisionTrainRandomBallActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.up_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VisionTrainUpDownBallActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.left_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VisionTrainLeftRightBallActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.two_object).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VisionTrainTwoObjectActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.circle_focus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VisionTrainFocusActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.blind_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VisionTrainBlindMoveActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.zayan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VisionTrainZayanActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.close_two_eye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VisionTrainCloseTwoEyeActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.yanbaojiancao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VisionTrainExericeActivity.class);
                startActivity(intent);
            }
        });

        // HOT
        findViewById(R.id.hot_plan_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(), FastExeActivity.class);
            }
        });
        findViewById(R.id.hot_plan_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoseWeightTrainExericeActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.hot_plan_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(), SixPackExeActivity.class);
            }
        });

        // WEIGHT
        findViewById(R.id.weight_plan_hiit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(), SevenHIITActivity.class);
            }
        });
        findViewById(R.id.weight_plan_abs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(), ABSExeActivity.class);
            }
        });
        findViewById(R.id.weight_plan_ass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(), ASSExeActivity.class);
            }
        });
        findViewById(R.id.weight_plan_leg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(getActivity(), LegExeActivity.class);
            }
        });

        // The ad request starts as soon as the view is set up. The listener below only reacts to a
        // successful load.
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad view becomes visible only after an ad loads. If loading fails, nothing
                // here changes its visibility.
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with a null parent, so its root is not attached to the container
        // here. The root's layout parameters are therefore not resolved against the container.
        return inflater.inflate(R.layout.fragment_health_plan, null);
    }

    @Override
    public void onResume() {
        // Runs on every return to the fragment, so the flags and the step count reflect work
        // finished in the launched screens. INVISIBLE hides a flag but keeps its layout space, so
        // the tiles do not shift.
        super.onResume();

        // Each call to hasDoneToday does its own lookup and builds the date string again. This
        // line plus the fifteen below make sixteen lookups per resume.
        mItemFlgView1.setVisibility(hasDoneToday("weightTrain1") ? View.INVISIBLE : View.VISIBLE);

        mItemFlgView1.setVisibility(hasDoneToday("visionTrain1") ? View.INVISIBLE : View.VISIBLE);
        mItemFlgView2.setVisibility(hasDoneToday("visionTrain2") ? View.INVISIBLE : View.VISIBLE);
        mItemFlgView3.setVisibility(hasDoneToday("visionTrain3") ? View.INVISIBLE : View.VISIBLE);
        mItemFlgView4.setVisibility(hasDoneToday("visionTrain4") ? View.INVISIBLE : View.VISIBLE);
        mItemFlgView5.setVisibility(hasDoneToday("visionTrain5") ? View.INVISIBLE : View.VISIBLE);
        mItemFlgView6.setVisibility(hasDoneToday("visionTrain6") ? View.INVISIBLE : View.VISIBLE);
        mItemFlgView7.setVisibility(hasDoneToday("visionTrain7") ? View.INVISIBLE : View.VISIBLE);
        mItemFlgView8.setVisibility(hasDoneToday("visionTrain8") ? View.INVISIBLE : View.VISIBLE);
        mItemFlgView9.setVisibility(hasDoneToday("visionTrain9") ? View.INVISIBLE : View.VISIBLE);

        mHotFlgView1.setVisibility(hasDoneToday("fastTrain") ? View.INVISIBLE : View.VISIBLE);
        // The second hot tile shares the weightTrain1 key. Finishing that plan hides this flag.
        mHotFlgView2.setVisibility(hasDoneToday("weightTrain1") ? View.INVISIBLE : View.VISIBLE);
        mHotFlgView3.setVisibility(hasDoneToday("sixPackTrain") ? View.INVISIBLE : View.VISIBLE);

        mWorkoutHIITFlgView.setVisibility(hasDoneToday("sevenMinitesTrain") ? View.INVISIBLE : View.VISIBLE);
        mWorkoutABSFlgView.setVisibility(hasDoneToday("workoutABSTrain") ? View.INVISIBLE : View.VISIBLE);
        mWorkoutASSFlgView.setVisibility(hasDoneToday("workoutASSTrain") ? View.INVISIBLE : View.VISIBLE);
        mWorkoutLEGFlgView.setVisibility(hasDoneToday("workoutLegTrain") ? View.INVISIBLE : View.VISIBLE);

        // Today's data is fetched fresh here and cached in mDailyData for the broadcast handler
        // and the delayed animation.
        mPedometerManager = StepCounterManager.sharedInstance();
        mDailyData = mPedometerManager.getDataToday();
        int step = mDailyData.getStep();
        mNumberSwitcher.setNumber(step);
        // The arc starts at -90 degrees. getAngle also subtracts 90, so zero steps gives an empty
        // arc from -90 to -90.
        mArcViewStep.setDegreeFrom(-90);
        mArcViewStep.setDegreeTo(getAngle(step));

        // Called last so the animation starts from values already set above.
        showFlash();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView is called here rather than in onCreateView because the inflated view only
        // exists after onCreateView returns. onResume follows this callback and relies on the
        // fields initView sets.
        initView(view);
        view.invalidate();

    }

    public void showFlash() {
        try {
            // If the fragment is detached, getActivity() returns null. The resulting exception is
            // swallowed by the empty catch, so no animation runs and nothing is reported.
            Handler handler = new Handler(getActivity().getMainLooper());
            // The 10 ms delay posts the work to the main thread's queue, after the current layout
            // pass has been handled.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int step = mDailyData.getStep();
                    mNumberSwitcher.setNumber(step);
                    mArcViewStep.setDegreeFrom(-90);
                    mArcViewStep.setDegreeTo(getAngle(step));

                    // Only this path calls start() on the two widgets. The broadcast handler just
                    // updates their values.
                    mArcViewStep.start();
                    mNumberSwitcher.start();

                }
            }, 10);
        } catch (Exception e) {
        }
    }

    /**
     * Invoked for the STEP_COUNTER_STEPS_CHANGED broadcast action. It re-reads the count from the
     * mDailyData object fetched in the last onResume, not from a fresh query, and does not restart
     * the animations.
     */
    @BroadcastResponder(action = "STEP_COUNTER_STEPS_CHANGED")
    public void stepCounterChanged(Context context, Intent intent) {
        int step = mDailyData.getStep();
        mNumberSwitcher.setNumber(step);
        mArcViewStep.setDegreeFrom(-90);
        mArcViewStep.setDegreeTo(getAngle(step));
    }

    /**
     * Maps a step count onto an end angle for a full circle reached at 5000 steps. For example,
     * 2500 steps gives 2500*360/5000 - 90 = 180 - 90 = 90. The integer division truncates, so 4999
     * gives 359 - 90 = 269, matching the cap. The cap is checked before the multiplication, so
     * step*360 stays small.
     */
    private int getAngle(int step) {
        if (step >= 5000)
            return 269;
        else
            return (step * 360 / 5000) - 90;
    }

    /**
     * The date key follows the device's default time zone, so the "today" used for the flags rolls
     * over at local midnight.
     */
    private String getCurrentDate() {
        Date date = new Date();
        // A new formatter is created on every call. With sixteen calls per onResume, this adds
        // sixteen formatter objects per resume.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Looks up the stored record for this item key on today's date. A null or empty value counts
     * as not done. Otherwise the value is parsed as an int and must be greater than zero, so "0"
     * means not done and "3" means done. A non-numeric value makes parseInt throw
     * NumberFormatException, which is not caught here.
     */
    private boolean hasDoneToday(String itemNo) {
        String value = HealthDataManager.getInstance(getActivity()).getTijianItemByDay(getCurrentDate(), itemNo).getValue();
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value) > 0;
        }
        return false;
    }
}
