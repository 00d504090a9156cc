/*
 * Builds a training menu screen with four workout categories, each split into a level 0 entry and
 * levels 1 to 6, plus rows of vision and popular-plan entries. The field mLevelType holds the
 * selected category. The tab buttons change it and call reloadData, which redraws the header image
 * and intro, the level titles, the per-level progress counts and the tab styling (through
 * setBtns). Each level's progress is a stored count shown over the number of entries in that
 * level's JSON asset, counted by getWorkoutDays. onResume hides each entry's flag view when
 * HealthDataManager reports a positive value for that entry's key today, then calls reloadData.
 */
package com.norvelor.HealthPlan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthPlan.loseWeight.LoseWeightTrainExericeActivity;
import com.norvelor.HealthPlan.vision.VisionTrainBlindMoveActivity;
import com.norvelor.HealthPlan.vision.VisionTrainCloseTwoEyeActivity;
import com.norvelor.HealthPlan.vision.VisionTrainExericeActivity;
import com.norvelor.HealthPlan.vision.VisionTrainFocusActivity;
import com.norvelor.HealthPlan.vision.VisionTrainLeftRightBallActivity;
import com.norvelor.HealthPlan.vision.VisionTrainRandomBallActivity;
import com.norvelor.HealthPlan.vision.VisionTrainTwoObjectActivity;
import com.norvelor.HealthPlan.vision.VisionTrainUpDownBallActivity;
import com.norvelor.HealthPlan.vision.VisionTrainZayanActivity;
import com.norvelor.HealthPlan.workout.ABSExeActivity;
import com.norvelor.HealthPlan.workout.ASSExeActivity;
import com.norvelor.HealthPlan.workout.FastExeActivity;
import com.norvelor.HealthPlan.workout.LegExeActivity;
import com.norvelor.HealthPlan.workout.SevenHIITActivity;
import com.norvelor.HealthPlan.workout.SixPackExeActivity;
import com.norvelor.HealthPlan.workout.WorkoutAssetPaths;
import com.norvelor.HealthPlan.workout.WorkoutLevelActivity;
import com.norvelor.HealthPlan.workout.WorkoutPlanListActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView(id = R.layout.fragment_workout_level)
public class WorkoutLevelFragment extends CCCheckFragment {
	@ViewBinding(id = R.id.wk_intro)
	private TextView mIntro;
	@ViewBinding(id = R.id.wk_img)
	private ImageView mImgs;
	@ViewBinding(id = R.id.wk_level_0)
	private TextView mLevel0;

	@ViewBinding(id = R.id.wk_level_1)
	private TextView mLevel1;

	@ViewBinding(id = R.id.wk_level_2)
	private TextView mLevel2;

	@ViewBinding(id = R.id.wk_level_3)
	private TextView mLevel3;

	@ViewBinding(id = R.id.wk_level_4)
	private TextView mLevel4;

	@ViewBinding(id = R.id.wk_level_5)
	private TextView mLevel5;

	@ViewBinding(id = R.id.wk_level_6)
	private TextView mLevel6;

	/**
	 * The status views for levels 1 to 6 receive "count / total" text in reloadData; mStatus0 has
	 * no count and is cleared in onResume.
	 */
	@ViewBinding(id = R.id.status_level_0)
	private TextView mStatus0;

	@ViewBinding(id = R.id.status_level_1)
	private TextView mStatus1;

	@ViewBinding(id = R.id.status_level_2)
	private TextView mStatus2;

	@ViewBinding(id = R.id.status_level_3)
	private TextView mStatus3;

	@ViewBinding(id = R.id.status_level_4)
	private TextView mStatus4;

	@ViewBinding(id = R.id.status_level_5)
	private TextView mStatus5;

	@ViewBinding(id = R.id.status_level_6)
	private TextView mStatus6;

	/**
	 * Category tabs; setBtns gives the tab matching mLevelType inverted colours and disables it,
	 * so tapping the current category again does nothing.
	 */
	@ViewBinding(id = R.id.btn_hiit)
	protected TextView mBtnHiit;

