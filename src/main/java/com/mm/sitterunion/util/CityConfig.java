/*
 * Eager singleton that returns the same fixed city name and id to every caller.
 */
package com.mm.sitterunion.util;

public class CityConfig {
    private static CityConfig instance = new CityConfig();

    public static CityConfig getInstance() {
        return instance;
    }

    private CityConfig() {
    }

    public String getCityName() {
        return "深圳";
    }

    public int getCityId() {
        return 54;
    }
}
