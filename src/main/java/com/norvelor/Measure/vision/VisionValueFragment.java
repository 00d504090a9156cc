/*
 * Runs a step-by-step visual acuity test. A Gallery of levels 3.0 to 5.2 chooses the starting
 * level, and direction answers from four buttons or swipe gestures are graded against the shown
 * EyeItem. Each answer updates per-level counters and a row of tick or cross icons; three right
 * answers in a row pass a level, and a fourth wrong one steps down or ends the test. The static
 * mScoreList keeps pass or fail per level and is read by the gallery adapter to colour cells. At
 * the end the result is stored, reported to an optional ResultCallback and optionally opened in
 * VisionValueResultActivity.
 */
package com.norvelor.Measure.vision;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

public class VisionValueFragment extends CCCheckFragment {
	/**
	 * Gallery range is in tenths. 30..52 gives 23 cells, one per entry of the two tables below, so
	 * MAX_VISION - MIN_VISION + 1 must stay equal to the table length.
	 */
	public static int MIN_VISION = 30;
	public static int MAX_VISION = 52;
	public static int DEFAULT_VISION = 35;

	/**
	 * Decimal acuity values, index-aligned with mTableDashu: entry i of one is the equivalent of
	 * entry i of the other, e.g. index 2 pairs 1.0 with 5.0. Both run from best to worst, the
	 * reverse of gallery order.
	 */
	public static float mTableXiaoshu[] = { 1.5f, 1.2f, 1.0f, 0.8f, 0.6f, 0.5f,
			0.4f, 0.3f, 0.25f, 0.2f, 0.15f, 0.12f, 0.1f, 0.08f, 0.06f, 0.05f,
			0.04f, 0.03f, 0.025f, 0.02f, 0.015f, 0.012f, 0.01f };

	/**
	 * Five-point values in descending order, so gallery position p (value (30 + p) / 10) sits at
	 * index length - 1 - p; position 5 is 3.5 at index 17.
	 */
	public static float mTableDashu[] = { 5.2f, 5.1f, 5.0f, 4.9f, 4.8f, 4.7f,
			4.6f, 4.5f, 4.4f, 4.3f, 4.2f, 4.1f, 4.0f, 3.9f, 3.8f, 3.7f, 3.6f,
			3.5f, 3.4f, 3.3f, 3.2f, 3.1f, 3.0f };

	/**
	 * Converts a five-point value to decimal by exact float equality against mTableDashu,
	 * returning 0 when no entry matches. Callers pass (minLevel + position) / 10f, which rounds to
	 * the same float as the table literal, so each gallery value finds its entry: 3.5 gives index
	 * 17 and 0.03.
	 */
	public static float getStringXiaoshu(float dashu) {
		for (int i = 0; i < mTableDashu.length; i++) {
			if (dashu == mTableDashu[i]) {
				return mTableXiaoshu[i];
			}
		}
		return 0f;
	}

	// 0: untested level; 1: right; 2: wrong
	public static int mScoreList[] = new int[mTableXiaoshu.length];
	/**
	 * Consecutive right answers at the current level; a wrong answer or a level change sets it
	 * back to 0.
	 */
	private int nCurStep = 0;
	/**
	 * Wrong answers at the current level; right answers do not reset it, so errors add up until
	 * the level changes or the test ends.
	 */
	private int nErrStep = 0;
	/**
	 * Clears per-level marks, both counters and the icon row; mImgScoreList must already be bound
	 * by initView, which holds because onViewCreated runs before onResume.
	 */
	private void initData() {
		for (int i = 0; i < mScoreList.length; ++i) {
			mScoreList[i] = 0;
		}
		nCurStep = 0;
		nErrStep = 0;
		cleanScoreList();
	}

	private View mRootView;
	protected Gallery mGallery;
	private View mBtnUp;
	private View mBtnDown;
	private View mBtnLeft;
	private View mBtnRight;
	public ViewGroup mImgScoreList;
	private GestureDetector gestureDetector;
	private ViewGroup mControlPannel;
	private View mGuideTxt;
	public EyeItem mCheckImg;
	private boolean mClickable = true;
	public ViewGroup mCheckImgLayout;
	private ResultCallback mCb = null;
	private boolean mbShowResult = true;

	/**
	 * Inserts a 40x40 px tick or cross at child index 0, so the newest answer is always first in
	 * the row.
	 */
	private void addToScoreList(boolean isRight) {
		ImageView img = new ImageView(getActivity());
		if (isRight) {
			img.setImageResource(R.drawable.icon_done_green);
		} else {
			img.setImageResource(R.drawable.icon_close_red);
		}
		LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(40, 40);
		linear.leftMargin = 10;
		linear.rightMargin = 10;
		mImgScoreList.addView(img, 0, linear);
	}

	private void cleanScoreList() {
		mImgScoreList.removeAllViews();
	}

