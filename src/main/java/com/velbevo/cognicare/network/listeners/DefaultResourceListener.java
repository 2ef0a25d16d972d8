/*
 * Callback pair delivering a ResourceInfo for default resources, or a Throwable.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ResourceInfo;

public interface DefaultResourceListener {
    void showDefaultResourceResult(ResourceInfo resourceInfo);
    void showError(Throwable error);

}
