/*
 * Maps an int permission type to a RequestPermission object bound to a stored Context, and offers
 * a static check over any number of Android permission strings. The request classes return these
 * same constants from getRequestCode, so a type id also serves as the request code seen in the
 * activity's permission result.
 */
package com.velbevo.cognicare.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.velbevo.cognicare.permission.request.CameraPermission;
import com.velbevo.cognicare.permission.request.GetAccountsPermission;
import com.velbevo.cognicare.permission.request.LocationPermission;
import com.velbevo.cognicare.permission.request.ReadExternalStoragePermission;
import com.velbevo.cognicare.permission.request.ReadPhoneStatePermission;
import com.velbevo.cognicare.permission.request.WriteExternalStoragePermission;

public class PermissionFactory {

    /**
     * Type ids in the range 1 to 6; each must stay distinct, because getPermission switches on
     * them and duplicate case labels would not compile.
     */
    public static final int LocationPermission = 1;
    public static final int ReadExternalStoragePermission = 2;
    public static final int ReadPhoneStatePermission = 3;
    public static final int CameraPermission = 4;
    public static final int WriteExternalPermission = 5;
    public static final int GetAccountsPermission = 6;

    /**
     * Passed unchanged to every permission object that getPermission creates.
     */
    Context context;

    public PermissionFactory(Context context){
        this.context = context;
    }

    /**
     * Builds a new object on each call. Any value outside 1 to 6, such as 0 or 7, reaches default
     * and returns null, so callers must check before calling isAllowed.
     */
    public RequestPermission getPermission(int permissionType){
        switch (permissionType){
            case LocationPermission:
                return new LocationPermission(this.context);
            case ReadExternalStoragePermission:
                return new ReadExternalStoragePermission(this.context);
            case ReadPhoneStatePermission:
                return new ReadPhoneStatePermission(this.context);
            case CameraPermission:
                return new CameraPermission(this.context);
            case WriteExternalPermission:
                return new WriteExternalStoragePermission(this.context);
            case GetAccountsPermission:
                return new GetAccountsPermission(this.context);
            default:
                return null;
        }
    }

    /**
     * Stops at the first permission not granted and returns false. Below API 23, with a null
     * context or array, or with an empty array, it returns true. Example: CAMERA granted and
     * RECORD_AUDIO denied gives false on the second string.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
