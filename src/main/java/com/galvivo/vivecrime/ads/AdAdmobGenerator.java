/*
 * Builds AdMob ads: a smart-size banner view returned without a load request, and an interstitial
 * that starts loading at once and shows itself from onAdLoaded. A failure of either load is handed
 * to the inherited delegate, so the delegate has to be set before a failure can arrive.
 */
package com.galvivo.vivecrime.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdAdmobGenerator extends AdGenerator {

	@Override
	public Object generateBanner(Activity activity, String id) {
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(id);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				delegate.onFailedLoadBannerError();
			}
		});
		return adView;
	}

	@Override
	public void showInterstitial(Activity activity, String id) {
		final InterstitialAd interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(id);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				delegate.onFailedLoadInterstitialError();
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
