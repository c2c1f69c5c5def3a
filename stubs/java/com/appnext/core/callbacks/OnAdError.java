// Stand-in for Appnext's OnAdError (no ad network here).
package com.appnext.core.callbacks;

public interface OnAdError {
	void adError(String error);
}
