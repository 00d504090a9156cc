/*
 * Shows the user's coin balance and a list of daily tasks, each row with a done icon, a status
 * text and, for most rows, a tap target that opens the matching measurement, training or
 * step-counter screen. Both the balance and the rows are rebuilt in onResume, so coming back from
 * a task screen updates them. Row state comes from today's records in HealthDataManager, looked up
 * by a type key and the date formatted as yyyy-MM-dd. A task record marks the task done, and a
 * separate Coin-suffixed record marks its reward as taken. The step row instead compares today's
 * step count with 5000, and the share row opens a share dialog listing the apps that accept plain
 * text.
 */
package com.norvelor.HealthCheck.Modules.CoinModule;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Utility.SNSUtils.CChongShareDialogEn;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.PedometerActivity;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.StepCounterManager;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthPlan.vision.VisionTrainExericeActivity;
import com.norvelor.HealthPlan.vision.VisionTrainUpDownBallActivity;
import com.norvelor.HealthPlan.vision.VisionTrainLeftRightBallActivity;
import com.norvelor.HealthPlan.vision.VisionTrainRandomBallActivity;
import com.norvelor.HealthPlan.workout.ABSExeActivity;
import com.norvelor.HealthPlan.workout.ASSExeActivity;
import com.norvelor.HealthPlan.workout.LegExeActivity;
import com.norvelor.HealthPlan.workout.SevenHIITActivity;
import com.norvelor.Measure.BodyWaveActivity;
import com.norvelor.Measure.heartrate.HeartRateMeasureActivity;
import com.norvelor.Measure.lungsbreathe.LungsBreathDirectMeasureActivity;
import com.norvelor.Measure.vision.VisionValueActivity;
import com.norvelor.user.model.CCUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@ContentView(id = R.layout.activity_my_task)
public class MyTaskActivity extends CCSupportNetworkActivity {

