/*
 * Robolectric tests of SplashActivity's start paths. A first start downloads the panel, checks the
 * SoundCloud ids in order and stores the first one accepted. A later start, or one made offline,
 * waits and then opens MainActivity without any request, while an ACTION_VIEW intent plays the
 * given file instead.
 */
package com.galvivo.vivecrime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.galvivo.vivecrime.R;
import com.galvivo.vivecrime.util.ControlPanelManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.AppStart;

public class SplashActivityTest extends AppTest {
	/**
	 * The first candidate id in the sample panel, which the server refuses; ACCEPTED_ID comes
	 * second.
	 */
	static final String REFUSED_ID = "ffffffffffffffffffffffffffffffff";

	/** Starts the splash and returns the activity it opens, after at most 5 s. */
	private Intent startSplash() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		return AppStart.nextStartedActivity(5000);
	}

	private String storedId() {
		return ControlPanelManager.getControlPanel(context).getSoundCloudId();
	}

	@Test
	public void firstStartStoresFirstAcceptedIdAndOpensMain() throws Exception {
		serve();
		assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
		assertEquals(ACCEPTED_ID, storedId());
		// The requests come in order: the panel first, then one check per candidate id until one
		// is accepted.
		assertEquals("/panel.json", server.requests.get(0).getPath());
		assertTrue(server.requests.get(1).getQuery().endsWith(REFUSED_ID));
		assertTrue(server.requests.get(2).getQuery().endsWith(ACCEPTED_ID));
	}

	@Test
	public void everyIdRefusedStoresFirstIdAfterToast() throws Exception {
		// Emptying the server's list of accepted ids makes every check fail.
		serve("\"clientIds\": [\"" + ACCEPTED_ID + "\"]", "\"clientIds\": []");
		assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
		assertEquals(context.getString(R.string.limitSoundCloud), ShadowToast.getTextOfLatestToast());
		// When no id is accepted, the first candidate is stored anyway and MainActivity still
		// opens.
		assertEquals(REFUSED_ID, storedId());
	}

	@Test
	public void panelUsingGoearIsStoredWithoutIdCheck() throws Exception {
		serve("\"useGoear\": false", "\"useGoear\": true");
		assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
		// Only the panel request is made, and the comma-separated candidate list is stored as it
		// stands.
		assertEquals(1, server.requests.size());
		assertEquals(REFUSED_ID + "," + ACCEPTED_ID, storedId());
	}

	@Test
	public void laterStartWaitsThenOpensMainWithoutRequest() throws Exception {
		serve();
		storePanel();
		long start = System.currentTimeMillis();
		assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
		// A stored, fresh panel skips all network work, yet the splash still waits at least 3 s
		// before opening MainActivity.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void offlineWithUpdateDueWaitsThenOpensMainWithoutRequest() throws Exception {
		serve();
		// No panel is stored, so an update is due, but while offline the splash sends no request.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void viewIntentPlaysTheFile() throws Exception {
		storePanel();
		Uri song = Uri.parse("file:///sdcard/Music/song.mp3");
		// Registers the file with ShadowMediaPlayer as 1000 ms long with no preparation delay, so
		// preparing that data source succeeds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, song), new ShadowMediaPlayer.MediaInfo(1000, 0));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, song)).setup().get();
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(splash, "mediaPlayer")).isPlaying());
		// Playing a file replaces the usual navigation: nothing opens within 4 s, which is longer
		// than the 3 s splash wait.
		assertNull(AppStart.nextStartedActivity(4000));
	}
}
