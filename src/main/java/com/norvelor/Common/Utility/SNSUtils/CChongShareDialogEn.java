/*
 * Shows a list of share targets with their labels and icons and sends the set text to the one
 * tapped. The caller supplies the activity, the texts and the list of targets before the dialog is
 * shown. A tap builds a plain-text ACTION_SEND for the tapped app's activity, starts it from the
 * given activity and closes the dialog.
 */
package com.norvelor.Common.Utility.SNSUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvelor.FreeHeartRate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that take a plain-text ACTION_SEND; a tap sends the text to the picked app.
 */
public class CChongShareDialogEn extends DialogFragment {
	/**
	 * Needed by onCreateView for the package manager and adapter, so setData must be called before
	 * the dialog is shown.
	 */
	private Activity mActivity;
	private String mTitle = "";
	private String mShortText = "";
	private String mFullText = "";
	/**
	 * Empty until setResolveData, which shows the empty message.
	 */
	private List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();

	public void setData(Activity activity) {
		mActivity = activity;
	}

	/** The dialog title, the subject and the text that is sent. */
	public void setDauInfo(String title, String shortText, String fullText) {
		mTitle = title;
		mShortText = shortText;
		mFullText = fullText;
	}

	public void setResolveData(List<ResolveInfo> apps) {
		// The adapter and the tap handler both read this list, so a position in the list view is
		// the same position here.
		mApps = apps;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar of its own; the title is shown in the layout's text view.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.cyDialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.dialog_share_en, container, false);
		((TextView) layout.findViewById(R.id.share_tv_title)).setText(mTitle);
		// The empty message shows only when there are no targets.
		layout.findViewById(R.id.share_tv_empty).setVisibility(mApps.isEmpty() ? View.VISIBLE : View.GONE);
		final PackageManager pm = mActivity.getPackageManager();
		ListView list = (ListView) layout.findViewById(R.id.share_list);
		list.setAdapter(new ArrayAdapter<ResolveInfo>(mActivity, R.layout.item_share_app, mApps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The item_share_app layout must be a TextView, since the view from super.getView
				// is used as one.
				TextView label = (TextView) super.getView(position, convertView, parent);
				ResolveInfo info = getItem(position);
				label.setText(info.loadLabel(pm));
				// The app's icon is set as a left drawable beside its label.
				label.setCompoundDrawablesWithIntrinsicBounds(info.loadIcon(pm), null, null, null);
				return label;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResolveInfo info = mApps.get(position);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, mShortText);
				intent.putExtra(Intent.EXTRA_TEXT, mFullText);
				// Targets exactly the tapped activity, so no system chooser appears.
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				mActivity.startActivity(intent);
				// Closes after starting the target.
				dismiss();
			}
		});
		return layout;
	}
}
