package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.BehaviorDetail;

/**
 * Callback pair for posting behaviour details: a BehaviorDetail result, or a Throwable.
 */
public interface PostBeahviorDetailListner {
    void postBehaviourDetailListner(BehaviorDetail resource);
    void showError(Throwable error);
}
