/*
 * Shows the result screen after a training session, lets the signed-in user claim that session's
 * coin once per day, and links on to the next training, to sharing and to other plans. The
 * launching intent supplies the coin amount, training type, id and name. The type and id pick both
 * the coin key and the screen the next button opens. Claiming sends a coin request; on success the
 * user's coin total is updated and the gain is recorded for today. updateCoinState then reads that
 * record, both after a claim and on every resume, to show or hide the claim view.
 */
package com.norvelor.HealthPlan.vision;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.OperationSender;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthPlan.loseWeight.LoseWeightTrainExericeActivity;
import com.norvelor.HealthPlan.workout.ABSExeActivity;
import com.norvelor.HealthPlan.workout.ASSExeActivity;
import com.norvelor.HealthPlan.workout.FastExeActivity;
import com.norvelor.HealthPlan.workout.LegExeActivity;
import com.norvelor.HealthPlan.workout.SevenHIITActivity;
import com.norvelor.PersonCenter.Account.CChongLoginActivity40;
import com.norvelor.PersonCenter.network.coin.CoinRequest;
import com.norvelor.user.model.CCUser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView(id = R.layout.activity_vision_train_result)
public class VisionTrainResultActivity extends CCSupportNetworkActivity {
	/**
	 * Coins offered for this session, read from the "coin_num" extra (1 when absent), shown in
	 * mCoinNumView and sent as a string in the coin request.
	 */
	private int mCoinNum;
	
	private View mCoinGainView;
	private View mStopView, mNextView;
	private TextView mCoinNumView;
	/**
	 * Type and id come from the launching intent and together choose the coin key in getCoinType
	 * and the next screen in the next-button handler; a missing "train_type" extra leaves this
	 * null, which matches none of the compared strings.
	 */
	private String mTrainType = "";
	private int mTrainID;
	private String mTrainName = "";
	
	// Maps the current training type and id to the key under which its coin is stored
	private String getCoinType(String traintype, int trainid) {
		// The key is chosen from the fields mTrainType and mTrainID; any pair not listed below,
		// including a null type or an id outside the listed range, returns the empty string, while
		// for example type "listen" with id 3 yields "listenCoin3".
		String coinType = "";
		
		if ("vision".equals(mTrainType)) {
			if (mTrainID == 1) {
				coinType = "visionCoin1";
			} else if (mTrainID == 2) {
				coinType = "visionCoin2";
			} else if (mTrainID == 3) {
				coinType = "visionCoin3";
			} else if (mTrainID == 4) {
				coinType = "visionCoin4";
			} else if (mTrainID == 5) {
				coinType = "visionCoin5";
			} else if (mTrainID == 6) {
				coinType = "visionCoin6";
			} else if (mTrainID == 7) {
				coinType = "visionCoin7";
			} else if (mTrainID == 8) {
				coinType = "visionCoin8";
			} else if (mTrainID == 9) {
				coinType = "visionCoin9";
			}
		} else if ("listen".equals(mTrainType)) {
			if (mTrainID == 1) {
				coinType = "listenCoin1";
			} else if (mTrainID == 2) {
				coinType = "listenCoin2";
			} else if (mTrainID == 3) {
				coinType = "listenCoin3";
			} else if (mTrainID == 4) {
				coinType = "listenCoin4";
			} else if (mTrainID == 5) {
				coinType = "listenCoin5";
			}
		} else if ("bloodpress".equals(mTrainType)) {
			if (mTrainID == 1) {
				coinType = "bloodPressCoin1";
			} else if (mTrainID == 2) {
				coinType = "bloodPressCoin2";
			}
		} else if ("weight".equals(mTrainType)) {
			if (mTrainID == 1) {
				coinType = "weightCoin1";
			} else if (mTrainID == 2) {
				coinType = "weightCoin2";
			}
		} else if ("fast".equals(mTrainType)) {
			if (mTrainID == 1) {
				coinType = "fastTrainCoin";
			}
		} else if ("six_pack".equals(mTrainType)) {
			if (mTrainID == 1) {
				coinType = "sixPackTrainCoin";
			}
		} else if ("seven_fiit".equals(mTrainType)) {
			if (mTrainID == 1) {
				coinType = "sevenMinitesCoin";
			}
		} else if ("leg_workout".equals(mTrainType)) {
			if (mTrainID == 1) {
				coinType = "workoutLegCoin";
			}
		} else if ("abs_workout".equals(mTrainType)) {
			if (mTrainID == 1) {
				coinType = "workoutABSCoin";
			}
		} else if ("ass_workout".equals(mTrainType)) {
			if (mTrainID == 1) {
				coinType = "workoutASSCoin";
			}
		}
		
		return coinType;
	}
	
