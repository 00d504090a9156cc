/*
 * Two steps share one screen. Saving a value stores it and reveals the coin area; the coin button
 * then either opens the login screen (when there is no username) or sends a CoinRequest.
 * updateCoinState sets up the coin area from the "lungsBreathCoin" record. That record is written
 * only after the server reports success, so the claim button disappears once a claim has gone
 * through that day.
 */
package com.norvelor.Measure.lungsbreathe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.HealthCheck.network.OperationSender;
import com.norvelor.PersonCenter.Account.CChongLoginActivity40;
import com.norvelor.PersonCenter.network.coin.CoinRequest;
import com.norvelor.user.model.CCUser;

/**
 * Lung capacity as an entered number (0-9999, four digits at most): stored as "lungsBreath", then
 * the day's coins are offered as on the other measurements' result screens.
 */
@ContentView(id = R.layout.activity_lungs_breath)
public class LungsBreathDirectMeasureActivity extends CCSupportNetworkActivity {

	@ViewBinding(id = R.id.lungs_breath_value)
	private EditText mValue;

	@ViewBinding(id = R.id.coin_rect)
	private View mCoinRect;

	@ViewBinding(id = R.id.coin_gain)
	private View mTakeBtn;

	@ViewBinding(id = R.id.coin_info)
	private TextView mCoinTxt;

	private void takeCoin() {
		OperationListener listener = new OperationListener(this) {
			@Override
			public void operationExecutedSuccess(Operation operation, Operation.OperationResult result) {
				CoinRequest.CoinResponse response = (CoinRequest.CoinResponse) result.getData();
				if ("success".equals(response.status)) {
					CoinRequest.showCoinToast(LungsBreathDirectMeasureActivity.this, response.add_coin);
					// The user object is updated with response.coin and set back, so the total
					// BloodApp holds matches the server's answer.
					CCUser active = BloodApp.getInstance().getCCUser();
					active.Coin = response.coin;
					BloodApp.getInstance().setCCUser(active);
					// This record is what hasGainCoinToday checks, so it is written before
					// updateCoinState runs.
					HealthDataManager.writeData(LungsBreathDirectMeasureActivity.this, "lungsBreathCoin", "1");
					updateCoinState();
				} else {
					// Any status other than "success" shows the server's message and leaves the
					// coin state unchanged.
					showToast(response.msg);
				}
			}
		};
		CCUser active = BloodApp.getInstance().getCCUser();
		CoinRequest operation = new CoinRequest(active.Username, active.Password, "30", active.Coin, "lungsBreathCoin", listener);
		// sendBlockOperation is given the taking-coin text to show for this request.
		new OperationSender(this).sendBlockOperation(this, operation, getString(R.string.stepcounter_taking_coin));
	}

	private void updateCoinState() {
		if (HealthDataManager.hasGainCoinToday(this, "lungsBreathCoin")) {
			mTakeBtn.setVisibility(View.GONE);
			mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_you_had_gained_today));
		} else {
			mTakeBtn.setVisibility(View.VISIBLE);
			mCoinTxt.setText(getResources().getString(R.string.cc_measure_check_task_had_done));
		}
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.cc_data_lungsbreath));
		findViewById(R.id.lungs_breath_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = mValue.getText().toString().trim();
				// Empty text, after trimming, shows the input prompt and stores nothing.
				if (value.length() == 0) {
					showToast(getResources().getString(R.string.cc_measure_lungsbreath_input));
					return;
				}
				// Parsing and printing again normalises the text: "0042" is stored as "42". Four
				// digits always fit in an int.
				HealthDataManager.writeDataWithExtra(LungsBreathDirectMeasureActivity.this, "lungsBreath", Integer.parseInt(value) + "", "type:hand;");
				showToast(getResources().getString(R.string.cc_measure_check_data_had_store));
				// Each save reveals the coin area and refreshes it from today's record.
				mCoinRect.setVisibility(View.VISIBLE);
				updateCoinState();
			}
		});
		mTakeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username))
					NV.o(LungsBreathDirectMeasureActivity.this, CChongLoginActivity40.class, "z13", getResources().getString(R.string.cc_coin_login_to_gain_coins));
				else takeCoin();
			}
		});
	}
}
