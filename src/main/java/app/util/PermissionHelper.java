/*
 * Requests read and write access to external storage for an activity and passes the result to
 * PermissionCallback.
 */
package app.util;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.XXPermissions;
import com.ralnerio.meiriyiwen.R;

public final class PermissionHelper {
    public final static PermissionHelper instance = new PermissionHelper();

    public final void requestStoragePermission(final Activity activity) {
        try {

            // Any exception thrown while building or starting the request shows the no-permission
            // toast instead of propagating.
            XXPermissions.with(activity).constantRequest().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").request(new PermissionCallback(activity));
        } catch (Exception exp) {
            Toast.makeText(activity, activity.getString(R.string.nopermission), Toast.LENGTH_SHORT).show();
        }

    }


}
