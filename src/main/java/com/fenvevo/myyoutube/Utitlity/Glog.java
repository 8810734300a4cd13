/*
 * A thin wrapper that sends every message at debug level.
 */
package com.fenvevo.myyoutube.Utitlity;

import android.util.Log;

/**
 * Writes a message to android.util.Log.
 */
public class Glog {
    public static void logMsg(String tag, String msg) {
        Log.d(tag, msg);
    }
}
