package com.welnoto.pakacres.http;

import android.content.Context;

import com.welnoto.pakacres.preferences.PreferenceManager;
import com.welnoto.pakacres.util.DebugLog;
import com.welnoto.pakacres.util.DeviceInfoLog;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.Util;

/**
 * This class provide a way to create and upload text files to the server
 *
 */
public class LogFile {

    /**
     * Holds only static methods and cannot be instantiated.
     */
    private LogFile() {
    }

    /**
     * This method is the starter point for uploading operation
     *
     * @param appContext application context
     * @param forcefullyUpload if it is false then read the flag found in {@link com.welnoto.pakacres.preferences.PreferenceManager#getDebugFileUploadStatus(Context)} to check if the upload is allowed.
     *                         if it is true then upload all files regardless preference manager flag.
     */
    public static void uploadFile(final Context appContext, final boolean forcefullyUpload) {
        try {
            // The file work and uploads run on a separate thread named UPDATE_DEBUG_LOG, so the
            // caller does not wait for the network.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    // Renaming must come first, because the upload pass picks files by their txt
                    // ending and DEBUGLOG has none.
                    checkAndCreateCombineFile(appContext);
                    uploadCombinedFiles(appContext, forcefullyUpload);
                }
            }, "UPDATE_DEBUG_LOG");
            t.start();
        } catch (Exception e) {
            // Only a failure to create or start the thread lands here, since the work inside run()
            // logs its own errors.
            EmailDebugLog.getInstance(appContext).writeLog("[LogFile] inside uploadFile() Exception is : " + e.toString());
        }
    }

    /**
     * This method read all the files inside application directory
     * pick the one which matches DEBUGLOG and append device unique id to it, copy device information in this file
     *
     * @param appContext application context
     */
    private static void checkAndCreateCombineFile(Context appContext) {
        try {
            for (String fileName : appContext.fileList()) {
                try {
                    // The name is matched case-insensitively and renamed to
                    // <deviceId>-DEBUGLOG-<time>.txt so the upload pass will include it.
                    if (fileName.equalsIgnoreCase("DEBUGLOG")) {
                        DebugLog.console("[LogFile]: File name :DEBUGLOG");
                        String uploadFileName = Util.getDeviceUniqueId(appContext) + "-" + fileName + "-" + Util.currentTime() + ".txt";

                        //Copy all the log entries to create a new file
                        EmailDebugLog.getInstance(appContext).writeLog("Device Info : " + DeviceInfoLog.getDeviceInfo(appContext));
                        Util.RenameDebugFile(appContext, fileName, uploadFileName);

                        DebugLog.console("[LogFile] File  renamed successfully to :" + uploadFileName);
                    }
                } catch (Exception e) {
                    EmailDebugLog.getInstance(appContext).writeLog(e.toString() + "\r\n[LogFile]: Exception occuered in checkAndCreateCombineFile");
                }
            }

        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog(e.toString() + "\r\n[LogFile]: Exception occuered in checkAndCreateCombineFile");
        }
    }

    /**
     * This method read all the files under application directory and pick file with .txt extension and call {@link #uploadFile(Context, String)}
     */
    private static void uploadCombinedFiles(Context appContext, boolean forcefullyUpload) {

        try {
            String deviceId = Util.getDeviceUniqueId(appContext);
            // With no device id, nothing is uploaded, not even .txt files left from earlier runs.
            if (deviceId != null) {
                for (String fileName : appContext.fileList()) {

                    try {
                        // endsWith("txt") also matches names that end in txt without a dot.
                        if (fileName.endsWith("txt")) {
                            // The preference is read again for each file, unless forcefullyUpload
                            // bypasses it.
                            if (PreferenceManager.getDebugFileUploadStatus(appContext) || forcefullyUpload) {
                                LogFile.uploadFile(appContext, fileName);
                            } else {//upload of debug log is disabled
                                EmailDebugLog.getInstance(appContext).writeLog("[LogFile] inside uploadCombinedFiles() DebugFileUploadStatus false");
                            }
                        } else {
                            DebugLog.console("[LogFile]:Not uploading file :" + fileName);
                        }

                    } catch (Exception e) {
                        EmailDebugLog.getInstance(appContext).writeLog(e.toString() + "\r\n[LogFile]: Exception occuered in uploadCombinedFiles : " + e.toString());
                    }
                }
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog(e.toString() + "\r\n[LogFile]: Exception occuered in uploadCombinedFiles : " + e.toString());
        }
    }

    /**
     * Uploads the file, retrying up to Util.RETRY_COUNT_FOR_UPLOADING_FILE times, and deletes it once uploaded
     */
    private static synchronized boolean uploadFile(Context appContext, String uploadFileName) {
        boolean status = false;
        try {
            for (int i = 0; i < Util.RETRY_COUNT_FOR_UPLOADING_FILE; i++) {
                status = HttpClient.doFileUpload(appContext, uploadFileName);
                if (status) {
                    appContext.deleteFile(uploadFileName);
                    break;
                }
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog(e.toString() + "\r\n[LogFile]: Exception occuered in uploadFile");
            status = false;
        }
        return status;
    }
}
