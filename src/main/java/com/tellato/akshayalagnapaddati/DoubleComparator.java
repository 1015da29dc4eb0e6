package com.tellato.akshayalagnapaddati;

import java.util.Comparator;

/**
 * Differences below 1 truncate to 0, so 1.2 and 1.9 compare as equal.
 */
public final class DoubleComparator implements Comparator
{
    @Override
    public final int compare(Object e1, Object e2)
    {
        // orders by the difference truncated to an int
        return (int)((Double)e1 - (Double)e2);
    }
}
