/*
 * Callback pair for posting behaviour info: a PostBehaviourInfo on success, or the Throwable on
 * failure.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.PostBehaviourInfo;

public interface PostBehaviourInfoListener {


    void postBehaviourInfo(PostBehaviourInfo postBehaviourInfo);

    void showError(Throwable e);
}
