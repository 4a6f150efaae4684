/*
 * UserInfo plus login flags: firstLogin marks a first login, and endBlackDate holds the end of a
 * phone's blacklisting.
 */
package com.mm.sitterunion.entity;

import com.mm.sitterunion.model.UserInfo;

/**
 * The user a binding logs in, with whether it is the first login and, for a blacklisted phone,
 * the date the blacklisting ends.
 */
public class UserLoginVO extends UserInfo {
    private boolean firstLogin;
    private String endBlackDate;

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public String getEndBlackDate() {
        return endBlackDate;
    }
}
