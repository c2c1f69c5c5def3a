package com.galvivo.vivecrime.util;

/**
 * Direcciones de la API de SoundCloud. CCCCCCCCC is replaced by the client id, PPPPPPPPP by the
 * words searched and IIIIIIIII by a track's id.
 */
public class Constants {
	public static final String URL_BUSQUEDA = "http://api.soundcloud.com/tracks?client_id=CCCCCCCCC&q=PPPPPPPPP";
	public static final String URL_DOWNLOAD = "http://api.soundcloud.com/i1/tracks/IIIIIIIII/streams?client_id=CCCCCCCCC";
	public static final String JSON_SONGS = "jsonSongs";
}
