/*
 * Shows a listening-test result as a start value, an end value and a verdict text, and offers a
 * daily coin, sharing, a history chart and workout shortcuts. onContinueCreate reads "valueStart",
 * "valueEnd" and "showCoin" from the intent, fills the views, then calls updateCoinState.
 * mValueEnd alone decides both the long verdict and the short share headline. A claim goes through
 * takeCoin, whose success callback stores the "listenCoin" flag and refreshes the button through
 * updateCoinState.
 */
package com.norvelor.Measure.listening;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Utility.SNSUtils.CChongShareDialogEn;
import com.norvelor.DataRecorder.MPChart.HistoryTwoBarChartActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.HealthCheck.network.OperationSender;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthPlan.workout.ABSExeActivity;
import com.norvelor.HealthPlan.workout.ASSExeActivity;
import com.norvelor.HealthPlan.workout.LegExeActivity;
import com.norvelor.HealthPlan.workout.SevenHIITActivity;
import com.norvelor.PersonCenter.Account.CChongLoginActivity40;
import com.norvelor.PersonCenter.network.coin.CoinRequest;
import com.norvelor.user.model.CCUser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

/**
 * 听力测量的测量结果界面
 */
public class ListenMeasureResultActivity extends CCSupportNetworkActivity {
    private TextView mBpmText;
    private TextView mBpmText2;
    private TextView mResultTxt;
    /**
     * Both stay 0 until onContinueCreate reads the intent extras, and 0 falls into the lowest
     * verdict bucket.
     */
    private int mValueStart = 0;
    private int mValueEnd = 0;

    private View mCoinRect;
    private View mTakeBtn;
    private TextView mCoinTxt;
    /**
     * Set from the "showCoin" extra. When false, the coin area is hidden, but its listeners are
     * still attached.
     */
    private boolean bShowCoinArea = true;


    /**
     * Picks the short verdict used as the share headline by checking thresholds from highest down,
     * so the first one the score meets wins. For example, 16500 is below 17000 but at least 16000,
     * so it gets the 16000 text. Anything under 8000, including 0 or negative, gets the lowest
     * text. The thresholds match getStrByScore, so change both together.
     */
    private String getShortResultTxt(int score) {
        String result = "";

        if (score >= 19000) result = getResources().getString(R.string.cc_measure_listen_result_19000_2);
        else if (score >= 17000) result = getResources().getString(R.string.cc_measure_listen_result_17000_2);
        else if (score >= 16000) result = getResources().getString(R.string.cc_measure_listen_result_16000_2);
        else if (score >= 15000) result = getResources().getString(R.string.cc_measure_listen_result_15000_2);
        else if (score >= 12000) result = getResources().getString(R.string.cc_measure_listen_result_12000_2);
        else if (score >= 8000) result = getResources().getString(R.string.cc_measure_listen_result_8000_2);
        else result = getResources().getString(R.string.cc_measure_listen_result_0000_2);

        return result;
    }

    /**
     * Uses the same descending thresholds as getShortResultTxt but returns the longer verdict
     * shown under the values. For example, exactly 12000 lands in the 12000 bucket and 11999 in
     * the 8000 bucket.
     */
    private String getStrByScore(int score) {
        String result = "";

        if (score >= 19000) result = getResources().getString(R.string.cc_measure_listen_result_19000);
        else if (score >= 17000) result = getResources().getString(R.string.cc_measure_listen_result_17000);
        else if (score >= 16000) result = getResources().getString(R.string.cc_measure_listen_result_16000);
        else if (score >= 15000) result = getResources().getString(R.string.cc_measure_listen_result_15000);
        else if (score >= 12000) result = getResources().getString(R.string.cc_measure_listen_result_12000);
        else if (score >= 8000) result = getResources().getString(R.string.cc_measure_listen_result_8000);
        else result = getResources().getString(R.string.cc_measure_listen_result_0000);

        return result;
    }

    /**
     * Sends a blocking coin request tagged "listenCoin" with the cached username and password.
     * That key must match the ones given to writeData and hasGainCoinToday for the once-a-day
     * check to work. Only the success callback is handled, and a status other than "success" shows
     * the server's message.
     */
    private void takeCoin() {
        OperationListener listener = new OperationListener(this) {
            @Override
            public void operationExecutedSuccess(Operation operation, Operation.OperationResult result) {
                CoinRequest.CoinResponse response = (CoinRequest.CoinResponse) result.getData();
                if ("success".equals(response.status)) {
                    CoinRequest.showCoinToast(ListenMeasureResultActivity.this, response.add_coin);
                    //update CCActiveAccount coin status
                    CCUser active = BloodApp.getInstance().getCCUser();
                    // Stores the balance returned by the server in the cached user, so later
                    // screens show it.
                    active.Coin = response.coin;
                    BloodApp.getInstance().setCCUser(active);
                    //write coin state
                    HealthDataManager.writeData(ListenMeasureResultActivity.this, "listenCoin", "1");
                    updateCoinState();
                } else {
                    showToast(response.msg);
                }
            }
        };
        CCUser active = BloodApp.getInstance().getCCUser();
        CoinRequest operation = new CoinRequest(active.Username, active.Password, "30", active.Coin, "listenCoin", listener);
        OperationSender s = new OperationSender(this);
        s.sendBlockOperation(this, operation, getString(R.string.stepcounter_taking_coin));
    }

