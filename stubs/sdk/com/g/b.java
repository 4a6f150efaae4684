package com.g;

/**
 * Stand-in for the identity-certification SDK's listener: told when a certification ends.
 */
public interface b {
    void a(boolean isCanceled, boolean isPassed, int errorCode);
}