	/**
	 * Holds the coin balance that renderUserInfo writes; it is bound to the layout view named in
	 * the annotation, so there is no findViewById call for it in this class.
	 */
	@ViewBinding(id = R.id.mytask_tv_coin_num)
	private TextView coinNumView;
	/**
	 * Only the title is set here; all view content is filled in onResume, so it is rebuilt each
	 * time the screen comes back to the foreground.
	 */
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(R.string.mytask_title);
	}

	/**
	 * Rendering happens here rather than at creation, so the balance and every row reflect what
	 * the user did on a task screen as soon as they return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		renderUserInfo();

		// Load and render status of the tasks
		loadAndRenderTaskInfo();
	}

	/**
	 * An empty username blanks the balance text. Otherwise Coin is turned into text by
	 * concatenating it with an empty string, so a balance of 120 shows as "120".
	 */
	private void renderUserInfo() {
		CCUser user = BloodApp.getInstance().getCCUser();

		if (TextUtils.isEmpty(user.Username)) {
			this.coinNumView.setText("");
		} else {
			this.coinNumView.setText(user.Coin + "");
		}
	}

	/**
	 * Runs on every resume, so each listener is set again and replaces the previous one, and every
	 * row's icon and text are rewritten. Most rows take one of three states: not done (unfinished
	 * text, icon hidden), done but reward not taken (finished_no_take text, icon hidden), or done
	 * with reward taken (finished_take text, icon visible).
	 */
	private void loadAndRenderTaskInfo() {
		findViewById(R.id.ly_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoShareApp();
			}
		});
		// The first row opens the body wave screen, while its status below is read from the
		// bloodPressure and bloodPressureCoin records.
		findViewById(R.id.ly_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, BodyWaveActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.ly_hiit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, SevenHIITActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.ly_abs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, ABSExeActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.ly_ass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, ASSExeActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.ly_leg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, LegExeActivity.class);
				startActivity(intent);
			}
		});
		// 1血压测试
		View doneIcon = findViewById(R.id.done_1);
		TextView undoText = (TextView) findViewById(R.id.undo_1);
		// Measurement rows use hasCheckToday for both keys, so any non-empty stored value counts
		// as done, whatever that value is.
		if (hasCheckToday("bloodPressure")) {
			if (hasCheckToday("bloodPressureCoin")) { // 已完成并领取奖励
				doneIcon.setVisibility(View.VISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_take));
			} else {
				doneIcon.setVisibility(View.INVISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_no_take));
			}
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}

		// 2视力测试
		doneIcon = findViewById(R.id.done_2);
		undoText = (TextView) findViewById(R.id.undo_2);
		if (hasCheckToday("visionValue")) {
			if (hasCheckToday("visionValueCoin")) { // 已完成并领取奖励
				doneIcon.setVisibility(View.VISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_take));
			} else {
				doneIcon.setVisibility(View.INVISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_no_take));
			}
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}
		// 跳转到视力测试
		findViewById(R.id.ly_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, VisionValueActivity.class);
				intent.putExtra("finishFlg", false);
				startActivity(intent);
			}
		});

		// 3心率测试
		doneIcon = findViewById(R.id.done_3);
		undoText = (TextView) findViewById(R.id.undo_3);
		if (hasCheckToday("heartRate")) {
			if (hasCheckToday("heartRateCoin")) { // 已完成并领取奖励
				doneIcon.setVisibility(View.VISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_take));
			} else {
				doneIcon.setVisibility(View.INVISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_no_take));
			}
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}
		// 跳转到心率测量
		findViewById(R.id.ly_3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, HeartRateMeasureActivity.class);
				startActivity(intent);
			}
		});

		// 4呼吸测试
		doneIcon = findViewById(R.id.done_4);
		undoText = (TextView) findViewById(R.id.undo_4);
		if (hasCheckToday("lungsBreath")) {
			if (hasCheckToday("lungsBreathCoin")) { // 已完成并领取奖励
				doneIcon.setVisibility(View.VISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_take));
			} else {
				doneIcon.setVisibility(View.INVISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_no_take));
			}
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}
		// 跳转到呼吸测试
		findViewById(R.id.ly_4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, LungsBreathDirectMeasureActivity.class);
				startActivity(intent);
			}
		});


		// 5步数目标
		// Unlike the rows above, this row's state does not come from a daily record: the task is
		// finished once today's steps reach the 5000-step goal.
		doneIcon = findViewById(R.id.done_5);
		undoText = (TextView) findViewById(R.id.undo_5);
		// The goal is fixed here: 4999 steps shows the unfinished text and 5000 shows
		// finished_no_take. The icon stays hidden in both cases because no reward record is
		// checked for this row.
		if (StepCounterManager.sharedInstance().getDataToday().getStep() >= 5000) {
			undoText.setText(getString(R.string.mytask_task_finished_no_take));
		} else {
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}
		doneIcon.setVisibility(View.INVISIBLE);

		// 跳转到计步器
		findViewById(R.id.ly_5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, PedometerActivity.class);
				intent.putExtra("att", false);
				startActivity(intent);
			}
		});

		// 6跳转到视力锻炼01
		doneIcon = findViewById(R.id.done_6);
		undoText = (TextView) findViewById(R.id.undo_6);
		// Training rows use hasDoneToday for the task key, so the stored value must parse as an
		// integer above zero. A record of "0" counts as not done, whereas the measurement rows
		// above accept any non-empty value.
		if (hasDoneToday("visionTrain1")) {
			if (hasCheckToday("visionCoin1")) {
				doneIcon.setVisibility(View.VISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_take));
			} else {
				doneIcon.setVisibility(View.INVISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_no_take));
			}
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}
		findViewById(R.id.ly_6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, VisionTrainExericeActivity.class);
				startActivity(intent);
			}
		});
		//  跳转到视力锻炼04
		doneIcon = findViewById(R.id.done_7);
		undoText = (TextView) findViewById(R.id.undo_7);
		if (hasDoneToday("visionTrain4")) {
			if (hasCheckToday("visionCoin4")) {
				doneIcon.setVisibility(View.VISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_take));
			} else {
				doneIcon.setVisibility(View.INVISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_no_take));
			}
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}
		// Row keys, row views and target screens are paired only by this code: row 7 uses
		// visionTrain4 and visionCoin4 and opens the random-ball screen. When a row is changed,
		// its keys and screen must be changed together.
		findViewById(R.id.ly_7).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, VisionTrainRandomBallActivity.class);
				startActivity(intent);
			}
		});

		// 跳转到视力锻炼05
		doneIcon = findViewById(R.id.done_8);
		undoText = (TextView) findViewById(R.id.undo_8);
		if (hasDoneToday("visionTrain5")) {
			if (hasCheckToday("visionCoin5")) {
				doneIcon.setVisibility(View.VISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_take));
			} else {
				doneIcon.setVisibility(View.INVISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_no_take));
			}
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}
		findViewById(R.id.ly_8).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, VisionTrainLeftRightBallActivity.class);
				startActivity(intent);
			}
		});

		// 跳转到视力锻炼06
		doneIcon = findViewById(R.id.done_9);
		undoText = (TextView) findViewById(R.id.undo_9);
		if (hasDoneToday("visionTrain6")) {
			if (hasCheckToday("visionCoin6")) {
				doneIcon.setVisibility(View.VISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_take));
			} else {
				doneIcon.setVisibility(View.INVISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_no_take));
			}
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}
		findViewById(R.id.ly_9).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this, VisionTrainUpDownBallActivity.class);
				startActivity(intent);
			}
		});

		// 7分钟健身
		doneIcon = findViewById(R.id.done_hiit);
		undoText = (TextView) findViewById(R.id.undo_hiit);
		// This row and the abs, ass and leg rows below set no tap target here; their ly_ listeners
		// are set at the start of the method.
		if (hasDoneToday("sevenMinitesTrain")) {
			if (hasCheckToday("sevenMinitesCoin")) {
				doneIcon.setVisibility(View.VISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_take));
			} else {
				doneIcon.setVisibility(View.INVISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_no_take));
			}
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}
// 腹肌训练
		doneIcon = findViewById(R.id.done_abs);
		undoText = (TextView) findViewById(R.id.undo_abs);
		if (hasDoneToday("workoutABSTrain")) {
			if (hasCheckToday("workoutABSCoin")) {
				doneIcon.setVisibility(View.VISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_take));
			} else {
				doneIcon.setVisibility(View.INVISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_no_take));
			}
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}
// 臀部训练
		doneIcon = findViewById(R.id.done_ass);
		undoText = (TextView) findViewById(R.id.undo_ass);
		if (hasDoneToday("workoutASSTrain")) {
			if (hasCheckToday("workoutASSCoin")) {
				doneIcon.setVisibility(View.VISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_take));
			} else {
				doneIcon.setVisibility(View.INVISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_no_take));
			}
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}
// 腿部训练
		doneIcon = findViewById(R.id.done_leg);
		undoText = (TextView) findViewById(R.id.undo_leg);
		if (hasDoneToday("workoutLegTrain")) {
			if (hasCheckToday("workoutLegCoin")) {
				doneIcon.setVisibility(View.VISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_take));
			} else {
				doneIcon.setVisibility(View.INVISIBLE);
				undoText.setText(getString(R.string.mytask_task_finished_no_take));
			}
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_unfinished));
		}

