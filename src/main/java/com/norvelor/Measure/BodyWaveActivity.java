/*
 * Runs a body-wave measurement through a fragment in the layout, saves each reading to the health
 * data store, and can send the heart-rate series off for an emotion result. Three intent arguments
 * steer the flow: mbShowRst lets the fragment show its own result, mbGetEmoAuto asks for the
 * emotion step, and mTitle replaces the default title. If neither a result display nor the emotion
 * step is asked for, the screen closes as soon as the readings are saved. In the emotion path it
 * closes once that request succeeds or fails.
 */
package com.norvelor.Measure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chongchong.cardioface.BodyWaveFragment;
import com.chongchong.cardioface.EmoCallback;
import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.HealthCheck.network.OperationSender;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.Measure.emotion.EmoMeasureOperation;

@ContentView(id=R.layout.activity_fast_measure_2)
public class BodyWaveActivity extends CCSupportNetworkActivity{
	
	/**
	 * Read in onContinueCreate and in the fragment callbacks; true keeps the screen open after the
	 * readings are saved.
	 */
	@IntentArgs(key="showResult")private boolean mbShowRst = true;
	@IntentArgs(key="getEmoAuto")private boolean mbGetEmoAuto = false;
	/**
	 * An empty title, the default, falls back to the cc_bodywave_title string.
	 */
	@IntentArgs(key="title")private String mTitle = "";
	
	/**
	 * Found by id in onContinueCreate, so the layout must hold a BodyWaveFragment under the id
	 * fragment.
	 */
	private BodyWaveFragment fragment;
	
	
	/**
	 * Brackets are removed before sending, so "[72, 75]" goes out as "72, 75". The stored record
	 * keeps the raw strEmo with its brackets. Exceptions while building or sending are only
	 * printed; a failed operation shows the network error.
	 */
	private void getEmoData(String strEmo){
		try {
			OperationListener listener = new OperationListener(this){

				@Override
				public void operationExecutedFailed(Operation op, Exception e) {
					super.operationExecutedFailed(op, e);
					// Auto mode closes the screen here too, once the failure is shown.
					if(mbGetEmoAuto){
						BodyWaveActivity.this.finish();
					}
				}
				@Override
				public void operationExecutedSuccess(Operation op, Operation.OperationResult result) {
					EmoMeasureOperation.EmoResult data = (EmoMeasureOperation.EmoResult)result.getData();
					// The stored value joins the main code, the minor code and the raw bracketed
					// series with semicolons.
					HealthDataManager.writeDataWithExtra(BodyWaveActivity.this.getApplicationContext(), "emo", data.rc_main + ";" + data.rc_minor+";"+strEmo,"type:mobile;");
					if(mbGetEmoAuto){
						BodyWaveActivity.this.finish();
					}
				}
			};
			String strData = strEmo.replace("[", "").replace("]", "");
			EmoMeasureOperation op = new EmoMeasureOperation(strData, listener);
			OperationSender sender = new OperationSender(this);
			sender.sendOperation(op);
		} catch (Exception e) {e.printStackTrace();}
	}
	
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		if(TextUtils.isEmpty(mTitle)){
			setTitle(getResources().getString(R.string.cc_bodywave_title));			
		}else {
			setTitle(mTitle);
		}
		getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.cc_cardio_base_yuanli), new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent =new Intent(BodyWaveActivity.this, HeartRateBasedActivity.class);
				startActivity(intent);
			}
		});
		fragment = (BodyWaveFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		// Show-result is forced on while the callback is attached and then set to mbShowRst, so
		// the value that stays is the intent's.
		fragment.setShowResult(true);
		fragment.setCb(new ResultCallback() {
			public void syncResult(int highBp, int lowBp, String strWave) {
			}
			@Override
			public void syncResult(int highBp, int lowBp, int heartrate,int oxygen,
					String strWave) {
				// Each reading goes into its own record with the 'type:mobile;' extra; blood
				// pressure is stored as high/low, e.g. 120/80.
				HealthDataManager.writeDataWithExtra(BodyWaveActivity.this, "bloodPressure", highBp+ "/"+lowBp, "type:mobile;");
				HealthDataManager.writeDataWithExtra(BodyWaveActivity.this, "heartRate", heartrate+"", "type:mobile;");
				HealthDataManager.writeDataWithExtra(BodyWaveActivity.this, "oxygen", oxygen+"", "type:mobile;");
				HealthDataManager.writeDataWithExtra(BodyWaveActivity.this, "wave", strWave+"", "type:mobile;");
				// The screen closes here only when nothing else is pending; in the emotion path it
				// closes from getEmoData's listener instead.
				if(mbShowRst == false && mbGetEmoAuto == false){
					finish();
				}
			}
			@Override
			public void addScore(int score) {
			}
		});
		fragment.setShowResult(mbShowRst);
		// The emotion callback is attached only when the fragment hides its result and the emotion
		// step was asked for; in every other case getEmoData is never called.
		if(mbShowRst == false && mbGetEmoAuto ){
			fragment.setEmoCb(new EmoCallback() {
				
				@Override
			public void syncResult(String strEmo) {
					getEmoData(strEmo);
				}
			});
		}
	}
}
