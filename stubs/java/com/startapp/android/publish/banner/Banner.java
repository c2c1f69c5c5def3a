// Stand-in for StartApp's Banner (no ad network here): it loads when made and answers that no ad came.
package com.startapp.android.publish.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Banner extends View {

	public Banner(Activity activity, final BannerListener bannerListener) {
		super(activity);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				bannerListener.onFailedToReceiveAd(Banner.this);
			}
		});
	}
}
