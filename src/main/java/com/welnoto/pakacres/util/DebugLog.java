package com.welnoto.pakacres.util;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "PakAcres";

    public static void console(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
