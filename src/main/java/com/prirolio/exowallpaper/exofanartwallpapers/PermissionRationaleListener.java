package com.prirolio.exowallpaper.exofanartwallpapers;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Rationale dialog buttons. Only the positive button requests the permission, using the
 * activity's pending code so the result reaches onRequestPermissionsResult. Cancel does nothing.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery126948 activity;

    PermissionRationaleListener(Gallery126948 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.activity.pendingRequestCode);
                return;
            default:
                return;
        }
    }
}
