// Stand-in for XXPermissions' callback (com.hjq.permissions, not served here): see XXPermissions.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
