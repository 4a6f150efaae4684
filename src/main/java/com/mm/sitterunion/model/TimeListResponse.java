/*
 * Read-only wrapper for a TimeSlot list; the getter returns null when unset.
 */
package com.mm.sitterunion.model;

import java.util.List;

public class TimeListResponse {

    private List<TimeSlot> timeList;

    public List<TimeSlot> getTimeList() {
        return timeList;
    }
}
