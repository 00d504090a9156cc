package com.norvelor.Common.BaseActivity;

/**
 * Base of the full-screen training screens.
 */
public class CCDoctorActivity40 extends CCSupportNetworkActivity {
}
