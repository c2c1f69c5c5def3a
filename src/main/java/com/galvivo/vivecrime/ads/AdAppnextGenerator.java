/*
 * Shows an Appnext interstitial: it loads with the given placement id and shows itself from the
 * loaded callback, while a load error goes to the delegate. No banner is built here, so the base
 * class's null banner applies.
 */
package com.galvivo.vivecrime.ads;

import android.app.Activity;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Appnext: interstitials only.
 */
public class AdAppnextGenerator extends AdGenerator {

	@Override
	public void showInterstitial(Activity activity, String id) {
		final Interstitial interstitial = new Interstitial(activity, id);
		interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
			@Override
			public void adLoaded(String bannerId) {
				interstitial.showAd();
			}
		});
		interstitial.setOnAdErrorCallback(new OnAdError() {
			@Override
			public void adError(String error) {
				delegate.onFailedLoadInterstitialError();
			}
		});
		interstitial.loadAd();
	}
}
