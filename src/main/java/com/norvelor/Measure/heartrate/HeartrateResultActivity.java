/*
 * Shows a measured heart rate and lets the user claim a once-a-day coin, share the result, open
 * the history chart, pick an activity chip or jump to a workout. onContinueCreate reads the "rate"
 * and "showCoin" extras, binds the views and listeners, then calls updateCoinState. onResume
 * slides the heart marker to a position derived from heartRate. A claim goes through takeCoin,
 * whose success callback updates the cached user and the stored "heartRateCoin" flag before
 * calling updateCoinState again, so the button state always comes from HealthDataManager. The
 * heartRate field feeds the share text, the displayed number and the marker animation.
 */
package com.norvelor.Measure.heartrate;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Utility.SNSUtils.CChongShareDialogEn;
import com.norvelor.DataRecorder.MPChart.HistoryBarChartActivity;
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

public class HeartrateResultActivity extends CCSupportNetworkActivity {
    private View mHeartView;
    private TextView mBpmText;
    private ViewGroup mSportLayout;

    private View mCoinRect;
    private View mTakeBtn;
    private TextView mCoinTxt;
    /**
     * Set from the "showCoin" extra. When false, the whole coin area is hidden, but its listeners
     * are still attached.
     */
    private boolean bShowCoinArea = true;

    /**
     * Starting value only: onContinueCreate replaces it with the "rate" extra, which falls back to
     * 0 when absent, before onResume reads it.
     */
    private int heartRate = 110;

