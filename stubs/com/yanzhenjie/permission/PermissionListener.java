/*
 * Stand-in for com.yanzhenjie.permission.PermissionListener of AndPermission 1.x
 * (com.yanzhenjie:permission). This is a stand-in, not the library.
 */
package com.yanzhenjie.permission;

import java.util.List;

/**
 * Result of a permission request started through AndPermission.
 */
public interface PermissionListener {

    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
