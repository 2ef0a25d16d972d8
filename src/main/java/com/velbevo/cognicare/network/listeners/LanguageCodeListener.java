/*
 * Callback pair returning a status code with a list of LanguageInfo entries, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.LanguageInfo;

import java.util.List;

public interface LanguageCodeListener {
    void showError(Throwable error);

    void showLanguageResult(int statuscode, List<LanguageInfo> languageInfos);
}
