/*
 * Shows a breath-rate result passed in the "rate" extra and animates a marker along a scale. It
 * also offers sharing, a history chart, a daily coin reward, workout links and an upgrade link.
 * onContinueCreate reads the extras, binds views and handlers, and calls updateCoinState to set
 * the coin button from whether "breathRateCoin" was gained today. takeCoin sends the reward
 * request and, on success, updates the cached user and calls updateCoinState again. onResume
 * recomputes the marker position from breathRate and the screen width each time the screen
 * returns, and the ad view is shown only once an ad loads.
 */
package com.norvelor.Measure.breatheRate;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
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

public class BreathRateResultActivity extends CCSupportNetworkActivity {
    private boolean bShowCoinArea = true;
    private View mHeartView;
    /**
     * Overwritten in onContinueCreate from the "rate" extra, which defaults to 0 when missing.
     */
    private int breathRate=110;
    private ViewGroup mSportLayout;
    private View mTakeBtn;
    private View mCoinRect;
    private TextView mCoinTxt;
    private TextView mBpmText;
    /**
     * Makes the sport rows act as a single-choice list: every child is re-enabled and grayed, then
     * the tapped one is disabled and turned red. Each child of mSportLayout must be a TextView, or
     * the casts throw.
     */
    private View.OnClickListener mSportOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for(int ii=0;ii<mSportLayout.getChildCount();ii++){
                mSportLayout.getChildAt(ii).setEnabled(true);
                ((TextView) mSportLayout.getChildAt(ii)).setTextColor(getResources().getColor(R.color.gray));
            }

