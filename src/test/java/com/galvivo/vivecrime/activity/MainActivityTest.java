/*
 * Robolectric tests of MainActivity against a local server that serves editable sample data and
 * records each request it gets. They cover searching, the result rows and their covers, paging by
 * scroll, the download button and DownloadService, the ad fallbacks, cross-promotion and the
 * rating dialog. Tests that reach SoundCloud call serve first; start stores the sample panel and
 * then builds the activity.
 */
package com.galvivo.vivecrime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.vivecrime.R;
import com.galvivo.vivecrime.adapter.EndlessListView;
import com.galvivo.vivecrime.ads.AdAppnextGenerator;
import com.galvivo.vivecrime.ads.AdGenerator;

import me.drakeet.materialdialog.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.List;
import java.util.stream.Collectors;

import standin.AppStart;

/**
 * A ListView only creates rows that fit on screen, so a 640 dp height leaves room for all three
 * result rows that search waits for.
 */
@Config(qualifiers = "h640dp")
public class MainActivityTest extends AppTest {
	/**
	 * The first sample track's mp3 address. The tests expect it as the download url, and one test
	 * blanks it in the served data.
	 */
	static final String MP3 = "http://cf-media.sndcdn.com/tone-201.128.mp3?Policy=sample&Signature=sample";

