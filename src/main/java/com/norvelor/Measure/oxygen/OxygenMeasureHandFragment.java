/*
 * Lets the user pick an oxygen value by hand from a horizontal gallery covering 50 to 100,
 * starting at 94. The adapter maps gallery position p to the value MIN_OXYGEN + p and draws the
 * selected cell with its own layout. The enter button reads the selected position back as a value,
 * stores it as hand-entered oxygen data, and opens the result screen with the value in the "rate"
 * extra. The view is built in onViewCreated, which wires the button first and then sets up the
 * adapter.
 */
package com.norvelor.Measure.oxygen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

public class OxygenMeasureHandFragment extends CCCheckFragment {

	/**
	 * These bounds set both the gallery length and the value offset. They are public and
	 * non-final, so changing them changes every position-to-value mapping.
	 */
	public static int MIN_OXYGEN = 50;
	public static int MAX_OXYGEN = 100;
	public static int DEFAULT_OXYGEN = 94;

	protected Gallery mGallery;

	/**
	 * The selection listener passes each new position to the adapter so the cell at that position
	 * is redrawn with the selected layout.
	 */
	protected void initAdapter() {
		//初始化陣列
		final GalleryAgeAdapter adapter = new GalleryAgeAdapter(getActivity(), MIN_OXYGEN, MAX_OXYGEN);
		mGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
				//選取值更動
				adapter.setSelectedPosition(pos);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mGallery.setAdapter(adapter);
		// Positions are offsets from MIN_OXYGEN. For example, 94 - 50 = 44 preselects the item
		// labelled 94.
		mGallery.setSelection(DEFAULT_OXYGEN-MIN_OXYGEN);
	}

	@Override
	protected void initView(View view) {
		//取得gallery
		mGallery = (Gallery) findViewById(R.id.gallary_oxygen);
		//初始化trigger點
		findViewById(R.id.buttonEnter).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Turns the position back into a value, e.g. position 44 + 50 = 94.
						int store = mGallery.getSelectedItemPosition()+ MIN_OXYGEN;
						HealthDataManager.writeDataWithExtra(
								getActivity(), "oxygen", ""+store, "type:hand;");
						Toast.makeText(getActivity(), getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getActivity(),OxygenResultActivity.class);						
						// OxygenResultActivity reads "rate" to show the value and place its
						// marker.
						intent.putExtra("rate", store);
						startActivity(intent);
					}
				});
		
		initAdapter();
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_oxygen_hand, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Wiring needs the inflated view, so it runs here rather than in onCreateView.
		initView(view);
		view.invalidate();
	}

	/**
	 * Produces a cell for each value from minValue to maxValue, using a different layout for the
	 * selected position.
	 */
	private static class GalleryAgeAdapter extends BaseAdapter {

		private int selectedPosition = 0;
		private LayoutInflater inflater = null;
		private Context context;
		int maxValue = 0;
		int minValue = 0;
		public GalleryAgeAdapter(Context cxt, int minValue, int maxValue) {
			this.context = cxt;
			this.maxValue = maxValue;
			this.minValue = minValue;
		}

		private LayoutInflater getInflater() {
			if (inflater == null) {
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			return this.inflater;
		}

		/**
		 * notifyDataSetChanged makes the gallery call getView again, so the old and new selected
		 * cells swap layouts.
		 */
		public void setSelectedPosition(int pos) {
			this.selectedPosition = pos;
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Inclusive range, e.g. 100 - 50 + 1 = 51 items.
			return maxValue - minValue + 1;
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

			View view = convertView;
			// A recycled view is reused only if its id matches the layout needed for this
			// position; otherwise a fresh one is inflated. This keeps a selected cell from being
			// reused as an unselected one, and the reverse.
			if (position != selectedPosition) {
				if (convertView == null || convertView.getId() != R.id.cell_age_gallery_unselected) {
						// Inflate the view
						view = getInflater().inflate(R.layout.cell_age_gallery_unselected, parent, false);
				}
				TextView mTextView = (TextView) view;
				mTextView.setText(""+(minValue+position));

			} else {
				if (convertView == null || convertView.getId() != R.id.cell_age_gallery_selected) {
					// Inflate the selected view
					view = getInflater().inflate(R.layout.cell_age_gallery_selected, parent, false);
				}
				// In the selected layout the text is a child view, while the unselected layout's
				// root is the TextView itself.
				TextView mTextView = (TextView) view.findViewById(R.id.agegallery_textview_selected);
				mTextView.setText(""+(minValue+position));
			}
			return view;
		}

	}

}
