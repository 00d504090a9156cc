/*
 * Asks a two-choice question and records the answer. Tapping a choice sets mAnswer and redraws
 * both check marks. Commit stores the result as normal or abnormal, then either reports through
 * the callback set by setCb or starts VisionSeruoResultActivity. onResume clears the selection
 * each time the fragment returns to the screen.
 */
package com.norvelor.Measure.vision;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

public class VisionSeruoFragment extends CCCheckFragment {
	private TextView mRadio1;
	private TextView mRadio2;
	private View mCommit;
	/**
	 * 0 means nothing is chosen, 1 is the first choice and 2 is the second; onResume resets it to
	 * 0.
	 */
	public int mAnswer;
	private ResultCallback mCb = null;
	private boolean mbShowResult = false;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		view.invalidate();
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
		mRadio1 = (TextView) findViewById(R.id.answer_1);
		mRadio2 = (TextView) findViewById(R.id.answer_2);
		mCommit = findViewById(R.id.commit);
		
		mRadio1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mAnswer = 1;
				updateRadioGrp();
			}
		});
		
		mRadio2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mAnswer = 2;
				updateRadioGrp();
			}
		});
		
		mCommit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showResult();
			}
		});
	}
	
	public void showResult(){
		// With no choice made (0), nothing is stored and a toast asks the user to pick an answer.
		if(mAnswer==1 || mAnswer==2){
			storeData();
			String info;
			// Answer 2 maps to normal and answer 1 to abnormal; storeData uses the same mapping.
			if(mAnswer==2){
				info = getResources().getString(R.string.cc_data_normal);
			}else{
				info = getResources().getString(R.string.cc_data_disnormal);
			}
			
			// With a callback, it reports a score of 1 and then syncResult(0, 0, info). Without
			// one, info goes to the result screen under "value" with FLAG_ACTIVITY_CLEAR_TOP.
			if(mCb != null){
				mCb.addScore(1);
				mCb.syncResult(0, 0, info);
				
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("value", info);
				Intent intent = new Intent(getActivity(), VisionSeruoResultActivity.class);   
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
			}
			
		}else{
			Toast.makeText(getActivity(), getResources().getString(R.string.cc_measure_check_seruo_select_answer), Toast.LENGTH_LONG).show();
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with a null parent, so the layout is not attached to container here.
		return inflater.inflate(R.layout.fragment_vision_seruo_measure, null);
	}
	
	public void updateRadioGrp(){
		// setCompoundDrawables draws using each drawable's bounds, so the bounds are set to the
		// minimum size first, or the marks would not show.
		Drawable cs = getActivity().getResources().getDrawable(R.drawable.checkbox_red_select_35);
		cs.setBounds(0, 0, cs.getMinimumWidth(), cs.getMinimumHeight());
		Drawable us = getActivity().getResources().getDrawable(R.drawable.checkbox_red_unselect);
		us.setBounds(0, 0, us.getMinimumWidth(), us.getMinimumHeight());
		if(mAnswer == 1){
			mRadio1.setCompoundDrawables(cs, null, null, null);
			mRadio2.setCompoundDrawables(us, null, null, null);
		}else if(mAnswer == 2){
			mRadio2.setCompoundDrawables(cs, null, null, null);
			mRadio1.setCompoundDrawables(us, null, null, null);
		}else{
			mRadio1.setCompoundDrawables(us, null, null, null);
			mRadio2.setCompoundDrawables(us, null, null, null);
		}
	}
	private void storeData(){
		String info;
		if(mAnswer==2){
			info = getResources().getString(R.string.cc_data_normal);
		}else{
			info = getResources().getString(R.string.cc_data_disnormal);
		}
		// Stored under the key "visonSeruo" as spelled, with the extra "type:mobile;".
		HealthDataManager.writeDataWithExtra(getActivity(), "visonSeruo", info, "type:mobile;");
		Toast.makeText(getActivity(), getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing here means that on returning from the result screen both choices show unchecked
		// and a new answer is required.
		mAnswer = 0;
		updateRadioGrp();
		mRadio1.setEnabled(true);
		mRadio2.setEnabled(true);
	}
	public void setMbShowResult(boolean mbShowResult) {
		this.mbShowResult = mbShowResult;
	}
	public void setCb(ResultCallback cb) {
		this.mCb = cb;
	}
}
