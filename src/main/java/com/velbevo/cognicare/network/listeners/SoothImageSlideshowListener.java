/*
 * Callback delivering a status code, a base URL string and a list of
 * SoothPreferenceInfo.Preference slideshow entries, or a failure Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.SoothPreferenceInfo;

import java.util.List;

public interface SoothImageSlideshowListener {

    void showImageSlideShowResult(int code, String base_url, List<SoothPreferenceInfo.Preference> slideshow);

    void showError(Throwable e);
}
