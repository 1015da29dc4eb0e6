package com.tellato.akshayalagnapaddati;

/**Data structure that stores indices and corresponding array entries*/
public final class IndexedValues {
	public int first, second;
	public int[] values;
}
