// Stand-in for the camera measurement library's com.chongchong.cardioface.EmoCallback (the maker's own, not served).
package com.chongchong.cardioface;

public interface EmoCallback {
	/** strEmo is the heart-rate series, like "[72, 75]". */
	void syncResult(String strEmo);
}
