/*
 * Click listener that dismisses the permission dialog, opens the system app details screen for
 * this app, and shows a short toast asking the user to grant permission.
 */
package app.audio.editor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.video.effects.initimageloader.activity.VideoScreenSlash;

public class PermissionSettingsListener implements View.OnClickListener {
    public final Dialog permissionDialog;
    public final VideoScreenSlash slashActivity;

    public PermissionSettingsListener(VideoScreenSlash videoScreenSlash, Dialog dialog) {
        this.slashActivity = videoScreenSlash;
        this.permissionDialog = dialog;
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public void onClick(View view) {
        this.permissionDialog.dismiss();
        // A "package:" URI built from getPackageName makes APPLICATION_DETAILS_SETTINGS open this
        // app's own details page.
        Intent data = new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", this.slashActivity.getPackageName(), null));
        this.slashActivity.startActivity(data);
        // 0 is Toast.LENGTH_SHORT. The toast uses the application context rather than the
        // activity.
        Toast.makeText(this.slashActivity.getApplicationContext(), "Please Give Permission First !!!", 0).show();
    }
}
