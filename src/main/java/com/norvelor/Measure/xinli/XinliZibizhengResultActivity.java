/*
 * Shows an integer score passed in through the launching intent's value extra, with a verdict text
 * picked from three score bands and a heart marker that slides along a scale to the score's
 * position. Setup runs in onContinueCreate: it binds the views, wires the share, history, coin,
 * upgrade and workout buttons, and loads a native ad that stays hidden until it arrives. The coin
 * button either sends the user to login or runs takeCoin, whose success handler stores the new
 * coin total, records the claim under the xinliZibiCoin key and calls updateCoinState, which hides
 * the button once a claim exists for today. onResume replays the marker animation each time the
 * screen comes back to the front.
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
import com.norvelor.Common.Utility.SNSUtils.ShareTask;
import com.norvelor.DataRecorder.MPChart.HistoryBubbleChartActivity;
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

public class XinliZibizhengResultActivity  extends CCSupportNetworkActivity {
    private View mHeartView;
    private TextView mBpmText;
    private View mTakeBtn;
    private TextView mCoinTxt;
    private TextView mResultTxt;

    /**
     * Score read from the intent's value extra, 0 when the extra is absent; the verdict text, the
     * share message and the marker animation all use it.
     */
    private int result=0;



    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        setContentView(R.layout.activity_result_zibizheng);
        setTitle(getResources().getString(R.string.cc_measure_xinli_zibi_result));
        getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.share),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShareApp();
            }
        });

        findViewById(R.id.result_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history chart with the pairs type=xinliZibi and type_name set to a
                // localized label.
                NV.o(XinliZibizhengResultActivity.this, HistoryBubbleChartActivity.class,
                        "type", "xinliZibi", "type_name", getString(R.string.cc_data_xinli_zibi));
            }
        });

        result=getIntent().getIntExtra("value",0);


        mHeartView = findViewById(R.id.heart);
        mBpmText = (TextView) findViewById(R.id.bmp_info);
        mTakeBtn = findViewById(R.id.coin_gain);
        mCoinTxt = (TextView) findViewById(R.id.coin_info);
        mResultTxt= (TextView)findViewById(R.id.result_txt) ;
        mBpmText.setText(""+result);
        mResultTxt.setText(getResultTxt(result));

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
        mBpmText.setTypeface(typeface);

        mTakeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats a null and an empty user name alike, so either one
                // sends the user to login with a prompt instead of requesting coins.
                if(TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username)){
                    NV.o(XinliZibizhengResultActivity.this, CChongLoginActivity40.class,"z13", getResources().getString(R.string.cc_coin_login_to_gain_coins));
                }else{
                    takeCoin();
                }
            }
        });
        // Run once here so the button starts hidden when a claim was already made today.
        updateCoinState();

        // The empty catch below swallows any failure in this block; if one of these views is
        // missing, findViewById returns null, the next setOnClickListener throws, and every
        // listener after it stays unattached.
        try {
            findViewById(R.id.btn_pro).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View layout =getLayoutInflater().inflate(R.layout.view_upgrade_guide, null);
                    int marginBottom=getResources().getDimensionPixelSize(R.dimen.margin1);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, marginBottom*20);
                    toast.setView(layout);
                    toast.show();
                    String TAG_PKGNAME=getPackageName() + "Pro";
                    // The market: scheme needs a store app, so when no activity handles it,
                    // ActivityNotFoundException falls back to the web listing for the package name
                    // with Pro appended.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TAG_PKGNAME));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + TAG_PKGNAME));
                        startActivity(intent);
                    }
                    Toast toast2 = new Toast(getApplicationContext());
                    toast2.setDuration(Toast.LENGTH_LONG);
                    toast2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, marginBottom*20);
                    toast2.setView(layout);
                    toast2.show();

                }
            });

            findViewById(R.id.hiit_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(XinliZibizhengResultActivity.this, SevenHIITActivity.class);
                    // finish removes this result screen, so Back from the workout does not return
                    // here.
                    finish();
                }
            });
            findViewById(R.id.abs_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(XinliZibizhengResultActivity.this, ABSExeActivity.class);
                    finish();
                }
            });

            findViewById(R.id.ass_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(XinliZibizhengResultActivity.this, ASSExeActivity.class);
                    finish();
                }
            });

            findViewById(R.id.leg_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(XinliZibizhengResultActivity.this, LegExeActivity.class);
                    finish();
                }
            });
        }catch (Exception e){

        }
        NativeExpressAdView adView =(NativeExpressAdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //广告加载成功后再把控件显示出来
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A null task means no share could be prepared, so the user sees a failure toast instead.
     */
    private void checkAndShare(ShareTask task) {
        if (task == null) {
            showToast(getString(R.string.share_failed));
        } else {
            task.share();
        }
    }

    /**
     * Reached only for a user with a name. A status other than success only shows response.msg and
     * changes nothing else, so the button stays visible.
     */
    private void takeCoin() {
        OperationListener listener = new OperationListener(this) {
            @Override
            public void operationExecutedSuccess(Operation ope, Operation.OperationResult result) {
                CoinRequest.CoinResponse response = (CoinRequest.CoinResponse) result.getData();
                if (!"success".equals(response.status)) {
                    XinliZibizhengResultActivity.this.showToast(response.msg);
                } else {
                    CoinRequest.showCoinToast(XinliZibizhengResultActivity .this, response.add_coin);
                    CCUser user = BloodApp.getInstance().getCCUser();
                    // The cached user takes the server's coin total, not a locally added amount,
                    // and is then stored back through setCCUser.
                    user.Coin = response.coin;
                    BloodApp.getInstance().setCCUser(user);

                    // The same xinliZibiCoin key is checked by hasGainCoinToday in
                    // updateCoinState, which runs right after, so the write has to come first.
                    HealthDataManager.writeData(XinliZibizhengResultActivity.this, "xinliZibiCoin", "1");
                    XinliZibizhengResultActivity.this.updateCoinState();
                }
            }
        };
        CCUser user = BloodApp.getInstance().getCCUser();
        // The request carries the cached user's name, password and current coin count, along with
        // the fixed "30" and the xinliZibiCoin key used to mark the claim.
        CoinRequest request = new CoinRequest(user.Username, user.Password, "30", user.Coin, "xinliZibiCoin", listener);
        OperationSender sender = new OperationSender(this);
        sender.sendBlockOperation(this, request, getString(R.string.stepcounter_taking_coin));
    }

    /**
     * A claim recorded today hides the button and shows the already-gained text; otherwise the
     * button is shown with the task-done text.
     */
    private void updateCoinState() {
        if (HealthDataManager.hasGainCoinToday(this, "xinliZibiCoin")) {
            mTakeBtn.setVisibility(View.GONE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_you_had_gained_today));
        } else {
            mTakeBtn.setVisibility(View.VISIBLE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_task_had_done));
        }
    }

    /**
     * Bands match the heart scale: below 26 gives the first text, 26 through 31 the second, and 32
     * or more the third, so 25, 31 and 32 return result_0, result_31 and result_53.
     */
    public String getResultTxt(int res){
        if(res<26){
            return  getResources().getString(R.string.cc_measure_xinli_zibi_result_0);
        }else if(res<=31){
            return getResources().getString(R.string.cc_measure_xinli_zibi_result_31);
        }else
            return getResources().getString(R.string.cc_measure_xinli_zibi_result_53);
    }

    /**
     * Uses the same three bands as getResultTxt, but returns fixed strings rather than resources.
     */
    public String getShortResultTxt(int res){
        if(res<26){
            return "我没有自闭的倾向";
        }else if(res<=31){
            return "我有轻微的自闭倾向";
        }else
            return "我有一定的自闭倾向";
    }

    /**
     * Builds a share message with the score, a store link for this package and a website line,
     * then lists the activities that accept an ACTION_SEND text/plain intent and hands both to the
     * share dialog shown under the DAUshare tag.
     */
    protected void gotoShareApp() {
        String subject = getString(R.string.share);
        String shortMsg = getString(R.string.cc_measure_result_share_my_zibi_is)+" "+result;
        String text=shortMsg+";\n"+getString(R.string.cc_measure_result_share_try)+"\n  #HealthApp# @healthapp\n";
        String gp = "Google Play: http://play.google.com/store/apps/details?id=" + getPackageName() + "\n";
        String website = "Website: http://www.healthapp.example/health";
        text += gp;
        text += website;
        // now we construct the share intent
        CChongShareDialogEn fragment = new CChongShareDialogEn();
        fragment.setData(this);
        fragment.setDauInfo(subject, shortMsg, text);
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(it, 0);
        fragment.setResolveData(infos);
        showDialog(fragment, "DAUshare");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Our heart move
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB) {
            // Runs only from Honeycomb on, where ValueAnimator exists; on older versions the
            // marker keeps its layout position. max_offset is the display width less this margin,
            // the span the score scale is mapped onto.
            int offset_win=getResources().getDimensionPixelSize(R.dimen.margin20);
            // The start is margin10 less 18 pixels, clamped at 0 so the starting margin is never
            // negative.
            int min_offset = getResources().getDimensionPixelSize(R.dimen.margin10)- 18;
            if (min_offset < 0) {
                min_offset = 0;
            }
            int max_offset = getWindowManager().getDefaultDisplay().getWidth()-offset_win;
            int value=0;

            // The scale is split into thirds like the band texts (below 26, 26 to 31, above), and
            // multiplying before dividing keeps integer precision. With max_offset 930, score 20
            // gives 200, 28 gives 310 + 20 = 330 and 40 gives 620 + 90 = 710, each plus min_offset.
            if(result<26)
                value =max_offset*result/93;
            else if(result<=31)
                value =(max_offset/3)+max_offset*(result-26)/93 ;
            else
                value =(max_offset*2/3)+max_offset*(result-31)/93;
            value += min_offset;

            int min_range=min_offset;
            // The end is capped at max_offset plus margin10: with max_offset 930, a score of 93
            // maps to 620 + 620 = 1240 plus min_offset, past the cap, so the marker stops at 930 +
            // margin10.
            int max_range=(value > (max_offset+getResources().getDimensionPixelSize(R.dimen.margin10)))?max_offset+getResources().getDimensionPixelSize(R.dimen.margin10):value;

            // The animation always starts from min_offset, so each resume replays the full slide
            // from the left.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(min_range,max_range);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    // The cast requires the heart's parent to be a LinearLayout; each frame writes
                    // the animated value into leftMargin and reapplies the params so the layout
                    // updates.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeartView.getLayoutParams();
                    lp.leftMargin = value;
                    mHeartView.setLayoutParams(lp);
                }
            });
            valueAnimator.setDuration(1500);
            valueAnimator.start();
        }
    }
}
