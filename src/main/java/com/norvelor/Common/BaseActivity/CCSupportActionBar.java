/*
 * Builds the app's title bar from the cc_action_bar layout and adds it to a parent chosen by the
 * activity. The title starts as the activity's title, and the back arrow acts like the system back
 * key. Its setters let a screen put a text button, two image buttons and a history button into the
 * bar, each with its own click listener and visibility.
 */
package com.norvelor.Common.BaseActivity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.FreeHeartRate.R;

/**
 * The title bar of CCSupportActivity: a back button, the title, a text button, two image buttons
 * and a history button.
 */
public class CCSupportActionBar {

	/**
	 * Kept so setTitle can change the text after the bar is built, as onTitleChanged in
	 * CCSupportActivity does.
	 */
	private final TextView mTitle;
	private final TextView mNaviBtn;
	private final ImageView mNaviImgBtn;
	private final ImageView mNaviImgBtn2;
	private final ImageView mHistoryBtn;

	/**
	 * Package-private: only CCSupportActivity builds a bar, inside the vertical root it places
	 * above the content.
	 */
	CCSupportActionBar(final Activity activity, ViewGroup parent) {
		// Inflated without attaching and then added, so the bar gets its layout parameters from
		// the parent.
		View bar = activity.getLayoutInflater().inflate(R.layout.cc_action_bar, parent, false);
		parent.addView(bar);
		mTitle = (TextView) bar.findViewById(R.id.cc_action_bar_title);
		mNaviBtn = (TextView) bar.findViewById(R.id.cc_action_bar_navi_btn);
		mNaviImgBtn = (ImageView) bar.findViewById(R.id.cc_action_bar_navi_img_btn);
		mNaviImgBtn2 = (ImageView) bar.findViewById(R.id.cc_action_bar_navi_img_btn2);
		mHistoryBtn = (ImageView) bar.findViewById(R.id.cc_action_bar_history_btn);
		// Later title changes reach the bar only through setTitle.
		mTitle.setText(activity.getTitle());
		bar.findViewById(R.id.cc_action_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow takes the same path as the device's back key, so a screen that
				// overrides onBackPressed also controls this button.
				activity.onBackPressed();
			}
		});
	}

	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	/**
	 * Makes the text button visible; no method here hides it again.
	 */
	public void setNaviBtn(String text, View.OnClickListener listener) {
		mNaviBtn.setText(text);
		mNaviBtn.setOnClickListener(listener);
		mNaviBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Only sets the image and listener; whether the button shows is left to showNaviImgBtn.
	 */
	public void setNaviImgBtn(int resId, View.OnClickListener listener) {
		mNaviImgBtn.setImageResource(resId);
		mNaviImgBtn.setOnClickListener(listener);
	}

	public void setNaviImgBtnEnable(boolean enable) {
		mNaviImgBtn.setEnabled(enable);
		// A disabled button is drawn at 40 percent opacity so it reads as inactive.
		mNaviImgBtn.setAlpha(enable ? 1f : 0.4f);
	}

	public void showNaviImgBtn(boolean show) {
		mNaviImgBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setNaviImgBtn2(int resId, View.OnClickListener listener) {
		mNaviImgBtn2.setImageResource(resId);
		mNaviImgBtn2.setOnClickListener(listener);
	}

	public void setNaviImgBtn2Enable(boolean enable) {
		mNaviImgBtn2.setEnabled(enable);
		mNaviImgBtn2.setAlpha(enable ? 1f : 0.4f);
	}

	public void showNaviImgBtn2(boolean show) {
		mNaviImgBtn2.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The image and the listener of the history button are set separately, and showHistoryBtn
	 * decides whether it shows.
	 */
	public void setHistoryBtnRes(int resId) {
		mHistoryBtn.setImageResource(resId);
	}

	public void setHistoryBtnClicker(View.OnClickListener listener) {
		mHistoryBtn.setOnClickListener(listener);
	}

	public void showHistoryBtn(boolean show) {
		mHistoryBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
