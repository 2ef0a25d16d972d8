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
 * Wraps WRITE_EXTERNAL_STORAGE. The field holds the permission string so that the grant check and
 * the request stay in step. The request uses code 5, the type id PermissionFactory.getPermission
 * maps to this class.
 */
public class WriteExternalStoragePermission implements RequestPermission {

    Context context;
    String permission_name = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    String TAG = ReadExternalStoragePermission.class.getSimpleName();
    public WriteExternalStoragePermission(Context context){
        this.context = context;
    }

    @Override
    public boolean isAllowed() {
        // Runtime checks begin at API 23, so older devices with a non-null context return true
        // immediately.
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
        // True when the user has declined before. The code only logs the case, and then the
        // request is issued as usual.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permission_name)) {
            Log.e(TAG, "Explain why the app needs this write external storage permission. User has already denied permission");
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{permission_name},
                getRequestCode());
    }

    /**
     * Returned to requestPermission as the code the activity's onRequestPermissionsResult will
     * receive.
     */
    public int getRequestCode(){
        return PermissionFactory.WriteExternalPermission;
    }

}