	/**
	 * Formats today's date in the device's default time zone as a four-digit year, month and day
	 * joined by hyphens, the day key used to look up stored gain records.
	 */
	private String getCurrentDate() {
		String sd;
		Date dNow = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		sd = df.format(dNow);
		return sd;
	}
	
	/**
	 * Looks up the stored item of the given key for the current date and counts the coin as gained
	 * only when its value is non-empty and parses to a number above zero, so an empty value means
	 * not yet gained.
	 */
	private boolean hasGainToday(String type) {
		String displaty = HealthDataManager.getInstance(this)
				.getTijianItemByDay(getCurrentDate(), type).getValue();
		if (TextUtils.isEmpty(displaty) == false
				&& Integer.parseInt(displaty) > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Stores the value "1" under the coin key, a positive value of the kind hasGainToday treats as
	 * already gained.
	 */
	private void storeGainState(String type) {
		HealthDataManager.writeData(VisionTrainResultActivity.this, type, "1");
	}
	
	/**
	 * Claims the coin with a request built from the user's credentials, the offered amount, the
	 * user's current coin total and the coin key; the listener handles the reply.
	 */
	private void takeCoin() {
		OperationListener listener = new OperationListener(this) {
			
			@Override
			public void operationExecutedSuccess(Operation operation,
					Operation.OperationResult result) {
				CoinRequest.CoinResponse pr = (CoinRequest.CoinResponse) result.getData();
				
				// Only a "success" status changes state: the server's new total replaces the
				// cached user's Coin, the gain is recorded and the view is refreshed so the claim
				// view hides; any other status just shows the server's message.
				if ("success".equals(pr.status)) {
					CoinRequest.showCoinToast(VisionTrainResultActivity.this,
							pr.add_coin);
					
					CCUser user = BloodApp.getInstance().getCCUser();
					user.Coin = pr.coin;
					BloodApp.getInstance().setCCUser(user);
					
					storeGainState(getCoinType(mTrainType, mTrainID));
					updateCoinState();
				}
				else {
					showToast(pr.msg);
				}
			}
		};
		
		CCUser user = BloodApp.getInstance().getCCUser();
		final CoinRequest request = new CoinRequest(user.Username, user.Password,
				"" + mCoinNum, 
				user.Coin,
				getCoinType(mTrainType, mTrainID),
				listener);
		
		
		// The request goes through sendBlockOperation with the taking-coin string, and its result
		// reaches the listener above.
		new OperationSender(this).sendBlockOperation(VisionTrainResultActivity.this, 
				request, getString(R.string.stepcounter_taking_coin));
	}
	
	/**
	 * When today's gain is already recorded for the current coin key, the title says so and the
	 * claim view is hidden; otherwise the claim view is shown. It uses mCoinTitle and
	 * mCoinGainView, so it must run after onContinueCreate has found them.
	 */
	private void updateCoinState () {
		if (hasGainToday(getCoinType(mTrainType, mTrainID)) == true) {
			mCoinTitle.setText(getString(R.string.cc_measure_check_you_had_gained_today));
			mCoinGainView.setVisibility(View.GONE);
		}
		else {
			mCoinTitle.setText(getString(R.string.cc_train_vision_result_you_had_gain));
			mCoinGainView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds two texts: a short one made of the two share strings around the training name, and a
	 * longer target that appends a hashtag line, a store line built from this app's package name
	 * and a website line. Both are passed to the share dialog.
	 */
	protected void gotoShareApp() {
		String content = getString(R.string.share_workout_content_1) 
					+ mTrainName
					+ getString(R.string.share_workout_content_2);
		
		String target = content;
		target += "\n";
		target += "#FitTrainer# @fittrainerapp\n";
		target += "Google Play: http://play.google.com/store/apps/details?id=" + getPackageName() + "\n";
		target += "Website: http://www.fittrainer.example/health";
		{
			String title = getString(R.string.share);
			String text = content;
			
			CChongShareDialogEn dialog = new CChongShareDialogEn();
			dialog.setData(this);
			dialog.setDauInfo(title, text, target);

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			// The resolve list comes from a plain-text ACTION_SEND query, so the dialog can offer
			// every installed app that handles text sharing.
			dialog.setResolveData(getPackageManager().queryIntentActivities(shareIntent, 0));
			showDialog(dialog, "DAUshare");
		}
	}
	
	private TextView mCoinTitle;
	private TextView mTrainTextView;
	
	
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		
		setTitle(getString(R.string.rp_tip_action_done));
		mCoinNumView = (TextView) this.findViewById(R.id.coin_num);
		mCoinGainView = this.findViewById(R.id.coin_gain);
		mStopView = this.findViewById(R.id.btn_stop);
		mNextView = this.findViewById(R.id.btn_next);
		mCoinTitle = (TextView) this.findViewById(R.id.cc_coin_title);
		mTrainTextView = (TextView)findViewById(R.id.train_name);
		
		// A default of 1 applies when "coin_num" or "train_id" is missing. The two string extras
		// have no default and may be null; a null type makes getCoinType return the empty string
		// and sends the next button to its final branch.
		mCoinNum = getIntent().getIntExtra("coin_num", 1);
		mTrainType = getIntent().getStringExtra("train_type");
		mTrainID = getIntent().getIntExtra("train_id", 1);
		mTrainName = getIntent().getStringExtra("train_name");
		
		mCoinNumView.setText("" + mCoinNum);
		mTrainTextView.setText(mTrainName);
		mCoinGainView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Claiming needs an account: with an empty username the login screen opens with a
				// message asking the user to log in to gain coins, and no request is sent.
				if(TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username)==true) {
					NV.o(VisionTrainResultActivity.this, 
							CChongLoginActivity40.class, 
							"z13", 
							getResources().getString(R.string.cc_coin_login_to_gain_coins));
				}
				
				else 
					takeCoin();
			}
		});
		
			
		this.getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.share), new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoShareApp();
			}
		});
		
		mStopView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				VisionTrainResultActivity.this.onBackPressed();
			}
		});
		
		mNextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Vision ids 1 to 9 each open another vision exercise, id 9 leading to
				// VisionTrainExericeActivity. For vision, weight and fast, an id that matches no
				// branch does nothing and this screen stays open. Each workout type opens a
				// different workout, and an unknown or null type opens SevenHIITActivity.
				if ("vision".equals(mTrainType)) {
					if (mTrainID == 1) {
						finish();
						Intent intent = new Intent(
								VisionTrainResultActivity.this,
								VisionTrainCloseTwoEyeActivity.class);
						startActivity(intent);
					} else if (mTrainID == 2) {
						finish();
						Intent intent = new Intent(
								VisionTrainResultActivity.this,
								VisionTrainBlindMoveActivity.class);
						startActivity(intent);
					} else if (mTrainID == 3) {
						finish();
						Intent intent = new Intent(
								VisionTrainResultActivity.this,
								VisionTrainRandomBallActivity.class);
						startActivity(intent);
					} else if (mTrainID == 4) {
						finish();
						Intent intent = new Intent(
								VisionTrainResultActivity.this,
								VisionTrainLeftRightBallActivity.class);
						startActivity(intent);
					} else if (mTrainID == 5) {
						finish();
						Intent intent = new Intent(
								VisionTrainResultActivity.this,
								VisionTrainUpDownBallActivity.class);
						startActivity(intent);
					} else if (mTrainID == 6) {
						finish();
						Intent intent = new Intent(
								VisionTrainResultActivity.this,
								VisionTrainFocusActivity.class);
						startActivity(intent);
					} else if (mTrainID == 7) {
						finish();
						Intent intent = new Intent(
								VisionTrainResultActivity.this,
								VisionTrainZayanActivity.class);
						startActivity(intent);
					} else if (mTrainID == 8) {
						finish();
						Intent intent = new Intent(
								VisionTrainResultActivity.this,
								VisionTrainTwoObjectActivity.class);
						startActivity(intent);
					} else if (mTrainID == 9) {
						finish();
						Intent intent = new Intent(
								VisionTrainResultActivity.this,
								VisionTrainExericeActivity.class);
						startActivity(intent);
					}
				} else if ("weight".equals(mTrainType)) {
					if (mTrainID == 1) {
						Intent loseWeight = new Intent(
								VisionTrainResultActivity.this,
								LoseWeightTrainExericeActivity.class);
						startActivity(loseWeight);
						finish();
					}
				} else if ("fast".equals(mTrainType)) {
					if (mTrainID == 1) {
						Intent focus = new Intent(
								VisionTrainResultActivity.this,
								VisionTrainFocusActivity.class);
						startActivity(focus);
						finish();
					}
				} else if ("six_pack".equals(mTrainType)) {
					NV.o(VisionTrainResultActivity.this, SevenHIITActivity.class);
					finish();
				} else if ("seven_fiit".equals(mTrainType)) {
					NV.o(VisionTrainResultActivity.this, LegExeActivity.class);
					finish();
				} else if ("leg_workout".equals(mTrainType)) {
					NV.o(VisionTrainResultActivity.this, ABSExeActivity.class);
					finish();
				} else if ("abs_workout".equals(mTrainType)) {
					NV.o(VisionTrainResultActivity.this, ASSExeActivity.class);
					finish();
				} else if ("ass_workout".equals(mTrainType)) {
					NV.o(VisionTrainResultActivity.this, SevenHIITActivity.class);
					finish();
				} else {
					NV.o(VisionTrainResultActivity.this, SevenHIITActivity.class);
					finish();
				}
				
			}
		});
		// The six hot-plan tiles each close this screen and open a fixed training screen, whatever
		// type was just finished.
		findViewById(R.id.hot_plan_1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				NV.o(VisionTrainResultActivity.this, SevenHIITActivity.class);
			}
		});
		
		findViewById(R.id.hot_plan_2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				NV.o(VisionTrainResultActivity.this, ABSExeActivity.class);
			}
		});
		
		findViewById(R.id.hot_plan_3).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				NV.o(VisionTrainResultActivity.this, LegExeActivity.class);
			}
		});
		
		findViewById(R.id.hot_plan_4).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				NV.o(VisionTrainResultActivity.this, ASSExeActivity.class);
			}
		});
		
		findViewById(R.id.hot_plan_5).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				NV.o(VisionTrainResultActivity.this, FastExeActivity.class);
			}
		});
		
		findViewById(R.id.hot_plan_6).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				NV.o(VisionTrainResultActivity.this, VisionTrainFocusActivity.class);
			}
		});
		
		findViewById(R.id.btn_pro).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the upgrade guide as a long toast placed 20 margins above the bottom. It
				// then opens the store page of the package named by this app's package name plus
				// "Pro", and shows the guide toast a second time.
				final LayoutInflater inflater = getLayoutInflater();
	    		final View layout = inflater.inflate(R.layout.view_upgrade_guide, null);
	    		final int margin = getResources().getDimensionPixelSize(R.dimen.margin1);
	        	Toast toast = new Toast(getApplicationContext());
	        	toast.setDuration( Toast.LENGTH_LONG);
	        	toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, margin * 20);
	        	toast.setView(layout);
	        	toast.show();
	        	
				String pro_pkg = getPackageName() + "Pro";
	        	// The market scheme is tried first; if no activity handles it, the same store page
	        	// is opened through a web URL.
	        	try{
		        	Intent itt = new Intent(Intent.ACTION_VIEW, 
		        			Uri.parse("market://details?id=" + pro_pkg));
		        	startActivity(itt);
	        	}
	        	catch(ActivityNotFoundException ae) {
	        		Intent itt = new Intent(Intent.ACTION_VIEW, 
		    				Uri.parse("https://play.google.com/store/apps/details?id=" + pro_pkg));
	        		startActivity(itt);
	        	}
	        	
	        	toast = new Toast(getApplicationContext());
	        	toast.setDuration( Toast.LENGTH_LONG);
	        	toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, margin * 20);
	        	toast.setView(layout);
	        	toast.show();
			}
		});
		
		// The ad is requested only when the app-wide mbWorkoutAD flag is set, and the ad view
		// becomes visible only after an ad has loaded.
		if(BloodApp.getInstance().mbWorkoutAD) 
		{
			final NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
			
			AdRequest adRequest = new AdRequest.Builder()
	        .build();
		
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener(){
				
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adView.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Rechecks the stored gain each time the screen comes to the front, so the coin view
		// matches what has been recorded for today.
		updateCoinState();
	}
}
