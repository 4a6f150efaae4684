/*
 * Holds the custom permission name for the Getui push service in this application.
 */
package com.mm.sitterunion;

public final class Permissions {

    public static final class GetuiPermission {
        public static final String GETUI_PERMISSION = "getui.permission.GetuiService.com.mm.sitterunion";
    }
}
