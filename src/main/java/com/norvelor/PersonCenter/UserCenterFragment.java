/*
 * Drives the user-center screen. Annotated click handlers open settings dialogs, web pages, the
 * app market and account screens. On every resume, refreshViews redraws the login section, the
 * count of unfinished daily tasks and the logout button, and starts a version check. Login state
 * comes from the CCUser held by BloodApp, and an empty Username is treated as logged out
 * throughout. Restoring data sends one DataSyncOperation per data type through the fragment's
 * scheduler, with mDoneNumber and mManager shared with the reply callback, which writes each reply
 * locally and closes the progress dialog once every type has answered.
 */
package com.norvelor.PersonCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.BloodApp.AppVersionInfo;
import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CommonWebViewActivity40;
import com.norvelor.Common.BaseFragment.CCCheckNetworkFragment;
import com.norvelor.Common.Utility.ActivityLauncher;
import com.norvelor.Common.Utility.AppMarketUtils;
import com.norvelor.Common.Utility.FileUtils;
import com.norvelor.Common.Widget.WebImageView;
import com.norvelor.DataRecorder.MPChart.HistoryGrapActivity;
import com.norvelor.DataRecorder.sync.DataSyncOperation;
import com.norvelor.DataRecorder.sync.DataSyncOperation.DataSyncResult;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ClickResponder;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;
import com.norvelor.HealthCheck.Modules.CoinModule.MyTaskActivity;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data.PedometerFileManager;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.StepCounterManager;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.Operation.OperationResult;
import com.norvelor.HealthCheck.network.request.VersionCheckOperation;
import com.norvelor.HealthCheck.network.request.VersionCheckOperation.VersionCheckResult;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.PersonCenter.Account.AddDetailInfoActivity;
import com.norvelor.PersonCenter.Account.CChongLoginActivity40;
import com.norvelor.PersonCenter.Account.ModifyPasswordActivity;
import com.norvelor.PersonCenter.Account.RegisterActivity40;
import com.norvelor.PersonCenter.login.UserLoginChecker;
import com.norvelor.user.model.CCUser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView( id = R.layout.fragment_user_center)
public class UserCenterFragment extends CCCheckNetworkFragment
{
	
	/**
	 * Tag shared by showDialog and every dismissDialog call in restoreData, so each callback
	 * closes the same progress dialog.
	 */
	private static final String RESTORE_DATA_DIALOG = "restore_data";
	
	/**
	 * Marker made visible only when checkUpdate finds a newer published version, and made
	 * invisible when the local one is current.
	 */
	@ViewBinding( id = R.id.version_status)
	private View mCheckStatus;
	
	/**
	 * Replaces the user with an empty CCUser, which the rest of the fragment reads as logged out,
	 * and blanks the four stored preference entries. It then redraws at once instead of waiting
	 * for the next onResume.
	 */
	@ClickResponder( id = R.id.user_center_button_logout )
	protected void logout( View view ){
		CCUser user = new CCUser();
		BloodApp.getInstance().setCCUser(user);
		PreferenceUtils.set( getActivity().getApplication(), "cc1", "" );
		PreferenceUtils.set( getActivity().getApplication(), "cc2", "" );
		PreferenceUtils.set( getActivity().getApplication(), "cc3", "" );
		PreferenceUtils.set( getActivity().getApplication(), "cc4", "" );
		refreshViews();
	}
	
	@ClickResponder( id = R.id.usercenter_layout_task )
	protected void gotoTaskInfo( View view )
	{
		NV.o(getActivity(), MyTaskActivity.class);
	}
	
	@ClickResponder( id = R.id.settings_relative_layout_set_language )
	protected void gotoChgLang( View view )
	{
		showDialog(new LangChgDialogFragment(), "ChgLang");
	}
	
	@ClickResponder( id = R.id.settings_relative_layout_set_unit )
	protected void gotoChgUnit( View view )
	{
		showDialog( new UnitChgDialogFragment(), "ChgUnit" );
	}

	/**
	 * Its text becomes either the up-to-date message or the upgrade offer; its click listener is
	 * attached only after a successful check.
	 */
	@ViewBinding( id = R.id.user_center_text_view_update )
	private TextView mCheckVersionBtn;
	
