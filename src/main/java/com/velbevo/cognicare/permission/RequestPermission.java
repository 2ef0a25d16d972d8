/*
 * Implemented by the permission classes: isAllowed checks the grant, and requestPermission asks
 * for it through an Activity.
 */
package com.velbevo.cognicare.permission;

import android.app.Activity;

public interface RequestPermission {

    boolean isAllowed();
    void requestPermission(Activity activity);

}
