/*
 * Mutable bean of baby details plus the ubirth and ubirthPlace strings, with one getter and setter
 * per field and no validation or conversion in any of them. Height, weight and dates stay strings
 * as given; babySex, natural and breastMilk are plain ints.
 */
package com.mm.sitterunion.model;

public class BabyInfo {

    /**
     * ubirth and babyBirth are plain strings, so no date format is enforced; whatever the caller
     * stores is returned unchanged.
     */
    private String ubirth;
    private String ubirthPlace;
    private String babyHeigth;
    private String babyWeight;
    /**
     * An unset int field reads as 0, so a stored 0 cannot be told apart from a value never set.
     */
    private int babySex;
    private String babyBirth;
    private String babyHospital;
    private String babyName;
    private String contactPhone;
    /**
     * natural and breastMilk accept any int; nothing here limits them to flag values such as 0 and
     * 1.
     */
    private int natural;
    private int breastMilk;

    public String getBabyBirth() {
        return babyBirth;
    }

    public void setBabyBirth(String babyBirth) {
        this.babyBirth = babyBirth;
    }

    public String getBabyHeigth() {
        return babyHeigth;
    }

    public void setBabyHeigth(String babyHeigth) {
        this.babyHeigth = babyHeigth;
    }

    public String getBabyHospital() {
        return babyHospital;
    }

    public void setBabyHospital(String babyHospital) {
        this.babyHospital = babyHospital;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public int getBabySex() {
        return babySex;
    }

    public void setBabySex(int babySex) {
        this.babySex = babySex;
    }

    public String getBabyWeight() {
        return babyWeight;
    }

    public void setBabyWeight(String babyWeight) {
        this.babyWeight = babyWeight;
    }

    public int getBreastMilk() {
        return breastMilk;
    }

    public void setBreastMilk(int breastMilk) {
        this.breastMilk = breastMilk;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public int getNatural() {
        return natural;
    }

    public void setNatural(int natural) {
        this.natural = natural;
    }

    public String getUbirth() {
        return ubirth;
    }

    public void setUbirth(String ubirth) {
        this.ubirth = ubirth;
    }

    public String getUbirthPlace() {
        return ubirthPlace;
    }

    public void setUbirthPlace(String ubirthPlace) {
        this.ubirthPlace = ubirthPlace;
    }
}
