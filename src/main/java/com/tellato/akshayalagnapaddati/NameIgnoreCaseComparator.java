/*
 * Orders DeleteRecords.Record entries by name, ignoring case, so "anil" comes before "Bala".
 */
package com.tellato.akshayalagnapaddati;

import java.util.Comparator;

public final class NameIgnoreCaseComparator implements Comparator<DeleteRecords.Record> {
    @Override public int compare(DeleteRecords.Record r1, DeleteRecords.Record r2) {
        return r1.name.compareToIgnoreCase(r2.name);
    }
}
