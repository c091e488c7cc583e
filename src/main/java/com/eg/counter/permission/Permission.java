/*
 * Asks for write access to external storage and restarts the app once the user grants it.
 * setPermission records in ManagerParameter whether a request was made, and
 * requestPermissionResult acts on the grant results of that request.
 */
package com.eg.counter.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eg.counter.MainActivity;
import com.eg.counter.initialize.ManagerParameter;

/**
 * The storage permission, asked with request code 1000.
 */
public class Permission {

    public static void setPermission(Context context, Activity activity) {
        // True exactly when the permission is missing, so a call made with it already granted
        // clears any earlier flag.
        ManagerParameter.PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_RESTART_APP =
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        if (ManagerParameter.PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_RESTART_APP) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }

    /**
     * Restarts MainActivity once the permission is granted.
     */
    public static void requestPermissionResult(int[] grantResults, Context context, Activity activity) {
        // An empty array, as when the request is cancelled, or a denial does nothing. Only the
        // first result is read, because one permission is asked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(context, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the task first, so the new MainActivity is
            // the only activity left in it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
