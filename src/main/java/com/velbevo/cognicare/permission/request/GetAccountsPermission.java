/*
 * Wraps the GET_ACCOUNTS runtime permission. isAllowed checks the current grant through the stored
 * context. requestPermission shows the system prompt on the given activity, tagged with request
 * code 6 from PermissionFactory.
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

public class GetAccountsPermission implements RequestPermission {

    String permission_name = Manifest.permission.GET_ACCOUNTS;

    Context context;

    String TAG = CameraPermission.class.getSimpleName();

    public GetAccountsPermission(Context context){
        this.context = context;
    }

    @Override
    public boolean isAllowed() {
        // Before API 23 permissions are granted at install time, so a non-null context counts as
        // allowed.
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
        // True once the user has denied the prompt before; the code only logs then and still sends
        // the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permission_name)) {
            Log.e(TAG, "Explain why the app needs this permission. Get Accounts. User has already denied permission");
        }
        // The answer arrives asynchronously in the activity's onRequestPermissionsResult with this
        // request code.
        ActivityCompat.requestPermissions(activity,
                new String[]{permission_name},
                getRequestCode());
    }

    public int getRequestCode(){
        return PermissionFactory.GetAccountsPermission;
    }
}
