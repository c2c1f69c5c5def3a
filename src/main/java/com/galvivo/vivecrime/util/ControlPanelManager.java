package com.galvivo.vivecrime.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.vivecrime.entity.ControlPanelJson;
import com.google.gson.Gson;

/**
 * Guarda el panel de control en las preferencias, with the time it was stored.
 */
public class ControlPanelManager {
	private static final String PREFERENCES = "controlPanel";
	private static final String JSON = "json";
	private static final String TIME = "time";
	private static final long ONE_DAY = 24 * 60 * 60 * 1000;

	/** The stored panel, or null when none is stored. */
	public static ControlPanelJson getControlPanel(Context context) {
		String json = preferences(context).getString(JSON, null);
		return json == null ? null : new Gson().fromJson(json, ControlPanelJson.class);
	}

	public static void updateControlPanel(Context context, ControlPanelJson controlPanelJson) {
		preferences(context).edit()
				.putString(JSON, new Gson().toJson(controlPanelJson))
				.putLong(TIME, System.currentTimeMillis())
				.commit();
	}

	/** True when no panel is stored or the stored one is more than a day old. */
	public static boolean isUpdateNeeded(Context context) {
		return getControlPanel(context) == null
				|| System.currentTimeMillis() - preferences(context).getLong(TIME, 0) > ONE_DAY;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
