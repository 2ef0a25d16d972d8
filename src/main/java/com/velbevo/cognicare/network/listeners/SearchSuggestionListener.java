/*
 * Callback for a search suggestion request, passing a status code with the list of
 * SearchSuggestionInfo entries, or the failure Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.SearchSuggestionInfo;

import java.util.List;

public interface SearchSuggestionListener {

    void showSearchSuggestionResult(int code, List<SearchSuggestionInfo> suggestionInfoList);

    void showError(Throwable e);
}
