/*
 * Handles the result of a permission request. It shows the no-permission toast when some
 * permissions were refused, and on denial it also opens the app's permission settings.
 */
package app.util;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.ralnerio.meiriyiwen.R;

import java.util.List;

public final class PermissionCallback implements OnPermission {
    public final Activity activity;

    public PermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void hasPermission(List<String> granted, boolean isAll) {
        // A partial grant only shows the warning; the settings page is opened only from
        // noPermission.
        if (!isAll) {
            Toast.makeText(this.activity, this.activity.getString(R.string.nopermission), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void noPermission(List<String> denied, boolean quick) {
        Toast.makeText(this.activity, this.activity.getString(R.string.nopermission), Toast.LENGTH_SHORT).show();
        XXPermissions.gotoPermissionSettings(this.activity);
    }
}