    /**
     * Hides the take button and shows the "already gained" text when a coin was claimed today;
     * otherwise it shows the button with the task-done text. mTakeBtn and mCoinTxt must be bound
     * first.
     */
    private void updateCoinState() {
        if (HealthDataManager.hasGainCoinToday(this, "listenCoin")) {
            mTakeBtn.setVisibility(View.GONE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_you_had_gained_today));
        } else {
            mTakeBtn.setVisibility(View.VISIBLE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_task_had_done));
        }
    }

    // 触发share
    protected void gotoShareApp() {
        // The headline is the short verdict for the end value. The longer share line appends a
        // try-it line, a hashtag line, a store link built from this app's package name, and a
        // website link.
        String facebookTxt = getShortResultTxt(mValueEnd);
        String content1 = ";\n";
        String content2 = getString(R.string.cc_measure_result_share_try) + "\n";
        String content3 = "#ExampleApps# @exampleApps\n";
        String content4 = "Google Play: http://play.google.com/store/apps/details?id=" + getPackageName() + "\n";
        String content5 = "Website: http://www.healthapps.example/health";

        String shareLineTxt = facebookTxt + content1 + content2 + content3 + content4 + content5;

        String content = getString(R.string.share);
        CChongShareDialogEn dialog = new CChongShareDialogEn();
        dialog.setData(this);
        dialog.setDauInfo(content, facebookTxt, shareLineTxt);

        // Collects the activities that accept a plain-text ACTION_SEND and hands them to the
        // dialog as share targets.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ResolveInfo> resInfo = getPackageManager()
                .queryIntentActivities(intent, 0);
        dialog.setResolveData(resInfo);
        showDialog(dialog, "DAUshare");
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setContentView(R.layout.activity_result_listen);
        setTitle(getResources().getString(R.string.cc_measure_listen_result_title));
        getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShareApp();
            }
        });
        findViewById(R.id.result_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the two-bar history chart for listening records, passing localized low and
                // high labels as unit_left and unit_right.
                NV.o(ListenMeasureResultActivity.this, HistoryTwoBarChartActivity.class, "type", "listen"
                        , "type_name", getResources().getString(R.string.cc_data_listen)
                        , "unit_left", getResources().getString(R.string.cc_low)
                        , "unit_right", getResources().getString(R.string.cc_high));
            }
        });

        // Read before any view is filled. Missing extras become 0, which shows the lowest verdict.
        mValueStart = getIntent().getIntExtra("valueStart", 0);
        mValueEnd = getIntent().getIntExtra("valueEnd", 0);
        bShowCoinArea = getIntent().getBooleanExtra("showCoin", true);
        mBpmText = (TextView) findViewById(R.id.bmp_info);
        mBpmText2 = (TextView) findViewById(R.id.bmp_info2);
        mResultTxt = (TextView) findViewById(R.id.result_txt);
        mTakeBtn = findViewById(R.id.coin_gain);
        mCoinTxt = (TextView) findViewById(R.id.coin_info);
        mCoinRect = findViewById(R.id.coin_rect);

        if (bShowCoinArea) mCoinRect.setVisibility(View.VISIBLE);
        else mCoinRect.setVisibility(View.GONE);

        // Both values are shown as plain integers with no unit attached.
        mBpmText.setText(mValueStart + "");
        mBpmText2.setText(mValueEnd + "");
        // The verdict depends only on the end value; the start value is only displayed.
        mResultTxt.setText(getStrByScore(mValueEnd));

        mTakeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a username, the user is sent to login with a prompt extra, because
                // takeCoin needs the stored credentials.
                if (TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username))
                    NV.o(ListenMeasureResultActivity.this, CChongLoginActivity40.class, "z13", getResources().getString(R.string.cc_coin_login_to_gain_coins));
                else takeCoin();
            }
        });
        // Sets the initial button state, which runs after the coin views are bound.
        updateCoinState();

        try {
            findViewById(R.id.btn_pro).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater inflater = getLayoutInflater();
                    final View toastRoot = inflater.inflate(R.layout.view_upgrade_guide, null);
                    int margin1 = getResources().getDimensionPixelSize(R.dimen.margin1);
                    Toast toast0 = new Toast(getApplicationContext());
                    toast0.setDuration(Toast.LENGTH_LONG);
                    // The toast sits at the bottom centre, raised by twenty times margin1 pixels.
                    toast0.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20 * margin1);
                    toast0.setView(toastRoot);
                    toast0.show();

                    // The upgrade target's package name is this app's package name plus "Pro".
                    final String appPackageName = getPackageName() + "Pro";
                    try {
                        // The market scheme opens the store app. When nothing handles it,
                        // ActivityNotFoundException falls back to the store web page with the same
                        // id.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20 * margin1);
                    toast.setView(toastRoot);
                    toast.show();
                }
            });
            findViewById(R.id.hiit_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(ListenMeasureResultActivity.this, SevenHIITActivity.class);
                    // Each workout shortcut opens its screen and finishes this one, so Back skips
                    // the result.
                    finish();
                }
            });
            findViewById(R.id.abs_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(ListenMeasureResultActivity.this, ABSExeActivity.class);
                    finish();
                }
            });
            findViewById(R.id.ass_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(ListenMeasureResultActivity.this, ASSExeActivity.class);
                    finish();
                }
            });
            findViewById(R.id.leg_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(ListenMeasureResultActivity.this, LegExeActivity.class);
                    finish();
                }
            });
        }catch (Exception ex){//findViewById may return null here
        }

        // The ad becomes visible only when onAdLoaded fires; a failed load leaves the visibility
        // the layout set.
        final NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }
}
