/*
 * Orders IndexedValues ascending by their second field; Double.compare puts NaN after every
 * number.
 */
package com.tellato.akshayalagnapaddati;

import java.util.Comparator;

public final class ByValueComparator implements Comparator<IndexedValues> {
    @Override public int compare(IndexedValues a, IndexedValues b) {
        return Double.compare(a.second, b.second);
    }
}
