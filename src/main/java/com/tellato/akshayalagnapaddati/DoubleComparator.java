package com.tellato.akshayalagnapaddati;

import java.util.Comparator;

/**
 * Orders doubles by their numeric value, so 1.2 sorts before 1.9.
 */
public final class DoubleComparator implements Comparator
{
    @Override
    public final int compare(Object e1, Object e2)
    {
        // orders by numeric value
        return Double.compare((Double)e1, (Double)e2);
    }
}
