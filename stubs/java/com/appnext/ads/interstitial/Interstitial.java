// Stand-in for Appnext's Interstitial (no ad network here): a load answers "no ads".
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
	private OnAdError onAdError;

	public Interstitial(Context context, String placementId) {
	}

	public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
	}

	public void setOnAdErrorCallback(OnAdError onAdError) {
		this.onAdError = onAdError;
	}

	/**
	 * In this stub every load reports the error "No Ads" on the main looper and the loaded
	 * callback is never called. Appnext itself fetches an ad from its network.
	 */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				onAdError.adError("No Ads");
			}
		});
	}

	public void showAd() {
	}
}
