package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Umeng share SDK (v4): the panel's platforms, the app's own entries, and the
 * sign-in handlers that finish in an activity result.
 */
public class SocializeConfig {
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
    public final Set<SHARE_MEDIA> removedPlatforms = EnumSet.noneOf(SHARE_MEDIA.class);
    public final List<CustomPlatform> customPlatforms = new ArrayList<CustomPlatform>();

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.add(handler);
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            removedPlatforms.add(platform);
        }
    }

    public void addCustomPlatform(CustomPlatform platform) {
        removeCustomPlatform(platform.getName());
        customPlatforms.add(platform);
    }

    public void removeCustomPlatform(String name) {
        for (CustomPlatform platform : new ArrayList<CustomPlatform>(customPlatforms)) {
            if (platform.getName().equals(name)) {
                customPlatforms.remove(platform);
            }
        }
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : ssoHandlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }
}
