package com.norvelor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvelor.Common.BaseActivity.CCSupportActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.Measure.HeartRateBasedActivity;

/**
 * The launcher: the app's top-level screens as tabs, and the measuring entries.
 */
@ContentView(id = R.layout.activity_main)
public class MainActivity extends CCSupportActivity {

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		LinearLayout measures = (LinearLayout) findViewById(R.id.main_measure_list);
		addEntry(measures, R.string.cc_cardio_base_yuanli_guangdian, HeartRateBasedActivity.class);
		findViewById(R.id.main_tab_measure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMeasures();
			}
		});
		showMeasures();
	}

	private void addEntry(LinearLayout list, int label, final Class<?> cls) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NV.o(MainActivity.this, cls);
			}
		});
		list.addView(button);
	}

	private void addTab(int tabId, final Class<? extends Fragment> cls) {
		findViewById(tabId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(cls);
			}
		});
	}

	private void showMeasures() {
		findViewById(R.id.main_measure_scroll).setVisibility(View.VISIBLE);
		findViewById(R.id.main_content).setVisibility(View.GONE);
	}

	private void showTab(Class<? extends Fragment> cls) {
		findViewById(R.id.main_measure_scroll).setVisibility(View.GONE);
		findViewById(R.id.main_content).setVisibility(View.VISIBLE);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_content, Fragment.instantiate(this, cls.getName())).commit();
	}
}
