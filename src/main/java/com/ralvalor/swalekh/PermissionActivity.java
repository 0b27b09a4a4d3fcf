/*
 * Asks for the microphone recording permission as soon as the activity is created, and finishes
 * once every requested permission comes back granted. If any result is denied, a dialog offers to
 * open this app's system details screen, where permissions can be changed, or to cancel and close.
 * The request code 100 ties the result callback to the request made in onCreate.
 */
package com.ralvalor.swalekh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public final class PermissionActivity extends AppCompatActivity {

    private final void showPermissionDialog() {
        final PermissionActivity activity = this;
        (new AlertDialog.Builder(this)).setTitle("Permissions Required").setMessage("Some essential permissions are required otherwise some features will be limited without these permissions.").setPositiveButton("Go to Settings", (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                PermissionActivity.openAppSettings(activity, dialog, which);
            }
        })).setNegativeButton("Cancel", (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                PermissionActivity.closeOnCancel(activity, dialog, which);
            }
        })).show();
    }

    private static final void openAppSettings(PermissionActivity activity, DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package" scheme URI carries this app's package name, so the settings screen opens
        // on this app's own details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    private static final void closeOnCancel(PermissionActivity activity, DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // Cancelling ends the activity with the permission still denied.
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The check passes only for a non-empty result array; an empty one skips both branches, so
        // the activity neither finishes nor shows the dialog.
        if (requestCode == 100 && (grantResults.length == 0 ? 1 : 0) == 0) {
            int count = permissions.length;

            for (int index = 0; index < count; ++index) {
                // Zero is PackageManager.PERMISSION_GRANTED, so any other value is a denial; the
                // first denial shows the dialog and returns before finish is reached.
                if (grantResults[index] != 0) {
                    this.showPermissionDialog();
                    return;
                }
            }

            this.finish();
        }

    }
}
