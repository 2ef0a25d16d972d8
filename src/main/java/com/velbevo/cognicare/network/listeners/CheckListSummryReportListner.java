/*
 * Callback pair for a checklist summary: a CheckListResponseModel result, or a Throwable on error.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.CheckListResponseModel;

public interface CheckListSummryReportListner {
    void showCheckListSummryListnerResult(CheckListResponseModel checkListResponseModel);
    void showError(Throwable error);

}
