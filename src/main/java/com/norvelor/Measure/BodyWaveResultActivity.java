/*
 * Shows a finished body-wave measurement: blood pressure, heart rate, oxygen and the wave come
 * from the launching intent, and the emotion label arrives later from a network request.
 * onContinueCreate binds the views, works out how many coins can still be claimed today, fills in
 * the values with their text ratings, and then sends the emotion request. Each result row opens
 * its history screen. A coin button claims the daily reward and marks it as taken in the health
 * data store. The screen also offers sharing, links to workout screens and an ad view.
 */
package com.norvelor.Measure;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.chongchong.cardioface.camera.views.WaveView;
import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Utility.SNSUtils.CChongShareDialogEn;
import com.norvelor.DataRecorder.MPChart.EmoListActivity;
import com.norvelor.DataRecorder.MPChart.HistoryBarChartActivity;
import com.norvelor.DataRecorder.MPChart.HistoryTwoBarChartActivity;
import com.norvelor.DataRecorder.MPChart.WaveListActivity;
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
import com.norvelor.Measure.emotion.EmoMeasureOperation;
import com.norvelor.Measure.bloodpressure.BloodPressureUtil;
import com.norvelor.PersonCenter.Account.CChongLoginActivity40;
import com.norvelor.PersonCenter.network.coin.CoinRequest;
import com.norvelor.user.model.CCUser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BodyWaveResultActivity extends CCSupportNetworkActivity {
	
	private TextView mBloodPressValue;
	private TextView mHeartRateValue;
	private TextView mOxygenValue;
	
	private TextView mBloodPressContent;
	private TextView mHeartRateContent;
	private TextView mOxygenContent;
	private WaveView mWaveView;
	
	private TextView mEmoValue;
	private TextView mEmoContent;
	
	private CheckedTextView mBloodPressCoin;
	private CheckedTextView mHeartRateCoin;
	private CheckedTextView mOxygenCoin;
	private CheckedTextView mWaveCoin;
	private CheckedTextView mEmoCoin;
	
 	private View mTakeBtn;
 	private TextView mCoinTxt;
 	private TextView mCoinDone;

	/**
	 * These defaults hold only until onContinueCreate, which overwrites all four with intent
	 * extras that default to 0.
	 */
	private int nHighBloodPressure = 110;
	private int nLowBloodPressure = 70;
	private int nHeartReate = 70;
	private int nOxygen = 97;
	private ArrayList<String> nWave;
	private ArrayList<Integer> mHr;
	/**
	 * Set only after a successful coin claim; updateCoinState uses it to hide the take button.
	 */
	private boolean mbHadTake = false;
	/**
	 * Total coins still claimable today, worked out once in onContinueCreate by getmCoinNumCheck.
	 */
	private int mCoinNum = 0;
	/**
	 * Uses the device's local date as yyyy-MM-dd; it is the day key under which daily coin claims
	 * are looked up.
	 */
	private String getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
	/**
	 * Sends the heart-rate list from the intent with its brackets removed, e.g. [72, 75] goes out
	 * as "72, 75". On success it shows the emotion label and face, and saves a record.
	 */
	private void getEmoData() {
		OperationListener listener = new OperationListener(this){
			@Override
			public void operationExecutedSuccess(Operation op, Operation.OperationResult result) {
				EmoMeasureOperation.EmoResult data = (EmoMeasureOperation.EmoResult)result.getData();
				
				// An empty main code clears the label; otherwise the label text comes from the
				// code, with a smiling or sad face beside it.
				if(!TextUtils.isEmpty(data.rc_main)){
					String str = EmoMeasureOperation.getStrBy_rc(BodyWaveResultActivity.this, data.rc_main);
					mEmoContent.setText(str);
					Drawable faceOfData = BodyWaveResultActivity.this.getResources().getDrawable(getFaceIdByData(data.rc_main));
					// setCompoundDrawables draws nothing without bounds, so the drawable is sized
					// to its minimum width and height first.
					faceOfData.setBounds(0, 0, faceOfData.getMinimumWidth(), faceOfData.getMinimumHeight());  
			        mEmoContent.setCompoundDrawables(faceOfData, null, null, null);  
				}else{
					mEmoContent.setText("");
				}
				// The record keeps the bracketed list string, unlike the request, which sends it
				// without brackets.
				HealthDataManager.writeDataWithExtra(BodyWaveResultActivity.this, "emo", data.rc_main + ";" + data.rc_minor+";"+mHr.toString(),"type:mobile;");
			}
		};
		String strHr = mHr.toString();
		strHr = strHr.replace("[", "").replace("]", "");
		EmoMeasureOperation op = new EmoMeasureOperation(strHr, listener);
		OperationSender sender = new OperationSender(this);
		sender.sendOperation(op);
	}

	/**
	 * Maps each of the seven BloodPressureUtil levels to its long text resource; any other level
	 * gives -1.
	 */
	private int getLongResourceIDByLevel(int level) {
		int id = -1;
		switch (level) {
		case BloodPressureUtil.BLOOD_PRESSURE_LOW:
			id = R.string.long_result_blood_one;
			break;
		case BloodPressureUtil.BLOOD_PRESSURE_NORMAL:
			id = R.string.long_result_blood_two;
			break;
		case BloodPressureUtil.BLOOD_PRESSURE_NORMAL_PLUS:
			id = R.string.long_result_blood_three;
			break;
		case BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL1:
			id = R.string.long_result_blood_four;
			break;
		case BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL2:
			id = R.string.long_result_blood_five;
			break;
		case BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL3:
			id = R.string.long_result_blood_six;
			break;
		case BloodPressureUtil.BLOOD_PRESSURE_HIGH_LEVEL4:
			id = R.string.long_result_blood_seven;
			break;
		default:
			break;
		}
		return id;
	}
	/**
	 * These listeners are set on the parent views of the result rows in onContinueCreate, so a tap
	 * anywhere on a row opens that measure's history.
	 */
	private View.OnClickListener mBloodPressureClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HistoryTwoBarChartActivity.openHistoryBarActivity_BloodPressure(BodyWaveResultActivity.this);
		}
	};
	private View.OnClickListener mHeartRateClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NV.o(BodyWaveResultActivity.this, HistoryBarChartActivity.class, "type","heartRate", "type_name",getString(R.string.cc_data_heartrate));
		}
	};
	private View.OnClickListener mOxygenClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NV.o(BodyWaveResultActivity.this, HistoryBarChartActivity.class, "type","oxygen", "type_name",getString(R.string.cc_data_oxygen));
		}
	};
	private View.OnClickListener mWaveClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NV.o(BodyWaveResultActivity.this, WaveListActivity.class);
		}
	};
	private View.OnClickListener mEmoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NV.o(BodyWaveResultActivity.this, EmoListActivity.class);
		}
	};

	/**
	 * Empty until the emotion request has filled mEmoContent; otherwise returns one label line,
	 * ending with ';' and a newline.
	 */
	String getEmotionStr() {
		String str = mEmoContent.getText().toString();
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		
		  return getString(R.string.cc_data_emo) + ": " + str +";\n";
	}

	/**
	 * Any code containing '-' gets the sad face and every other code the smiling one, e.g. "-2" is
	 * sad and "3" is smiling.
	 */
	public int getFaceIdByData(String rc){
		int id = R.drawable.face_rili_prinksmile;
		boolean bBed = rc.contains("-");
		if(bBed)
			id = R.drawable.face_rili_prinksad;
		
		return id;
	}

	/**
	 * Below 50 is slow, 50 to 94 is normal, and 95 or more is fast; for example, 95 gives the fast
	 * text.
	 */
	String getHeartRateContent(int heartRate) {
		String str = getResources()
				.getString(R.string.cc_bodywave_heart_rate_slow);
		if (heartRate < 50) {
			return str;
		}
		str = getResources().getString(R.string.cc_bodywave_heart_rate_normal);
		if (heartRate < 95) {
			return str;
		}
		str = getResources().getString(R.string.cc_bodywave_heart_rate_fast);
		return str;
	}

	/**
	 * Values below 0.49 give the normal text; 0.49 and above give the high text.
	 */
	String getKKKContent(float kkk) {
		String str;
		if (kkk < 0.49) {
			str = getResources().getString(R.string.cc_bodywave_kkk_normal);
			return str;
		}
		str = getResources().getString(R.string.cc_bodywave_kkk_high);
		return str;
	}

	/**
	 * Below 94 gives the low text; 94 and above give the normal one.
	 */
	String getOxygenContent(int oxygen) {
		String str = getResources().getString(R.string.cc_bodywave_oxygen_slow);
		if (oxygen < 94) {
			return str;
		}
		// 正常
		str = getResources().getString(R.string.cc_bodywave_oxygen_normal);
		return str;
	}
	
	/**
	 * Adds 50 for blood pressure and 30 for each of the other four measures not yet claimed today,
	 * so at most 170. For example, with only blood pressure claimed it returns 120. Each measure
	 * already claimed has its coin label changed to the already-gained text, so the coin views
	 * must be bound before this runs.
	 */
	private int getmCoinNumCheck() {
		int num = 0;
		if(!hasCheckToday("bloodPressureCoin")){
			num += 50;
		}else{
			mBloodPressCoin.setText(this.getResources().getText(R.string.cc_coin_had_gain));
		}
		if(!hasCheckToday("heartRateCoin")){
			num += 30;
		}else{
			mHeartRateCoin.setText(getResources().getString(R.string.cc_coin_had_gain));
		}
		if(!hasCheckToday("oxygenCoin")){
			num += 30;
		}else{
			mOxygenCoin.setText(getResources().getString(R.string.cc_coin_had_gain));
		}
		if(!hasCheckToday("waveCoin")){
			num += 30;
		}else{
			mWaveCoin.setText(getResources().getString(R.string.cc_coin_had_gain));
		}
		if(!hasCheckToday("emoCoin")){
			num += 30;
		}else{
			mEmoCoin.setText(getResources().getString(R.string.cc_coin_had_gain));
		}
		return num;
	}
	
	/**
	 * A measure counts as claimed when today's item under that key has a non-empty value; takeCoin
	 * writes "1" there.
	 */
	private boolean hasCheckToday(String key) {
		return !TextUtils.isEmpty(HealthDataManager.getInstance(BodyWaveResultActivity.this).getTijianItemByDay(getCurrentDate(), key).getValue());
	}
	
	/**
	 * Shows a toast when nothing is left to claim; otherwise sends a blocking coin request with a
	 * progress message.
	 */
	private void takeCoin() {
		if(mCoinNum <= 0){
			showToast(getResources().getString(R.string.cc_no_health_coin));
		}else{
			OperationListener listener = new OperationListener(this){

				@Override
				public void operationExecutedSuccess(Operation op,Operation.OperationResult result) {
					CoinRequest.CoinResponse data = (CoinRequest.CoinResponse)result.getData();
					// Only the status "success" updates the cached user's coin total and marks all
					// five measures as claimed for today; any other status shows the server's
					// message.
					if("success".equals(data.status)){
						CoinRequest.showCoinToast(BodyWaveResultActivity.this, data.add_coin);
						
						CCUser ccUser = BloodApp.getInstance().getCCUser();
						ccUser.Coin = data.coin;
						BloodApp.getInstance().setCCUser(ccUser);
						
						HealthDataManager.writeData(BodyWaveResultActivity.this, "bloodPressureCoin", "1");
						HealthDataManager.writeData(BodyWaveResultActivity.this, "heartRateCoin", "1");
						HealthDataManager.writeData(BodyWaveResultActivity.this, "oxygenCoin", "1");
						HealthDataManager.writeData(BodyWaveResultActivity.this, "waveCoin", "1");
						HealthDataManager.writeData(BodyWaveResultActivity.this, "emoCoin", "1");
						mbHadTake = true;
						// After this, a reopened screen on the same day finds every key set and
						// computes 0 coins.
						BodyWaveResultActivity.this.updateCoinState();
					}else{
						BodyWaveResultActivity.this.showToast(data.msg);
					}
				}
			};
			CCUser ccUser = BloodApp.getInstance().getCCUser();
			CoinRequest op = new CoinRequest(ccUser.Username, ccUser.Password, mCoinNum+"", ccUser.Coin, "fast_check", listener);
			new OperationSender(this).sendBlockOperation(this, op, getString(R.string.stepcounter_taking_coin));
		}
	}

	/**
	 * Always shows mCoinNum; after a successful claim it also shows the done text and removes the
	 * take button.
	 */
	private void updateCoinState() {
		mCoinTxt.setText(mCoinNum+"");
		if(mbHadTake){
			mCoinDone.setText(getResources().getString(R.string.cc_coin_you_had_gain));
			mTakeBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds a short abstract holding the blood pressure and a longer text that adds heart rate
	 * and oxygen. Both go to the share dialog along with the apps that can handle a plain-text
	 * ACTION_SEND.
	 */
	protected void gotoShareApp() {
		String strAbs   =  getString(R.string.cc_measure_result_share_my_bp_is) +" "+nHighBloodPressure+"/ "+ nLowBloodPressure+";";
		String strShare =  getString(R.string.cc_measure_result_share_my_bp_is) +" "+nHighBloodPressure+"/ "+ nLowBloodPressure+";\n"
				+getString(R.string.cc_measure_result_share_my_heartrate_is)+"  "+nHeartReate + ";\n"
				+getString(R.string.cc_measure_result_share_my_oxygen_is) +"  "+nOxygen + ";\n"
				+ " #HealthApp# @healthapp_example" + "\n";

		strShare += ("Google Play: "
				+ "http://play.google.com/store/apps/details?id=" + getPackageName() + "\n");
		strShare += "Website: http://www.healthapp.example/health";
		String ShareRate = getString(R.string.share);
		CChongShareDialogEn sd = new CChongShareDialogEn();
		sd.setData(this);
		sd.setDauInfo(ShareRate,strAbs, strShare);
		Intent generateShare = new Intent(Intent.ACTION_SEND);
		generateShare.setType("text/plain");
		PackageManager pm = getPackageManager();
		List<ResolveInfo> appsGenerateShare = pm.queryIntentActivities(generateShare, 0);
		sd.setResolveData(appsGenerateShare);
		showDialog(sd, "DAUshare");
	}
	
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		// The order below matters: the intent values and views must be set before getmCoinNumCheck
		// and the rating texts use them, and mHr must be read before getEmoData sends it.
		super.onContinueCreate(savedInstanceState);
		setContentView(R.layout.activity_body_wave_result);
		setTitle(getString(R.string.cc_bodywave_result));
		getCCSupportActionBar().setNaviBtn(getString(R.string.share), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoShareApp();
			}
		});
		// A missing extra reads as 0, e.g. a missing "hr" shows 0 and rates as slow.
		nHighBloodPressure = getIntent().getIntExtra("high", 0);
		nLowBloodPressure = getIntent().getIntExtra("low", 0);
		nHeartReate = getIntent().getIntExtra("hr", 0);
		nOxygen = getIntent().getIntExtra("oxygen", 0);
		nWave = this.getIntent().getStringArrayListExtra("wave");
		mHr = this.getIntent().getIntegerArrayListExtra("emokit");
		
		mBloodPressValue = (TextView) findViewById(R.id.blood_pressure_value);
		mHeartRateValue = (TextView) findViewById(R.id.heartrate_value);
		mOxygenValue = (TextView) findViewById(R.id.oxygen_value);
		
		mBloodPressContent = (TextView) findViewById(R.id.blood_pressure_content);
		mHeartRateContent = (TextView) findViewById(R.id.heartrate_content);
		mOxygenContent = (TextView) findViewById(R.id.oxygen_content);
		mWaveView = (WaveView) findViewById(R.id.wave_view);
		
		mEmoValue = (TextView) findViewById(R.id.emokit_value);
		mEmoContent = (TextView) findViewById(R.id.emokit_content);
		
		mBloodPressCoin = (CheckedTextView) findViewById(R.id.blood_pressure_coin);
		mHeartRateCoin = (CheckedTextView) findViewById(R.id.heartrate_coin);
		mOxygenCoin = (CheckedTextView) findViewById(R.id.oxygen_coin);
		mWaveCoin = (CheckedTextView) findViewById(R.id.wave_coin);
		mEmoCoin = (CheckedTextView) findViewById(R.id.emokit_coin);
		
		mCoinNum = getmCoinNumCheck();

		int bloodPressLevel = BloodPressureUtil.getBloodPressLevel(
				nHighBloodPressure, nLowBloodPressure);
		
		mBloodPressValue.setText(nHighBloodPressure + "/" + nLowBloodPressure);
		mHeartRateValue.setText(nHeartReate + "");
		mOxygenValue.setText(nOxygen + "");
		
		((View) mBloodPressContent.getParent()).setOnClickListener(mBloodPressureClick);
		((View) mHeartRateContent.getParent()).setOnClickListener(mHeartRateClick);
		((View) mOxygenContent.getParent()).setOnClickListener(mOxygenClick);
		((View) mWaveView.getParent()).setOnClickListener(mWaveClick);
		((View) mEmoContent.getParent()).setOnClickListener(mEmoClick);
		
		// This relies on getLongResourceIDByLevel returning one of its seven ids for the computed
		// level.
		mBloodPressContent.setText(getResources().getText(
				getLongResourceIDByLevel(bloodPressLevel)));
		mHeartRateContent.setText(getHeartRateContent(nHeartReate));
		mOxygenContent.setText(getOxygenContent(nOxygen));
		mWaveView.updateVisualizer(nWave);
		
		mTakeBtn = findViewById(R.id.coin_gain);
		mCoinTxt = (TextView) findViewById(R.id.coin_info);
		mCoinDone = (TextView) findViewById(R.id.coin_info_done);
		mTakeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user with an empty username is sent to the login screen with a prompt instead
				// of claiming.
				if (TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username)){
					NV.o(BodyWaveResultActivity.this, CChongLoginActivity40.class, "z13", getResources().getString(R.string.cc_coin_login_to_gain_coins));
				}else {
					takeCoin();
				}
			}
		});
		updateCoinState();
		getEmoData();
		// Any exception in this block is ignored, and the listeners after the failing call are
		// then not set.
		try {
			findViewById(R.id.btn_pro).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.view_upgrade_guide,null);	
					int marginSize = getResources().getDimensionPixelSize(R.dimen.margin1);
					Toast toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, marginSize*20);
					toast.setView(layout);
					toast.show();
					// The paid edition's package id is this package name with "Pro" added.
					String urlPro = getPackageName() + "Pro";
					// The store app's scheme is tried first; if no activity handles it, the same
					// id opens as a web page.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ urlPro)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ urlPro)));
					}
					// The guide toast is shown a second time after the store is launched.
					toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, marginSize*20);
					toast.setView(layout);
					toast.show();
				}
			});
			// Each workout button opens its screen and closes this one.
			findViewById(R.id.hiit_wt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NV.o(BodyWaveResultActivity.this, SevenHIITActivity.class);
					finish();
				}
			});
			findViewById(R.id.abs_wt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NV.o(BodyWaveResultActivity.this, ABSExeActivity.class);
					finish();
				}
			});
			findViewById(R.id.ass_wt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NV.o(BodyWaveResultActivity.this, ASSExeActivity.class);
					finish();
				}
			});
			findViewById(R.id.leg_wt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NV.o(BodyWaveResultActivity.this, LegExeActivity.class);
					finish();
				}
			});
		} catch (Exception e) {}
		
		final NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The ad view is made visible only after an ad has loaded.
        adView.setAdListener(new AdListener(){
        	@Override public void onAdLoaded() {
        		super.onAdLoaded();
        		adView.setVisibility(View.VISIBLE);
        	}
        });
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The Hiit_ad view may be missing from the layout, in which case nothing gets focus.
		View vl = findViewById(R.id.Hiit_ad);
		if(vl != null)
			vl.requestFocus();
	}
}
