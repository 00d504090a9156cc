/*
 * Shows one oxygen reading from the "rate" extra as a number, a category text and a marker that
 * slides along a scale when the screen resumes. A coin area, hidden by the "showCoin" extra, lets
 * a logged-in user claim coins once per day. The claim is tracked by storing an "oxygenCoin"
 * record that updateCoinState checks. The screen also offers sharing, an upgrade link, shortcuts
 * to workout screens that close this one, and a native ad.
 */
package com.norvelor.Measure.oxygen;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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

public class OxygenResultActivity extends CCSupportNetworkActivity {
	private TextView mBpmText;
	private View mHeartView;
	private TextView mResultTxt;
	private View mCoinRect;
	
	private View mTakeBtn;
	private TextView mCoinTxt;
	
	private boolean bShowCoinArea = true;
	/**
	 * Replaced in onContinueCreate by the "rate" extra, which reads as 0 when absent.
	 */
	private int oxygen = 94;
	
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		//set view
		setContentView(R.layout.activity_result_oxygen);
		//Add simple title
		setTitle(getResources().getString(R.string.cc_measure_oxygen_result));
		getCCSupportActionBar().setNaviBtn(	getResources().getString(	R.string.share),
						new OnClickListener() {@Override	public void onClick(View v) {
							gotoShareApp();
						}});
		findViewById(R.id.result_ly).setOnClickListener(new OnClickListener() {@Override	public void onClick(View v) {
			NV.o(OxygenResultActivity .this, HistoryBarChartActivity.class,"type", "oxygen","type_name",getString(R.string.cc_data_oxygen));
		}});
		
		// The value shown here, the category text, the marker position in onResume and the share
		// text all come from this one field.
		oxygen = getIntent().getIntExtra("rate", 0);
		bShowCoinArea = getIntent().getBooleanExtra("showCoin", true);
		mHeartView =  findViewById(R.id.heart);
		mBpmText =(TextView) findViewById(R.id.bmp_info);
		mCoinRect = findViewById(R.id.coin_rect);
		mTakeBtn = findViewById(R.id.coin_gain);
		mCoinTxt = (TextView) findViewById(R.id.coin_info);
		if(bShowCoinArea)
			mCoinRect.setVisibility(View.VISIBLE);
		else
			mCoinRect.setVisibility(View.GONE);
		mResultTxt = (TextView) findViewById(R.id.result_txt);
		mBpmText.setText(""+oxygen);
		mResultTxt.setText( getResultTxt(oxygen));
		
		Typeface font = Typeface.createFromAsset( getAssets(), "fonts/digital.ttf" );
		mBpmText.setTypeface(font);
		
		mTakeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no username set, the user is sent to login instead of making the coin
				// request.
				if(TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username))
					NV.o(OxygenResultActivity.this, CChongLoginActivity40.class, "z13", getResources().getString(R.string.cc_coin_login_to_gain_coins));
				else
					takeCoin();
			}
		});
		
		// Sets the coin button and message from whether today's coin was already claimed.
		updateCoinState();
		
		// Exceptions thrown while wiring the upgrade and workout buttons are ignored, so
		// onContinueCreate goes on to the ad setup. Any button after the one that threw is left
		// without a listener.
		try{
			findViewById(R.id.btn_pro).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					View layout = getLayoutInflater().inflate(R.layout.view_upgrade_guide,null);
					int height = getResources().getDimensionPixelSize(R.dimen.margin1);
					Toast toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,height*20);
					toast.setView(layout);
					toast.show();
					// Opens the store listing for this package name plus "Pro" through the market
					// scheme. If no activity handles that, it falls back to the web store page.
					String param = getPackageName()+"Pro";
					try {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + param)));
					} catch (ActivityNotFoundException anfe) {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + param)));
					}
					
					Toast toast2 = new Toast(getApplicationContext());
					toast2.setDuration(Toast.LENGTH_LONG);
					toast2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,height*20);
					toast2.setView(layout);
					toast2.show();
				}
				});
			
			findViewById(R.id.hiit_wt).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Each workout shortcut opens its screen and finishes this one, so back does
					// not return here.
					NV.o(OxygenResultActivity.this, SevenHIITActivity.class);
					finish();
				}
			});
			findViewById(R.id.abs_wt).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					NV.o(OxygenResultActivity.this, ABSExeActivity.class);
					finish();
				}
			});
			findViewById(R.id.ass_wt).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					NV.o(OxygenResultActivity.this, ASSExeActivity.class);finish();
				}
			});
			
			
			findViewById(R.id.leg_wt).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					NV.o(OxygenResultActivity.this, LegExeActivity.class);finish();
				}
			});
		}catch(Exception ex){}

		final NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		// The ad view is made visible only once an ad has loaded.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Sends a blocking coin request with the fixed amount "30" and the "oxygenCoin" key. Only a
	 * "success" status updates the cached user's coin total, writes the oxygenCoin record that
	 * marks today's claim, and refreshes the coin area. Any other status shows the server's
	 * message.
	 */
	private void takeCoin() {
		String uuid = "oxygenCoin";
		OperationListener opListener = new OperationListener(this) {
			@Override
			public void operationExecutedSuccess(Operation operation,
					 Operation.OperationResult operationResult) {
				CoinRequest.CoinResponse results = (CoinRequest.CoinResponse) operationResult.getData();
				if (!"success".equals(results.status)) {
					OxygenResultActivity.this.showToast(results.msg);
				} else {
					CoinRequest.showCoinToast(OxygenResultActivity.this,results.add_coin);
					CCUser user = BloodApp.getInstance().getCCUser();
					user.Coin= results.coin;
					BloodApp.getInstance().setCCUser(user);
					
					HealthDataManager.writeData(OxygenResultActivity.this, "oxygenCoin","1");
					updateCoinState();
				}
			}
		};
		CCUser user = BloodApp.getInstance().getCCUser();
		CoinRequest coinTask = new CoinRequest(user.Username, user.Password,
				"30", user.Coin, uuid, opListener);
		OperationSender opSender = new OperationSender(this);
		opSender.sendBlockOperation(this, coinTask,
				getString(R.string.stepcounter_taking_coin));
	}

	private void updateCoinState() {

		// The check depends on the record written in takeCoin after a successful claim.
		if (HealthDataManager.hasGainCoinToday(OxygenResultActivity.this, "oxygenCoin")) {
					mTakeBtn.setVisibility(View.GONE);
			mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_you_had_gained_today));
		} else {
			mTakeBtn.setVisibility(View.VISIBLE);
			mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_task_had_done));
		}
	}
	
	/**
	 * Values below 94 give the low text, 94 to 97 give normal, and anything above 97 gives good.
	 */
	public String getResultTxt(int oxygenn){
		String result = "";
		
		if(oxygenn<90)
			result = getResources().getString(R.string.cc_measure_oxygen_result_low);
		else if(oxygenn<94)
			result = getResources().getString(R.string.cc_measure_oxygen_result_low);
		else if(oxygenn<=97)
			result = getResources().getString(R.string.cc_measure_oxygen_result_nomal);
		else
			result = getResources().getString(R.string.cc_measure_oxygen_result_good);
		
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();

        // ValueAnimator needs Honeycomb or later; on older versions the marker is not moved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			int margin10 = getResources().getDimensionPixelSize(R.dimen.margin10);
			// Starting offset margin10 - 18, clamped so it is never negative.
			int min = margin10 - 18;
			if (min < 0)
				min = 0;
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth() - getResources().getDimensionPixelSize(R.dimen.margin20);
			// Piecewise scale where each band fills a quarter of the width: 80–90, 90–94, 94–97
			// and 97–100. Below 80 the marker sits at 0, and above 100 it sits at the full width.
			// For example, with width 800 and oxygen 95, posi = 400 + 800 * 1 / 12 = 466, then min
			// is added.
			int posi = 0;
			if (oxygen < 80)
				posi = 0;
			else if (oxygen <= 90) {
				posi = width * (oxygen - 80) / 40;
			} else if (oxygen <= 94) {
				posi = width / 4 + width * (oxygen - 90) / 16;

			} else if (oxygen <= 97) {
				posi = width / 2 + width * (oxygen - 94) / 12;
			} else if (oxygen <= 100) {
				posi = width * 3 / 4 + width * (oxygen - 97) / 12;
			} else
				posi = width;
			posi += min;
			// Caps the position so the marker cannot pass the scale's end.
			if(posi>width+margin10)posi=width+margin10;

			ValueAnimator rateAnimator = ValueAnimator.ofInt(min, posi);
			rateAnimator.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {

					Integer value = (Integer) animation.getAnimatedValue();
					// Assumes the marker's parent is a LinearLayout; each animation frame moves it
					// by setting its left margin, going from min to posi over 1.5 seconds.
					LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) mHeartView.getLayoutParams();

					parms.leftMargin = value;
					mHeartView.setLayoutParams(parms);
				}
			});
			rateAnimator.setDuration(1500);
			rateAnimator.start();

		}
	}
	
	/**
	 * Builds the share text from the reading, its category text, an invite line, the app's store
	 * link and a website link. It then opens the share dialog with every activity that can receive
	 * plain text through ACTION_SEND.
	 */
	protected void gotoShareApp(){
		String brief = getString(R.string.cc_measure_result_share_my_oxygen_is)+" "+oxygen;
		String msg = brief+";\n";
		msg +=getResultTxt(oxygen)+";\n";
		msg += getString(R.string.cc_measure_result_share_try)+"\n  #Pulse# @PulseTeam\n";
		msg+="Google Play: http://play.google.com/store/apps/details?id="+getPackageName()+"\n";
		msg+="Website: http://www.pulseteam.example/health";
		String title = getString(R.string.share);
		CChongShareDialogEn  ffreeshare = new CChongShareDialogEn(); 
		ffreeshare.setData(this);
		ffreeshare.setDauInfo(title, brief, msg);
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);   
	    intent.setType("text/plain");  
	    ffreeshare.setResolveData(getPackageManager().queryIntentActivities(intent, 0));
	    showDialog(ffreeshare, "DAUshare");
	}
}
