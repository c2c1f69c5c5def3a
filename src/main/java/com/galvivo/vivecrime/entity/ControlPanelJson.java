/*
 * Holds the remote control panel: the ad network and id for the banner and for the interstitial, a
 * second network and id for each to use when the first fails to load, and the cross-promotion text
 * and address. It also carries the SoundCloud client ids and flags. Gson fills the private fields
 * by reflection, so renaming a field changes the JSON key it reads and the key ControlPanelManager
 * stores.
 */
package com.galvivo.vivecrime.entity;

/**
 * Panel de control de la app, as Gson reads it from the panel's JSON (keys = field names).
 */
public class ControlPanelJson {
	private String interstitialType;
	private String interstitialId;
	private String bannerType;
	private String bannerId;
	private String onFailedBannerType;
	private String onFailedBannerId;
	private String onFailedInterstitialType;
	private String onFailedInterstitialId;
	private String messageCrossPromotion;
	private String crossPromotion;
	/** Comma-separated candidates until SplashActivity stores the one that works. */
	private String soundCloudId;
	private String urlSoundCloudTest;
	private int clicNinja;
	/**
	 * Read through useGoear(), not a getter named after the field; when true, SplashActivity
	 * stores the panel without checking any SoundCloud id, as its test shows.
	 */
	private boolean useGoear;

	public String getInterstitialType() {
		return interstitialType;
	}

	public String getInterstitialId() {
		return interstitialId;
	}

	public String getBannerType() {
		return bannerType;
	}

	public String getBannerId() {
		return bannerId;
	}

	public String getOnFailedBannerType() {
		return onFailedBannerType;
	}

	public String getOnFailedBannerId() {
		return onFailedBannerId;
	}

	public String getOnFailedInterstitialType() {
		return onFailedInterstitialType;
	}

	public String getOnFailedInterstitialId() {
		return onFailedInterstitialId;
	}

	public String getMessageCrossPromotion() {
		return messageCrossPromotion;
	}

	public String getCrossPromotion() {
		return crossPromotion;
	}

	public String getSoundCloudId() {
		return soundCloudId;
	}

	public void setSoundCloudId(String soundCloudId) {
		this.soundCloudId = soundCloudId;
	}

	public String getUrlSoundCloudTest() {
		return urlSoundCloudTest;
	}

	public int getClicNinja() {
		return clicNinja;
	}

	public boolean useGoear() {
		return useGoear;
	}
}
