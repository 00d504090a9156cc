/*
 * Shows a score received through the launching intent. The screen includes a text band for the
 * score, a heart marker that slides along a scale, a daily coin reward, sharing, a Pro upgrade
 * link, workout shortcuts and a native ad. onContinueCreate reads the intent into the result field
 * and wires the views. onResume reads that same field to animate the marker, so it relies on
 * onContinueCreate having run first. Tapping the coin button calls takeCoin. A successful reply
 * updates the cached user, records today's gain and calls updateCoinState, which also runs at
 * startup to decide whether the button is offered.
 */
package com.norvelor.Measure.xinli;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Utility.SNSUtils.CChongShareDialogEn;
import com.norvelor.DataRecorder.MPChart.HistoryBarChartActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.HealthCheck.network.OperationSender;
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

public class XinliKangyaResultActivity extends CCSupportNetworkActivity {

    private View mHeartView;
    private TextView mBpmText;
    private TextView mResultTxt;
    private View mTakeBtn;
    private TextView mCoinTxt;
    /**
     * Replaced by the "showCoin" intent extra, which also defaults to true. When false, the whole
     * coin area is hidden.
     */
    private boolean bShowCoinArea = true;
    /**
     * Set from the "value" intent extra, which is 0 if absent. The result text, the share text and
     * the marker animation all read this field.
     */
    private int result = 0;
    private View mCoinRect;

    /**
     * Picks one of four strings: below 60, 60 to 75, 76 to 80, and above 80. For example, 78 fails
     * the first two checks and returns the 80 string. 80 stays in that band, while 81 gets the 100
     * string.
     */
    public String getResultTxt(int result) {
        if (result < 60) {
            return getResources().getString(R.string.cc_measure_xinli_kangya_result_60);
        } else if (result <= 75) {
            return getResources().getString(R.string.cc_measure_xinli_kangya_result_75);
        } else if (result <= 80) {
            return getResources().getString(R.string.cc_measure_xinli_kangya_result_80);
        } else {
            return getResources().getString(R.string.cc_measure_xinli_kangya_result_100);
        }
    }

    /**
     * Requests the coin reward for the logged-in user. The listener decides what happens with the
     * reply, and only a "success" status changes any state.
     */
    private void takeCoin() {
        OperationListener listener = new OperationListener(this) {
            @Override
            public void operationExecutedSuccess(Operation op, Operation.OperationResult result) {
                CoinRequest.CoinResponse response = (CoinRequest.CoinResponse) result.getData();
                // On any other status, the server's message is shown and nothing is recorded, so
                // the button stays available.
                if (!"success".equals(response.status)) {
                    XinliKangyaResultActivity.this.showToast(response.msg);
                } else {
                    CoinRequest.showCoinToast(XinliKangyaResultActivity.this, response.add_coin);
                    CCUser user = BloodApp.getInstance().getCCUser();
                    // The server's total replaces the cached coin count rather than having
                    // add_coin added to it.
                    user.Coin = response.coin;
                    BloodApp.getInstance().setCCUser(user);
                    // Writing the same "xinliKangyaCoin" key that updateCoinState checks is what
                    // hides the button afterwards.
                    HealthDataManager.writeData(XinliKangyaResultActivity.this, "xinliKangyaCoin", "1");
                    XinliKangyaResultActivity.this.updateCoinState();
                }
            }
        };
        CCUser user = BloodApp.getInstance().getCCUser();
        // Sends the stored username and password, the literal "30", the current coin total and the
        // task key.
        CoinRequest request = new CoinRequest(user.Username, user.Password, "30", user.Coin, "xinliKangyaCoin", listener);
        new OperationSender(this).sendBlockOperation(this, request, getString(R.string.stepcounter_taking_coin));
    }

