/*
 * Shows one blood pressure result passed in through the "high" and "low" extras, graded by
 * BloodPressureUtil.getBloodPressLevel. onContinueCreate reads the extras, binds views and wires
 * the share button, history link, coin-claim area, workout shortcuts, upgrade link and an ad
 * banner; onResume then fills the value, the matching short and long texts and the arc animation.
 * Claiming coins runs through takeCoin, which sends a blocking request and on success updates the
 * cached user and records today's claim before updateCoinState hides the claim button. Extras
 * "showCoin" and "goDataList" change whether the coin area shows and whether the screen closes
 * itself right away.
 */
package com.norvelor.Measure.bloodpressure;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chongchong.cardioface.camera.views.ArcViewNew;
import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Utility.SNSUtils.CChongShareDialogEn;
import com.norvelor.DataRecorder.MPChart.HistoryGrapActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.Operation.OperationResult;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.HealthCheck.network.OperationSender;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthPlan.workout.ABSExeActivity;
import com.norvelor.HealthPlan.workout.ASSExeActivity;
import com.norvelor.HealthPlan.workout.LegExeActivity;
import com.norvelor.HealthPlan.workout.SevenHIITActivity;
import com.norvelor.PersonCenter.Account.CChongLoginActivity40;
import com.norvelor.PersonCenter.network.coin.CoinRequest;
import com.norvelor.PersonCenter.network.coin.CoinRequest.CoinResponse;
import com.norvelor.user.model.CCUser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class BloodPressureResultActivity extends CCSupportNetworkActivity {

    private TextView mResultShort;

    private TextView mResultLong;

    private TextView mBmpTextPressureAll;

    private ArcViewNew mResultArcView;

    /**
     * Defaults are overwritten in onContinueCreate by the intent extras, which themselves default
     * to 0.
     */
    private int nHighBloodPressure = 110;

    private int nLowBloodPressure = 70;
    
    /**
     * Taken from the "showCoin" extra; decides whether the coin area is shown at all.
     */
    private boolean bShowCoinArea = true;
    private boolean bShowFix = false;

    /**
     * Coin area container, claim button and status text, driven by updateCoinState.
     */
    private View mCoinRect;
    private TextView mCoinTxt;
    private View mTakeBtn;

    /**
     * Maps a level to its long explanation string; any value outside the seven level constants
     * yields -1. getBloodPressLevel only returns those constants, so passing its result always
     * gives a real resource id.
     */
    private int getLongResourceIDByLevel(int level) {
        int resourceid = -1;
        switch (level) {
            case BloodPressureUtil.BLOOD_PRESSURE_LOW:
                resourceid = R.string.long_result_blood_one;
                break;
            case BloodPressureUtil.BLOOD_PRESSURE_NORMAL:
                resourceid = R.string.long_result_blood_two;
                break;
            case BloodPressureUtil.BLOOD_PRESSURE_NORMAL_PLUS:
                resourceid = R.string.long_result_blood_three;
                break;
            case BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL1:
                resourceid = R.string.long_result_blood_four;
                break;
            case BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL2:
                resourceid = R.string.long_result_blood_five;
                break;
            case BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL3:
                resourceid = R.string.long_result_blood_six;
                break;
            case BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL4:
                resourceid = R.string.long_result_blood_seven;
                break;
            default:
                break;
        }
        return resourceid;
    }

    /**
     * Same mapping as the long text but to the one-line summary used on screen and in shared text.
     */
    private int getShortResourceIDByLevel(int level) {
        int resourceid = -1;
        switch (level) {
            case BloodPressureUtil.BLOOD_PRESSURE_LOW:
                resourceid = R.string.short_result_blood_one;
                break;
            case BloodPressureUtil.BLOOD_PRESSURE_NORMAL:
                resourceid = R.string.short_result_blood_two;
                break;
            case BloodPressureUtil.BLOOD_PRESSURE_NORMAL_PLUS:
                resourceid = R.string.short_result_blood_three;
                break;
            case BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL1:
                resourceid = R.string.short_result_blood_four;
                break;
            case BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL2:
                resourceid = R.string.short_result_blood_five;
                break;
            case BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL3:
                resourceid = R.string.short_result_blood_six;
                break;
            case BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL4:
                resourceid = R.string.short_result_blood_seven;
                break;
            default:
                break;
        }
        return resourceid;
    }

    // 签到领金币
    private void takeCoin() {
        OperationListener OL = new OperationListener(this) {

            @Override
            public void operationExecutedSuccess(Operation operation, OperationResult operationResult) {
                CoinResponse response = (CoinResponse) operationResult.getData();
                // Any status other than "success" shows the server message and leaves the coin
                // state as it was.
                if (!"success".equals(response.status)) {
                    showToast(response.msg);
                }
                else {
                    CoinRequest.showCoinToast(BloodPressureResultActivity.this, response.add_coin);
                    // Stores the new balance on the cached user and writes it back, then records
                    // the claim under the same key that updateCoinState checks with
                    // hasGainCoinToday.
                    CCUser user = BloodApp.getInstance().getCCUser();
                    user.Coin = response.coin;
                    BloodApp.getInstance().setCCUser(user);
                    HealthDataManager.writeData(BloodPressureResultActivity.this, "bloodPressureCoin", "1");
                    
                    updateCoinState();
                }
            }
        };

        CCUser user = BloodApp.getInstance().getCCUser();
        // The request carries the current user's credentials and coin balance plus the task key
        // "bloodPressureCoin"; sendBlockOperation shows a progress message while it runs.
        CoinRequest request = new CoinRequest(user.Username, user.Password, "50", user.Coin, "bloodPressureCoin", OL);
        new OperationSender(this).sendBlockOperation(BloodPressureResultActivity.this, request,
                getString(R.string.stepcounter_taking_coin));
    }
    
    // 更新领取金币按钮状态
    private void updateCoinState() {
        // Hides the claim button and shows the already-gained text once today's claim is recorded,
        // otherwise offers the button again.
        if (HealthDataManager.hasGainCoinToday(this, "bloodPressureCoin")) {
            mTakeBtn.setVisibility(View.GONE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_you_had_gained_today));
        }
        else {
            mTakeBtn.setVisibility(View.VISIBLE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_task_had_done));
        }
    }

    protected void gotoShareApp() {
        int level = BloodPressureUtil.getBloodPressLevel(nHighBloodPressure, nLowBloodPressure);
        // Shared title reads like "My blood pressure is 120/ 80", followed by the short level
        // summary, an invitation line, a store link and a website line.
        String title = getString(R.string.cc_measure_result_share_my_bp_is) + " " + nHighBloodPressure + "/ " + nLowBloodPressure;
        String content = title + ";\n" + getString(getShortResourceIDByLevel(level)) + ";\n" + getString(R.string.cc_measure_result_share_try)
                + "\n" + "#AppMaker# @appmaker\n";
        String google = "Google Play: http://play.google.com/store/apps/details?id=" + this.getPackageName() + "\n";
        content = content + google;
        String siteUrl = "Website: http://www.appmaker.example/health";
        content += siteUrl;
        String sharetitle = getString(R.string.share);

        CChongShareDialogEn sharedialog = new CChongShareDialogEn();
        sharedialog.setData(BloodPressureResultActivity.this);
        sharedialog.setDauInfo(sharetitle, title, content);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = this.getPackageManager();
        // Collects every app that accepts plain-text ACTION_SEND so the share dialog can offer
        // them.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        sharedialog.setResolveData(list);
        showDialog(sharedialog, "DAUshare");
    }

    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setContentView(R.layout.activity_result_blood_pressure);
        // 修改此页面标题
        this.setTitle(getResources().getString(R.string.cc_measure_bloodpress_result));

        getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.share), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoShareApp();
            }
        });

        findViewById(R.id.result_ly).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HistoryGrapActivity.openHistoryGrapActivity_BloodPressure(BloodPressureResultActivity.this);
            }
        });
        // Missing extras give 0/0, which getBloodPressLevel grades as the low level.
        nHighBloodPressure = getIntent().getIntExtra("high", 0);
        nLowBloodPressure = getIntent().getIntExtra("low", 0);
        bShowCoinArea = getIntent().getBooleanExtra("showCoin", true);
        bShowFix = getIntent().getBooleanExtra("showFix", false);
        
        mResultShort = (TextView) findViewById(R.id.result_short_string);
        mResultLong = (TextView) findViewById(R.id.result_long_string);
        mBmpTextPressureAll = (TextView) findViewById(R.id.result_value);
        mResultArcView = (ArcViewNew) findViewById(R.id.arc_view_result);
        mCoinRect = findViewById(R.id.coin_rect);
        mTakeBtn = findViewById(R.id.coin_gain);
        mCoinTxt = (TextView) findViewById(R.id.coin_info);
        if(bShowCoinArea){
            mCoinRect.setVisibility(View.VISIBLE);
        }else{
            mCoinRect.setVisibility(View.GONE);
        }
        // Loads a digital-style font from the assets for the numeric value.
        Typeface typeFace = Typeface.createFromAsset(BloodPressureResultActivity.this.getAssets(), "fonts/digital.ttf");
        mBmpTextPressureAll.setTypeface(typeFace);

        mTakeBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // With no username saved, the user is sent to the login screen with a prompt
                // instead of claiming coins.
                if (TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username)) {
                    NV.o(BloodPressureResultActivity.this, CChongLoginActivity40.class, "z13", getResources().getString(R.string.cc_coin_login_to_gain_coins));
                } else {
                    takeCoin();
                }
            }
        });
        
        // When "goDataList" is set, the screen finishes itself 100 ms after creation.
        final boolean goDataList = getIntent().getBooleanExtra("goDataList", false);
        Handler handle = new Handler(getMainLooper());
        handle.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                if(goDataList)finish();
            }
        }, 100);
        
        // Sets the claim button state before the user can interact with it.
        updateCoinState();
        
        // 添加方法，任务跳转
        try {
            findViewById(R.id.btn_pro).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.view_upgrade_guide, null);
                    int yOffset = 20 * getResources().getDimensionPixelSize(R.dimen.margin1);

                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
                    toast.setView(layout);
                    toast.show();

                    // Targets a store listing whose package name is this app's name with "Pro"
                    // appended.
                    String appPackageName = getPackageName() + "Pro"; // getPackageName() from Context or Activity object
                    try {
                        // The market scheme needs a store app; when no activity handles it, the
                        // web store page is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    }
                    catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                + appPackageName)));
                    }
                    toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
                    toast.setView(layout);
                    toast.show();
                }
            });

            // Each workout shortcut opens its exercise screen and finishes this one, so back does
            // not return to the result.
            findViewById(R.id.hiit_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(BloodPressureResultActivity.this, SevenHIITActivity.class);
                    finish();
                }
            });
            findViewById(R.id.abs_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(BloodPressureResultActivity.this, ABSExeActivity.class);
                    finish();
                }
            });
            findViewById(R.id.ass_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(BloodPressureResultActivity.this, ASSExeActivity.class);
                    finish();
                }
            });
            findViewById(R.id.leg_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(BloodPressureResultActivity.this, LegExeActivity.class);
                    finish();
                }
            });
        }
        catch (Exception e) {
        }
        
        final NativeExpressAdView view = ((NativeExpressAdView)findViewById(R.id.adView));
        // The ad view is made visible only after an ad has loaded.
        view.loadAd(new AdRequest.Builder().build());
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Grading and display happen in onResume, so they run again each time the screen returns
        // to the foreground.
        int level = BloodPressureUtil.getBloodPressLevel(nHighBloodPressure, nLowBloodPressure);
        mBmpTextPressureAll.setText(nHighBloodPressure + "/" + nLowBloodPressure);

        // High pressure is capped at 200 and scaled onto a 270-degree arc starting at 135 with
        // integer math: 120 gives 135 + 32400/200 = 297, and 200 or more gives 405.
        int angle = nHighBloodPressure;
        if (angle > 200)
            angle = 200;

        angle = 135 + angle * 270 / 200;

        mResultArcView.setDegreeFrom(135f);
        mResultArcView.setDegreeTo(angle);
        mResultArcView.startAnim();

        mResultShort.setText(getResources().getText(getShortResourceIDByLevel(level)));
        mResultLong.setText(getResources().getText(getLongResourceIDByLevel(level)));
    }
}
