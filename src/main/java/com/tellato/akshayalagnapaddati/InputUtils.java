/*
 * Static helpers for building strings and comparing EditText contents.
 */
package com.tellato.akshayalagnapaddati;

import android.widget.EditText;

public final class InputUtils {
	/**
	 * Returns the builder so callers can keep appending, as ChartView2's wrapping does.
	 */
	public static StringBuilder concat(final String first, final String second) {
		final StringBuilder sb = new StringBuilder();
		return sb.append(first).append(second);
	}

	public static boolean textEquals(final EditText text, final String value) {
		return text.getText().toString().equals(value);
	}
}
