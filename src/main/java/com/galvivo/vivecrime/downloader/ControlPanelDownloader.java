package com.galvivo.vivecrime.downloader;

import android.content.Context;
import android.os.AsyncTask;

import com.galvivo.vivecrime.callbacks.DownloaderCallback;

import org.jsoup.Jsoup;

/**
 * Descarga el JSON del panel de control. The delegate gets the body, or null when the download
 * failed.
 */
public class ControlPanelDownloader extends AsyncTask<String, Void, String> {
	public DownloaderCallback delegate = null;
	private Context context;

	public ControlPanelDownloader(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return Jsoup.connect(params[0]).ignoreContentType(true).timeout(10 * 1000).execute().body();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		delegate.processControlPanelFinish(result);
	}
}
