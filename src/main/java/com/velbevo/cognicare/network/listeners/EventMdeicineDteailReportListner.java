/*
 * Callback pair for the medicine event detail report: a MediCineEventDetailModel result, or a
 * Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.MediCineEventDetailModel;

public interface EventMdeicineDteailReportListner {
    void showError(Throwable error);
    void showEventMdecienReportDetailListnerResult(MediCineEventDetailModel mediCineEventDetailModel);


}
