/*
 * Read-only BaseModel with three strings, name, occupy and svcTime; occupy is text, not a boolean.
 */
package com.mm.sitterunion.model;

public class TimeSlot extends BaseModel {

    private String name;
    private String occupy;
    private String svcTime;

    public String getName() {
        return name;
    }

    public String getOccupy() {
        return occupy;
    }

    public String getSvcTime() {
        return svcTime;
    }
}
