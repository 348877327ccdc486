/*
 * Routes app diagnostics to logcat or, by default, to a size-capped text file in a log folder
 * under the encrypted data directory, and shows toasts in debug configuration. init must run
 * first: it stores the context used for toasts and builds the directory, file and backup paths
 * that writeToFile and getLogsZip rely on. The level helpers format lines like logcat, such as
 * "E/tag: message", and write them through log or writeToFile. profileStart and profileEnd measure
 * wall-clock time between calls sharing a key.
 */
package com.brarera.iqos.helpers.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.zip.ZipManager;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

public class AppLogger {

    private static Context context;

    private static final String tag = AppLogger.class.getSimpleName();
    private static final String LOG_DIR_NAME = "rrp_log";
    private static final String ZIP_FILE_NAME = "Logs.zip";
    private static final String LOG_FILE_NAME = "log.txt";
    private static final String BACKUP_LOG_FILE_NAME = "log_2.txt";

    /**
     * Start times in milliseconds keyed by profiling text; profileEnd removes entries.
     */
    private static HashMap<String, Long> profileStarts = new HashMap<String, Long>();

    private static boolean androidLogEnabled = false;

    private static String logDirPath = null;
    private static String logFilePath = null;
    private static String backupLogFilePath = null;


    public static File getLogsZip()
    {
        return ZipManager.getInstance().zipFolder(ZIP_FILE_NAME, logDirPath, LOG_DIR_NAME);
    }

    public static void init(Context appContext) {
        context = appContext;
        // Resolved once, from the data directory EncryptedDataManager reports at the time of the
        // call.
        logDirPath = EncryptedDataManager.getInstance().getDataDirectory().getAbsolutePath() + File.separator + LOG_DIR_NAME;
        logFilePath = EncryptedDataManager.getInstance().getDataDirectory().getAbsolutePath() + File.separator + LOG_DIR_NAME + "/" + LOG_FILE_NAME;
        backupLogFilePath = EncryptedDataManager.getInstance().getDataDirectory().getAbsolutePath() + File.separator + LOG_DIR_NAME + "/" + BACKUP_LOG_FILE_NAME;
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Always goes to logcat with an empty message, whatever androidLogEnabled holds.
     */
    public static void logException(Exception e){
        Log.e(tag, "", e);
    }

    /**
     * Synchronized on the class so lines from different threads, such as the logcat reader, are
     * appended one at a time.
     */
    public synchronized static void log(String text){
        writeToFile(text, null);
    }

    public static void logLevel(String text, int level) {
    }

    public static void showToastIfDebug(String text, int toastLength, Context context) {

        // Toasts appear only when the config value equals Boolean.TRUE; a missing value or the
        // string "true" shows nothing.
        if (Boolean.TRUE.equals(ConfigurationManager2.getInstance().getConfigValue("DEBUG_CONFIG_MODE"))) {
            // A Toast must be shown on the main thread, so other threads post a DelayedToast to
            // the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToastWithContext(text, toastLength, context);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(DelayedToast.create(text, toastLength, context));
            }
        }

    }

    public static void logMissingAsset(String assetName, Exception ex, View view) {
        if (ex != null) {
            Log.e(tag, "Missing asset", ex);
        }
        String message;

        if (view instanceof ConfigurableElement) {
            ConfigurableElement element = (ConfigurableElement) view;
            // %n inserts the platform line separator before the element's attribute map.
            message = String.format("AssetName: %s, %n MAP: %s", assetName, element.getAttributes());
        } else {
            message = String.format("AssetName: %s", assetName);
        }

        logErrorMessage("AssetMissing", message);
        AppLogger.showToast(message);
    }

    public static void logDebug(String title, String message) {
        if (androidLogEnabled) {
            Log.d(title, message);
        } else {
            log("D/" + title + ": " + message);
        }
    }

    public static void logError(String tag, String detailMessage, Throwable e) {
        if (androidLogEnabled) {
            Log.e(tag, detailMessage, e);
        } else {
            writeToFile("E/" + tag + ": " + detailMessage, e);
        }
    }
    /**
     * Needs init first: with logFilePath still null, new File throws NullPointerException, which
     * the IOException handler does not catch.
     */
    private static void writeToFile(String text, Throwable e) {
        try {
            File logFile = new File(logFilePath);
            if (!logFile.exists()) {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            }
            // Past 8 MiB (8,388,608 bytes) the file is renamed to the backup, replacing the old
            // one, and the append below starts a fresh file; the check runs before writing, so a
            // file can exceed the limit by one entry.
            if (logFile.length() > (1024 * 1024 * 8)) {
                File backupFile = new File(backupLogFilePath);
                if (backupFile.exists()) {
                    backupFile.delete();
                }
                logFile.renameTo(backupFile);
            }

            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.write(text);
            buf.newLine();
            buf.close();

            // A second writer appends the stack trace after the text line, followed by a blank
            // line.
            if (e != null) {
                PrintWriter print = new PrintWriter(new FileWriter(logFile, true));
                e.printStackTrace(print);
                print.println();
                print.close();
            }
        }
        catch (IOException ex) {
            // Write failures go only to logcat, so callers never see an IOException.
            Log.e(tag, "Unable to log exception to file.", ex);
        }
    }

    public static void showToast(String text) {
        // Uses the context stored by init.
        showToastIfDebug(text, Toast.LENGTH_SHORT, context);
    }

    public static void logWarning(String tag, String message) {
        if (androidLogEnabled) {
            Log.w(tag, message);
        } else {
            log("W/" + tag + ": " + message);
        }
    }

    public static void logStyleNotFound(String name) {
        String message = String.format("Could not find style: %s", name);
        showToast(message);
        logErrorMessage("Style not found", message);
    }

    static void showToastWithContext(String text, int toastLength, Context context) {
        Toast.makeText(context, text, toastLength).show();
    }

    public static void logErrorMessage(String tag, String message) {
        if (androidLogEnabled) {
            Log.e(tag, message);
        } else {
            log("E/" + tag + ": " + message);
        }
    }

    public static void logTextNotFound(String text) {
        String message = String.format("Could not find text: %s", text);
        showToast(message);
        logInfo("Text not found", message);
    }

    public static void logInfo(String title, String message) {
        if (androidLogEnabled) {
            Log.i(title, message);
        } else {
            log("I/" + title + ": " + message);
        }
    }

    public static void profileStart(String text) {
        profileStarts.put(text, System.currentTimeMillis());
    }

    public static void logInfoLine(String tag, String message) {
    if (androidLogEnabled) {
        Log.i(tag, message);
    } else {
        log("I/" +tag +": " + message);
    }
}

    public static void logControlMissing(String sectionName, String controlId) {
        String message = String.format("Section: %s, ControlId: %s", sectionName, controlId);
        showToast(message);
        logErrorMessage("ControlMissing", message);
    }

    public static void profileEnd(String tag, String text) {
        // profileStart("load") at 1000 ms and profileEnd(tag, "load") at 1250 ms log "PROFILING
        // (load): 250 ms"; removing the key makes a second end report that start was never called.
        if (profileStarts.containsKey(text)) {
            long start = profileStarts.get(text);
            long total = System.currentTimeMillis() - start;
            logDebug(tag, "PROFILING (" + text + "): " + total + " ms");
            profileStarts.remove(text);
        } else {
            logDebug(tag, "PROFILING (" + text + "): profileStart() NEVER CALLED");
        }
    }

}
