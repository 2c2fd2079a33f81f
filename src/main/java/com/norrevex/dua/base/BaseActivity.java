/*
 * Gives subclasses one call that checks for WRITE_EXTERNAL_STORAGE or requests it. A false return
 * means a request is pending, and a later grant reaches onPermissionResult with the same request
 * code. A denial produces no callback.
 */
package com.norrevex.dua.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * A screen that asks for storage write permission under a request code of its own and hears back
 * through onPermissionResult once it is granted.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void onPermissionResult(int requestCode);

    /**
     * True when the permission is held; otherwise it is asked for under requestCode.
     */
    public boolean hasPermission(int requestCode) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, because hasPermission always asks for exactly one
        // permission. An empty result array counts as not granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(requestCode);
        }
    }
}