            v.setEnabled(false);
            ((TextView) v).setTextColor(getResources().getColor(R.color.solid_red));
        }
    };

    private void takeCoin() {
        // Runs when the request completes. Only a "success" status credits coins; any other status
        // shows the server message as a toast.
        OperationListener cb = new OperationListener(this) {
            @Override
            public void operationExecutedSuccess(Operation operation, Operation.OperationResult result) {
                CoinRequest.CoinResponse response = (CoinRequest.CoinResponse) result.getData();
                if ("success".equals(response.status)) {
                    CoinRequest.showCoinToast(BreathRateResultActivity.this, response.add_coin);
                    CCUser ccUser = BloodApp.getInstance().getCCUser();
                    // Copies the new coin total into the app-wide user, then writes a
                    // "breathRateCoin" record, the key that updateCoinState queries.
                    ccUser.Coin = response.coin;
                    BloodApp.getInstance().setCCUser(ccUser);
                    HealthDataManager.writeData(BreathRateResultActivity.this, "breathRateCoin", "1");
                    BreathRateResultActivity.this.updateCoinState();
                } else {
                    BreathRateResultActivity.this.showToast(response.msg);
                }

            }
        };

        CCUser ccUser = BloodApp.getInstance().getCCUser();
        // Sends the user's name and password, the fixed string "30", the current coin total and
        // the reward key. sendBlockOperation is given the taking-coin string along with the
        // request.
        CoinRequest coinRequest = new CoinRequest(ccUser.Username, ccUser.Password, "30", ccUser.Coin, "breathRateCoin", cb);
        OperationSender sender = new OperationSender(this);
        sender.sendBlockOperation(this, coinRequest, getString(R.string.stepcounter_taking_coin));
    }

    /**
     * Once today's reward for this key is gained, the take button is hidden and the caption
     * changes. Otherwise the button is shown with the task-done caption.
     */
    private void updateCoinState(){
        boolean bGain=HealthDataManager.hasGainCoinToday(this,"breathRateCoin");
        if(bGain){
            mTakeBtn.setVisibility(View.GONE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_you_had_gained_today));
        }else{
            mTakeBtn.setVisibility(View.VISIBLE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_task_had_done));
        }
    }

    protected void gotoShareApp(){
        String shareSubject=getString(R.string.share);
        // The share text puts the current breathRate after the localized prefix, followed by a
        // try-it line, tags, and the store and website lines.
        String shareTitle=getString(R.string.cc_measure_result_share_my_breathrate_is)+" "+breathRate;
        String shareContent=shareTitle+";\n"
                +getString(R.string.cc_measure_result_share_try)+"\n#FitApp#"+" @fitapp\n";
        String storeLink="Google Play: http://play.google.com/store/apps/details?id="+getPackageName()+"\n";
        String webpageLink="Website: http://www.fitapp.example/health";
        String link=storeLink+webpageLink;
        String fullShareContent=shareContent+link;

        CChongShareDialogEn dialog=new CChongShareDialogEn();
        dialog.setData(this);
        dialog.setDauInfo(shareSubject,shareTitle,fullShareContent);

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Lists every installed activity that accepts plain-text ACTION_SEND, so the dialog can
        // offer them as share targets.
        List<ResolveInfo> resInfo=getPackageManager().queryIntentActivities(intent, 0);
        dialog.setResolveData(resInfo);

        showDialog(dialog,"DAUshare");
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // The views looked up below exist only after this layout is set.
        setContentView(R.layout.activity_result_breath_rate);

        String title=getResources().getString(R.string.cc_measure_breathrate_result);
        setTitle(title);

        getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShareApp();
            }
        });
        findViewById(R.id.result_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the result area opens the history bar chart with "breathRate" as its
                // type.
                NV.o(BreathRateResultActivity.this, HistoryBarChartActivity.class, "type", "breathRate", "type_name", getString(R.string.cc_data_breathrate));
            }
        });

        breathRate=getIntent().getIntExtra("rate",0);
        // A missing "showCoin" extra means the coin area is shown, so callers need the extra only
        // to hide it.
        bShowCoinArea=getIntent().getBooleanExtra("showCoin",true);

        mHeartView=findViewById(R.id.heart);
        mBpmText=(TextView) findViewById(R.id.bmp_info);
        mSportLayout=(ViewGroup) findViewById(R.id.heart_rate_sport_list);
        mTakeBtn=findViewById(R.id.coin_gain);
        mCoinTxt = (TextView) findViewById(R.id.coin_info);
        mCoinRect=findViewById(R.id.coin_rect);

        if(bShowCoinArea) mCoinRect.setVisibility(View.VISIBLE);
        else mCoinRect.setVisibility(View.GONE);

        mBpmText.setText(""+breathRate);
        for(int ii=0;ii<mSportLayout.getChildCount();ii++){
            mSportLayout.getChildAt(ii).setOnClickListener(mSportOnClickListener);
        }

        mTakeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users without a username go to login instead of requesting coins, because
                // takeCoin sends the username and password.
                if(TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username)){
                    NV.o(BreathRateResultActivity.this,CChongLoginActivity40.class);
                }
                else {
                    takeCoin();
                }
            }
        });

        updateCoinState();

        try {
            findViewById(R.id.btn_pro).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater inflater = getLayoutInflater();
                    View view = inflater.inflate(R.layout.view_upgrade_guide,null);
                    Resources res = getResources();
                    int keyHeight = res.getDimensionPixelSize(R.dimen.margin1);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, keyHeight*20);
                    toast.setView(view);
                    toast.show();
                    // The upgrade target is this app's package name with "Pro" appended. The
                    // market URI is tried first; if no activity handles it, the web store page
                    // opens instead.
                    String packageName = getPackageName() + "Pro";
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        startActivity(intent);
                    }
                    Toast toast2 = new Toast(getApplicationContext());
                    toast2.setDuration(Toast.LENGTH_LONG);
                    toast2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, keyHeight*20);
                    toast2.setView(view);
                    toast2.show();
                }
            });

            findViewById(R.id.hiit_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each workout link opens its screen and finishes this one, so pressing back
                    // does not return to the result.
                    NV.o(BreathRateResultActivity.this, SevenHIITActivity.class);
                    finish();
                }
            });

            findViewById(R.id.abs_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(BreathRateResultActivity.this, ABSExeActivity.class);
                    finish();
                }
            });

            findViewById(R.id.ass_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(BreathRateResultActivity.this, ASSExeActivity.class);
                    finish();
                }
            });

            findViewById(R.id.leg_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(BreathRateResultActivity.this, LegExeActivity.class);
                    finish();
                }
            });
        } catch (Exception e) {

        }

        // The ad request is sent right away, and the view is made visible only when onAdLoaded
        // fires.
        final NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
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
        // ValueAnimator needs API level 11, so older devices skip the animation and the marker
        // stays at its layout position.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            // Start is margin10 minus 18 pixels, clamped at 0 when margin10 is smaller than that.
            int startMargin=getResources().getDimensionPixelSize(R.dimen.margin10)-18;
            startMargin=startMargin<0?0:startMargin;

            int mTotalWidth = getWindowManager().getDefaultDisplay().getWidth()
                    - getResources().getDimensionPixelSize(R.dimen.margin20);
            int endMargin=0;
            // The scale is split into thirds. Rates below 12 fill the first third, at 1/36 of the
            // width per breath. Rates 12 to 20 cover the middle third, at 1/24 per breath. Rates
            // above 20 advance 1/100 of the width per breath. With a width of 900: rate 6 gives
            // 150, rate 16 gives 300 + 150 = 450, and rate 30 gives 600 + 90 = 690. Each product
            // is taken before dividing, so integer truncation loses less than one pixel.
            if(breathRate<12){
                endMargin=breathRate*mTotalWidth/36;
            }else if(breathRate>=12 && breathRate<=20){
                endMargin=(mTotalWidth/3)+(breathRate-12)*mTotalWidth/24;
            }else{
                endMargin=(mTotalWidth*2/3)+(breathRate-20)*mTotalWidth/100;
            }

            endMargin+=startMargin;
            // Caps the end at the width plus margin10, so large rates stop at that point. For
            // example, with width 900 and margin10 of 30, any value past 930 becomes 930.
            endMargin=endMargin > mTotalWidth+ getResources().getDimensionPixelSize(R.dimen.margin10)?
                    mTotalWidth+ getResources().getDimensionPixelSize(R.dimen.margin10) : endMargin;

            // Animates the heart view's left margin from start to end over 1.5 s. The animation
            // starts over from the start value each time onResume runs.
            final ValueAnimator valueAnimator=ValueAnimator.ofInt(startMargin,endMargin);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int intValue=(Integer) valueAnimator.getAnimatedValue();
                    // This cast requires the heart view's parent to be a LinearLayout.
                    LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) mHeartView.getLayoutParams();
                    lp.leftMargin=intValue;
                    mHeartView.setLayoutParams(lp);
                }
            });
            valueAnimator.setDuration(1500);
            valueAnimator.start();
        }
    }
}
