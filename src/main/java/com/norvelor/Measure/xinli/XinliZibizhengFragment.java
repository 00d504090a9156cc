/*
 * Runs a yes/no questionnaire built from two parallel string arrays, one of question texts and one
 * of 0/1 keys. Tapping a row toggles its selection, and submitting counts matching answers into a
 * score. The score is stored as a normal or abnormal label and reported to an optional
 * ResultCallback. It is also shown in XinliZibizhengResultActivity when setMbShowResult(true) was
 * called. setCb and setMbShowResult only affect submits that happen after they are called.
 */
package com.norvelor.Measure.xinli;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import java.util.ArrayList;

public class XinliZibizhengFragment extends CCCheckFragment {
	private ListView 		mListView;
	private View			mSubmit;
	
	private ArrayList<QuizItem> mArrayList  = new ArrayList<QuizItem>();
	private boolean 	mbShowResult = false;
	private ResultCallback mCb = null;
	
	private void storeData(int score){
		// Scores up to 26 are stored as the normal label and 27 and above as abnormal. Only the
		// label is written, tagged "type:mobile;".
		String result = score <= 26 ? getResources().getString(R.string.cc_data_normal) : getResources().getString(R.string.cc_data_disnormal);
		HealthDataManager.writeDataWithExtra(getActivity(), "xinliZibi", result,"type:mobile;");
		Toast.makeText(getActivity(), getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void initView(View root) {
		super.initView(root);
		
		mListView = (ListView)findViewById(R.id.listView);
		
		// Cleared first so that a recreated view does not append a second copy of the items.
		mArrayList.clear();
		String[] slist = getResources().getStringArray(R.array.str_quiz_zibizheng);
		String[] vlist = getResources().getStringArray(R.array.str_quiz_zibizheng_key);
		assert (slist.length == vlist.length);
		for(int i = 0; i < slist.length; i++){
			QuizItem temp = new QuizItem();
			temp.string = slist[i];
			// Each key must parse as an integer; a non-numeric entry throws here.
			temp.value = Integer.parseInt(vlist[i]);
			temp.selected = false;
			mArrayList.add(temp);
		}

		final QuizImageAdapter adapter = new QuizImageAdapter(getActivity(),
				mArrayList);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				QuizItem item = (QuizItem) adapter.getItem(position);
				// Toggles and redraws, so tapping a row twice returns it to unselected.
				item.selected = !item.selected;
				adapter.notifyDataSetChanged();
			}
		});
		
		mSubmit = findViewById(R.id.buttonSubmit);
		mSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An answer scores when its selection matches its key
				int score = 0;
				// Example: with keys 1, 0, 1 and only the first item selected, the score is 2.
				// Item two counts as a correct unselected answer, while item three does not.
				for (int j = 0; j < mArrayList.size(); j++) {
					if (mArrayList.get(j).selected && mArrayList.get(j).value == 1){
						score++;
					}else if(!mArrayList.get(j).selected && mArrayList.get(j).value == 0){
						score++;
					}
				}
				
				if(score > 100) score = 100;
				storeData(score);
				if(mCb != null){
					// Reports a fixed 3 to addScore and the same label that storeData wrote. The
					// host's three-argument syncResult may finish the activity.
					mCb.addScore(3);
					String result = score <= 26 ? getResources().getString(R.string.cc_data_normal) : getResources().getString(R.string.cc_data_disnormal);
					mCb.syncResult(0, 0, result);
				}
				if(mbShowResult){
					Intent intent = new Intent(getActivity(), XinliZibizhengResultActivity.class);
	                intent.putExtra("value", score);
	                startActivity(intent);
				}
			}
		});
		
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; initView runs later from onViewCreated.
        return inflater.inflate(R.layout.fragment_xinli_zibizheng_list, null);
    }
	
	@Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        initView(root);
        root.invalidate();
    }
	
	public void setCb(ResultCallback cb) {
		mCb = cb;
	}

	public void setMbShowResult(boolean mbShowResult) {
		this.mbShowResult = mbShowResult;
	}
}
