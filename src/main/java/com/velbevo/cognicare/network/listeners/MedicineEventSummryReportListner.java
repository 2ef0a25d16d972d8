/*
 * Callback pair for the medicine event summary; the result method declares ParseException, so
 * callers must catch or rethrow it.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.MediCineEventModel;

import java.text.ParseException;

public interface MedicineEventSummryReportListner {
    void showError(Throwable error);
    void showMdeicineEventSummryListnerResult(MediCineEventModel mediCineEventModel) throws ParseException;
}
