/*
 * Mutable tree node: a name, child nodes, and span and offset starting at zero.
 */
package com.tellato.akshayalagnapaddati;

public final class ChartNode {

    public String name;
    public double span=0.0;
    public ChartNode[] children;
    public double offset=0.0;

    public ChartNode() {
    }
}
