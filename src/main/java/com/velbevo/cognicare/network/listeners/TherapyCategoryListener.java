package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.TherapyCategoryInfo;

import java.util.List;

/**
 * Interface for callback delgate when therapy categories are fetched
 */
public interface TherapyCategoryListener {

    /**
     *
     * @param moodList - list of {@link TherapyCategoryInfo} containing the categories
     */
    void showTherapyCategoryResult(int code, List<TherapyCategoryInfo> moodList);

    /**
     * Called instead of showTherapyCategoryResult when fetching categories fails.
     */
    void showError(Throwable e);
}
