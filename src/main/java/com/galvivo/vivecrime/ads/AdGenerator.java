package com.galvivo.vivecrime.ads;

import android.app.Activity;

import com.galvivo.vivecrime.callbacks.AdsOnLoadFailedCallback;

/**
 * Base de los generadores de anuncios. A generator reports a failed load to delegate.
 */
public abstract class AdGenerator {
	public AdsOnLoadFailedCallback delegate = null;

	/** The SDK's banner view; null from a network without banners. */
	public Object generateBanner(Activity activity, String id) {
		return null;
	}

	/** Loads an interstitial and shows it once it has loaded. */
	public abstract void showInterstitial(Activity activity, String id);
}
