/*
 * Maps gallery positions to rates by adding MIN_RATE, so positions 0..190 cover 30..220 bpm.
 * RateAdapter keeps its own mSelected, which the item-selected listener updates so that only that
 * cell uses the highlighted layout. buttonEnter reads the gallery's selection, stores it and opens
 * the result screen.
 */
package com.norvelor.Measure.heartrate;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

/**
 * The HAND tab: the user picks the rate (30..220 bpm) from a gallery; it is stored and
 * HeartrateResultActivity opens.
 */
@ContentView(id = R.layout.fragment_heartrate_hand)
public class HeartRateMeasureHandFragment extends CCCheckFragment {

	static final int MIN_RATE = 30;
	static final int MAX_RATE = 220;
	static final int DEFAULT_RATE = 72;

	private Gallery mGallery;

	@Override
	protected void initView(View view) {
		((TextView) findViewById(R.id.guide_info2)).setText(getResources().getString(R.string.cc_measure_heartrate_input_your_value));
		((TextView) findViewById(R.id.item_title)).setText(getResources().getString(R.string.cc_data_heartrate));
		findViewById(R.id.item_title_ex).setVisibility(View.GONE);

		mGallery = (Gallery) findViewById(R.id.gallary_heartrate);
		final RateAdapter adapter = new RateAdapter();
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				adapter.mSelected = position;
				// Redraws all cells so the highlight moves to the new position.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mGallery.setAdapter(adapter);
		// Position 72 - 30 = 42 shows the default rate. mSelected starts at the same 42, so the
		// highlight is right before any selection event arrives.
		mGallery.setSelection(DEFAULT_RATE - MIN_RATE);

		findViewById(R.id.buttonEnter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 42 gives 42 + 30 = 72, which is stored as "72" tagged "type:hand;".
				int rate = mGallery.getSelectedItemPosition() + MIN_RATE;
				HealthDataManager.writeDataWithExtra(getActivity(), "heartRate", rate + "", "type:hand;");
				Toast.makeText(getActivity(), getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getActivity(), HeartrateResultActivity.class);
				intent.putExtra("rate", rate);
				startActivity(intent);
			}
		});
	}

	/** One cell per rate; the selected one uses the highlighted cell layout. */
	private class RateAdapter extends BaseAdapter {
		int mSelected = DEFAULT_RATE - MIN_RATE;

		@Override
		public int getCount() {
			// 220 - 30 + 1 = 191 cells, both ends included.
			return MAX_RATE - MIN_RATE + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			if (position != mSelected) {
				// A recycled view is reused only when its id shows it came from the wanted layout,
				// so each cell layout's root must carry the id named after that layout. Otherwise
				// a new cell is inflated.
				if (convertView == null || convertView.getId() != R.id.cell_age_gallery_unselected) {
					convertView = inflater.inflate(R.layout.cell_age_gallery_unselected, parent, false);
				}
				((TextView) convertView).setText("" + (MIN_RATE + position));
			} else {
				// The selected layout keeps the number in an inner TextView rather than in its
				// root.
				if (convertView == null || convertView.getId() != R.id.cell_age_gallery_selected) {
					convertView = inflater.inflate(R.layout.cell_age_gallery_selected, parent, false);
				}
				((TextView) convertView.findViewById(R.id.agegallery_textview_selected)).setText("" + (MIN_RATE + position));
			}
			return convertView;
		}
	}
}
