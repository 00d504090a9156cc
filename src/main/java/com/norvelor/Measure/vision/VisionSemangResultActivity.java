/*
 * Shows the outcome of a five-step test whose score, image keys and chosen answers arrive as
 * intent extras, and offers follow-up actions. onContinueCreate reads the extras and fills in the
 * score, the normal or abnormal label and the score text. It also sets one dot per step and wires
 * buttons for history, coin claiming, training screens, the store page and an ad. mScore is later
 * read by gotoShareApp to build share text. mTakeBtn and mCoinTxt are shared with updateCoinState,
 * which takeCoin calls again after a successful claim, so those views must be bound before
 * updateCoinState first runs.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Utility.SNSUtils.CChongShareDialogEn;
import com.norvelor.DataRecorder.MPChart.HistoryBubbleChartActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.HealthCheck.network.OperationSender;
import com.norvelor.HealthPlan.vision.VisionTrainBlindMoveActivity;
import com.norvelor.HealthPlan.vision.VisionTrainFocusActivity;
import com.norvelor.HealthPlan.vision.VisionTrainLeftRightBallActivity;
import com.norvelor.PersonCenter.Account.CChongLoginActivity40;
import com.norvelor.PersonCenter.network.coin.CoinRequest;
import com.norvelor.user.model.CCUser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class VisionSemangResultActivity extends CCSupportNetworkActivity  {
	/**
	 * Score from the "value" extra, defaulting to 0 when absent; it drives the label, the score
	 * text and the share text.
	 */
	private int mScore = 0;

	private TextView mBpmText;
	private TextView mBpmText2;
	private TextView mResultTxt;
	private View mTakeBtn;
	private TextView mCoinTxt;
	/**
	 * These three arrays are replaced by intent extras; index i in each lines up with
	 * mStepTopIds[i].
	 */
	private int[] mAnswerArray = new int[5];
	private String[] mImageArray = new String[5];
	private ViewGroup[] mStepArray = new ViewGroup[5];
	
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setContentView(R.layout.activity_result_semang);
		setTitle(getResources().getString(R.string.cc_measure_check_semang_result_title));
		getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.share), new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoShareApp();
			}
		});
		findViewById(R.id.result_ly).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NV.o(VisionSemangResultActivity.this, HistoryBubbleChartActivity.class, "type", "visionSemang", "type_name",getString(R.string.cc_data_vision_semang));
			}
		});
		// A missing "value" extra gives 0, which is shown as abnormal. The step loop below reads
		// indexes 0 to 4 of both arrays, so callers must pass arrays of at least five entries.
		mScore = getIntent().getIntExtra("value", 0);
		mImageArray = getIntent().getStringArrayExtra("key");
		mAnswerArray = getIntent().getIntArrayExtra("answer");
		
		mBpmText = (TextView) findViewById(R.id.bmp_info);
		mBpmText2 = (TextView) findViewById(R.id.bmp_info2);
		mResultTxt = (TextView) findViewById(R.id.result_txt);
		mTakeBtn = findViewById(R.id.coin_gain);
		mCoinTxt = (TextView) findViewById(R.id.coin_info);
		
		mBpmText.setText(""+mScore);
		// Only an exact 100 counts as normal; for example, 80 takes the abnormal label.
		if(mScore == 100){
			mBpmText2.setText(getResources().getString(R.string.cc_data_normal));
		}else{
			mBpmText2.setText(getResources().getString(R.string.cc_data_disnormal));
		}
		mResultTxt.setText(getStrByScore(mScore));
		
		// Each step container's first child is the dot image, chosen from three states.
		for(int i = 0;i < mStepTopIds.length;i++)
		{
			mStepArray[i] = (ViewGroup) findViewById(mStepTopIds[i]);
			ImageView imageview = (ImageView) mStepArray[i].getChildAt(0);
			if(imageview != null)
			{
				// A matching answer gets the right dot. A non-matching answer of 0 gets the
				// current dot instead of the wrong dot.
				if(VisionSemangFragment.isIntEqualString(mImageArray[i], mAnswerArray[i])){
					imageview.setImageResource(R.drawable.dot_steps_right);
				}else{
					if(mAnswerArray[i] == 0)
						imageview.setImageResource(R.drawable.dot_steps_current);
					else
						imageview.setImageResource(R.drawable.dot_steps_wrong);
				}
			}
		}
		
		mTakeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty username sends the user to the login screen with a message under "z13"
				// instead of claiming coins.
				if(TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username)){
					NV.o(VisionSemangResultActivity.this,CChongLoginActivity40.class,"z13",getResources().getString(R.string.cc_coin_login_to_gain_coins));
				}else{
					takeCoin();
				}
			}
		});
		
		// Unlike the three training links below, this button keeps the result screen open because
		// it does not call finish().
		findViewById(R.id.goto_doex).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VisionSemangResultActivity.this, VisionTrainFocusActivity.class);
				startActivity(intent);
			}
		});
		
		// Runs after mTakeBtn and mCoinTxt are bound, because it changes both of them.
		updateCoinState();
	    // Any exception thrown while wiring these listeners is caught and ignored, so the ad setup
	    // below still runs.
	    try{
			// Opens the Pro version in the store, falling back to the web page when no market app is installed
			findViewById(R.id.btn_pro).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LayoutInflater inflater = getLayoutInflater();
				    View layout = inflater.inflate(R.layout.view_upgrade_guide, null);
				    int margin1 = getResources().getDimensionPixelSize(R.dimen.margin1);
				    
				    Toast toast = new Toast(getApplicationContext());
				    toast.setDuration(Toast.LENGTH_LONG);
				    toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, margin1*20);
				    toast.setView(layout);
				    toast.show();
					
					String pkgName = getPackageName();
					// The target id is the current package name with "Pro" appended; for example,
					// "a.b" becomes "a.bPro".
					String promotionnName =  pkgName + "Pro";
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+promotionnName));
						startActivity(intent);
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+promotionnName)));
					}
					
					
					toast = new Toast(getApplicationContext());
				    toast.setDuration(Toast.LENGTH_LONG);
				    toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, margin1*20);
				    toast.setView(layout);
				    toast.show();
				}
			});
			// Each training link calls finish() after NV.o, so the result screen leaves the back
			// stack.
			findViewById(R.id.leftright_wt).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NV.o(VisionSemangResultActivity.this, VisionTrainLeftRightBallActivity.class);
					finish();
				}
			});
			findViewById(R.id.circle_wt).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NV.o(VisionSemangResultActivity.this, VisionTrainFocusActivity.class);
					finish();
				}
			});
			findViewById(R.id.eyeexe_wt).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NV.o(VisionSemangResultActivity.this, VisionTrainBlindMoveActivity.class);
					finish();
				}
			});
		}catch(Exception ec){}
	    // The ad view is made visible only from onAdLoaded, so it keeps its layout visibility
	    // until an ad arrives.
	    final NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);

	    adView.setAdListener(new AdListener(){
        	@Override
        	public void onAdLoaded() {
        	  super.onAdLoaded();
        	  adView.setVisibility(View.VISIBLE);
        	}
      });
	}
	
	/**
	 * Short text for sharing: the none string for an exact 100, and the had string for any other
	 * score.
	 */
	private String getShortResultTxt(int score){
		if(score == 100)
			return getResources().getString(R.string.cc_measure_check_semang_have_none);
		else
			return getResources().getString(R.string.cc_measure_check_semang_had);
	}
	
	/**
	 * Maps only 100, 80, 60 and scores of 40 or below; any other score, such as 90 or 50, returns
	 * the empty string.
	 */
	private String getStrByScore(int score){
		String info = "";
		if(score == 100){
			info = getResources().getString(R.string.cc_measure_check_semang_score_100);
		}else if(score == 80){
			info = getResources().getString(R.string.cc_measure_check_semang_score_80);
		}else if(score == 60){
			info = getResources().getString(R.string.cc_measure_check_semang_score_60);
		}else if(score <= 40){
			info = getResources().getString(R.string.cc_measure_check_semang_score_40);
		}
		return info;
	}
	
	/**
	 * Sends a blocking CoinRequest with the user's credentials, the amount "30", the current coin
	 * count and the key "visionSemangCoin". A response with status "success" updates the stored
	 * user's coin count, records the claim and refreshes the button. Any other response shows its
	 * message.
	 */
	private void takeCoin(){
		OperationListener ol = new OperationListener(this) {
			@Override
			public void operationExecutedSuccess(Operation ope,
					Operation.OperationResult result) {
				CoinRequest.CoinResponse res = (CoinRequest.CoinResponse) result.getData();
				if("success".equals(res.status)){
					CoinRequest.showCoinToast(VisionSemangResultActivity.this, res.add_coin);
					CCUser user = BloodApp.getInstance().getCCUser();
					user.Coin = res.coin;
					BloodApp.getInstance().setCCUser(user);
					// Writes under the same key that updateCoinState checks with hasGainCoinToday,
					// so the claim button is hidden after this refresh.
					HealthDataManager.writeData(VisionSemangResultActivity.this,"visionSemangCoin","1");
					updateCoinState();
				}else{
					VisionSemangResultActivity.this.showToast(res.msg);
				}
			}
		};
		CCUser user = BloodApp.getInstance().getCCUser();
		Operation op3 = new CoinRequest(user.Username, user.Password,
				"30",user.Coin,"visionSemangCoin",ol);
		OperationSender sender = new OperationSender(this);
		sender.sendBlockOperation(this, op3,getString(R.string.stepcounter_taking_coin));
	}
	
	/**
	 * Hides the claim button and shows the already-gained text when a claim is recorded today;
	 * otherwise it shows the button and the task-done text.
	 */
	private void updateCoinState(){
		if(HealthDataManager.hasGainCoinToday(this, "visionSemangCoin")){
			mTakeBtn.setVisibility(View.GONE);
			mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_you_had_gained_today));
		}else{
			mTakeBtn.setVisibility(View.VISIBLE);
			mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_task_had_done));
		}
	}
	
	/**
	 * The length of this array sets the step loop count and must not exceed the five slots of
	 * mStepArray.
	 */
	private static final int[] mStepTopIds = {R.id.semang_step_1_top,
		R.id.semang_step_2_top,
		R.id.semang_step_3_top,
		R.id.semang_step_4_top,
		R.id.semang_step_5_top};
	
	/**
	 * Builds share text from the short result, a try-it line, a store link for this package and a
	 * website line. It then gives the dialog the title, short text, full text and every activity
	 * that handles a plain-text ACTION_SEND, and shows it under the tag "DAUshare".
	 */
	protected void gotoShareApp(){
		String shortResultTxt = getShortResultTxt(mScore);
		String text = shortResultTxt + ";\n"+getString(R.string.cc_measure_result_share_try)+"\n  #HealthTools# @HealthTools\n";
		text += "Google Play: " + "http://play.google.com/store/apps/details?id="+getPackageName() + "\n";
		text += "Website: "+ "http://www.healthtools.example/health";
		String title = getString(R.string.share);
		CChongShareDialogEn shareDialog = new CChongShareDialogEn();
		shareDialog.setData(this);
		shareDialog.setDauInfo(title, shortResultTxt, text);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    PackageManager pm = getPackageManager();
	    List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
	    shareDialog.setResolveData(activityList);
	    showDialog(shareDialog, "DAUshare");
	}
}
