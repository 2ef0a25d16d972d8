/*
 * Callback pair delivering behaviour questions as BehaviorQuestionInfo, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.BehaviorQuestionInfo;

public interface GetBehaviourInfoListener {
    void showError(Throwable error);

    void getBehaviourInfo(BehaviorQuestionInfo resource);

}
