/*
 * Receives the outcome of posting a vital report: the returned VitalReportDetail on success, or
 * the Throwable that ended the call.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.VitalReportDetail;

public interface PostVitalReportListner {

    void postVitalReportDetailListner(VitalReportDetail vitalReportDetail);

    void  showError(Throwable e);
}
