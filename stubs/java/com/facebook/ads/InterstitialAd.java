// Stand-in for Facebook Audience Network's InterstitialAd (no ad network here): a load answers "no fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private InterstitialAdListener adListener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				adListener.onError(InterstitialAd.this, AdError.NO_FILL);
			}
		});
	}

	public boolean show() {
		return false;
	}
}