	/**
	 * Handles a wrong or out-of-range answer. The first three errors at a level each add a cross,
	 * restart the right-answer streak and show a new symbol. On the fourth, the test steps down
	 * one level only if it is above level 0 and the level below is not already marked passed;
	 * otherwise it ends as failed. Example: at level 4 with level 3 untested, a fourth error marks
	 * 4 as wrong and selects level 3.
	 */
	private void onClickControlPannel_ErrProc() {
		if (nErrStep >= 3) {
			if (mCheckImg.mCurLevel != 0
					&& mScoreList[mCheckImg.mCurLevel - 1] != 1) {
				cleanScoreList();
				mScoreList[mCheckImg.mCurLevel] = 2;
				mCheckImg.reduceLevel();
				// Maps the new level back to a gallery position through the five-point table:
				// level 5 reads index 17, 3.5, times 10 is 35, minus 30 gives position 5.
				mGallery.setSelection((int) (10 * mTableDashu[mTableDashu.length
						- 1 - mCheckImg.mCurLevel])
						- MIN_VISION);
				nCurStep = 0;
				nErrStep = 0;
			} else {
				// initData runs before storeData and onShowResult; both read the result only from
				// mCheckImg, which initData leaves untouched.
				initData();
				storeData(false);
				onShowResult(false);
			}
		} else {
			nCurStep = 0;
			addToScoreList(false);
			mCheckImg.newStep();
			nErrStep++;
		}
	}

	/**
	 * Grades one answer; order is 0 up, 1 left, 2 down, 3 right as wired in initView, and any
	 * other value counts as wrong. A level passes on the third right answer in a row: with
	 * nCurStep at 0 or 1 a tick and a new symbol follow, and at 2 the test either ends as passed
	 * when isTheBossLevel holds or marks the level 1, calls gradeLevel and reselects the gallery.
	 */
	private void onClickControlPannel(int order) {
		if (order < 0 || order > 3) {
			onClickControlPannel_ErrProc();
		} else {
			boolean isRightAnswser = mCheckImg.isRightAnswser(order);
			if (!isRightAnswser) {
				onClickControlPannel_ErrProc();
			} else {
				if (nCurStep == 2) {
					if (mCheckImg.isTheBossLevel()) {
						initData();
						storeData(true);
						onShowResult(true);
					} else {
						cleanScoreList();
						mScoreList[mCheckImg.mCurLevel] = 1;
						mCheckImg.gradeLevel();
						mGallery.setSelection((int) (10 * mTableDashu[mTableDashu.length
								- 1 - mCheckImg.mCurLevel])
								- MIN_VISION);
						nCurStep = 0;
						nErrStep = 0;
					}
				} else {
					nCurStep++;
					addToScoreList(true);
					mCheckImg.newStep();
				}
			}
		}
	}