// 分享APP
		doneIcon = findViewById(R.id.done_share);
		undoText = (TextView) findViewById(R.id.undo_share);
		// Sharing has no task record: only the reward key is checked. Without that key the row
		// shows finished_no_take, never the unfinished text.
		if (hasCheckToday("shareCoin")) {
			doneIcon.setVisibility(View.VISIBLE);
			undoText.setText(getString(R.string.mytask_task_finished_take));
		} else {
			doneIcon.setVisibility(View.INVISIBLE);
			undoText.setText(getString(R.string.mytask_task_finished_no_take));
		}
	}

	/**
	 * Reports whether today's record for the key has a non-empty value. The chain calls getValue
	 * on whatever getTijianItemByDay returns, so that lookup must give back an item even on a day
	 * with nothing stored.
	 */
	private  boolean hasCheckToday(String type) {
		String dailyVlue = HealthDataManager
				.getInstance(this)
				.getTijianItemByDay(getCurrentDate(), type)
				.getValue();

		if (! TextUtils.isEmpty(dailyVlue)) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the same lookup as hasCheckToday but also requires the value to be an int above zero:
	 * "3" gives true and "0" gives false. A non-numeric value makes Integer.parseInt throw
	 * NumberFormatException, which is not caught here.
	 */
	private boolean hasDoneToday(String type) {
		String dailyVlue = HealthDataManager
				.getInstance(this)
				.getTijianItemByDay(getCurrentDate(), type)
				.getValue();

		if (! TextUtils.isEmpty(dailyVlue)) {
			if (Integer.parseInt(dailyVlue) > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Formats the current time in the default time zone, so records are keyed by the local
	 * calendar day. A new formatter is built on each call, and each row lookup calls this method
	 * again.
	 */
	private String getCurrentDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(currentTime);
	}

	/**
	 * Builds the share text from two string resources, a hashtag line, a store link made from this
	 * app's package name and a website line. It then gives the title, topic and text to the share
	 * dialog, together with the activities that can handle a plain-text send.
	 */
	protected void gotoShareApp() {
		String topic = getString(R.string.cc_measure_result_share_content);
		String sharingContent = topic + "\n" + getString(R.string.cc_measure_result_share_try) + "\n#VitalApps# @vitalapps\n";
		sharingContent += "Google Play: http://play.google.com/store/apps/details?id="
				+ getPackageName() + "\n";
		sharingContent += "Website: http://www.vitalapps.example/health";
		String strTitle = getString(R.string.share);

		CChongShareDialogEn shareDialog = new CChongShareDialogEn();
		shareDialog.setData(this);
		shareDialog.setDauInfo(strTitle, topic, sharingContent);


		// This intent is only used to ask the package manager which apps accept plain-text sends,
		// queried with no flags; it is never started here.
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
		shareDialog.setResolveData(resolveInfoList);

		// The dialog is shown under the tag DAUshare through the base activity's showDialog.
		showDialog(shareDialog, "DAUshare");
	}

}
