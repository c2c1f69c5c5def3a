// Stand-in for StartApp's StartAppAd (no ad network here): a load answers that no ad came.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd implements Ad {

	public StartAppAd(Context context) {
	}

	public void loadAd(final AdEventListener adEventListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				adEventListener.onFailedToReceiveAd(StartAppAd.this);
			}
		});
	}

	public boolean showAd() {
		return false;
	}
}
