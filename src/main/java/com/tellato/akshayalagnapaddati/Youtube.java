package com.tellato.akshayalagnapaddati;

/**
 * The player the advanced and supreme training lists open: the same screen as YoutubeStandard.
 */
public class Youtube extends YoutubeStandard {
}
