package com.galvivo.vivecrime.callbacks;

/**
 * Gets the result of the app's downloaders.
 */
public interface DownloaderCallback {
	void processUrlCoverFinish(Object output);

	void processUrlSoundCloudFinish(Object output);

	void processCoverFinish(Object output);

	void processControlPanelFinish(Object output);
}