    /**
     * Hides the collect button and shows the already-gained text when HealthDataManager reports a
     * gain today for the key that takeCoin writes. Otherwise the button is offered with the
     * task-done text.
     */
    private void updateCoinState() {
        if (HealthDataManager.hasGainCoinToday(this, "xinliKangyaCoin")) {
            mTakeBtn.setVisibility(View.GONE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_you_had_gained_today));
        } else {
            mTakeBtn.setVisibility(View.VISIBLE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_task_had_done));
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        setContentView(R.layout.activity_result_kangya);
        setTitle(getResources().getString(R.string.cc_measure_xinli_kangya_result));
        getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShareApp();
            }
        });
        // Tapping the result area opens the history bar chart filtered to the "xinliKangya" type,
        // which is the key the direct-measure screen stores readings under.
        findViewById(R.id.result_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(XinliKangyaResultActivity.this,
                        HistoryBarChartActivity.class,
                        "type",
                        "xinliKangya",
                        "type_name",getString(R.string.cc_data_xinli_kangya));
            }
        });

        result = getIntent().getIntExtra("value", 0);
        bShowCoinArea = getIntent().getBooleanExtra("showCoin", true);
        mHeartView = findViewById(R.id.heart);
        mBpmText = (TextView) findViewById(R.id.bmp_info);
        mResultTxt = (TextView) findViewById(R.id.result_txt);
        mTakeBtn = findViewById(R.id.coin_gain);
        mCoinTxt = (TextView) findViewById(R.id.coin_info);
        mCoinRect = findViewById(R.id.coin_rect);

        if (bShowCoinArea) {
            mCoinRect.setVisibility(View.VISIBLE);
        } else {
            mCoinRect.setVisibility(View.GONE);
        }

        // Concatenating with an empty string turns the int into text. Passing the int directly
        // would pick the resource-id overload of setText.
        mBpmText.setText("" + result);
        mResultTxt.setText(getResultTxt(result));
        // The font is loaded from assets every time the screen is created. createFromAsset throws
        // if the file is missing.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
        mBpmText.setTypeface(tf);

        mTakeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty Username counts as not logged in. The login screen then opens with a
                // prompt message, and no coin request is sent.
                if (TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username)) {
                    NV.o(XinliKangyaResultActivity.this, CChongLoginActivity40.class, "z13", getResources().getString(R.string.cc_coin_login_to_gain_coins));
                } else {
                    takeCoin();
                }
            }
        });
        updateCoinState();

        // Any exception raised while wiring these buttons is caught and ignored, so the ad setup
        // below still runs. Buttons after the one that failed are left without handlers.
        try {
        findViewById(R.id.btn_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same inflated guide view is attached to a toast both before and after the
                // store is opened.
                View v = getLayoutInflater().inflate(R.layout.view_upgrade_guide, null);

                int margin1 = getResources().getDimensionPixelSize(R.dimen.margin1);
                Toast toastStart = new Toast(getApplicationContext());
                toastStart.setDuration(Toast.LENGTH_LONG);
                // Both toasts are centered horizontally and offset 20 margin1 units up from the
                // bottom.
                toastStart.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 20 * margin1);
                toastStart.setView(v);
                toastStart.show();

                // The Pro listing is found by this app's package name with "Pro" appended. The
                // store app's link is tried first, and the web listing is used when no activity
                // can handle it.
                final String marketProName = getPackageName() + "Pro";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + marketProName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + marketProName)));
                }

                Toast toastEnd = new Toast(getApplicationContext());
                toastEnd.setDuration(Toast.LENGTH_LONG);
                toastEnd.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 20 * margin1);
                toastEnd.setView(v);
                toastEnd.show();

            }
        });
        // Each workout shortcut opens its exercise screen and then finishes this result screen, so
        // the back button does not return here.
        findViewById(R.id.hiit_wt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NV.o(XinliKangyaResultActivity.this, SevenHIITActivity.class);
                finish();
            }
        });
        findViewById(R.id.abs_wt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NV.o(XinliKangyaResultActivity.this, ABSExeActivity.class);
                finish();
            }

        });
        findViewById(R.id.ass_wt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NV.o(XinliKangyaResultActivity.this, ASSExeActivity.class);
                finish();
            }
        });
        findViewById(R.id.leg_wt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NV.o(XinliKangyaResultActivity.this, LegExeActivity.class);
                finish();
            }
        });
        }catch (Exception e){}

        // The ad view becomes visible only in onAdLoaded. A request that fails leaves the view as
        // the layout set it.
        NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
        final AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the share text from the score, a tag line, this app's store link and a website line.
     * It then shows the app's own share dialog instead of the system chooser.
     */
    protected void gotoShareApp(){
        String sname = getString(R.string.cc_measure_result_share_my_kangya_is) + " " +result;
        String YourText = sname + ";\n"+ getString(R.string.cc_measure_result_share_try);
        YourText+="\n  #AppMaker# @AppMakerTeam\n";
        YourText+="Google Play: http://play.google.com/store/apps/details?id="+getPackageName()+"\n";
        YourText+="Website: http://www.appmaker.example/health";
        String YourTitle = getString(R.string.share);

        CChongShareDialogEn shareDialog = new CChongShareDialogEn();
        shareDialog.setData(this);

        // The dialog receives the title, the short score line, which serves as the subject, and
        // the full text.
        shareDialog.setDauInfo(YourTitle,sname,YourText);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        PackageManager pm = getPackageManager();
        // Lists every installed activity that accepts a plain-text ACTION_SEND, so the dialog can
        // offer them as targets.
        List<ResolveInfo> appList = pm.queryIntentActivities(shareIntent,0);
        shareDialog.setResolveData(appList);
        showDialog(shareDialog,"DAUshare");
    }

    /**
     * Runs the marker animation on every resume, so it replays when the user returns to this
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // ValueAnimator needs API 11. On older devices the heart keeps the position its layout
        // gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The start offset is margin10 minus 18 pixels, clamped so it is never negative. The
            // animation starts from this offset, and it is added to the computed position.
            int maxWidth = getResources().getDimensionPixelSize(R.dimen.margin10) - 18;
            maxWidth = maxWidth < 0 ? 0 : maxWidth;
            int margini = getResources().getDimensionPixelSize(R.dimen.margin20);
            // The scale width is the display width minus margin20.
            int fullWidth = getWindowManager().getDefaultDisplay().getWidth() - margini;

            // each score band takes a quarter of the scale
            int stepW = 0;
            // Points per band differ: the first band spreads 60 points over a quarter, and the
            // next two spread 15 points each. For example, with fullWidth 1000 and result 70:
            // 1000/4 + 10*1000/60 = 250 + 166 = 416 pixels, before the offset is added.
            if (result <= 60) {
                stepW = result * fullWidth / 240;
            } else if (result <= 75) {
                stepW = fullWidth / 4 + (result - 60) * fullWidth / 60;
            } else if (result <= 90) {
                stepW = fullWidth / 2 + (result - 75) * fullWidth / 60;
            } else {
                // Above 90 the same 60-point divisor applies, so a result of 100 ends fullWidth/6
                // past the three-quarter mark.
                stepW = fullWidth * 3 / 4 + (result - 90) * fullWidth / 60;
            }

            stepW = stepW + maxWidth;

            int bottomTo = stepW;
            int maxTo = getResources().getDimensionPixelSize(R.dimen.margin10) + fullWidth;
            // The end is capped at margin10 plus fullWidth, so a large result cannot push the
            // marker past the scale.
            if (bottomTo > maxTo) bottomTo = maxTo;
            ValueAnimator va = ValueAnimator.ofInt(maxWidth, bottomTo);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofInt produces Integer values, which are parsed back through toString.
                    int heartLeft = Integer.valueOf(animation.getAnimatedValue().toString());
                    // The cast requires the heart view's parent to be a LinearLayout. Setting the
                    // params again makes the new left margin take effect.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mHeartView.getLayoutParams();
                    lp.leftMargin = heartLeft;
                    mHeartView.setLayoutParams(lp);
                }
            });
            va.setDuration(1500);
            va.start();
        }
    }
}
