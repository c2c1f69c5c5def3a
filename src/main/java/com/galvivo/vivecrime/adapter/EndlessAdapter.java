/*
 * Lists SongEntity rows with title, uploader, playback count and a round cover, and starts a
 * download when a row's button is tapped. getView builds a ViewHolder per row, tags the row with
 * it and starts DownloadAsyncTask to fetch the cover off the main thread. The static descargados
 * map records which positions were built. A tap fills the download URL template with the song id
 * and the stored control panel id. UrlSoundCloudDownloader fetches that page with Jsoup and
 * extracts an mp3 link, and startDownload passes the link and title to DownloadService.
 */
package com.galvivo.vivecrime.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivo.vivecrime.R;
import com.galvivo.vivecrime.activity.DownloadService;
import com.galvivo.vivecrime.entity.ControlPanelJson;
import com.galvivo.vivecrime.entity.SongEntity;
import com.galvivo.vivecrime.util.Constants;
import com.galvivo.vivecrime.util.ControlPanelManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class EndlessAdapter extends ArrayAdapter<SongEntity> {
	private List<SongEntity> itemList;
	public Context ctx;
	Typeface customFont;
	/**
	 * Static, so it is shared by every adapter; the constructor replaces it, and each new adapter
	 * therefore starts with no built positions.
	 */
	public static Map<Integer, Boolean> descargados = new HashMap<Integer, Boolean>();

	public EndlessAdapter(final Context ctx, int resource, List<SongEntity> objects) {
		super(ctx, resource, objects);
		this.itemList = objects;
		this.ctx = ctx;
		this.customFont = Typeface.createFromAsset(ctx.getAssets(), "roboto.ttf");

		descargados = new HashMap<Integer, Boolean>();
	}

	/**
	 * One task per button tap; doInBackground runs off the main thread and onPostExecute on it.
	 */
	class UrlSoundCloudDownloader extends AsyncTask<SongEntity, SongEntity, SongEntity> {

		@Override
		protected SongEntity doInBackground(SongEntity... params) {
			SongEntity songEntity = params[0];
			try {
				Document doc = Jsoup.connect(songEntity.getSongUrl()).userAgent("Mozilla").ignoreContentType(true).timeout(10000).get();
				String jsonDescarga = doc.html();
				Log.d("JSON_DESCARGA", jsonDescarga);

				String enlace;
				try {
					enlace = jsonDescarga.split("\"http_mp3_128_url\":\"")[1].split("\",")[0].replace("\\u0026", "&");
				} catch (ArrayIndexOutOfBoundsException e) {
					// Fallback key whose value ends at "}; if this key is missing too, the
					// exception reaches the outer catch.
					enlace = jsonDescarga.split("\"preview_mp3_128_url\":\"")[1].split("\"\\}")[0].replace("\\u0026", "&");
				}

				songEntity.setSongUrl(enlace);
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure the URL is cleared, so startDownload shows the network error.
				songEntity.setSongUrl(null);
			}
			Log.d("ENLACE", "----> pasoo");
			return songEntity;
		}

		@Override
		protected void onPostExecute(SongEntity result) {
			super.onPostExecute(result);

			// Runs on the main thread, so startDownload can show a toast or start DownloadService.
			startDownload(ctx, result);
		}
	}

	/**
	 * Carries a row's views, position, cover URL and decoded bitmap between getView and
	 * DownloadAsyncTask.
	 */
	static class ViewHolder {
		public String urlCover;
		public Bitmap bitmap;
		public int position;
		public CircleImageView imageView;
		public ImageView btn_download;
		public TextView tvTitle;
		public TextView tvArtist;
		public TextView tvPlaybacks;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A row is inflated again when its position is new, no recycled view is given or the
		// recycled view shows another position. Otherwise the convertView is returned unchanged.
		if (!descargados.containsKey(position) || v == null || ((ViewHolder) v.getTag()).position != position) {

			LayoutInflater inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.row_search_result, null);

			final SongEntity songEntity = itemList.get(position);

			if (songEntity != null) {
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.position = position;
				viewHolder.imageView = (CircleImageView) v.findViewById(R.id.FilaImagen);
				viewHolder.imageView.setImageResource(R.drawable.icon_launcher);
				viewHolder.tvTitle = (TextView) v.findViewById(R.id.tvTituloFilaResultado);
				viewHolder.tvArtist = (TextView) v.findViewById(R.id.tvArtista);
				viewHolder.tvPlaybacks = (TextView) v.findViewById(R.id.tvPlaybacks);

				viewHolder.tvTitle.setTypeface(this.customFont);
				viewHolder.tvTitle.setText(songEntity.getSongTitle());

				viewHolder.tvArtist.setTypeface(this.customFont);
				viewHolder.tvArtist.setText(ctx.getString(R.string.uploadedBy) + " " + songEntity.getSongArtist());

				viewHolder.tvPlaybacks.setTypeface(this.customFont);
				viewHolder.tvPlaybacks.setText(songEntity.getSongPlaybacks());

				viewHolder.urlCover = songEntity.getSongCover();

				v.setTag(viewHolder);

				// The launcher icon set above stays until the cover arrives, and stays as well
				// when the fetch fails.
				new DownloadAsyncTask().execute(viewHolder);

				viewHolder.btn_download = (ImageView) v.findViewById(R.id.btn_download);

				viewHolder.btn_download.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ControlPanelJson controlPanelJson = ControlPanelManager.getControlPanel(ctx);
						// The control panel is read at tap time, so the id last stored by
						// SplashActivity is used.
						String urlActualSong = Constants.URL_DOWNLOAD;

						// replaceAll takes a regex, but these placeholder letters carry no regex
						// meaning and match literally.
						urlActualSong = urlActualSong.replaceAll("IIIIIIIII", songEntity.getId());
						urlActualSong = urlActualSong.replaceAll("CCCCCCCCC", controlPanelJson.getSoundCloudId());

						// Re-reads the list item, so the resolved URL is written onto the entity
						// the list holds.
						SongEntity songEntity = itemList.get(position);
						songEntity.setSongUrl(urlActualSong);
						UrlSoundCloudDownloader urlSoundCloudDownloader = new UrlSoundCloudDownloader();
						urlSoundCloudDownloader.execute(songEntity);
					}
				});

			}
			// Marks the position, so later calls that pass back this row's view skip rebuilding.
			descargados.put(position, true);

		}
		return v;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public SongEntity getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from hashCode, so two entities with equal hashes share an id.
		return itemList.get(position).hashCode();
	}

	public void startDownload(Context context, SongEntity songEntity) {
		// A null or empty URL, as left by a failed lookup, shows the network error instead.
		if (songEntity.getSongUrl() != null && songEntity.getSongUrl().length() > 0) {
			Bundle b = new Bundle();
			// The link and title travel to DownloadService as extras under the keys "url" and
			// "titulo".
			b.putString("url", songEntity.getSongUrl());
			b.putString("titulo", songEntity.getSongTitle());

			Intent intent = new Intent(context, DownloadService.class);
			intent.putExtras(b);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();
		}
	}

	private class DownloadAsyncTask extends AsyncTask<ViewHolder, Void, ViewHolder> {
		protected ViewHolder doInBackground(ViewHolder... viewHolders) {
			ViewHolder viewHolder = viewHolders[0];
			try {
				Log.e("debug", "Downloading Image " + viewHolder.urlCover);
				// A malformed URL throws MalformedURLException, an IOException, so it ends in the
				// null bitmap as well.
				URL imageURL = new URL(viewHolder.urlCover);
				InputStream stream = imageURL.openStream();
				try {
					viewHolder.bitmap = BitmapFactory.decodeStream(stream);
				} finally {
					stream.close();
				}

			} catch (IOException e) {
				Log.e("error", "Downloading Image Failed");
				viewHolder.bitmap = null;
			}
			return viewHolder;
		}

		protected void onPostExecute(ViewHolder viewHolder) {

			// Runs on the main thread; the bitmap is null after an IOException or when
			// decodeStream cannot decode the data, and the row then keeps the launcher icon.
			if (viewHolder.bitmap == null) {
				viewHolder.imageView.setImageResource(R.drawable.icon_launcher);
			} else {
				viewHolder.imageView.setImageBitmap(viewHolder.bitmap);
			}
		}
	}
}
