/*
 * Accepts a file when its name, lowercased, ends in ".alp"; the directory argument is ignored.
 */
package com.tellato.akshayalagnapaddati;

import java.io.File;
import java.io.FilenameFilter;

public final class AlpFileFilterThird implements FilenameFilter {

	public final String extension = ".alp";

	@Override
	public boolean accept(File dir, String filename) {
		// Lowercasing lets "CHART.ALP" match too.
		filename = filename.toLowerCase();
		if (filename.endsWith(extension)) {
			return true;
		} else {
			return false;
		}
	}
}
