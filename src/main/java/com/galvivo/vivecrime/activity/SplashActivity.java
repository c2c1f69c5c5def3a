/*
 * Shows a full-screen splash and then refreshes the stored control panel or moves straight on.
 * When ControlPanelManager reports an update is due and the device is online,
 * ControlPanelDownloader fetches the panel and calls back processControlPanelFinish. That method
 * parses it with Gson and, unless useGoear is set, tests the comma-separated ids one at a time
 * through CheckSoundCloudIdDownloader. processSoundCloudOk and processSoundCloudNotCorrect carry
 * that chain on, store the panel, then play the file of a VIEW intent or open MainActivity.
 * Without a download the same choice is made at once, with MainActivity opened after a timer.
 */
package com.galvivo.vivecrime.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvivo.vivecrime.R;
import com.galvivo.vivecrime.callbacks.CheckSoundCloudCallback;
import com.galvivo.vivecrime.callbacks.DownloaderCallback;
import com.galvivo.vivecrime.downloader.CheckSoundCloudIdDownloader;
import com.galvivo.vivecrime.downloader.ControlPanelDownloader;
import com.galvivo.vivecrime.entity.ControlPanelJson;
import com.galvivo.vivecrime.util.ControlPanelManager;
import com.galvivo.vivecrime.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity implements DownloaderCallback, CheckSoundCloudCallback {

	/**
	 * Delay in milliseconds before MainActivity opens when nothing is downloaded; 3000 is three
	 * seconds.
	 */
	private static final long SPLASH_SCREEN_DELAY = 3000;

	/**
	 * Set in processControlPanelFinish; the id callbacks write the chosen id into it before it is
	 * stored.
	 */
	private ControlPanelJson controlPanelJson;

	private CheckSoundCloudIdDownloader checkSoundCloudIdDownloader;

	/**
	 * Position in arraySoundCloudIds of the id under test; starts at 0 and only
	 * processSoundCloudNotCorrect advances it.
	 */
	private int indexSoundCloud = 0;
	/**
	 * Ids from the control panel split on commas, so "a,b" becomes ["a","b"] and "a" a one-element
	 * array.
	 */
	private String[] arraySoundCloudIds;

	private TextView tvTitle;

	protected Typeface customFont;

	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_splash_screen);

		customFont = Typeface.createFromAsset(getAssets(), "roboto.ttf");

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setTypeface(customFont);

		// Being offline falls back to the stored panel, the same as when no update is due.
		if (ControlPanelManager.isUpdateNeeded(getApplicationContext())) {
			if (Util.isOnline(getApplicationContext())) {
				ControlPanelDownloader controlPanelDownloader = new ControlPanelDownloader(getApplicationContext());
				// this to set delegate/listener back to this class
				controlPanelDownloader.delegate = this;
				try {
					// The download runs asynchronously and its result arrives in
					// processControlPanelFinish.
					controlPanelDownloader.execute(getString(R.string.pageControlPanel));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A VIEW intent means the activity was opened to play a file; it plays the file
				// and never opens MainActivity.
				if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
					playLocalFile();
				} else {
					// Pantalla de introducción
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							// Runs on the Timer's thread after the delay; finish removes the
							// splash so Back does not return to it.
							Intent mainIntent = new Intent().setClass(SplashActivity.this, MainActivity.class);
							startActivity(mainIntent);
							finish();
						}
					};

					Timer timer = new Timer();
					timer.schedule(task, SPLASH_SCREEN_DELAY);
				}
			}
		} else {
			if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
				playLocalFile();
			} else {
				// Pantalla de introducción
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						Intent mainIntent = new Intent().setClass(SplashActivity.this, MainActivity.class);
						startActivity(mainIntent);
						finish();
					}
				};

				Timer timer = new Timer();
				timer.schedule(task, SPLASH_SCREEN_DELAY);
			}
		}

	}

	/**
	 * Required by DownloaderCallback; this screen has nothing to do for covers or song URLs.
	 */
	@Override
	public void processUrlCoverFinish(Object output) {

	}

	@Override
	public void processUrlSoundCloudFinish(Object output) {

	}

	@Override
	public void processCoverFinish(Object output) {

	}

	@Override
	public void processControlPanelFinish(Object output) {
		String jsonValue = (String) output;

		Gson gson = new Gson();
		// Gson gives null for empty input, which takes the else branch and is stored as is.
		ControlPanelJson controlPanelJson = gson.fromJson(jsonValue, ControlPanelJson.class);
		this.controlPanelJson = controlPanelJson;

		// Comprobar si está correcto el soundcloudid y guardar en el JSON
		if (controlPanelJson != null && !controlPanelJson.useGoear()) {
			arraySoundCloudIds = controlPanelJson.getSoundCloudId().split(",");

			checkSoundCloudIdDownloader = new CheckSoundCloudIdDownloader(getApplicationContext());
			// this to set delegate/listener back to this class
			checkSoundCloudIdDownloader.delegate = this;

			try {
				// The test URL is the panel's test prefix with the id appended, for example prefix
				// + "a" for the first id.
				checkSoundCloudIdDownloader.execute(controlPanelJson.getUrlSoundCloudTest() + arraySoundCloudIds[indexSoundCloud]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without id testing the panel is stored unchanged and MainActivity opens, even for a
			// VIEW intent.
			ControlPanelManager.updateControlPanel(getApplicationContext(), controlPanelJson);

			Intent mainIntent = new Intent().setClass(SplashActivity.this, MainActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	/**
	 * MediaPlayer.create returns null when it cannot prepare the data, and then nothing plays.
	 */
	private void playLocalFile() {
		// Plays the audio file that the VIEW intent names.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), getIntent().getData());
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	@Override
	public void processSoundCloudOk(Object output) {
		// The id that passed replaces the whole comma list, so the stored panel holds one id.
		controlPanelJson.setSoundCloudId(arraySoundCloudIds[indexSoundCloud]);
		ControlPanelManager.updateControlPanel(getApplicationContext(), controlPanelJson);

		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			playLocalFile();
		} else {
			Intent mainIntent = new Intent().setClass(SplashActivity.this, MainActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	@Override
	public void processSoundCloudNotCorrect(Object output) {
		// With two ids, a second failure makes the index 2, which is not less than 2, so the toast
		// shows and the first id is kept.
		indexSoundCloud++;
		if (indexSoundCloud >= arraySoundCloudIds.length) {

			Toast.makeText(getApplicationContext(), getString(R.string.limitSoundCloud), Toast.LENGTH_LONG).show();
			controlPanelJson.setSoundCloudId(arraySoundCloudIds[0]);
			ControlPanelManager.updateControlPanel(getApplicationContext(), controlPanelJson);

			if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
				playLocalFile();
			} else {
				Intent mainIntent = new Intent().setClass(SplashActivity.this, MainActivity.class);
				startActivity(mainIntent);
				finish();
			}

		} else {
			try {
				// A new task each time, because an AsyncTask can be executed only once.
				checkSoundCloudIdDownloader = new CheckSoundCloudIdDownloader(getApplicationContext());
				// this to set delegate/listener back to this class
				checkSoundCloudIdDownloader.delegate = this;
				checkSoundCloudIdDownloader.execute(controlPanelJson.getUrlSoundCloudTest() + arraySoundCloudIds[indexSoundCloud]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
