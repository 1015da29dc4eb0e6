/*
 * Turns a name into a number. Each letter maps to a value in letterValues and each digit counts as
 * itself, and per-word totals may be reduced by digit summing before all words are added.
 * reduceNumber does the digit summing and keeps 11 and 22 unchanged.
 */
package com.tellato.akshayalagnapaddati;

import java.util.HashMap;

public final class NumerologyCalculator {
  public final HashMap letterValues;
  
  public NumerologyCalculator() {
	this.letterValues = new HashMap<>();
	letterValues.put("A", 1);
	letterValues.put("B", 2);
	letterValues.put("C", 3);
	letterValues.put("D", 4);
	letterValues.put("E", 5);
	letterValues.put("F", 8);
	letterValues.put("G", 3);
	letterValues.put("H", 5);
	letterValues.put("I", 1);
	letterValues.put("J", 1);
	letterValues.put("K", 2);
	letterValues.put("L", 3);
	letterValues.put("M", 4);
	letterValues.put("N", 5);
	letterValues.put("O", 7);
	letterValues.put("P", 8);
	letterValues.put("Q", 1);
	letterValues.put("R", 2);
	letterValues.put("S", 3);
	letterValues.put("T", 4);
	letterValues.put("U", 6);
	letterValues.put("V", 6);
	letterValues.put("W", 6);
	letterValues.put("X", 5);
	letterValues.put("Y", 1);
	letterValues.put("Z", 7);
  }

  public static int reduceNumber(final int number) {
	if ((number == 11) || (number == 22)) {
	  return number;
	} else {
	  // For example 47 gives 4 + 7 = 11. Empty pieces from split("") are skipped. A negative
	  // number would put a minus sign through parseInt and fail.
	  final String[] initial = String.valueOf(number).trim().split("");
	  int sum = 0;
	  for (final String item : initial) {
		if (!item.trim().isEmpty()) {
		  sum += Integer.parseInt(item);
		}
	  }
	  String[] separated = String.valueOf(sum).split("");
	  if (separated.length > 2) {
		sum = reduceNumber(sum);
	  }
	  return sum;
	}
  }

  public final int sumName(final String name) {
	final String[] separatedName = name.trim().split(" ");
	int sum = 0;
	for (final String item : separatedName) {
	  // Input is uppercased to match the map keys; characters that are neither digits nor mapped
	  // letters add nothing.
	  final String[] arraynum = item.toUpperCase().trim().split("");
	  int intsum = 0;
	  for (final String value : arraynum) {
		if (!value.trim().isEmpty()) {
		  try {
			final int parsed = Integer.parseInt(value);
			intsum += parsed;
		  } catch (final NumberFormatException e) {
			if (letterValues.containsKey(value)) {
			  intsum += (int) letterValues.get(value);
			}
		  }
		}
	  }
	  // Words are reduced only when the name has more than two space-separated parts. For example
	  // "OZ" sums to 14 and becomes 5 in a three-part name but stays 14 in a two-part one. The
	  // final total is never reduced.
	  if ((intsum != 11) && (intsum != 22) && (name.split(" ").length > 2)) {
		intsum = reduceNumber(intsum);
	  }
	  sum += intsum;
	}
	return sum;
  }
}//Numerology
