/*
 * Shows the result of a vision check passed in as the "value" extra, lets the user share it, claim
 * a once-a-day coin reward, and move on to vision training screens. onContinueCreate wires every
 * view and listener, then calls updateCoinState so the coin button reflects whether the reward was
 * already taken today. A claim runs from the coin button through a username check to takeCoin,
 * whose listener updates the stored user and the daily flag under the key "visonSeruoCoin" before
 * refreshing the button. The label in mScore drives both the on-screen result sentence and the
 * share text through the two lookup methods.
 */
package com.norvelor.Measure.vision;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Utility.SNSUtils.CChongShareDialogEn;
import com.norvelor.DataRecorder.MPChart.HistoryBubbleChartActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.HealthCheck.network.OperationSender;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthPlan.vision.VisionTrainBlindMoveActivity;
import com.norvelor.HealthPlan.vision.VisionTrainFocusActivity;
import com.norvelor.HealthPlan.vision.VisionTrainLeftRightBallActivity;
import com.norvelor.PersonCenter.Account.CChongLoginActivity40;
import com.norvelor.PersonCenter.network.coin.CoinRequest;
import com.norvelor.user.model.CCUser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class VisionSeruoResultActivity extends CCSupportNetworkActivity
{

    /**
     * Coin claim button; updateCoinState hides it once the reward has been gained today.
     */
    private View mTakeBtn;
    private TextView mCoinTxt ;

    /**
     * Result label read from the "value" intent extra in onContinueCreate; it is compared against
     * the normal and abnormal label strings, so any other value, including null, gives empty
     * result texts.
     */
    private String mScore = "";

    private TextView mBpmText;
    private TextView mResultTxt;

    /**
     * Maps the label to the shorter share wording: the cc_data_disnormal string gives the abnormal
     * share text, cc_data_normal the normal one, and anything else an empty string. Calling equals
     * on the resource string keeps a null label from throwing.
     */
    private String getShortResultTxt(String label) {
        if (getResources().getString(R.string.cc_data_disnormal).equals(label)) {
            return getResources().getString(R.string.cc_measure_check_seruo_result_disnormal_sns);
        } else if (getResources().getString(R.string.cc_data_normal).equals(label)) {
            return getResources().getString(R.string.cc_measure_check_seruo_result_normal_sns);
        } else {
            return "";
        }
    }

    /**
     * Uses the same label matching as getShortResultTxt, but returns the full result sentence
     * shown in mResultTxt.
     */
    private String getStrByScore(String label) {
        if (getResources().getString(R.string.cc_data_disnormal).equals(label)) {
            return getResources().getString(R.string.cc_measure_check_seruo_result_disnormal);
        } else if (getResources().getString(R.string.cc_data_normal).equals(label)) {
            return getResources().getString(R.string.cc_measure_check_seruo_result_normal);
        } else {
            return "";
        }
    }

    /**
     * Sends a blocking coin request built from the stored user's name and password, the literal
     * "10", the current coin count and the task key. Only a user with a non-empty username gets
     * here, because the coin button's click handler checks that first.
     */
    private void takeCoin() {
        OperationListener listener = new OperationListener(this) {
            @Override
            public void operationExecutedSuccess(Operation op, Operation.OperationResult result) {
                CoinRequest.CoinResponse response = (CoinRequest.CoinResponse) result.getData();
                // A non-success status shows the server message and returns before the coin total
                // or the daily flag change, so the button stays visible for another try.
                if (!"success".equals(response.status)) {
                    showToast(response.msg);
                    return ;
                }
                CoinRequest.showCoinToast(VisionSeruoResultActivity.this, response.add_coin);

                // The new total replaces the user's Coin and is stored back, then the daily key is
                // written. updateCoinState must run after writeData so that hasGainCoinToday sees
                // the claim and hides the button.
                CCUser user = BloodApp.getInstance().getCCUser();
                user.Coin = response.coin;
                BloodApp.getInstance().setCCUser(user);
                HealthDataManager.writeData(VisionSeruoResultActivity.this, "visonSeruoCoin", "1");
                updateCoinState();
            }
        };

        CCUser user1 = BloodApp.getInstance().getCCUser();
        CoinRequest request = new CoinRequest(user1.Username, user1.Password, "10", user1.Coin, "visonSeruoCoin", listener);
        OperationSender sender = new OperationSender(this);
        sender.sendBlockOperation(this, request, getString(R.string.stepcounter_taking_coin));

    }

    /**
     * Sets the button and its caption from the daily flag for "visonSeruoCoin": if the reward was
     * gained today, the button is hidden and the already-gained text shows; otherwise the button
     * shows with the task-done text.
     */
    private void updateCoinState() {
        boolean hadGain = HealthDataManager.hasGainCoinToday(this, "visonSeruoCoin");
        if (hadGain) {
            mTakeBtn.setVisibility(View.GONE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_you_had_gained_today));
        } else {
            mTakeBtn.setVisibility(View.VISIBLE);
            mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_task_had_done));
        }
    }

    /**
     * Builds the share message from the short result text, a try-it line, hashtags and the store
     * and site lines. It then hands the title, result and message to the share dialog, together
     * with every activity that can take a plain-text ACTION_SEND, so the dialog can list share
     * targets.
     */
    protected void gotoShareApp() {
        String resultStr = getShortResultTxt(mScore);
        String disMsgEn = resultStr + ";\n" + getString(R.string.cc_measure_result_share_try) + "\n  #HealthTools# @healthtoolsdev\n";
        String quota = "Google Play: http://play.google.com/store/apps/details?id=" + this.getPackageName() + "\n";
        disMsgEn += quota + "Website: http://www.healthtools.example/health";
        String title = getString(R.string.share);
        CChongShareDialogEn shareDialog = new CChongShareDialogEn();
        shareDialog.setData(this);
        shareDialog.setDauInfo(title, resultStr, disMsgEn);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(sendIntent, 0);
        shareDialog.setResolveData(activities);
        showDialog(shareDialog, "DAUshare");

    }
    protected void onContinueCreate(Bundle savedInstanceState)
    {
        super.onContinueCreate(savedInstanceState);

        setContentView(R.layout.activity_result_vision_seruo);
        setTitle(getResources().getString(R.string.cc_measure_check_seruo_result_title));
        getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.share), new OnClickListener() {
            public void onClick(View v) {
                gotoShareApp();
            }
        });

        findViewById(R.id.result_ly).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NV.o(VisionSeruoResultActivity.this, HistoryBubbleChartActivity.class, "type", "visonSeruo", "type_name", VisionSeruoResultActivity.this.getResources().getString(R.string.cc_data_vision_seruo));
            }
        });

        // Must be read before the texts below are set, since both the score view and the result
        // sentence come from it.
        mScore = getIntent().getStringExtra("value");

        mBpmText = (TextView)findViewById(R.id.bmp_info);
        mResultTxt = (TextView)findViewById(R.id.result_txt);
        mTakeBtn = findViewById(R.id.coin_gain);
        mCoinTxt = (TextView)findViewById(R.id.coin_info);

        mBpmText.setText(mScore);
        mResultTxt.setText(getStrByScore(mScore));
        // An empty username passes the login activity and a login prompt to NV.o instead of
        // claiming; only a non-empty username reaches takeCoin.
        mTakeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CCUser user = BloodApp.getInstance().getCCUser();
                if (TextUtils.isEmpty(user.Username)) {
                    NV.o(VisionSeruoResultActivity.this, CChongLoginActivity40.class, "z13", getResources().getString(R.string.cc_coin_login_to_gain_coins));
                } else {
                    takeCoin();
                }
            }
        });

        findViewById(R.id.goto_doex).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisionSeruoResultActivity.this, VisionTrainFocusActivity.class);
                startActivity(intent);

            }
        });

        // Sets the coin button state for the first display; takeCoin's listener refreshes it again
        // after a successful claim.
        updateCoinState();



        try {
            findViewById(R.id.btn_pro).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.view_upgrade_guide,
                            null);

                    int margin1 = getResources().getDimensionPixelSize(R.dimen.margin1);
                    int toastHeight = margin1 * 20;

                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastHeight);
                    toast.setView(layout);
                    toast.show();


                    // The store id is this app's package name with "Pro" appended. The market: URI
                    // is tried first, and the https store page is used when no activity can handle
                    // it.
                    String packageName = getPackageName() + "Pro";
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                    Toast newtoast = new Toast(getApplicationContext());
                    newtoast.setDuration(Toast.LENGTH_LONG);
                    newtoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastHeight);
                    newtoast.setView(layout);
                    newtoast.show();
                }
            });

            // Each of the three training shortcuts passes its activity class to NV.o and then
            // finishes this screen.
            findViewById(R.id.leftright_wt).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(VisionSeruoResultActivity.this, VisionTrainLeftRightBallActivity.class);
                    finish();
                }
            });
            findViewById(R.id.circle_wt).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(VisionSeruoResultActivity.this, VisionTrainFocusActivity.class);
                    finish();
                }
            });
            findViewById(R.id.eyeexe_wt).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NV.o(VisionSeruoResultActivity.this, VisionTrainBlindMoveActivity.class);
                    finish();
                }
            });
        } catch (Exception e) {

        }

        //admob广告
        final NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Visibility is set only once an ad has loaded; a failed load leaves the view as the
        // layout declared it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

        });
    }

}