	/**
	 * Reports the decimal result string to mCb with a fixed score of 3, then, if mbShowResult,
	 * parses that string to a float and passes it as "value", the extra VisionValueResultActivity
	 * reads; the string must be numeric or parseFloat throws.
	 */
	private void onShowResult(boolean isRight) {
		// 完成任务
		if (mCb != null) {
			mCb.addScore(3);
			mCb.syncResult(0, 0, mCheckImg.getResultStrXiaoshu(isRight));
		}

		if (mbShowResult) {
			Bundle bundle = new Bundle();
			bundle.putFloat("value",
					Float.parseFloat(mCheckImg.getResultStrXiaoshu(isRight)));
			Intent intent = new Intent(getActivity(),
					VisionValueResultActivity.class);
			intent.putExtras(bundle);
			// If a VisionValueResultActivity is already in the task, the activities above it are
			// cleared rather than a further copy being stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	private TouchEventListener myOnTouchListener;

	/**
	 * Saves the decimal result under "visionValue", the same key the result screen opens its
	 * history chart with, tagged "type:mobile;", then toasts a confirmation.
	 */
	private void storeData(boolean isRight) {
		// 存储数据
		HealthDataManager.writeDataWithExtra(getActivity(),
				"visionValue",
				mCheckImg.getResultStrXiaoshu(isRight), "type:mobile;");

		Toast.makeText(getActivity(),
				getResources()
						.getString(R.string.cc_measure_check_data_had_store),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each gallery selection highlights the cell, moves mCheckImg to that level and clears both
	 * counters and the icon row. Position equals level index, so DEFAULT_VISION 35 selects
	 * position 5.
	 */
	protected void initAdapter() {
		final VisionValueAdapter adapter = new VisionValueAdapter(
				getActivity(), MIN_VISION, MAX_VISION);
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectedPosition(position);
				mCheckImg.gotoLevel(position);
				nCurStep = 0;
				nErrStep = 0;
				mImgScoreList.removeAllViews();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mGallery.setAdapter(adapter);
		mGallery.setSelection(DEFAULT_VISION - MIN_VISION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so the root's XML layout params are not resolved against the
		// container.
		return inflater.inflate(R.layout.fragment_vision_value_measure, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume restarts the test from scratch at the default level.
		initData();
		mGallery.setSelection(DEFAULT_VISION - MIN_VISION);
		mCheckImg.resetCheck();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		view.invalidate();
	}

	@Override
	protected void initView(View view) {
		mRootView = view;

		// 视力检测相关
		mCheckImg = (EyeItem) findViewById(R.id.vision_value_check_img);
		mCheckImgLayout = (ViewGroup) findViewById(R.id.vision_value_check_img_layout);
		mImgScoreList = (ViewGroup) findViewById(R.id.vision_value_check_score);
		mBtnUp = findViewById(R.id.vision_value2_up);
		mBtnDown = findViewById(R.id.vision_value2_down);
		mBtnLeft = findViewById(R.id.vision_value2_left);
		mBtnRight = findViewById(R.id.vision_value2_right);
		mGuideTxt = findViewById(R.id.guide_info);
		mGallery = (Gallery) findViewById(R.id.level_setting);

		// The order each button passes is the answer code isRightAnswser checks.
		mBtnUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickControlPannel(0);
			}
		});
		mBtnDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickControlPannel(2);
			}
		});
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickControlPannel(1);
			}
		});
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickControlPannel(3);
			}
		});

		initAdapter();

		// Swipe gestures feed the same grader, but only while mClickable is true; the buttons
		// ignore that flag.
		gestureDetector = new GestureDetectorBuilder(getActivity(),
				new GestureDetectorBuilder.GestureResultListener() {
					@Override
					public void onGestureResult(int direction) {
						if (mClickable) {
							onClickControlPannel(direction);
						}
					}
				}).Buile();

		myOnTouchListener = new TouchEventListener() {
			@Override
			public boolean onTouch(MotionEvent ev) {
				return gestureDetector.onTouchEvent(ev);
			}
		};

		// Touches reach the detector only through the host activity, and only these two host types
		// get the listener; under any other host, gestures are never delivered.
		if (getActivity() instanceof VisionMeasureActivity) {
			((VisionMeasureActivity) getActivity())
					.registerMyOnTouchListener(myOnTouchListener);
		} else if (getActivity() instanceof VisionValueActivity) {
			((VisionValueActivity) getActivity())
					.registerMyOnTouchListener(myOnTouchListener);
		}
	}

	/**
	 * Gallery adapter over levels minLevel..maxLevel; each cell shows the five-point value on top
	 * and the decimal value below.
	 */
	private static class VisionValueAdapter extends BaseAdapter {

		private Context context;
		private int selectedPosition = 0;
		private LayoutInflater inflater = null;

		int maxLevel = 0;
		int minLevel = 0;

		public VisionValueAdapter(Context context, int tMin, int tMax) {
			this.context = context;
			maxLevel = tMax;
			minLevel = tMin;
		}

		private LayoutInflater getInflater() {
			if (inflater == null) {
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			return inflater;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
			// inform the view of this change
			notifyDataSetChanged();
		}

		public int getCount() {
			return (maxLevel - minLevel + 1);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Returns the cell for a level, using the selected layout for the current selection.
		 **/
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			// Selected and other cells use different layouts, so a recycled view is reused only
			// when its id matches the layout needed; otherwise a new one is inflated.
			if (position != selectedPosition) {
				if (convertView == null || convertView.getId() != R.id.cell_galleray_vision_value) {
					v = getInflater().inflate(
							R.layout.cell_galleray_vision_value, parent, false);
				} else {
					v = convertView;
				}

				// The background follows mScoreList for that position: passed, failed, or plain
				// grey when untested; the selected cell keeps its layout's own background.
				if (mScoreList[position] == 1) {
					v.setBackgroundResource(R.drawable.galleray_unit_right);
				} else if (mScoreList[position] == 2) {
					v.setBackgroundResource(R.drawable.galleray_unit_wrong);
				} else {
					v.setBackgroundColor(0xFFEEEEEE);
				}

				// Position 0 shows 3.0 over 0.01; position 22 shows 5.2 over 1.5.
				float showXm = (minLevel + position) / 10f;
				String showXm_Str = "" + showXm;
				String showDm_Str = "" + getStringXiaoshu(showXm);

				((TextView) v.findViewById(R.id.top)).setText(showXm_Str);
				((TextView) v.findViewById(R.id.bottom)).setText(showDm_Str);
			} else {
				if (convertView == null || convertView.getId() != R.id.cell_gallery_vision_value_selected) {
					v = getInflater().inflate(
							R.layout.cell_galleray_vision_value_selected,
							parent, false);
				} else {
					v = convertView;
				}

				float showXm = (minLevel + position) / 10f;
				String showXm_Str = "" + showXm;
				String showDm_Str = "" + getStringXiaoshu(showXm);

				((TextView) v.findViewById(R.id.top)).setText(showXm_Str);
				((TextView) v.findViewById(R.id.bottom)).setText(showDm_Str);
			}

			return v;
		}
	}

	/**
	 * Gates only swipe gestures.
	 */
	public void setClickable(boolean mClickable) {
		this.mClickable = mClickable;
	}

	/**
	 * Optional; while null, finished results are not reported.
	 */
	public void setCb(ResultCallback mCb) {
		this.mCb = mCb;
	}

	/**
	 * When false, the result screen is not opened, though the result is still stored and reported.
	 */
	public void setMbShowResult(boolean mbShowResult) {
		this.mbShowResult = mbShowResult;
	}

}
