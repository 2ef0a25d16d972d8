/*
 * Checks and requests the CAMERA runtime permission. isAllowed answers from the platform's grant
 * state, and requestPermission asks the system through the given activity using the camera code
 * from PermissionFactory, so that activity's permission-result callback can tell this request
 * apart.
 */
package com.velbevo.cognicare.permission.request;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.velbevo.cognicare.permission.PermissionFactory;
import com.velbevo.cognicare.permission.RequestPermission;

/**
 * Handles CAMERA, built by PermissionFactory for its CameraPermission type.
 */
public class CameraPermission implements  RequestPermission {


    /**
     * Only isAllowed uses this; requestPermission works through the Activity it is given.
     */
    Context context;
    String permission_name = Manifest.permission.CAMERA;
    String TAG = CameraPermission.class.getSimpleName();
    public CameraPermission(Context context){
        this.context = context;
    }

    @Override
    public boolean isAllowed() {
        // Before API 23 permissions are granted at install, so any non-null context counts as
        // allowed; a null context falls through to the platform check.
        if(Build.VERSION.SDK_INT < 23){
            if(context != null){
                return true;
            }
        }
        boolean result = ContextCompat.checkSelfPermission(context, permission_name) ==
                PackageManager.PERMISSION_GRANTED;
        return result;
    }

    @Override
    public void requestPermission(Activity activity) {
        // This is true after an earlier denial; it only logs, and the request below runs in either
        // case.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permission_name)) {
            Log.e(TAG, "Explain why the app needs the camera permission. User has already denied permission");
        }
        // The system answers asynchronously through the activity's onRequestPermissionsResult,
        // tagged with getRequestCode.
        ActivityCompat.requestPermissions(activity,
                new String[]{permission_name},
                getRequestCode());
    }

    public int getRequestCode(){
        return PermissionFactory.CameraPermission;
    }

}