    /**
     * Makes the children of mSportLayout act as a single-choice group. Every child is re-enabled
     * and grayed, then the tapped one is disabled and turned red, so it cannot be tapped again
     * until another is chosen. Every child must be a TextView or the casts throw
     * ClassCastException.
     */
    private View.OnClickListener mSportOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < mSportLayout.getChildCount(); i++) {
                mSportLayout.getChildAt(i).setEnabled(true);
                ((TextView) mSportLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.gray));
            }
            v.setEnabled(false);
            ((TextView) v).setTextColor(getResources().getColor(R.color.solid_red));
        }
    };

    /**
     * Sends a blocking coin request for the cached user, tagged "heartRateCoin". The same key is
     * passed to writeData and hasGainCoinToday, so all three must stay identical for the
     * once-a-day check to work. Only the success callback is overridden, and a status other than
     * "success" just shows the server's message.
     */
    private void takeCoin() {
        OperationListener listener = new OperationListener(this) {
            @Override
            public void operationExecutedSuccess(Operation operation, Operation.OperationResult result) {
                CoinRequest.CoinResponse response = (CoinRequest.CoinResponse) result.getData();
                if ("success".equals(response.status)) {
                    CoinRequest.showCoinToast(HeartrateResultActivity.this, response.add_coin);
                    //update CCActiveAccount coin status
                    CCUser active = BloodApp.getInstance().getCCUser();
                    // Copies the balance returned by the server into the cached user and stores it
                    // back, so other screens see the new total.
                    active.Coin = response.coin;
                    BloodApp.getInstance().setCCUser(active);
                    //write coin state
                    HealthDataManager.writeData(HeartrateResultActivity.this, "heartRateCoin", "1");
                    updateCoinState();
                } else {
                    showToast(response.msg);
                }
            }
        };
        CCUser active = BloodApp.getInstance().getCCUser();
        CoinRequest operation = new CoinRequest(active.Username, active.Password, "30", active.Coin, "heartRateCoin", listener);
        OperationSender s = new OperationSender(this);
        // The given string is shown while the request blocks the screen.
        s.sendBlockOperation(this, operation, getString(R.string.stepcounter_taking_coin));
    }

    /**
     * Drives the take button from the stored daily flag. If a coin was already gained today, the
     * button is hidden and the "already gained" text is shown; otherwise the button is visible
     * with the task-done text. mTakeBtn and mCoinTxt must be bound before the first call.
     */
    private void updateCoinState() {
        if (HealthDataManager.hasGainCoinToday(this, "heartRateCoin")) {
            mTakeBtn.setVisibility(View.GONE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_you_had_gained_today));
        } else {
            mTakeBtn.setVisibility(View.VISIBLE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_task_had_done));
        }
    }

    // 触发share
    protected void gotoShareApp() {
        // The short line is the localized label followed by the bpm, e.g. label + " 72". The long
        // line adds a try-it line, a hashtag line, a store link built from this app's package
        // name, and a website link.
        String facebookTxt = getString(R.string.cc_measure_result_share_my_heartrate_is) + " " + heartRate;
        String shareLineTxt = facebookTxt + ";\n";
        shareLineTxt += getString(R.string.cc_measure_result_share_try) + "\n";
        shareLineTxt += "#ExampleApps# @exampleApps\n";
        shareLineTxt += "Google Play: http://play.google.com/store/apps/details?id=" + getPackageName() + "\n";
        shareLineTxt += "Website: http://www.healthapps.example/health";

        String content = getString(R.string.share);
        CChongShareDialogEn dialog = new CChongShareDialogEn();
        dialog.setData(this);
        dialog.setDauInfo(content, facebookTxt, shareLineTxt);

        // Lists every activity that can receive a plain-text ACTION_SEND, so the dialog can offer
        // them as share targets.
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
        setContentView(R.layout.activity_result_heart_rate);
        setTitle(getResources().getString(R.string.cc_measure_heartrate_result));
        getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShareApp();
            }
        });
        findViewById(R.id.result_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history chart filtered to heart-rate records, passing the localized
                // type name as its label.
                NV.o(HeartrateResultActivity.this, HistoryBarChartActivity.class, "type", "heartRate"
                        , "type_name", getString(R.string.cc_data_heartrate));
            }
        });

        // Read before any view is filled, because the bpm text and later the marker animation both
        // use it.
        heartRate = getIntent().getIntExtra("rate", 0);
        bShowCoinArea = getIntent().getBooleanExtra("showCoin", true);
        mHeartView = findViewById(R.id.heart);
        mBpmText = (TextView) findViewById(R.id.bmp_info);
        mSportLayout = (ViewGroup) findViewById(R.id.heart_rate_sport_list);
        mCoinRect = findViewById(R.id.coin_rect);
        mTakeBtn = findViewById(R.id.coin_gain);
        mCoinTxt = (TextView) findViewById(R.id.coin_info);

        if (bShowCoinArea) mCoinRect.setVisibility(View.VISIBLE);
        else mCoinRect.setVisibility(View.GONE);

        mBpmText.setText(heartRate + "");
        // Loads the digital-style font from assets each time the screen is created;
        // createFromAsset throws if the file is missing.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
        mBpmText.setTypeface(tf);

        // Attaches the shared single-choice listener to each chip in the list.
        for (int i = 0; i < mSportLayout.getChildCount(); i++) {
            mSportLayout.getChildAt(i).setOnClickListener(mSportOnClickListener);
        }
        mTakeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users without a username are sent to the login screen with a prompt extra
                // instead of making the request, because takeCoin sends the stored username and
                // password.
                if (TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username))
                    NV.o(HeartrateResultActivity.this, CChongLoginActivity40.class, "z13", getResources().getString(R.string.cc_coin_login_to_gain_coins));
                else takeCoin();
            }
        });
        // Sets the initial button state, which needs mTakeBtn and mCoinTxt bound above.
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

                    // The target package name is this app's package name plus "Pro".
                    final String appPackageName = getPackageName() + "Pro";
                    try {
                        // Tries the store app's market scheme first. When no activity can handle
                        // it, ActivityNotFoundException triggers the web-page fallback with the
                        // same id.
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
                    NV.o(HeartrateResultActivity.this, SevenHIITActivity.class);
                    // Each workout button opens its workout screen and finishes this one, so Back
                    // does not return to the result.
                    finish();
                }
            });
            findViewById(R.id.abs_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(HeartrateResultActivity.this, ABSExeActivity.class);
                    finish();
                }
            });
            findViewById(R.id.ass_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(HeartrateResultActivity.this, ASSExeActivity.class);
                    finish();
                }
            });
            findViewById(R.id.leg_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(HeartrateResultActivity.this, LegExeActivity.class);
                    finish();
                }
            });
        }catch (Exception ex){//findViewById may return null here
        }

        // The ad view is made visible only when onAdLoaded reports a loaded ad; otherwise it keeps
        // the visibility the layout gave it.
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

    @Override
    protected void onResume() {
        super.onResume();

        // ValueAnimator exists only from API 11 (Honeycomb), so on older devices the marker stays
        // at its layout position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // min is the start offset, margin10 minus 18 pixels, floored at 0. max is the screen
            // width minus margin20.
            int min = getResources().getDimensionPixelSize(R.dimen.margin10) - 18;
            if (min < 0) min = 0;
            int max = getWindowManager().getDefaultDisplay().getWidth() - getResources().getDimensionPixelSize(R.dimen.margin20);
            int dst = min;
            // Maps 30 to 120 bpm linearly onto 0 to max, clamped at both ends. For example, with
            // min 12 and max 900: 75 bpm gives 12 + 45*900/90 = 462, 20 bpm stays at 12, and 150
            // bpm gives 912. Multiplying before dividing keeps integer precision.
            if (heartRate < 30) dst += 0;
            else if (heartRate >= 30 && heartRate <= 120) dst += (heartRate - 30) * max / 90;
            else dst += max;
            // Caps the end at max plus margin10, so a large min cannot push the marker further
            // right than that.
            if (dst > max + getResources().getDimensionPixelSize(R.dimen.margin10))
                dst = max + getResources().getDimensionPixelSize(R.dimen.margin10);

            // Runs on every resume, so the marker restarts from min and slides over 1.5 seconds
            // each time the screen comes back.
            ValueAnimator animator = ValueAnimator.ofInt(min, dst);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    // The heart view's parent must be a LinearLayout for this cast. Each frame
                    // writes the animated value into its left margin and reapplies the params to
                    // trigger layout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHeartView.getLayoutParams();
                    layoutParams.leftMargin = value;
                    mHeartView.setLayoutParams(layoutParams);
                }
            });
            animator.setDuration(1500);
            animator.start();
        }
    }
}
