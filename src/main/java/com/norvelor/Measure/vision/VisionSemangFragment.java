/*
 * Steps through five colour plates, records one tapped answer per plate, then scores them.
 * onResume resets the step and the answers and shows the first plate. Each answer button calls
 * onAnswer, which stores the answer and advances. It then shows the next plate or, after the last,
 * runs showResult to store the record and open the result screen.
 */
package com.norvelor.Measure.vision;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

/**
 * Colour-blindness check: five plates, each answered with the shape seen in it (1 circle,
 * 2 square, 3 triangle, 4 nothing seen; the result screen reads 0 as unanswered). The right
 * answers are the array vision_semang_key. It stores "visionSemang" as normal only when all five
 * are right, and opens the result screen with 20 points per right answer.
 */
public class VisionSemangFragment extends CCCheckFragment {
	private static final int[] PLATES = { R.drawable.semang_plate_1,
			R.drawable.semang_plate_2, R.drawable.semang_plate_3,
			R.drawable.semang_plate_4, R.drawable.semang_plate_5 };
	/**
	 * Button i answers i + 1, so the last button, semang_answer_0, answers 4.
	 */
	private static final int[] ANSWER_IDS = { R.id.semang_answer_1,
			R.id.semang_answer_2, R.id.semang_answer_3, R.id.semang_answer_0 };

	/**
	 * Read in initView. It must hold at least five entries, one per plate, or showResult fails.
	 */
	private String[] mKeys;
	private int[] mAnswers;
	private int mStep;
	private ImageView mPlate;
	private TextView mStepTxt;

	/**
	 * Compares the key to the answer's decimal text: key "4" matches 4, but " 4" does not.
	 */
	public static boolean isIntEqualString(String key, int answer) {
		return key.equals("" + answer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_vision_semang_measure, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Wires the buttons once the view exists, because initView looks them up through
		// findViewById.
		initView(view);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		mKeys = getResources().getStringArray(R.array.vision_semang_key);
		mPlate = (ImageView) findViewById(R.id.semang_plate);
		mStepTxt = (TextView) findViewById(R.id.semang_step);
		for (int i = 0; i < ANSWER_IDS.length; i++) {
			final int answer = i + 1;
			findViewById(ANSWER_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAnswer(answer);
				}
			});
		}
	}

	/** Every return to the check starts again at the first plate. */
	@Override
	public void onResume() {
		super.onResume();
		mStep = 0;
		mAnswers = new int[PLATES.length];
		showPlate();
	}

	private void showPlate() {
		mPlate.setImageResource(PLATES[mStep]);
		// Shows a one-based count, for example 2/5 on the second plate.
		mStepTxt.setText((mStep + 1) + "/" + PLATES.length);
	}

	private void onAnswer(int answer) {
		// mStep reaches 5 after the last plate, so showPlate must not run again; the else branch
		// goes to the result instead.
		mAnswers[mStep] = answer;
		mStep++;
		if (mStep < PLATES.length) {
			showPlate();
		} else {
			showResult();
		}
	}

	private void showResult() {
		int right = 0;
		for (int i = 0; i < PLATES.length; i++) {
			if (isIntEqualString(mKeys[i], mAnswers[i])) {
				right++;
			}
		}
		String info = getResources().getString(
				right == PLATES.length ? R.string.cc_data_normal : R.string.cc_data_disnormal);
		HealthDataManager.writeDataWithExtra(getActivity(), "visionSemang", info, "type:mobile;");
		Toast.makeText(getActivity(),
				getResources().getString(R.string.cc_measure_check_data_had_store),
				Toast.LENGTH_SHORT).show();

		Intent intent = new Intent(getActivity(), VisionSemangResultActivity.class);
		// 20 points per right answer: three right gives 60, and all five give 100.
		intent.putExtra("value", right * 20);
		intent.putExtra("key", mKeys);
		intent.putExtra("answer", mAnswers);
		// If a result screen is already in the task, the screens above it close instead of a
		// second result screen stacking up.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
