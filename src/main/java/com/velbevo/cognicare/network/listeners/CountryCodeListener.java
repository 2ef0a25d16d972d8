/*
 * Callback pair returning a status code with a list of CountryInfo entries, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.CountryInfo;

import java.util.List;

public interface CountryCodeListener {
    void showCountryResult(int Statuscode,List<CountryInfo> countryInfo);

    void showError(Throwable error);
}
