// Replacement for the old XXPermissions API (com.hjq.permissions), which no registry serves: the
// answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or all of the permissions are granted; all is true when none was refused. */
    void hasPermission(List<String> granted, boolean all);

    /** Some permissions were refused; quick is true when the system will no longer ask for them. */
    void noPermission(List<String> denied, boolean quick);
}
