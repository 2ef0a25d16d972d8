package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.BehaviorSummryModel;

/**
 * Callback pair for posting a behaviour summary: a BehaviorSummryModel result, or a Throwable.
 */
public interface PostBeahviorSummryListner {
    void postBehaviourSummryListner(BehaviorSummryModel resource);
    void showError(Throwable error);

}
