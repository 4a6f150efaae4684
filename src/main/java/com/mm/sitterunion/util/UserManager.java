/*
 * Holds the logged-in user for the process. Login and the setters change the in-memory UserInfo
 * and schedule a delayed write to preferences. getUser reloads the user from the stored JSON when
 * memory is empty, and logout clears both. Registered EventListeners hear about login, logout, tab
 * selection and page results. A Bundle can carry the user across activity recreation, and timer
 * data lives in the same preferences file.
 */
package com.mm.sitterunion.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.mm.sitterunion.application.BabysitterApplication;
import com.mm.sitterunion.entity.TimerVo;
import com.mm.sitterunion.model.UserInfo;

import java.util.LinkedList;

public class UserManager {
    private static final String USER_INFO_KEY = "user_info_key";
    private static UserManager instance;

    /**
     * Package-private so UserInfoSaver can read it when the save runs.
     */
    UserInfo user;
    /**
     * A single shared Runnable lets scheduleSave cancel a pending write by identity.
     */
    private Runnable saveTask = new UserInfoSaver(this);
    SharedPreferences prefs;
    private Handler handler;
    private LinkedList<EventListener> listeners;

    private UserManager() {
        prefs = BabysitterApplication.getInstance().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        // Main-looper handler, so saves run on the main thread whichever thread calls.
        handler = new Handler(Looper.getMainLooper());
        listeners = new LinkedList<>();
    }

    public static UserManager getInstance() {
        if (instance == null) instance = new UserManager();
        return instance;
    }

    public String getUserId() {
        // Null when logged out; getUser may read preferences first.
        return getUser() == null ? null : String.valueOf(getUser().getId());
    }

    public String getPhone() {
        UserInfo user = getUser();
        return user == null ? "" : user.getPhone();
    }

    public String getUserHeader() {
        UserInfo user = getUser();
        return user == null ? null : user.getUheader();
    }

    public void login(UserInfo userInfo) {
        // Checked before the assignment, so LOGIN is sent only on a change from logged out;
        // logging in again just replaces and saves the user.
        boolean isAlreadyLoggedIn = isLoggedIn();

        user = userInfo;
        scheduleSave();

        if (!isAlreadyLoggedIn) {
            dispatch(EventType.LOGIN, userInfo);
        }
    }

    private void scheduleSave() {
        // Each change pushes the write 100 ms later, so several quick edits produce one write.
        handler.removeCallbacks(saveTask);
        handler.postDelayed(saveTask, 100);
    }

    public void setUserName(String newName) {
        // Throws NullPointerException when no user is logged in.
        getUser().setUname(newName);
        scheduleSave();
    }

    public void setUserHeader(String newHeader) {
        getUser().setUheader(newHeader);
        scheduleSave();
    }

    public UserInfo getUser() {
        // isLoggedIn is true from the stored key alone, so after a restart the first call parses
        // the stored JSON.
        if (user == null && isLoggedIn()) {
            String json = prefs.getString(USER_INFO_KEY, "");
            user = new Gson().fromJson(json, UserInfo.class);
        }
        return user;
    }

    public TimerVo getTimerVo() {
        // A missing key gives a null JSON string, for which Gson returns null.
        return new Gson().fromJson(prefs.getString("timer_vo_key", null), TimerVo.class);
    }

    public void saveTimerVo(TimerVo timerVo) {
        prefs.edit().putString("timer_vo_key", new Gson().toJson(timerVo)).apply();
    }

    public boolean isLoggedIn() {
        // True either from memory or from a stored entry, even before anything has been read back.
        return user != null || prefs.contains(USER_INFO_KEY);
    }

    public void logout() {
        // The pending save is cancelled first, otherwise it could rewrite the entry just removed.
        handler.removeCallbacks(saveTask);
        prefs.edit().remove(USER_INFO_KEY).apply();
        user = null;
        dispatch(EventType.LOGOUT, null);
    }

    /**
     * Asks the main screen to show the tab at index.
     */
    public void selectTab(int index) {
        dispatch(EventType.SELECT_TAB, index);
    }

    /**
     * A page screen closed with resultCode; RESULT_OK asks the pages beneath it to reload.
     */
    public void notifyResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // Other result codes send no event.
            dispatch(EventType.REFRESH_WEB_VIEW, null);
        }
    }

    public void saveToBundle(Bundle bundle) {
        if (user != null) {
            // Written only when a user is in memory, so a user never loaded stays out of the
            // Bundle.
            bundle.putParcelable("userInfoEntity", user);
        }
    }

    public void restoreFromBundle(Bundle bundle) {
        // Only fills an empty slot, so a user already loaded is not replaced; the copy from the
        // Bundle is not written to preferences.
        if (user == null && bundle != null) {
            user = bundle.getParcelable("userInfoEntity");
        }
    }

    public void register(EventListener listener) {
        listeners.add(listener);
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    private void dispatch(EventType event, Object data) {
        // Listeners are called in registration order. Adding or removing a listener inside
        // onEvent throws ConcurrentModificationException.
        for (EventListener listener : listeners)
            listener.onEvent(event, data);
    }

    public static enum EventType {
        LOGIN, LOGOUT, USER_NAME, BABY_INFO, REFRESH_WEB_VIEW, START_WEB_CALLBACK, SELECT_TAB
    }

    public static interface EventListener {
        void onEvent(EventType event, Object data);
    }
}
