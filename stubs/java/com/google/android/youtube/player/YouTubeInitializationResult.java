package com.google.android.youtube.player;

/**
 * Stand-in for YouTubeInitializationResult of the Google YouTube Android Player API, which no
 * registry serves.
 */
public enum YouTubeInitializationResult { SUCCESS, SERVICE_MISSING, INTERNAL_ERROR }
