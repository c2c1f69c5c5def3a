package com.galvivo.vivecrime.downloader;

import android.content.Context;
import android.os.AsyncTask;

import com.galvivo.vivecrime.callbacks.CheckSoundCloudCallback;

import org.jsoup.Jsoup;

/**
 * Comprueba un id de SoundCloud: the delegate gets processSoundCloudOk when the address answers
 * 200, and processSoundCloudNotCorrect for another status or no answer (status 0).
 */
public class CheckSoundCloudIdDownloader extends AsyncTask<String, Void, Integer> {
	public CheckSoundCloudCallback delegate = null;
	private Context context;

	public CheckSoundCloudIdDownloader(Context context) {
		this.context = context;
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			return Jsoup.connect(params[0]).ignoreContentType(true).ignoreHttpErrors(true)
					.timeout(10 * 1000).execute().statusCode();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	protected void onPostExecute(Integer status) {
		if (status == 200) {
			delegate.processSoundCloudOk(status);
		} else {
			delegate.processSoundCloudNotCorrect(status);
		}
	}
}
