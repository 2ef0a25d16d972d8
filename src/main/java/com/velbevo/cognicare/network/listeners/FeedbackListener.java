/*
 * Callback pair for feedback submission: status with FeedbackInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.FeedbackInfo;

public interface FeedbackListener {
    void showError(Throwable error);

    void showFeedbackResult(int status, FeedbackInfo feedbackInfo);
}
