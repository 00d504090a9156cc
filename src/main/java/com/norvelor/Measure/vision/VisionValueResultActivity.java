/*
 * Shows a finished vision test's decimal result, received as the float extra "value", with label
 * and advice text chosen by threshold bands, plus links to history, training screens, the store
 * and sharing. A daily coin reward is claimed through a blocking network request. Both the claim
 * and the shown coin state depend on the "visionValueCoin" health-data key, so updateCoinState
 * runs at creation and again after a successful claim. The coin area can be hidden with a
 * "showCoin" extra, which defaults to shown. A native ad is requested and made visible once it
 * loads.
 */
package com.norvelor.Measure.vision;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Utility.SNSUtils.CChongShareDialogEn;
import com.norvelor.Common.Utility.SNSUtils.ShareTask;
import com.norvelor.DataRecorder.MPChart.HistoryBarChartActivity;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VisionValueResultActivity extends CCSupportNetworkActivity {
	/**
	 * Decimal acuity from the intent, 0 if absent; all result text is derived from it.
	 */
	private float mScore = 0;
	private TextView mBpmText;
	private TextView mBpmText2;
	private TextView mCoinTxt;
	private TextView mResultTxt;
	private View mTakeBtn;
	private View mCoinRect;
	private boolean bShowCoinArea = true;
	
	/**
	 * A null task shows a share-failed toast instead of sharing.
	 */
	private void checkAndShare(ShareTask t) {
		if (t == null) {
			showToast(getString(R.string.share_failed));
			return;
		}
		t.share();
	}
	
	/**
	 * Formats today's date in the device's default time zone and locale.
	 */
	private String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
	}
	
	/**
	 * Picks a lens-strength string from descending thresholds, and the first band the score
	 * reaches wins: 0.55 stops at 0.5 and returns cc_measure_vision_result_200, while anything
	 * below 0.1 gets cc_measure_vision_result_1000. Scores of 1.0 or more yield an empty string.
	 */
	private String getGlassesDegree(float score) {
		String desc = "";
	    if (score >= 1.0f) {
	    	desc = "";
	    } else if (score >= 0.8f) {
	    	desc = getString(R.string.cc_measure_vision_result_100);
	    } else if (score >= 0.6f) {
	    	desc = getString(R.string.cc_measure_vision_result_150);
	    } else if (score >= 0.5f) {
	    	desc = getString(R.string.cc_measure_vision_result_200);
	    } else if (score >= 0.4f) {
	    	desc = getString(R.string.cc_measure_vision_result_250);
	    } else if (score >= 0.3f) {
	    	desc = getString(R.string.cc_measure_vision_result_350);
	    } else if (score >= 0.25f) {
	    	desc = getString(R.string.cc_measure_vision_result_400);
	    } else if (score >= 0.2f) {
	    	desc = getString(R.string.cc_measure_vision_result_450);
	    } else if (score >= 0.15f) {
	    	desc = getString(R.string.cc_measure_vision_result_500);
	    } else if (score >= 0.12f) {
	    	desc = getString(R.string.cc_measure_vision_result_600);
	    } else if (score >= 0.1f) {
	    	desc = getString(R.string.cc_measure_vision_result_650);
	    } else {
	    	desc = getString(R.string.cc_measure_vision_result_1000);
	    }
	    return desc;
	}
	
	/**
	 * At 1.0 or above no glasses text is used; below it the degree label and the getGlassesDegree
	 * text are joined with a space.
	 */
	private String getShortResultTxt(float score) {
		String shortResultTxt = "";
		if (score >= 1.0f) {
			shortResultTxt = getString(R.string.cc_measure_vision_result_need_no_ware);
		} else {
			shortResultTxt = getString(R.string.cc_measure_vision_result_degree_is) + " " + getGlassesDegree(score);
		}
		return shortResultTxt;
	}
	
	/**
	 * Builds the headline from the given score but the short text from mScore; the two match
	 * because onContinueCreate passes mScore. The advice line is banded, so 0.3 falls in the 0.2
	 * band and appends cc_measure_vision_value_result_2, while anything below 0.2 gets result_0.
	 */
	private String getStrByScore(float score) {
		String result = getString(R.string.cc_measure_vision_result_your_vision) + " " + score + "，" + getShortResultTxt(mScore) + "\n";
		if (score >= 1.0f) {
			result += getResources().getString(R.string.cc_measure_vision_value_result_10);
		} else if (score >= 0.6f) {
			result += getResources().getString(R.string.cc_measure_vision_value_result_6);
		} else if (score >= 0.2f) {
			result += getResources().getString(R.string.cc_measure_vision_value_result_2);
		} else {
			result += getResources().getString(R.string.cc_measure_vision_value_result_0);
		}
		return result;
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		
		setContentView(R.layout.activity_result_vision_value);
		setTitle(getResources().getString(R.string.cc_measure_vision_value_result_title));
		getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.share), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoShareApp();
			}
		});
		findViewById(R.id.result_ly).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NV.o(VisionValueResultActivity.this, HistoryBarChartActivity.class, "type", "visionValue", "type_name", getString(R.string.cc_data_vision_value));
			}
		});

		// VisionValueFragment sends only "value", so when opened from there showCoin keeps its
		// true default.
		mScore = getIntent().getFloatExtra("value", 0);
		bShowCoinArea = getIntent().getBooleanExtra("showCoin", true);
		mBpmText = (TextView) findViewById(R.id.bmp_info);
		mBpmText2 = (TextView) findViewById(R.id.bmp_info2);
		mResultTxt = (TextView) findViewById(R.id.result_txt);
		mTakeBtn = findViewById(R.id.coin_gain);
		mCoinTxt = (TextView) findViewById(R.id.coin_info);
		mCoinRect = findViewById(R.id.coin_rect);

		if (bShowCoinArea) {
			mCoinRect.setVisibility(View.VISIBLE);
		} else {
			mCoinRect.setVisibility(View.GONE);
		}

		mBpmText.setText(mScore + "");
		// A float 0.8 widens to slightly above the double 0.8, so it shows the normal label; 0.6
		// shows myopia.
		if (mScore >= 0.8) {
			mBpmText2.setText(getResources().getString(R.string.cc_data_normal));
		} else {
			mBpmText2.setText(getResources().getString(R.string.cc_measure_vision_value_myopia));
		}
		mResultTxt.setText(getStrByScore(mScore));

		// Users without a username are sent to the login screen with a prompt instead of claiming
		// coins.
		mTakeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CCUser user = BloodApp.getInstance().getCCUser();
				if (TextUtils.isEmpty(user.Username)) {
					NV.o(VisionValueResultActivity.this,
							CChongLoginActivity40.class, "z13", getResources()
									.getString(R.string.cc_coin_login_to_gain_coins));
				} else {
					takeCoin();
				}
			}
		});

		findViewById(R.id.goto_doex).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent t = new Intent(VisionValueResultActivity.this, VisionTrainFocusActivity.class);
				startActivity(t);
			}
		});

		// Sets the claim button's visibility before any claim is made.
		updateCoinState();
		
		//upgrade btn
		try {
			findViewById(R.id.btn_pro).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View tview = getLayoutInflater().inflate(R.layout.view_upgrade_guide, null);
					int margin1 = VisionValueResultActivity.this.getResources().getDimensionPixelSize(R.dimen.margin1);
					Toast showTipToast = new Toast(getApplicationContext());
					showTipToast.setDuration(Toast.LENGTH_LONG);
					showTipToast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, margin1 * 20);
					showTipToast.setView(tview);
					showTipToast.show();
					
					// The upgrade target is this app's package name with "Pro" appended; the
					// market: scheme is tried first, and the web store page is opened when no
					// activity handles it.
					String pkgName = VisionValueResultActivity.this.getPackageName() + "Pro";
					try {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
						VisionValueResultActivity.this.startActivity(i);
					} catch (ActivityNotFoundException anfe) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
						VisionValueResultActivity.this.startActivity(i);
					}
					
					// A second toast with the same guide view is shown after the store is opened.
					Toast showTipToast2 = new Toast(getApplicationContext());
					showTipToast2.setDuration(Toast.LENGTH_LONG);
					showTipToast2.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, margin1 * 20);
					showTipToast2.setView(tview);
					showTipToast2.show();
					
				}
			});
			
			
			// Each training shortcut finishes this screen after opening the exercise.
			findViewById(R.id.leftright_wt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NV.o(VisionValueResultActivity.this,VisionTrainLeftRightBallActivity.class);
					finish();
				}
			});
			findViewById(R.id.circle_wt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NV.o(VisionValueResultActivity.this,VisionTrainFocusActivity.class);
					finish();
				}
			});
			findViewById(R.id.eyeexe_wt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NV.o(VisionValueResultActivity.this,VisionTrainBlindMoveActivity.class);
					finish();
				}
			});
		} catch (Exception e) {}

		// The ad view is made visible only in onAdLoaded; a failed load leaves its layout
		// visibility unchanged.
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
	 * Sends a coin request for the "visionValueCoin" task with "30" and the user's credentials and
	 * current coin total, through a blocking sender. On a "success" status the new total replaces
	 * the cached user's Coin, the claim is recorded under the same key and updateCoinState hides
	 * the button; any other status shows the server's message.
	 */
	private void takeCoin() {
		OperationListener listener = new OperationListener(
				this) {
			@Override
			public void operationExecutedSuccess(Operation operation,
												 Operation.OperationResult result) {
				CoinRequest.CoinResponse data = (CoinRequest.CoinResponse) result.getData();
				if ("success".equals(data.status)) {
					CoinRequest.showCoinToast(VisionValueResultActivity.this,
							data.add_coin);
					CCUser user = BloodApp.getInstance().getCCUser();
					user.Coin = data.coin;
					BloodApp.getInstance().setCCUser(user);

					HealthDataManager.writeData(VisionValueResultActivity.this,
							"visionValueCoin", "1");
					updateCoinState();
				} else {
					showToast(data.msg);
				}
			}
		};
		CCUser user = BloodApp.getInstance().getCCUser();
		CoinRequest cr = new CoinRequest(user.Username, user.Password, "30",
				user.Coin, "visionValueCoin", listener);
		new OperationSender(this).sendBlockOperation(this, cr,
				getString(R.string.stepcounter_taking_coin));
	}

	/**
	 * Shows the claim button only when no coin has been recorded today under "visionValueCoin".
	 */
	private void updateCoinState() {
		if (HealthDataManager.hasGainCoinToday(this,
				"visionValueCoin")) {
			mTakeBtn.setVisibility(View.GONE);
			mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_you_had_gained_today));
		} else {
			mTakeBtn.setVisibility(View.VISIBLE);
			mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_task_had_done));
		}
	}

	/**
	 * Shares a plain-text summary built from mScore and getShortResultTxt, with hashtag, store and
	 * website lines, and gives the dialog the activities that resolve an ACTION_SEND text/plain
	 * intent so it can list them.
	 */
	protected void gotoShareApp() {
		String controlText = getString(R.string.cc_measure_result_share_my_eye_is) + " " + mScore;
		String shareText = controlText + ";\n" + getShortResultTxt(mScore) + ",\n" + getString(R.string.cc_measure_result_share_try) + "\n  #HealthTools# @healthtools\n";
		shareText += "Google Play: http://play.google.com/store/apps/details?id=" + this.getPackageName() + "\n";
		shareText += "Website: http://www.healthtools.example/health";
		String title = getString(R.string.share);
		CChongShareDialogEn shareDialog = new CChongShareDialogEn();
		shareDialog.setData(this);
		shareDialog.setDauInfo(title, controlText, shareText);
		// get intent data
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		List<ResolveInfo> infos = getPackageManager().queryIntentActivities(
				sendIntent, 0);
		shareDialog.setResolveData(infos);
		showDialog(shareDialog, "DAUshare");
	}
}
