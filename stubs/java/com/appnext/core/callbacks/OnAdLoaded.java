// Stand-in for Appnext's OnAdLoaded (no ad network here).
package com.appnext.core.callbacks;

public interface OnAdLoaded {
	void adLoaded(String bannerId);
}
