package com.welnoto.pakacres.util;

import android.content.Context;

import com.welnoto.pakacres.MyApplication;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends time-stamped lines to the app-private file DEBUGLOG, which LogFile later renames and
 * uploads.
 */
public class EmailDebugLog {
    public static final String DEBUG_FILE_NAME = "DEBUGLOG";
    private static EmailDebugLog instance = null;
    private Context appContext;

    private EmailDebugLog(Context context) {
        setContext(context);
    }

    /**
     * A null context is allowed; the application context is used instead. A given context
     * replaces the kept one, so the log follows the current application.
     */
    public static synchronized EmailDebugLog getInstance(Context context) {
        if (instance == null) {
            instance = new EmailDebugLog(context);
        } else if (context != null || instance.appContext == null) {
            instance.setContext(context);
        }
        return instance;
    }

    private void setContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        } else {
            appContext = MyApplication.getAppContext();
        }
    }

    /**
     * Without any context the line only goes to the console.
     */
    public void writeLog(String message) {
        DebugLog.console(message);
        if (appContext == null) {
            setContext(null);
            if (appContext == null) {
                return;
            }
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + message + "\r\n";
        synchronized (EmailDebugLog.class) {
            FileOutputStream out = null;
            try {
                out = appContext.openFileOutput(DEBUG_FILE_NAME, Context.MODE_APPEND);
                out.write(line.getBytes("UTF-8"));
            } catch (Exception e) {
                DebugLog.console("[EmailDebugLog] inside writeLog() Exception is : " + e.toString());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
