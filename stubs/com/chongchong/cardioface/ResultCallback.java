// Stand-in for the camera measurement library's com.chongchong.cardioface.ResultCallback (the maker's own, not served).
package com.chongchong.cardioface;

public interface ResultCallback {
	void syncResult(int a, int b, String s);

	void syncResult(int a, int b, int c, int d, String s);

	void addScore(int score);
}
