package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.PairPatientModel;

/**
 * Callback pair for pairing with a patient: a PairPatientModel result, or a Throwable.
 */
public interface PairWithPatientListener {
    void showPairedPatientInfo(PairPatientModel pairPatientModel);

    void showError(Throwable error);
}
