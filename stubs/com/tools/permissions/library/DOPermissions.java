// Stand-in for com.tools.permissions.library.DOPermissions, the vendor's permission-result helper,
// which no public registry serves.
package com.tools.permissions.library;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a permission result into granted and denied lists for the activity.
 */
public class DOPermissions {
    private static DOPermissions instance;

    public static synchronized DOPermissions getInstance() {
        if (instance == null) {
            instance = new DOPermissions();
        }
        return instance;
    }

    /**
     * Forward of Activity.onRequestPermissionsResult. When the activity implements
     * DOPermissionsCallbacks it hears onPermissionsGranted for the granted permissions and
     * onPermissionsDenied for the others; a call with an empty list is skipped.
     */
    public void setRequestPermission(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (activity instanceof DOPermissionsCallbacks) {
            DOPermissionsCallbacks callbacks = (DOPermissionsCallbacks) activity;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    /**
     * Implemented by an activity that asks for permissions.
     */
    public interface DOPermissionsCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