	@ClickResponder( id = R.id.settings_layout_history_data )
	protected void gotoHistoryData( View view )
	{
		HistoryGrapActivity.openHistoryGrapActivity_MeasureData( getActivity() );
	}
	
	@ClickResponder( id = R.id.settings_layout_user_privacy )
	protected void gotoPrivacy( View view )
	{
		Intent i = new Intent( Intent.ACTION_VIEW );
		i.setData( Uri.parse( "http://www.healthapp.example/privacy.htm" ) );
		this.getActivity().startActivity( i );
		
	}
	

	
	@ClickResponder( id = R.id.settings_relative_layout_rate_app )
	protected void gotoRateApp( View view )
	{
		AppMarketUtils.openAppInMarket( getActivity() );
	}
	
	
	/**
	 * An empty Username means no one is logged in, so registration opens instead of the password
	 * screen.
	 */
	@ClickResponder( id = R.id.settings_relative_layout_modify_user_pwd )
	protected void modifyPWD( View view )
	{
		if (TextUtils.isEmpty( BloodApp.getInstance().getCCUser().Username ))
		{
			NV.o( getActivity() , RegisterActivity40.class );
		}
		else
		{
			NV.o( getActivity() , ModifyPasswordActivity.class );
		}
	}
	
	@ClickResponder( id = R.id.settings_relative_layout_fb )
	protected void gotoFB( View view )
	{
		Intent i = new Intent( Intent.ACTION_VIEW );
		i.setData( Uri.parse( "http://www.facebook.com/healthapp/" ) );
		this.getActivity().startActivity( i );
	}
	
