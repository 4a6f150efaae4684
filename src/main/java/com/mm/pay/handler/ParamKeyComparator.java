/*
 * Orders parameter keys with plain String.compareTo, so a TreeMap built with it iterates keys in
 * case-sensitive lexicographic order for signing.
 */
package com.mm.pay.handler;

import java.util.Comparator;

class ParamKeyComparator implements Comparator {
    final WxPayHandler handler;

    ParamKeyComparator(WxPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareStrings((String) o1, (String) o2);
    }

    public int compareStrings(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
