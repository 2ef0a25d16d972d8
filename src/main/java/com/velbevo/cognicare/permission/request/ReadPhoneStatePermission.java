/*
 * Wraps READ_PHONE_STATE. isAllowed checks the grant against the stored context. requestPermission
 * asks through the activity argument with request code 3, and the outcome comes back to that
 * activity's result callback.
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

public class ReadPhoneStatePermission implements RequestPermission {
    Context context;

    String TAG = ReadPhoneStatePermission.class.getSimpleName();
    public ReadPhoneStatePermission(Context context){
        this.context = context;
    }

    @Override
    public boolean isAllowed() {
        // On API levels below 23 permissions are fixed at install, so a non-null context yields
        // true without a check.
        if(Build.VERSION.SDK_INT < 23){
            if(context != null){
                return true;
            }
        }
        boolean result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED;
        return result;
    }

    @Override
    public void requestPermission(Activity activity) {
        // Returns true when an earlier prompt was denied; the code logs and continues to the
        // request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.READ_PHONE_STATE)) {
            Log.e(TAG, "Explain why the app needs this permission. Location. User has already denied permission");
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_PHONE_STATE },
                getRequestCode());
    }

    /**
     * Request code 3 lets the activity's result callback recognise the reply to this prompt.
     */
    public int getRequestCode(){
        return PermissionFactory.ReadPhoneStatePermission;
    }
}