	/**
	 * Registers click handlers through ActivityLauncher for the login, register, help and about
	 * entries, the last two both opening CommonWebViewActivity40 with a page address and a
	 * localized title. An exception anywhere in the block is printed and skips every setup step
	 * after it.
	 */
	@Override
	public void onActivityCreated ( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		try
		{
			ActivityLauncher.startForResultOnClick(this.getActivity() 
					, R.id.user_center_linear_layout_login_button 
					, 0 
					, CChongLoginActivity40.class
					, "j8"
					, false );
			ActivityLauncher.startForResultOnClick(this.getActivity() 
					, R.id.user_center_linear_layout_register_button 
					, 0 
					, RegisterActivity40.class );

			// Same drawable that showLoginView shows when no user is logged in.
			mPhotoView.setDefaultResourceId( R.drawable.icon_default_user_photo );
			((TextView) findViewById( R.id.settings_text_view_version )).setText( AppVersionInfo.getVendoredAppVersion() );
			
			ActivityLauncher.startOnClick(this.getActivity()
				, R.id.settings_text_view_help
				, CommonWebViewActivity40.class
				, "z5"
				, "http://www.healthapp.example/health/help.htm"
				, "z6" 
				, getString( R.string.help ) );
			ActivityLauncher.startOnClick(this.getActivity()
					, R.id.settings_text_view_team
					, CommonWebViewActivity40.class 
					, "z5" 
					, "http://www.healthapp.example/aboutus.htm" 
					, "z6" 
					, getString( R.string.cc_about_app ) );
			
			
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initView(android.view.View v) {
		super.initView(v);
	}
	
	/**
	 * Redrawing on each resume lets changes made in screens opened from here show up when the user
	 * returns.
	 */
	@Override
	public void onResume ()
	{
		super.onResume();	
		refreshViews();
	}

	@ViewBinding( id = R.id.coin_usercenter_coin_num)
	private TextView mCoinNumView;
	@ViewBinding( id = R.id.coin_usercenter_unfinished_task_num)
	private TextView mUnfinishedTaskNumView;
	
	@ViewBinding( id = R.id.usercenter_iv_photo)
	private WebImageView mPhotoView;
	
	@ViewBinding( id = R.id.usercenter_tv_name)
	protected TextView mNameText;
	
	@ViewBinding( id = R.id.user_center_linear_layout_logout)
	protected View mLogoutLayout;

	@ViewBinding( id = R.id.settings_text_view_local_password)
	protected TextView mLocalPassword;

	@ViewBinding( id = R.id.user_center_button_logout)
	private View mLogoutButton;
	@ViewBinding( id = R.id.user_center_text_view_facebook)
	private View mAddFacebook;

	/**
	 * Today's date in the default time zone, used as the day key by both today-check helpers.
	 */
	@SuppressLint( "SimpleDateFormat" )
	private String getCurrentDate(){
		
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );

		return sdf.format( now );
	}
	
	// Counts the tasks done today and returns how many of the 10 daily tasks are left
	private int getNoTaskNumber(){
		// Ten checks follow: four measurements that only need a stored value today, five exercises
		// whose stored count must be positive, and a step total of at least 5000.
		int doneTaskNumber = 0;
		if (hasCheckToday( "bloodPressure" ))
		{
			doneTaskNumber ++;
		}
		if (hasCheckToday( "heartRate" ))
		{
			doneTaskNumber ++;
		}
		if (hasCheckToday( "visionValue" ))
		{
			doneTaskNumber ++;
		}
		if (hasCheckToday( "lungsBreath" ))
		{
			doneTaskNumber ++;
		}
		if( hasDoneToday( "visionTrain1" ) ){
			doneTaskNumber ++;
		}
		if( hasDoneToday( "visionTrain4" ) ){
			doneTaskNumber ++;
		}
		if( hasDoneToday( "visionTrain5" ) ){
			doneTaskNumber ++;
		}
		if( hasDoneToday( "visionTrain6" ) ){
			doneTaskNumber ++;
		}
		if ( hasDoneToday( "weightTrain1" ) )
		{
			doneTaskNumber ++;
		}
		// Step progress is read from StepCounterManager's record for today, not from
		// HealthDataManager.
		if ( StepCounterManager.sharedInstance().getDataToday().getStep() >= 5000 )
		{
			doneTaskNumber ++;
		}
		
		return 10 - doneTaskNumber;
	}
	
	/**
	 * Any non-empty stored value for today counts as done, whatever it holds.
	 */
	private boolean hasCheckToday(String key)
	{
		String value = HealthDataManager.getInstance( getActivity() ).getTijianItemByDay( getCurrentDate(), key ).getValue();
		if( TextUtils.isEmpty(value) ){
			return false;
			
		}else{
			return true;
		}
	}

	/**
	 * Unlike hasCheckToday, the value must parse as an integer above 0: "0" is not done, "2" is
	 * done, and non-numeric text makes parseInt throw to the caller.
	 */
	private boolean hasDoneToday( String key )
	{
		String value = HealthDataManager.getInstance( getActivity() ).getTijianItemByDay( getCurrentDate(), key ).getValue();
		if( TextUtils.isEmpty( value ) ){
			return false;
		}else{
			int doneNumber = Integer.parseInt( value );
			if (doneNumber <= 0)
			{
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Called from onResume and after logout. It reattaches the name and photo listeners, which
	 * open the detail-info screen only when UserLoginChecker accepts the user. It then updates the
	 * unfinished-task count, the login section and the logout button, and sends a new version
	 * check every time it runs.
	 */
	private void refreshViews()
	{
		findViewById( R.id.usercenter_tv_name ).setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick ( View v )
			{
				if (!UserLoginChecker.checkUser( getActivity() ))
				{
					return;
				}
				Intent i = new Intent( getActivity(), AddDetailInfoActivity.class );
				startActivity( i );
			}
		} );
		
		findViewById( R.id.usercenter_iv_photo ).setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick ( View v )
			{
				if (!UserLoginChecker.checkUser( getActivity() ))
				{
					return;
				}
				Intent i = new Intent( getActivity(), AddDetailInfoActivity.class );
				startActivity( i );
			}
		} );
		
		int noTaskNumber = getNoTaskNumber();
		// Clamped to 0 for display.
		if (noTaskNumber < 0)
		{
			noTaskNumber = 0;
		}
		// Appending "" turns the number into text; passing the int itself would make setText treat
		// it as a resource id.
		mUnfinishedTaskNumView.setText( noTaskNumber + "" );
		
		showLoginView();
		updateLogoutBtn();
		
		checkUpdate();

		
	}
	
