/*
 * Read-only wrapper around a single ServiceOrder, returned as orderVO; null when unset.
 */
package com.mm.sitterunion.model;

public class OrderHolder {

    private ServiceOrder orderVO;

    public ServiceOrder getOrderVO() {
        return orderVO;
    }
}
