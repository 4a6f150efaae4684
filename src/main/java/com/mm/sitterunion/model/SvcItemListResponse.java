/*
 * Read-only wrapper for a ServiceDetail list; the getter returns null when unset.
 */
package com.mm.sitterunion.model;

import java.util.List;

public class SvcItemListResponse {

    private List<ServiceDetail> svcItemList;

    public List<ServiceDetail> getSvcItemList() {
        return svcItemList;
    }
}
