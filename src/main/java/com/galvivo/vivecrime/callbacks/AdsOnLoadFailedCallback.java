package com.galvivo.vivecrime.callbacks;

/**
 * Told when an ad could not be loaded.
 */
public interface AdsOnLoadFailedCallback {
	void onFailedLoadBannerError();

	void onFailedLoadInterstitialError();
}
