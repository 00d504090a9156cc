package com.norvelor.Common.BaseFragment;

import com.norvelor.G7Annotation.Fragment.G7Fragment;

/**
 * Base of the app's fragments.
 */
public class CCCheckFragment extends G7Fragment {
}
