/*
 * Stores one set of babysitter booking fields in a private SharedPreferences file, each under its
 * own key. Setters only stage values in a single editor created with the object. Nothing is
 * written until applyChanges or clearAll runs. Getters read the stored file, so staged values do
 * not show until then.
 */
package com.mm.sitterunion.common;

import android.content.Context;
import android.content.SharedPreferences;

public class BabysitterCache {
    private static final String PREFS_NAME = "data_cache";

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public BabysitterCache(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public long getDueDate() {
        // -1 is returned when no due date has been stored.
        return prefs.getLong("babysitter_dueDate", -1);
    }

    public String getContactPhone() {
        return prefs.getString("babysitter_contactPhone", null);
    }

    public String getContacter() {
        return prefs.getString("babysitter_contacter", null);
    }

    public String getHomeAddress(){
      return  prefs.getString("babysitter_homeAddress", null);

    }
    public String getHospitalAddress() {
        return prefs.getString("babysitter_hospitalAddress", null);
    }

    public int getBabyCountId() {
        // -1 marks a missing value here, as null does for the string getters.
        return prefs.getInt("babysitter_babyCountId", -1);
    }

    public String getRemark() {
        return prefs.getString("babysitter_remark", null);
    }

    public void setDueDate(long timeInMillis) {
        editor.putLong("babysitter_dueDate", timeInMillis);
    }

    public void setContactPhone(String mobile) {
        editor.putString("babysitter_contactPhone", mobile);
    }

    public void setContacter(String contacter) {
        editor.putString("babysitter_contacter", contacter);
    }

    public void setHospitalAddress(String hospital) {
        editor.putString("babysitter_hospitalAddress", hospital);
    }

    public void setBabyCountId(int babyCount) {
        editor.putInt("babysitter_babyCountId", babyCount);
    }

    public void setRemark(String remark) {
        editor.putString("babysitter_remark", remark);
    }

    public void setHomeAddress(String homeaddress){
        editor.putString("babysitter_homeAddress",homeaddress);
    }

    public void applyChanges() {
        editor.apply();
    }

    public void clearAll() {
        // Uses the same editor as the setters, so values staged but not yet applied go out in this
        // same apply.
        editor.clear();
        applyChanges();
    }
}
