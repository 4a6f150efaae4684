/*
 * Read-only wrapper for a Waiter list; the getter returns null when unset.
 */
package com.mm.sitterunion.model;

import java.util.List;

public class WaiterListResponse {

    private List<Waiter> waiterList;

    public List<Waiter> getWaiterList() {
        return waiterList;
    }
}
