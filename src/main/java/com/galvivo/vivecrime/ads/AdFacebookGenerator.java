/*
 * Builds Facebook Audience Network ads: a banner 50 dp high and an interstitial that shows itself
 * from onAdLoaded. Only errors are passed on, to the delegate. Display, dismiss and click events
 * are ignored, and so is the banner's loaded event.
 */
package com.galvivo.vivecrime.ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdFacebookGenerator extends AdGenerator {

	@Override
	public Object generateBanner(Activity activity, String id) {
		AdView adView = new AdView(activity, id, AdSize.BANNER_HEIGHT_50);
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				delegate.onFailedLoadBannerError();
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}
		});
		// The banner starts loading before it is returned, unlike the AdMob one, so a failure can
		// reach the delegate at any time after this call.
		adView.loadAd();
		return adView;
	}

	@Override
	public void showInterstitial(Activity activity, String id) {
		final InterstitialAd interstitialAd = new InterstitialAd(activity, id);
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				delegate.onFailedLoadInterstitialError();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				interstitialAd.show();
			}

			@Override
			public void onAdClicked(Ad ad) {
			}
		});
		interstitialAd.loadAd();
	}
}
