// Stand-in for the YouTube Android Player API, which is not served.
package com.google.android.youtube.player;

/**
 * Has no constants, unlike the real enum, so only null can be passed.
 */
public enum YouTubeInitializationResult {
}
