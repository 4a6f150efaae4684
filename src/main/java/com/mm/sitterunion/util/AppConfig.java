/*
 * Holds the SharedPreferences file name that UserManager uses for user and timer data.
 */
package com.mm.sitterunion.util;

public class AppConfig {
    public static final String PREFS_NAME = "app_config";

    private AppConfig() {
    }
}
