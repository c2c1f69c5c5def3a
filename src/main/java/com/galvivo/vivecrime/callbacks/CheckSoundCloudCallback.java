package com.galvivo.vivecrime.callbacks;

/**
 * Gets the answer of a SoundCloud id check.
 */
public interface CheckSoundCloudCallback {
	void processSoundCloudOk(Object output);

	void processSoundCloudNotCorrect(Object output);
}
