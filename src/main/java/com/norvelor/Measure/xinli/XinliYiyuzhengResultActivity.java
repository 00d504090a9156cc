/*
 * Shows the result of a depression questionnaire. The score from the "value" extra is printed,
 * matched to a band text, and marked on a scale by a heart marker whose left margin is animated
 * each time the screen resumes. The same score feeds the share dialog built in gotoShareApp. A
 * once-a-day coin reward is claimed through a blocking network request, and updateCoinState shows
 * or hides the claim button from the "xinliYiyuCoin" marker that a successful claim writes. Other
 * buttons open a history chart, workout screens or a store page, and an ad view loads below.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class XinliYiyuzhengResultActivity extends CCSupportNetworkActivity {
    private View		mHeartView;
    private TextView 	mBpmText;
    private View     	mTakeBtn;
    private TextView 	mCoinTxt;
    private TextView 	mResultTxt;
    /**
     * Score from the launching intent's "value" extra, or 0 when absent. It is read in
     * onContinueCreate and used again by the share text and by the animation in onResume.
     */
    private int result = 0;
    
    private void checkAndShare(ShareTask shareTask) {
		// A null task shows a failure toast, since there is nothing to call share on.
		if(shareTask == null) {
			showToast(getString(R.string.share_failed));
		} else {
			shareTask.share();
		}
    }
    
    private void takeCoin(){
    	// On a reply, a status other than "success" shows the server's message. On success the
    	// user's coin total is replaced with the server's value and the cached user is stored
    	// back. The "xinliYiyuCoin" marker is then written so that updateCoinState hides the claim
    	// button.
    	OperationListener listener = new OperationListener(this) {
            @Override
            public void operationExecutedSuccess(Operation op, Operation.OperationResult result) {
            	CoinRequest.CoinResponse temp = (CoinRequest.CoinResponse) result.getData();
            	if(!"success".equals(temp.status)){
        			XinliYiyuzhengResultActivity.this.showToast(temp.msg);
        		}else{
        			CoinRequest.showCoinToast(XinliYiyuzhengResultActivity.this,temp.add_coin);
        			CCUser user = BloodApp.getInstance().getCCUser();
        			user.Coin = temp.coin;
        			BloodApp.getInstance().setCCUser(user);
        			HealthDataManager.writeData(XinliYiyuzhengResultActivity.this, "xinliYiyuCoin", "1");
        			updateCoinState();
        		}
	        }
	    };
		CCUser user = BloodApp.getInstance().getCCUser();
		// The request carries the user's credentials, the current coin count and the same
		// "xinliYiyuCoin" key that the success handler writes.
		CoinRequest command = new CoinRequest(user.Username,user.Password,"30",user.Coin, "xinliYiyuCoin", listener);
		OperationSender sender = new OperationSender(this);
		// The blocking send shows the taking-coin text while the request runs.
		sender.sendBlockOperation(this, command, getString(R.string.stepcounter_taking_coin));
    }
    
    private void updateCoinState(){
		// hasGainCoinToday checks the marker written by takeCoin. Once it is set, the button is
		// hidden and the already-gained-today text is shown.
		if (HealthDataManager.hasGainCoinToday(XinliYiyuzhengResultActivity.this, "xinliYiyuCoin")) {
			mTakeBtn.setVisibility(View.GONE);
			mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_you_had_gained_today));
		}else{
			mTakeBtn.setVisibility(View.VISIBLE);
			mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_task_had_done));
		}
    }
    
    public String getResultTxt(int result) {
	    // Bands are below 8, 8 to 20, 21 to 30 and above 30. For example, 20 still gets the second
	    // text and 21 gets the third.
	    if(result < 8) {
	    	return getResources().getString(R.string.cc_measure_xinli_yiyu_result_0);
	    }else if(result <= 20) {
	    	return  getResources().getString(R.string.cc_measure_xinli_yiyu_result_8);
	    }else if(result <= 30) {
	    	return getResources().getString(R.string.cc_measure_xinli_yiyu_result_20);
	    }else{
	    	return getResources().getString(R.string.cc_measure_xinli_yiyu_result_30);
	    }
	}
    
    public String getShortResultTxt(int result) {
	    // Uses the same band limits as getResultTxt but returns fixed short sentences instead of
	    // resource strings.
	    if(result < 8) {
	    	return "我没有抑郁的情绪。";
	    }else if(result <= 20) {
	    	return  "我只是偶尔产生一点抑郁情绪";
	    }else if(result <= 30) {
	    	return "我疑似患上了抑郁症";
	    }else{
	    	return "我疑似已患上了严重的抑郁症";
	    }
	}
    
    protected void gotoShareApp() {
    	// The share title is built from the current score and reused as the first line of the
    	// description.
    	String stitle = getString(R.string.cc_measure_result_share_my_yiyu_is) + " " + result;
 		String flagDesc = stitle + ";\n";
 		flagDesc += getString(R.string.cc_measure_result_share_try) + "\n";
 		flagDesc += "  #Vitalo#" + " @VitaloTeam\n";
 		flagDesc += "Google Play: http://play.google.com/store/apps/details?id="
 					+ getPackageName() + "\n";
 		flagDesc += "Website: http://www.vitalo.example/health";
 		String title = getString(R.string.share);
 		CChongShareDialogEn dlg = new CChongShareDialogEn();
 		dlg.setData(this);
 		dlg.setDauInfo(title, stitle, flagDesc);

 		// This intent is only used as a query to find plain-text share targets; it is not started
 		// here.
 		Intent intent = new Intent(Intent.ACTION_SEND);
 		intent.setType("text/plain"); 
 		PackageManager pm = getPackageManager();
 		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
 		
 		// The dialog receives the matching activities so it can offer them as share targets.
 		dlg.setResolveData(list);
 		showDialog(dlg, "DAUshare");
 	}
    
    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
    	super.onContinueCreate(savedInstanceState);
    	setContentView(R.layout.activity_result_yiyuzheng);
    	setTitle(getResources().getString(R.string.cc_measure_xinli_yiyu_result));
    	getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.share),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	gotoShareApp();
                    }
                });

    	findViewById(R.id.result_ly).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the history chart filtered to "xinliYiyu" records.
				NV.o(XinliYiyuzhengResultActivity.this, HistoryBubbleChartActivity.class, "type","xinliYiyu", "type_name",getString(R.string.cc_data_xinli_yiyu));
			}
		});

    	// Must be read before the text views are filled, because both the number and the band text
    	// depend on it.
    	result  = getIntent().getIntExtra("value", 0);

    	mHeartView = findViewById(R.id.heart);
    	mBpmText = (TextView)findViewById(R.id.bmp_info);
    	mTakeBtn = findViewById(R.id.coin_gain);
    	mCoinTxt = (TextView)findViewById(R.id.coin_info);
    	mResultTxt = (TextView)findViewById(R.id.result_txt);
    	mBpmText.setText(""+result);

    	mResultTxt.setText(getResultTxt(result));
    	// A digital-style font from assets is applied to the score number.
    	Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
    	mBpmText.setTypeface(typeface);

    	mTakeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CCUser temp = BloodApp.getInstance().getCCUser();
				// Without a username, the user is sent to login with a prompt instead of a coin
				// request being sent with empty credentials.
				if(TextUtils.isEmpty(temp.Username)){
		        	NV.o(XinliYiyuzhengResultActivity.this,CChongLoginActivity40.class,"z13",getResources().getString(R.string.cc_coin_login_to_gain_coins));
				}else{
					takeCoin();				
				}
				
			}
		});
    	
    	// Sets the initial button state so a reward already taken today is not offered again.
    	updateCoinState();
		
		// If any of these views is missing from the layout, the resulting exception is swallowed
		// and the listeners after it are not set.
		try{
			findViewById(R.id.btn_pro).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					LayoutInflater inflater = getLayoutInflater();
			        View layout = inflater.inflate(R.layout.view_upgrade_guide, null);
			        int margin = getResources().getDimensionPixelSize(R.dimen.margin1);
			        Toast toast = new Toast(getApplicationContext());
			        toast.setDuration(Toast.LENGTH_LONG);
			        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, margin * 20);
			        toast.setView(layout);
			        toast.show();
			        // The pro package name is formed by appending "Pro" to this app's package.
			        String proAppName = getPackageName() + "Pro";
					try {
					    // Tries the store app's market URI first and falls back to the web store
					    // page when no activity handles it.
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + proAppName)));
					} catch (ActivityNotFoundException anfe) {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + proAppName)));
					}
					toast = new Toast(getApplicationContext());
			        toast.setDuration(Toast.LENGTH_LONG);
			        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, margin * 20);
			        toast.setView(layout);
			        toast.show();
				}
				
			});
			
			findViewById(R.id.hiit_wt).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					NV.o(XinliYiyuzhengResultActivity.this,SevenHIITActivity.class);
					// Each workout button closes this screen after opening its workout.
					finish();
				}
				
			});
			findViewById(R.id.abs_wt).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					NV.o(XinliYiyuzhengResultActivity.this,ABSExeActivity.class);
					finish();
				}
				
			});
			findViewById(R.id.ass_wt).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					NV.o(XinliYiyuzhengResultActivity.this,ASSExeActivity.class);
					finish();
				}
				
			});
			findViewById(R.id.leg_wt).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					NV.o(XinliYiyuzhengResultActivity.this,LegExeActivity.class);
					finish();
				}
				
			});
		}catch(Exception ex){
			//ignore
		}
    	
    	final NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	        .build();
	    adView.loadAd(adRequest);
	    // The ad view is made visible only after an ad loads.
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
    	// ValueAnimator needs Honeycomb or later; on older versions the marker stays at its layout
    	// position.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The animation starts at margin10 minus 18 pixels, floored at 0.
			int start = getResources().getDimensionPixelSize(R.dimen.margin10) - 18;
			if(start < 0) start = 0;
			// The usable scale width is the display width minus margin20.
			int wwidth = getWindowManager().getDefaultDisplay().getWidth() - getResources().getDimensionPixelSize(R.dimen.margin20);
			// Map the score onto the scale: each quarter of the width covers one result band
			int end;
			if(result <= 8) {
				// With wwidth 960, score 8 gives 240 and score 14 gives 240 + 960*6/48 = 360.
				// Score 25 gives 480 + 960*5/40 = 600, and score 42 gives 720 + 960*12/60 = 912.
				// Integer division truncates each step.
				end = wwidth * result / 32;
			} else if(result <= 20){
				end = wwidth / 4 + wwidth * (result - 8) / 48;
				
			}else if(result <= 30){
				end = wwidth / 2 + wwidth * (result - 20) / 40;
				
			}else{
				end = wwidth * 3 / 4 + wwidth * (result - 30) / 60;
			}
			
			end += start;
			// Caps the marker at the scale end plus margin10, so high scores cannot push it past
			// the right side.
			if(end > wwidth + getResources().getDimensionPixelSize(R.dimen.margin10)) {
				end = wwidth + getResources().getDimensionPixelSize(R.dimen.margin10);
			}
			ValueAnimator animator = ValueAnimator.ofInt(start, end);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Integer value = (Integer) animation.getAnimatedValue();
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mHeartView.getLayoutParams();
					// Each frame moves the heart by rewriting its left margin, which relies on its
					// parent using LinearLayout params.
					lp.leftMargin = value;
					mHeartView.setLayoutParams(lp);
				}
			});
	
			// The marker slides over 1.5 seconds.
			animator.setDuration(1500);
			animator.start();
    	}
    }
}
