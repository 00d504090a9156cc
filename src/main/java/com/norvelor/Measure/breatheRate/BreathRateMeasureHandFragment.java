/*
 * Lets the user pick a breath rate by hand from a horizontal number gallery and save it. initView
 * wires the enter button, title and guide text, then initAdapter fills the gallery with MIN_RATE
 * to MAX_RATE and preselects DEFAULT_RATE. Each selection change is passed back to the adapter, so
 * only the chosen cell uses the selected layout. On enter the value is stored under "breathRate"
 * with "type:hand;", and BreathRateResultActivity opens with it as the "rate" extra.
 */
package com.norvelor.Measure.breatheRate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

public class BreathRateMeasureHandFragment extends CCCheckFragment {
    /**
     * Gallery position p stands for rate p + MIN_RATE, so with these values positions 0 to 99
     * cover rates 1 to 100.
     */
    public static int MIN_RATE = 1;
    public static int MAX_RATE = 100;
    public static int DEFAULT_RATE = 16;
    protected Gallery mGallery;

    protected void initAdapter() {
        final NumberGalleryAdapter adapter = new NumberGalleryAdapter(getActivity(), MIN_RATE, MAX_RATE);
        mGallery.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                adapter.setSelectedIdx(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mGallery.setAdapter(adapter);
        // Converts the default rate to a position: 16 - 1 = 15.
        mGallery.setSelection(DEFAULT_RATE - MIN_RATE);
    }

    private static class NumberGalleryAdapter extends BaseAdapter {
        /**
         * Starts at 0, so until the first selection callback the cell for MIN_RATE is drawn with
         * the selected layout.
         */
        private int mSelectedIdx = 0;
        private Context mContext;
        private LayoutInflater mInflater = null;
        int mMaxValue = 0;
        int mMinValue= 0;

        public NumberGalleryAdapter(Context context, int min, int max) {
            mContext = context;
            mMaxValue = max;
            mMinValue = min;
        }

        /**
         * The inflater is fetched from the context on first use and cached for later cells.
         */
        private LayoutInflater getInflater(){
            if(mInflater==null)
                mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return mInflater;
        }

        public void setSelectedIdx(int selectedIdx) {
            mSelectedIdx = selectedIdx;

            // Makes the gallery rebuild its visible cells, so the old and new selected positions
            // swap layouts.
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Inclusive count: 100 - 1 + 1 = 100 cells.
            return mMaxValue - mMinValue + 1;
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
         * A recycled cell may come from the other layout, so convertView is reused only when its
         * root id matches the layout needed. In the unselected layout the root is the TextView
         * itself, while the selected layout holds its TextView inside. Each cell shows position +
         * mMinValue, so position 15 shows 16.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position != mSelectedIdx) {
                if (convertView == null || convertView.getId() != R.id.cell_age_gallery_unselected) {
                    convertView = getInflater().inflate(R.layout.cell_age_gallery_unselected, parent, false);
                }
                ((TextView)convertView).setText(""+(position + mMinValue));
            } else {
                if (convertView == null || convertView.getId() != R.id.cell_age_gallery_selected) {
                    convertView = getInflater().inflate(R.layout.cell_age_gallery_selected, parent, false);
                }

                ((TextView)convertView.findViewById(R.id.agegallery_textview_selected)).setText(""+(position + mMinValue));
            }

            return convertView;
        }
    }

    @Override
    protected void initView(View v){
        mGallery=(Gallery) findViewById(R.id.gallary_heartrate);

        findViewById(R.id.buttonEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the position mapping; for example, position 15 gives rate 16.
                int rate=mGallery.getSelectedItemPosition()+MIN_RATE;

                HealthDataManager.writeDataWithExtra(BreathRateMeasureHandFragment.this.getActivity(),"breathRate", rate + "", "type:hand;");

               Toast.makeText(BreathRateMeasureHandFragment.this.getActivity(),getResources().getString(R.string.cc_measure_check_data_had_store),Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(BreathRateMeasureHandFragment.this.getActivity(),BreathRateResultActivity.class);
                intent.putExtra("rate",rate);
                // The intent carries no "showCoin" extra, so the result screen falls back to
                // showing the coin area.
                startActivity(intent);
            }
        });

        TextView guideTxt=(TextView) findViewById(R.id.guide_info2);
        guideTxt.setText(getResources().getString(R.string.cc_measure_breathrate_input_your_value));


        TextView itemTitle=(TextView) findViewById(R.id.item_title);
        itemTitle.setText(getResources().getString(R.string.cc_measure_breathrate_name));
        findViewById(R.id.item_title_ex).setVisibility(View.GONE);

        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without a parent; initView runs later from onViewCreated, after
        // this view has been returned.
        return inflater.inflate(R.layout.fragment_heartrate_hand, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        view.invalidate();
    }
}
