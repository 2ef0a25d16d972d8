/*
 * Callback for a resource list request, delivering a ResourceListInfo result or the Throwable
 * raised when the request fails.
 */
package com.velbevo.cognicare.network.listeners;

import com.velbevo.cognicare.models.ResourceListInfo;

public interface ResourceListListener {

    void showResourceListResult(ResourceListInfo resourceListInfo);

    void showError(Throwable e);
}