	@ViewBinding(id = R.id.btn_abs)
	protected TextView mBtnAbs;

	@ViewBinding(id = R.id.btn_ass)
	protected TextView mBtnAss;

	@ViewBinding(id = R.id.btn_leg)
	protected TextView mBtnLeg;

	/**
	 * The selected category, shared by the tab listeners, the level-row listeners, reloadData and
	 * setBtns. The level rows read it when tapped, so they always open the category currently on
	 * screen.
	 */
	private String mLevelType = WorkoutLevelActivity.LEVEL_TYPE_HIIT;

	/**
	 * Flag views looked up in initView and shown or hidden in onResume, so initView must have run
	 * before onResume touches them.
	 */
	private View mItemFlgView1, mItemFlgView2, mItemFlgView3, mItemFlgView4;

	private View mItemFlgView5, mItemFlgView6, mItemFlgView7, mItemFlgView8;

	private View mItemFlgView9, mHotFlgView1, mHotFlgView2, mHotFlgView3;

	/**
	 * Gives today's date as a four-digit year, two-digit month and two-digit day, joined by
	 * hyphens, using the device's default time zone; hasDoneToday uses it as the day key.
	 */
	private String getCurrentDate() {
		Date curDate = new Date();// 获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(curDate);
	}

	/**
	 * Returns how many entries the plan asset for a category and level holds, which reloadData
	 * uses as the denominator of each progress count. Level 1 of the ABS category maps to
	 * ABS_LEVEL_1, and so on; a level outside 1 to 6 keeps the asset chosen so far.
	 */
	private int getWorkoutDays(String levelType, int level) {
		int daysCount = 0;
		try {
			// Fallback asset, used when the category matches none of the four branches or the
			// level has no case.
			String assetPath = WorkoutAssetPaths.BODY_LEVEL_1;
			if (levelType.equals(WorkoutLevelActivity.LEVEL_TYPE_HIIT)) {
				switch (level) {
				case 1:
					assetPath = WorkoutAssetPaths.BODY_LEVEL_1;
					break;
				case 2:
					assetPath = WorkoutAssetPaths.BODY_LEVEL_2;
					break;
				case 3:
					assetPath = WorkoutAssetPaths.BODY_LEVEL_3;
					break;
				case 4:
					assetPath = WorkoutAssetPaths.BODY_LEVEL_4;
					break;
				case 5:
					assetPath = WorkoutAssetPaths.BODY_LEVEL_5;
					break;
				case 6:
					assetPath = WorkoutAssetPaths.BODY_LEVEL_6;
					break;
				default:
					break;
				}
			} else if (levelType.equals(WorkoutLevelActivity.LEVEL_TYPE_ABS)) {
				switch (level) {
				case 1:
					assetPath = WorkoutAssetPaths.ABS_LEVEL_1;
					break;
				case 2:
					assetPath = WorkoutAssetPaths.ABS_LEVEL_2;
					break;
				case 3:
					assetPath = WorkoutAssetPaths.ABS_LEVEL_3;
					break;
				case 4:
					assetPath = WorkoutAssetPaths.ABS_LEVEL_4;
					break;
				case 5:
					assetPath = WorkoutAssetPaths.ABS_LEVEL_5;
					break;
				case 6:
					assetPath = WorkoutAssetPaths.ABS_LEVEL_6;
					break;
				default:
					break;
				}
			} else if (levelType.equals(WorkoutLevelActivity.LEVEL_TYPE_ASS)) {
				switch (level) {
				case 1:
					assetPath = WorkoutAssetPaths.ASS_LEVEL_1;
					break;
				case 2:
					assetPath = WorkoutAssetPaths.ASS_LEVEL_2;
					break;
				case 3:
					assetPath = WorkoutAssetPaths.ASS_LEVEL_3;
					break;
				case 4:
					assetPath = WorkoutAssetPaths.ASS_LEVEL_4;
					break;
				case 5:
					assetPath = WorkoutAssetPaths.ASS_LEVEL_5;
					break;
				case 6:
					assetPath = WorkoutAssetPaths.ASS_LEVEL_6;
					break;
				default:
					break;
				}
			} else if (levelType.equals(WorkoutLevelActivity.LEVEL_TYPE_LEG)) {
				switch (level) {
				case 1:
					assetPath = WorkoutAssetPaths.LEG_LEVEL_1;
					break;
				case 2:
					assetPath = WorkoutAssetPaths.LEG_LEVEL_2;
					break;
				case 3:
					assetPath = WorkoutAssetPaths.LEG_LEVEL_3;
					break;
				case 4:
					assetPath = WorkoutAssetPaths.LEG_LEVEL_4;
					break;
				case 5:
					assetPath = WorkoutAssetPaths.LEG_LEVEL_5;
					break;
				case 6:
					assetPath = WorkoutAssetPaths.LEG_LEVEL_6;
					break;
				default:
					break;
				}
			}
			// The whole asset is read into memory and decoded with the platform default charset
			// before being parsed as a JSON array.
			InputStream inputStream = getActivity().getAssets().open(
					assetPath);
			// The buffer is sized from available(), and a single read() call fills it.
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			String planJson = new String(buffer);
			// Only the size of the parsed array is used; the parsed entries themselves are
			// discarded.
			daysCount = JSON.parseArray(
					planJson).size();
		} catch (Exception e) {
			// Any failure returns 0, for example a missing asset, bad JSON or a detached fragment
			// (getActivity() is null). The level then shows "n / 0" and no error reaches the
			// caller.
			return 0;
		}
		return daysCount;
	}