	/**
	 * Logged out: shows mLogoutLayout, a placeholder name, an empty coin count and the default
	 * photo. Logged in: hides that layout and shows the username, the coin count and the photo
	 * from getUsablePhoto.
	 */
	protected void showLoginView()
	{
		CCUser user = BloodApp.getInstance().getCCUser();
		if( TextUtils.isEmpty(user.Username)){
			mLogoutLayout.setVisibility(View.VISIBLE);
			mNameText.setText( getString( R.string.usercenter_no_nickname ) );
			mCoinNumView.setText( "" );
			mPhotoView.setImageResource( R.drawable.icon_default_user_photo );
		}else{
			mLogoutLayout.setVisibility(View.GONE);
			mNameText.setText( user.Username );
			mCoinNumView.setText( user.Coin + "" );
			mPhotoView.setImageURL( user.getUsablePhoto(), this.getActivity() );
			
		}
		
	}
	
	/**
	 * Number of sync replies handled in the current restore, compared against the count of
	 * requested types.
	 */
	private int mDoneNumber;
	
	/**
	 * Without a logged-in user this opens registration. Otherwise it requests every data type for
	 * the username and shows a progress dialog that the shared callback closes.
	 */
	@ClickResponder( id = R.id.settings_layout_restore_data )
	private void restoreData( View view )
	{
		try
		{
			// Reset on every tap. The dialog closes only after one success reply arrives for each
			// entry in types.
			mDoneNumber = 0;
			CCUser user = BloodApp.getInstance().getCCUser();
			if (TextUtils.isEmpty( user.Username ))
			{
				NV.o( getActivity(), RegisterActivity40.class );
			}
			else
			{
				// Kept in a field so the callback can reach it when writing step files.
				mManager = PedometerFileManager.getPedometerFileManager( getActivity() );
				// Nineteen types, one request each; the array length is the target that
				// mDoneNumber must reach.
				final String[] types = new String[]{ "stature", "weight", "bmi", "temperature", "visionValue", "visionSemang", "visonSeruo", "listen", "bloodPressure", "heartRate", "breathRate", "lungsBreath", "oxygen", "xinliKangya", "xinliYiyu", "xinliZibi", "kkk", "emo", "stepCounter" };
				OperationListener cb = new OperationListener( getActivity() )
				{
					
					@Override
					public void operationExecutedSuccess ( Operation op, OperationResult result )
					{
						try
						{
							DataSyncResult syncResult = (DataSyncResult)result.getData();
							if( "success".equals( syncResult.status ) ){
									// Step data goes to per-day files, and a day that already has
									// a file is left untouched, so restored values never replace
									// local step data.
									if( "stepCounter".equals(syncResult.type))
									{
										for (int j = 0; j < syncResult.list.size(); j++)
										{
											File dayFile = mManager.getFileByName( syncResult.list.get(j).getDay() );
											if( !dayFile.exists() )
											{
												FileUtils.saveStringToFile( dayFile, syncResult.list.get(j).getValue() );
											}
										}
										
									}
									else
									{
												
										// Every other type is written entry by entry through
										// HealthDataManager under its own type name.
										for( int i = 0; i < syncResult.list.size(); i ++ ){
											HealthDataManager.restoreData2Local( UserCenterFragment.this.getActivity(), syncResult.type, syncResult.list.get(i) );
										}
									}
							}
							// Counted even when the status is not success, so such a reply still
							// moves the dialog toward closing.
							mDoneNumber++;
							if( mDoneNumber == types.length ){
								UserCenterFragment.this.dismissDialog( RESTORE_DATA_DIALOG );
							}
						}
						catch ( Exception e )
						{
							// An error while writing this reply closes the dialog without counting
							// the reply.
							UserCenterFragment.this.dismissDialog( RESTORE_DATA_DIALOG );
							e.printStackTrace();
						}
					}
					
					@Override
					public void operationExecutedFailed ( Operation op, Exception ex )
					{
						// A null exception gets the generic network message. A single failed type
						// closes the dialog for the whole restore.
						if( ex == null ){
							Toast.makeText( UserCenterFragment.this.getActivity(), UserCenterFragment.this.getString(R.string.default_network_error), Toast.LENGTH_SHORT ).show();
						}else{
							Toast.makeText( UserCenterFragment.this.getActivity(), ex.toString(), Toast.LENGTH_SHORT ).show();
						}
						UserCenterFragment.this.dismissDialog( RESTORE_DATA_DIALOG );
					}
				};
				// All requests share one callback instance and are queued before the dialog is
				// shown.
				for (int i = 0; i < types.length; i++)
				{
					DataSyncOperation op = new DataSyncOperation( types[i], user.Username, cb );
					getScheduler().sendOperation( op );
				}
				showDialog( getString( R.string.cc_setting_syncing_data ), RESTORE_DATA_DIALOG );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	private PedometerFileManager mManager;
	
	/**
	 * The logout button is shown only for a logged-in user, meaning one with a non-empty Username.
	 */
	private void updateLogoutBtn()
	{
		boolean hasButton = false;
		if (!TextUtils.isEmpty( BloodApp.getInstance().getCCUser().Username ) )
		{
			hasButton = true;
		}
		if (!hasButton)
		{
			mLogoutButton.setVisibility( View.GONE );
		}
		else
		{
			mLogoutButton.setVisibility( View.VISIBLE );
		}
	}
	
	/**
	 * Runs on every refreshViews call. A failed request leaves the button text and the marker as
	 * they were.
	 */
	private void checkUpdate(){
		
		getScheduler()
		.sendOperation( new VersionCheckOperation( new Operation.Callback()
		{
			
			@Override
			public void operationExecutedSuccess ( Operation op, OperationResult result )
			{
				try
				{
					VersionCheckResult versionResult = (VersionCheckResult)result.getData();
					// A non-success status only shows a toast; the button text and its listener
					// stay unchanged.
					if( ! "success".equals( versionResult.status ) ){
						showToast( getString(R.string.cc_setting_check_version_error) );
					}else{
						String currentApiVersion = AppVersionInfo.getShortApiVersion();
						String latestVersion = versionResult.latest_version;
						// Trimmed before splitting so surrounding spaces never reach parseInt.
						currentApiVersion = currentApiVersion.trim();
						latestVersion = latestVersion.trim();
						// The dotted parts are compared as integers from the left, a missing part
						// counting as 0, e.g. "2.1.0" against "2.2.0" offers an upgrade and against
						// "2.0.10" does not. A part with non-digits makes parseInt throw, and the
						// catch below leaves the button unchanged.
						String[] currentParts = currentApiVersion.split( "\\." );
						String[] latestParts = latestVersion.split( "\\." );
						int compare = 0;
						for( int i = 0; compare == 0 && i < Math.max( currentParts.length, latestParts.length ); i++ ){
							compare = Integer.compare( i < currentParts.length ? Integer.parseInt( currentParts[i] ) : 0,
									i < latestParts.length ? Integer.parseInt( latestParts[i] ) : 0 );
						}
						// An equal or newer local version counts as current: local "2.2" against
						// "2.2.0" compares equal, so no upgrade is offered.
						if( compare >= 0 ){
							mCheckStatus.setVisibility( View.INVISIBLE );
							mCheckVersionBtn.setText(R.string.cc_setting_curent_version_latest );
						}else{
							mCheckStatus.setVisibility( View.VISIBLE );
							// Shows the untrimmed latest_version from the reply, not the trimmed
							// copy used for comparing.
							mCheckVersionBtn.setText(getString( R.string.cc_setting_upgrade_to_latest ) + " " + versionResult.latest_version);
						}
						
						// The button opens the market whether or not an upgrade was found.
						mCheckVersionBtn.setOnClickListener( new View.OnClickListener()
						{
							
							@Override
							public void onClick ( View v )
							{
								AppMarketUtils.openAppInMarket( UserCenterFragment.this.getActivity() );
							}
						} );
					}
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}
			}
			
			@Override
			public void operationExecutedFailed ( Operation op, Exception ex )
			{
				
				
			}
		} ) );
		
	}
}