	private MainActivity start(String... panelEdits) throws Exception {
		// The panel is stored before the activity is built, so the activity finds it when it is
		// created.
		storePanel(panelEdits);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Searches for "hip hop" and returns the list once its three rows show. */
	private EndlessListView search(MainActivity main) throws Exception {
		((EditText) main.findViewById(R.id.editText)).setText("hip hop");
		main.findViewById(R.id.buttonSearch).performClick();
		EndlessListView list = (EndlessListView) main.findViewById(R.id.el);
		// Polls for up to 10 s, because the rows appear only after the server's answer has
		// arrived.
		AppStart.await(10000, () -> list.getChildCount() == 3);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The queries of the searches the server got. */
	private List<String> searches() {
		// Only /tracks requests count, so other requests to the same server stay out of the
		// comparison.
		return server.requests.stream().filter(uri -> uri.getPath().equals("/tracks")).map(URI::getQuery).collect(Collectors.toList());
	}

	@Test
	public void searchListsMatchingTracks() throws Exception {
		serve();
		EndlessListView list = search(start());
		assertEquals("Hip Hop Summer Mix", text(list.getChildAt(0), R.id.tvTituloFilaResultado));
		assertEquals("Subido por DJ Vivo", text(list.getChildAt(0), R.id.tvArtista));
		assertEquals("15230", text(list.getChildAt(0), R.id.tvPlaybacks));
		// substring(11) drops the 11-character prefix "Subido por ", the prefix seen on the first
		// row's artist line.
		assertEquals("Hip Hop Latino", text(list.getChildAt(1), R.id.tvArtista).substring(11));
		// The space in "hip hop" reaches the server as a hyphen, and the client id sent is the
		// stored accepted one.
		assertEquals(List.of("client_id=" + ACCEPTED_ID + "&q=hip-hop"), searches());
	}

	@Test
	public void recycledRowShowsItsOwnSong() throws Exception {
		serve();
		MainActivity main = start();
		EndlessListView list = search(main);
		// Passing row 1's view as convertView checks that a reused view is refilled with row 0's
		// song instead of keeping its old text.
		View row = main.adp.getView(0, list.getChildAt(1), list);
		assertEquals("Hip Hop Summer Mix", text(row, R.id.tvTituloFilaResultado));
	}

	@Test
	public void coverLoadsAndTrackWithoutOneKeepsIcon() throws Exception {
		serve();
		EndlessListView list = search(start());
		ImageView cover = list.getChildAt(0).findViewById(R.id.FilaImagen);
		ImageView none = list.getChildAt(2).findViewById(R.id.FilaImagen);
		// A drawable that was not built from a resource reports -1, so this waits until the first
		// cover has replaced the default icon.
		AppStart.await(10000, () -> shadowOf(cover.getDrawable()).getCreatedFromResId() == -1);
		AppStart.await(500, () -> false); // the covers load one after another: time for the last
		assertEquals(-1, shadowOf(cover.getDrawable()).getCreatedFromResId());
		// The third sample track has no artwork, so its row keeps the launcher icon.
		assertEquals(R.drawable.icon_launcher, shadowOf(none.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void offlineSearchToastsAndSendsNothing() throws Exception {
		serve();
		MainActivity main = start();
		// A null active network makes Util.isOnline false, so the search must stop before any
		// request is sent.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		main.findViewById(R.id.buttonSearch).performClick();
		assertEquals(context.getString(R.string.connectNetwork), ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void scrollingToTheEndRepeatsTheSearch() throws Exception {
		serve();
		EndlessListView list = search(start());
		// Calling the scroll callback with IDLE acts as a finished scroll: with three rows, the
		// last visible position 2 is at least the count 3 minus 1, so loadData fires.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppStart.await(10000, () -> searches().size() == 2);
		assertEquals(2, searches().size());
		// The next page is fetched with the same query, so both recorded searches are equal.
		assertEquals(searches().get(0), searches().get(1));
	}

	/** Taps a row's download button; the activity started within 5 s, or null. */
	private Intent download(int row) throws Exception {
		search(start()).getChildAt(row).findViewById(R.id.btn_download).performClick();
		// Gives null when no activity starts within 5 s, and the two error tests rely on that.
		return AppStart.nextStartedActivity(5000);
	}

	@Test
	public void downloadButtonOpensDownloadServiceWithMp3() throws Exception {
		serve();
		Intent intent = download(0);
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		assertEquals(MP3, intent.getStringExtra("url"));
		assertEquals("Hip Hop Summer Mix", intent.getStringExtra("titulo"));
	}

	@Test
	public void previewOnlyTrackDownloadsPreview() throws Exception {
		serve();
		// In the sample data the second track has only a preview address, and that preview is what
		// gets downloaded.
		assertEquals("http://cf-preview.sndcdn.com/tone-202.preview.mp3?Policy=sample&Signature=sample",
				download(1).getStringExtra("url"));
	}

	@Test
	public void emptyAddressToastsNetworkError() throws Exception {
		// Blanking the first track's mp3 address in the served data leaves an empty url. No
		// activity may then start, and a network-error toast is shown.
		serve(MP3, "");
		assertNull(download(0));
		assertEquals(context.getString(R.string.networkError), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLinkLookupToastsNetworkError() throws Exception {
		// Renaming the "preview" key leaves the second track without a usable address, which must
		// end the same way as an empty one.
		serve("\"preview\"", "\"none\"");
		assertNull(download(1));
		assertEquals(context.getString(R.string.networkError), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadServiceEnqueuesUrlUnderTitle() {
		Intent intent = new Intent(context, DownloadService.class).putExtra("url", MP3).putExtra("titulo", "Beat");
		// DownloadService finishes in onCreate right after enqueueing, so isFinishing is already
		// true when setup returns.
		assertTrue(Robolectric.buildActivity(DownloadService.class, intent).setup().get().isFinishing());
		Cursor download = context.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
		assertTrue(download.moveToFirst());
		assertEquals(MP3, download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
		assertEquals("Beat", download.getString(download.getColumnIndex(DownloadManager.COLUMN_TITLE)));
		// The file goes to the public Music folder, named after the title with .mp3 added: "Beat"
		// becomes Beat.mp3.
		assertTrue(download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).endsWith("/Music/Beat.mp3"));
	}

	@Test
	public void failedBannerIsReplacedOnceByFallback() throws Exception {
		ViewGroup ad = (ViewGroup) start().findViewById(R.id.ad);
		// Idling the main looper runs the posted ad callbacks, so the failed banner has been
		// handled before the children are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// There are two children: the AdMob banner stays, and one Facebook fallback is added after
		// it fails. A third child would mean the fallback had been replaced as well.
		assertEquals(2, ad.getChildCount());
		assertTrue(ad.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		assertTrue(ad.getChildAt(1) instanceof com.facebook.ads.AdView);
	}

	@Test
	public void failedInterstitialIsReplacedOnceByFallback() throws Exception {
		// With the banner type edited to MOBILECORE, the generator left after idling must be the
		// Appnext fallback that was set when the first interstitial failed.
		MainActivity main = start("\"bannerType\": \"ADMOB\"", "\"bannerType\": \"MOBILECORE\"");
		shadowOf(Looper.getMainLooper()).idle();
		AdGenerator fallback = main.adGenerator;
		assertTrue(fallback instanceof AdAppnextGenerator);
		// A second failure, reported by hand, must leave the same generator in place, since the
		// fallback is taken only once.
		main.onFailedLoadInterstitialError();
		assertSame(fallback, main.adGenerator);
	}

	@Test
	public void crossPromotionShowsMessageAndOpensAddress() throws Exception {
		MainActivity main = start();
		TextView button = (TextView) main.findViewById(R.id.buttonCrossPromotion);
		assertEquals("Prueba nuestra App de radio", button.getText().toString());
		button.performClick();
		Intent intent = AppStart.nextStartedActivity(0);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=radio", intent.getDataString());
		// Opening the promotion also finishes MainActivity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutPanelShowsDefaultPromotionAndNoAds() throws Exception {
		// Built without storePanel, so no panel is stored: the default promotion text shows and no
		// ad view is added.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Prueba nuestra nueva App", ((TextView) main.findViewById(R.id.buttonCrossPromotion)).getText().toString());
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad)).getChildCount());
	}

	private MaterialDialog ratingDialog(MainActivity main) {
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Reads the private dialog by field name, so renaming mMaterialDialog in MainActivity
		// breaks these tests.
		return ReflectionHelpers.getField(main, "mMaterialDialog");
	}

	@Test
	public void ratingDialogDontShowStopsIt() throws Exception {
		ratingDialog(start()).getNegativeButton().performClick();
		// A second launch checks that the choice was saved: the dialog must not show again.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void ratingDialogOkOpensStoreAndStopsIt() throws Exception {
		ratingDialog(start()).getPositiveButton().performClick();
		assertEquals("market://details?id=com.galvivo.vivecrime", AppStart.nextStartedActivity(0).getDataString());
		// The OK choice saves SHOW_ALERT as false in the preferences named after the app; the read
		// defaults to true when the key is absent.
		assertFalse(context.getSharedPreferences(context.getString(R.string.app_name), 0).getBoolean(MainActivity.SHOW_ALERT, true));
	}
}
