/*
 * Runnable that UserManager posts to write its user into its preferences under user_info_key;
 * UserManager delays these posts and merges repeated ones.
 */
package com.mm.sitterunion.util;

class UserInfoSaver implements Runnable {
    final UserManager manager;

    UserInfoSaver(UserManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        long t = System.currentTimeMillis();
        // Reads manager.user when it runs, so a burst of edits saves only the final state; apply
        // writes in the background, so the printed time covers only queuing.
        manager.prefs.edit()
                .putString("user_info_key", manager.user.toString())
                .apply();
        System.out.println("def：" + (System.currentTimeMillis() - t));
    }
}
