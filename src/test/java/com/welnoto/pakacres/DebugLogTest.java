/*
 * Checks that starting MainScreen uploads the debug log to the stub server and removes it from the
 * app's files, and that with the upload setting off the log stays on the device. Each part writes
 * a line carrying a random UUID, so storedWith and uploadedWith, which search the local .txt files
 * and the server's uploaded logs for that line, find only that part's entry. startMainScreen joins
 * the thread named UPDATE_DEBUG_LOG so the checks run after it ends.
 */
package com.welnoto.pakacres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.welnoto.pakacres.activities.MainScreen;
import com.welnoto.pakacres.preferences.PreferenceManager;
import com.welnoto.pakacres.util.EmailDebugLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubApiServer;

public class DebugLogTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts MainScreen and lets its log upload thread finish. */
    private void startMainScreen() throws InterruptedException {
        Robolectric.buildActivity(MainScreen.class).setup();
        // Only threads alive at this moment are seen; if none carries the name, there is nothing
        // to wait for.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("UPDATE_DEBUG_LOG")) t.join();
        }
    }

    /** The names of the app's .txt files that hold the line. */
    private List<String> storedWith(String line) throws Exception {
        List<String> found = new ArrayList<>();
        for (String name : app.fileList()) {
            File f = new File(app.getFilesDir(), name);
            // The && means a file is read only when its name ends in .txt.
            if (name.endsWith(".txt") && new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(line)) found.add(name);
        }
        return found;
    }

    private static List<String> uploadedWith(String line) {
        List<String> found = new ArrayList<>();
        for (State.UploadedLog log : StubApiServer.state().uploadedLogs) if (log.content.contains(line)) found.add(log.fileName);
        return found;
    }

    @Test
    public void mainScreenUploadsTheLogAndDeletesItUnlessTheUploadIsOff() throws Exception {
        // The device ID set here must begin the uploaded file's name, as the pattern below checks.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String sent = "[DebugLogTest] sent " + UUID.randomUUID();
        EmailDebugLog.getInstance(app).writeLog(sent);
        startMainScreen();
        List<String> uploaded = uploadedWith(sent);
        assertEquals(1, uploaded.size());
        // The name must be the ID, then DEBUGLOG, then groups of eight and six digits, ending in
        // .txt.
        assertTrue(uploaded.get(0), uploaded.get(0).matches("9774d56d682e549c-DEBUGLOG-\\d{8}-\\d{6}\\.txt"));
        assertTrue(storedWith(sent).isEmpty());
        assertFalse(new File(app.getFilesDir(), uploaded.get(0)).exists());

        // Turning the setting off before the second start is what must keep the next entry on the
        // device.
        PreferenceManager.setDebugFileUploadStatus(app, false);
        String kept = "[DebugLogTest] kept " + UUID.randomUUID();
        EmailDebugLog.getInstance(app).writeLog(kept);
        startMainScreen();
        assertEquals(1, storedWith(kept).size());
        assertTrue(uploadedWith(kept).isEmpty());
    }
}
