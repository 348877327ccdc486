/*
 * Copies the device's logcat output into AppLogger's log file on a background thread. getInstance
 * returns a lazily created singleton, and startCollecting launches a reader thread unless the
 * previous one is still alive, so starting through it keeps to one reader. The thread spawns a
 * logcat process, writes a device description header, then passes every line to AppLogger.log
 * until interrupted.
 */
package com.brarera.iqos.helpers.log;

import android.os.Build;
import android.util.Log;

import com.obdefen.support.zip.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LogcatCollector {

    private static final String instance = LogcatCollector.class.getSimpleName();
    private static LogcatReaderThread logcatThread = null;
    private static LogcatCollector instance2 = null;

    private LogcatCollector() {}

    public synchronized static LogcatCollector getInstance(){
        if (instance2 == null) instance2 = new LogcatCollector();
        return instance2;
    }

    /**
     * Produces a header such as "OSVersion: 30", then manufacturer and model, ending in a blank
     * line.
     */
    private static String describeDevice() {
        StringBuilder sb = new StringBuilder();
        sb.append("OSVersion: ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append("\n");
        sb.append("Manufacturer: ");
        sb.append(Build.MANUFACTURER);
        sb.append("\n");
        sb.append("Model: ");
        sb.append(Build.MODEL);
        sb.append("\n\n");
        return sb.toString();
    }

    /**
     * Starts collecting logcat output on a background thread, unless a collecting thread is already running.
     */
    public synchronized void startCollecting(){
        // Static thread field checked under the lock, so concurrent calls cannot both start a
        // reader.
        if (logcatThread == null || !logcatThread.isAlive()){
            logcatThread = new LogcatReaderThread();
            logcatThread.start();
        }
    }

    private static class LogcatReaderThread extends Thread{

        private Process logcatProcess;
        private InputStream logStream;

        @Override
        public void interrupt() {
            super.interrupt();
            Log.e(instance, "Interrupt");
            if (logcatProcess != null) logcatProcess.destroy();
            StreamUtils.closeQuietly(logStream);
        }

        private void logLine(String line) {
            AppLogger.log(line);
        }

        @Override
        public void run() {

            Log.d(instance, "Starting");

            BufferedReader reader;
            logStream = null;

            try {

                android.os.Process.myPid();
                String[] cmdLog = {"logcat"};
                logcatProcess = Runtime.getRuntime().exec(cmdLog);

                logStream = logcatProcess.getInputStream();
                reader = new BufferedReader(new InputStreamReader(logStream));

                logLine(LogcatCollector.describeDevice());
                String line;
                // readLine returns null at stream end; the loop then waits a second and reads
                // again, and sleep throws InterruptedException once the thread is interrupted.
                while (!this.isInterrupted()) {
                    while ((line = reader.readLine()) != null){
                        logLine(line);
                    }
                    Thread.sleep(1000);
                }

                Log.d(instance, "Log read finished");

            } catch (IOException e) {
                Log.e(instance,  "getLog failed", e);
            } catch (InterruptedException e) {
                Log.e(instance,  "Interrupted", e);
            } finally {
                // Closes the stream on every exit path, normal or failed.
                StreamUtils.closeQuietly(logStream);
            }
        }
    }
}