	/**
	 * True only when today's stored value for the key parses to a number above zero. An empty or
	 * null value counts as not done. A value of "0" or a negative number also returns false.
	 */
	private boolean hasDoneToday(String key) {
		String value = HealthDataManager.getInstance(getActivity())
				.getTijianItemByDay(getCurrentDate(), key).getValue();
		if (!TextUtils.isEmpty(value)) {
			// Integer.parseInt throws NumberFormatException on non-numeric text, and this method
			// does not catch it.
			int number = Integer.parseInt(value);
			if (number > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * The base class runs first, before any of the views it binds are used. This method then
	 * collects the flag views, attaches a click listener to each plan entry, wires the category
	 * tabs and starts loading the banner ad.
	 */
	@Override
	protected void initView(View view) {
		super.initView(view);
		mItemFlgView1 = view.findViewById(R.id.train_flg_1);
		mItemFlgView2 = view.findViewById(R.id.train_flg_2);
		mItemFlgView3 = view.findViewById(R.id.train_flg_3);
		mItemFlgView4 = view.findViewById(R.id.train_flg_4);
		mItemFlgView5 = view.findViewById(R.id.train_flg_5);
		mItemFlgView6 = view.findViewById(R.id.train_flg_6);
		mItemFlgView7 = view.findViewById(R.id.train_flg_7);
		mItemFlgView8 = view.findViewById(R.id.train_flg_8);
		mItemFlgView9 = view.findViewById(R.id.train_flg_9);
		mHotFlgView1 = view.findViewById(R.id.train_flg_hot_1);
		mHotFlgView2 = view.findViewById(R.id.train_flg_hot_2);
		mHotFlgView3 = view.findViewById(R.id.train_flg_hot_3);

		view.findViewById(R.id.hot_plan_3).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								LoseWeightTrainExericeActivity.class);
						startActivity(intent);
					}

				});
		// Each vision-training entry starts its own activity through a plain Intent; these entries
		// carry no extras.
		view.findViewById(R.id.random_move).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								VisionTrainRandomBallActivity.class);
						startActivity(intent);
					}

				});
		view.findViewById(R.id.up_down).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								VisionTrainUpDownBallActivity.class);
						startActivity(intent);
					}

				});
		view.findViewById(R.id.left_right).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								VisionTrainLeftRightBallActivity.class);
						startActivity(intent);
					}

				});
		view.findViewById(R.id.two_object).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								VisionTrainTwoObjectActivity.class);
						startActivity(intent);
					}

				});
		view.findViewById(R.id.circle_focus).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								VisionTrainFocusActivity.class);
						startActivity(intent);
					}

				});
		view.findViewById(R.id.blind_move).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								VisionTrainBlindMoveActivity.class);
						startActivity(intent);
					}

				});
		view.findViewById(R.id.zayan).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								VisionTrainZayanActivity.class);
						startActivity(intent);
					}

				});
		view.findViewById(R.id.close_two_eye).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								VisionTrainCloseTwoEyeActivity.class);
						startActivity(intent);
					}

				});
		view.findViewById(R.id.yanbaojiancao).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								VisionTrainExericeActivity.class);
						startActivity(intent);
					}

				});
		view.findViewById(R.id.hot_plan_1).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						NV.o(getActivity(), FastExeActivity.class);
					}

				});
		view.findViewById(R.id.hot_plan_2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						NV.o(getActivity(), LoseWeightTrainExericeActivity.class);
					}

				});
		view.findViewById(R.id.hot_plan_3).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						NV.o(getActivity(), SixPackExeActivity.class);
					}

				});

		((View) mLevel0.getParent()).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The level 0 row picks a separate activity for each category. If mLevelType
				// matches none of the four categories, a tap does nothing.
				if (mLevelType.equals(WorkoutLevelActivity.LEVEL_TYPE_HIIT)) {
					NV.o(getActivity(), SevenHIITActivity.class);
				} else if (mLevelType
						.equals(WorkoutLevelActivity.LEVEL_TYPE_ABS)) {
					NV.o(getActivity(), ABSExeActivity.class);
				} else if (mLevelType
						.equals(WorkoutLevelActivity.LEVEL_TYPE_ASS)) {
					NV.o(getActivity(), ASSExeActivity.class);
				} else if (mLevelType
						.equals(WorkoutLevelActivity.LEVEL_TYPE_LEG)) {
					NV.o(getActivity(), LegExeActivity.class);
				}
			}

		});

		((View) mLevel1.getParent()).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener sits on the parent of the title view, so the whole row responds to
				// a tap. It passes the current category under "z4" and the fixed level number
				// under "z0"; rows 2 to 6 differ only in that number.
				NV.o(getActivity(), WorkoutPlanListActivity.class, "z4",
						mLevelType, "z0", 1);

			}

		});

		((View) mLevel2.getParent()).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NV.o(getActivity(), WorkoutPlanListActivity.class, "z4",
						mLevelType, "z0", 2);

			}

		});

		((View) mLevel3.getParent()).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NV.o(getActivity(), WorkoutPlanListActivity.class, "z4",
						mLevelType, "z0", 3);

			}

		});

		((View) mLevel4.getParent()).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NV.o(getActivity(), WorkoutPlanListActivity.class, "z4",
						mLevelType, "z0", 4);

			}

		});

		((View) mLevel5.getParent()).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NV.o(getActivity(), WorkoutPlanListActivity.class, "z4",
						mLevelType, "z0", 5);
			}

		});

		((View) mLevel6.getParent()).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NV.o(getActivity(), WorkoutPlanListActivity.class, "z4",
						mLevelType, "z0", 6);

			}

		});

		// Each tab only changes mLevelType and calls reloadData, which refreshes all texts and the
		// tab styling in one pass.
		mBtnHiit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mLevelType = WorkoutLevelActivity.LEVEL_TYPE_HIIT;
				reloadData();
			}

		});

		mBtnAbs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mLevelType = WorkoutLevelActivity.LEVEL_TYPE_ABS;
				reloadData();
			}

		});
		mBtnAss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mLevelType = WorkoutLevelActivity.LEVEL_TYPE_ASS;
				reloadData();
			}

		});
		mBtnLeg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mLevelType = WorkoutLevelActivity.LEVEL_TYPE_LEG;
				reloadData();
			}

		});
		
		// The ad request is built with default options. The view becomes visible only in
		// onAdLoaded, so a failed load leaves it with whatever visibility the layout gave it.
		final AdView adView = (AdView)view.findViewById(R.id.adView);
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
	 * Runs each time the screen returns to the foreground, so the flags and progress counts are
	 * refreshed after a training activity closes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Each flag is visible until its entry has a positive value stored for today. Every line
		// makes a separate HealthDataManager lookup for the current date.
		mItemFlgView1.setVisibility(hasDoneToday("weightTrain1") ? View.INVISIBLE
				: View.VISIBLE);
		mItemFlgView1.setVisibility(hasDoneToday("visionTrain1") ? View.INVISIBLE
				: View.VISIBLE);
		mItemFlgView2.setVisibility(hasDoneToday("visionTrain2") ? View.INVISIBLE
				: View.VISIBLE);
		mItemFlgView3.setVisibility(hasDoneToday("visionTrain3") ? View.INVISIBLE
				: View.VISIBLE);
		mItemFlgView4.setVisibility(hasDoneToday("visionTrain4") ? View.INVISIBLE
				: View.VISIBLE);
		mItemFlgView5.setVisibility(hasDoneToday("visionTrain5") ? View.INVISIBLE
				: View.VISIBLE);
		mItemFlgView6.setVisibility(hasDoneToday("visionTrain6") ? View.INVISIBLE
				: View.VISIBLE);
		mItemFlgView7.setVisibility(hasDoneToday("visionTrain7") ? View.INVISIBLE
				: View.VISIBLE);
		mItemFlgView8.setVisibility(hasDoneToday("visionTrain8") ? View.INVISIBLE
				: View.VISIBLE);
		mItemFlgView9.setVisibility(hasDoneToday("visionTrain9") ? View.INVISIBLE
				: View.VISIBLE);
		mHotFlgView1.setVisibility(hasDoneToday("fastTrain") ? View.INVISIBLE
				: View.VISIBLE);
		mHotFlgView2.setVisibility(hasDoneToday("weightTrain1") ? View.INVISIBLE
				: View.VISIBLE);
		mHotFlgView3.setVisibility(hasDoneToday("sixPackTrain") ? View.INVISIBLE
				: View.VISIBLE);
		// Level 0 has no stored progress, so its status text is blanked here; reloadData then
		// fills only statuses 1 to 6.
		mStatus0.setText("");
		reloadData();
	}

	/**
	 * First resets all four tabs to enabled, white background and green text, then inverts and
	 * disables only the selected one. If mLevelType matches no category, all four tabs stay
	 * enabled and unhighlighted.
	 */
	private void setBtns() {
		mBtnHiit.setEnabled(true);
		mBtnAbs.setEnabled(true);
		mBtnAss.setEnabled(true);
		mBtnLeg.setEnabled(true);

		mBtnHiit.setBackgroundColor(this.getResources().getColor(
				R.color.text_white));
		mBtnAbs.setBackgroundColor(this.getResources().getColor(
				R.color.text_white));
		mBtnAss.setBackgroundColor(this.getResources().getColor(
				R.color.text_white));
		mBtnLeg.setBackgroundColor(this.getResources().getColor(
				R.color.text_white));

		mBtnHiit.setTextColor(this.getResources().getColor(
				R.color.text_green));
		mBtnAbs.setTextColor(this.getResources()
				.getColor(R.color.text_green));
		mBtnAss.setTextColor(this.getResources()
				.getColor(R.color.text_green));
		mBtnLeg.setTextColor(this.getResources()
				.getColor(R.color.text_green));

		if (mLevelType.equals(WorkoutLevelActivity.LEVEL_TYPE_HIIT)) {
			mBtnHiit.setEnabled(false);
			mBtnHiit.setBackgroundColor(this.getResources().getColor(
					R.color.text_green));
			mBtnHiit.setTextColor(this.getResources().getColor(
					R.color.text_white));
		} else if (mLevelType.equals(WorkoutLevelActivity.LEVEL_TYPE_ABS)) {
			mBtnAbs.setEnabled(false);
			mBtnAbs.setBackgroundColor(this.getResources().getColor(
					R.color.text_green));
			mBtnAbs.setTextColor(this.getResources().getColor(
					R.color.text_white));
		} else if (mLevelType.equals(WorkoutLevelActivity.LEVEL_TYPE_ASS)) {
			mBtnAss.setEnabled(false);
			mBtnAss.setBackgroundColor(this.getResources().getColor(
					R.color.text_green));
			mBtnAss.setTextColor(this.getResources().getColor(
					R.color.text_white));
		} else if (mLevelType.equals(WorkoutLevelActivity.LEVEL_TYPE_LEG)) {
			mBtnLeg.setEnabled(false);
			mBtnLeg.setBackgroundColor(this.getResources().getColor(
					R.color.text_green));
			mBtnLeg.setTextColor(this.getResources().getColor(
					R.color.text_white));
		}

	}

	/**
	 * Redraws everything that depends on mLevelType and finishes with setBtns. It reads
	 * preferences and opens six asset files on every call.
	 */
	public void reloadData() {
		// The HIIT title is the default, so an unrecognised category still gets a prefix, while
		// the image and intro keep whatever they showed before.
		String prefix = getString(R.string.hiit_workout);
		if (mLevelType.equals(WorkoutLevelActivity.LEVEL_TYPE_HIIT)) {
			mImgs.setImageResource(R.drawable.workout_hiit);
			mIntro.setText(getString(R.string.intro_classic));
			prefix = getString(R.string.hiit_workout);
		} else if (mLevelType.equals(WorkoutLevelActivity.LEVEL_TYPE_ABS)) {
			mImgs.setImageResource(R.drawable.sixpack);
			mIntro.setText(getString(R.string.intro_abs));
			prefix = getString(R.string.abs_workout);
		} else if (mLevelType.equals(WorkoutLevelActivity.LEVEL_TYPE_ASS)) {
			mImgs.setImageResource(R.drawable.workout_ass);
			mIntro.setText(getString(R.string.intro_ass));
			prefix = getString(R.string.ass_workout);
		} else if (mLevelType.equals(WorkoutLevelActivity.LEVEL_TYPE_LEG)) {
			mImgs.setImageResource(R.drawable.workout_leg);
			mIntro.setText(getString(R.string.intro_leg));
			prefix = getString(R.string.leg_workout);
		}
		// The string array must hold at least seven names; indices 0 to 6 feed the seven level
		// titles, each shown as the prefix, " - ", and the name.
		String[] levelNames = getResources().getStringArray(
				R.array.td_short_level_name_plan);
		mLevel0.setText(prefix + " - " + levelNames[0]);
		mLevel1.setText(prefix + " - " + levelNames[1]);
		mLevel2.setText(prefix + " - " + levelNames[2]);
		mLevel3.setText(prefix + " - " + levelNames[3]);
		mLevel4.setText(prefix + " - " + levelNames[4]);
		mLevel5.setText(prefix + " - " + levelNames[5]);
		mLevel6.setText(prefix + " - " + levelNames[6]);
		// Index i of this array is the status view for level i + 1.
		TextView[] lvArray = { mStatus1, mStatus2, mStatus3, mStatus4,
				mStatus5, mStatus6 };
		for (int i = 0; i < lvArray.length; i++) {
			// The stored count uses key mLevelType + "_" + i, starting at i = 0, while the total
			// comes from level i + 1. For example, the level 1 row shows the value under
			// "<type>_0" over getWorkoutDays(type, 1). A missing key reads as 0.
			int days = PreferenceUtils.get(getActivity().getApplicationContext(),
					mLevelType + "_" + i, 0);
			lvArray[i].setText(days + " / " + getWorkoutDays(mLevelType, i + 1));
		}
		// Styling the tabs last keeps them in step with the category whose data was just drawn.
		setBtns();
	}
}
