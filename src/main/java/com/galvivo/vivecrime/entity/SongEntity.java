/*
 * Holds one SoundCloud track as text, as Util.getSongsSoundCloud builds it from the API's JSON,
 * with a missing field given as an empty string. Only the stream address can change after
 * construction.
 */
package com.galvivo.vivecrime.entity;

/**
 * Una canción de SoundCloud de la lista de resultados.
 */
public class SongEntity {
	private String id;
	private String songTitle;
	private String songArtist;
	/**
	 * The play count is kept as text: the sample "15230" is shown as it stands in a row.
	 */
	private String songPlaybacks;
	private String songCover;
	private String songUrl;

	public SongEntity(String id, String songTitle, String songArtist, String songPlaybacks, String songCover, String songUrl) {
		this.id = id;
		this.songTitle = songTitle;
		this.songArtist = songArtist;
		this.songPlaybacks = songPlaybacks;
		this.songCover = songCover;
		this.songUrl = songUrl;
	}

	public String getId() {
		return id;
	}

	public String getSongTitle() {
		return songTitle;
	}

	public String getSongArtist() {
		return songArtist;
	}

	public String getSongPlaybacks() {
		return songPlaybacks;
	}

	public String getSongCover() {
		return songCover;
	}

	public String getSongUrl() {
		return songUrl;
	}

	public void setSongUrl(String songUrl) {
		this.songUrl = songUrl;
	}
}
