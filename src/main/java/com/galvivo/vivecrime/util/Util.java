/*
 * Static helpers: a connectivity check, and the parsing of SoundCloud's track list into SongEntity
 * objects with any absent field read as an empty string.
 */
package com.galvivo.vivecrime.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvivo.vivecrime.entity.SongEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class Util {

	/** True when the active network is connected. */
	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/** SoundCloud's JSON list of tracks to songs. */
	public static List<SongEntity> getSongsSoundCloud(String json) {
		List<SongEntity> songs = new ArrayList<SongEntity>();
		// The body must be a top-level JSON array; an object or malformed JSON throws from Gson,
		// and an empty array gives an empty list.
		for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
			JsonObject track = element.getAsJsonObject();
			// The artist is the username of the nested user object, so each track needs a user
			// object for text to read from.
			songs.add(new SongEntity(text(track, "id"), text(track, "title"),
					text(track.getAsJsonObject("user"), "username"), text(track, "playback_count"),
					text(track, "artwork_url"), text(track, "stream_url")));
		}
		return songs;
	}

	/** A field as text; "" when it is missing or null. */
	private static String text(JsonObject object, String name) {
		JsonElement value = object.get(name);
		// getAsString also turns a number into text, so an id of 123 becomes "123"; a nested
		// object in that field throws.
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
