/*
 * Builds StartApp ads, where the id is the app's StartApp id given to the SDK's init. The banner
 * passes only its failures to the delegate. The interstitial loads with a listener that shows it
 * once an ad arrives and reports a failure otherwise.
 */
package com.galvivo.vivecrime.ads;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

/**
 * StartApp: the id is the app's StartApp id.
 */
public class AdStartappGenerator extends AdGenerator {

	@Override
	public Object generateBanner(Activity activity, String id) {
		// Each method runs init itself, so a banner and an interstitial can be built in either
		// order without one relying on the other.
		StartAppSDK.init(activity, id, false);
		return new Banner(activity, new BannerListener() {
			@Override
			public void onReceiveAd(View banner) {
			}

			@Override
			public void onFailedToReceiveAd(View banner) {
				delegate.onFailedLoadBannerError();
			}

			@Override
			public void onClick(View banner) {
			}
		});
	}

	@Override
	public void showInterstitial(Activity activity, String id) {
		StartAppSDK.init(activity, id, false);
		final StartAppAd startAppAd = new StartAppAd(activity);
		startAppAd.loadAd(new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				startAppAd.showAd();
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {
				delegate.onFailedLoadInterstitialError();
			}
		});
	}
}
