package com.galvivo.vivecrime.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

/**
 * Descarga la canción de "url" en la carpeta pública de música como "titulo".mp3, through the
 * system's DownloadManager, then finishes.
 */
public class DownloadService extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String titulo = getIntent().getStringExtra("titulo");
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getIntent().getStringExtra("url")));
		request.setTitle(titulo);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, titulo + ".mp3");
		((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
		finish();
	}
}
