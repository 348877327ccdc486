/*
 * Parses an SRT-style subtitle file into cues keyed by start time in milliseconds, then polls the
 * MediaPlayer every 300 ms and shows the text covering its current position. Polling runs only
 * while the view is attached, and setPlayer and setSubFile may come in either order, since each
 * tick waits for both.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.obdefen.support.zip.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Map;
import java.util.TreeMap;

/**
 * SubtitleView is a TextView for displaying a subtitles track alongside
 * a MediaPlayer.
 */
public class SubtitleView extends AppCompatTextView implements Runnable {

    private static class Cue {
        long startTime;
        long endTime;
        String text;

        Cue(long startTime, long endTime, String text) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.text = text;
        }
    }

    private static final int UPDATE_INTERVAL_MS = 300;
    private static final String TAG = SubtitleView.class.getSimpleName();

    private MediaPlayer player;
    private Map<Long, Cue> cues;


    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads "HH:MM:SS,mmm" into milliseconds, trimming each part so spaces around the arrow are
     * allowed: "00:01:02,500" gives 60000 + 2000 + 500 = 62500.
     */
    private static long parseTimestamp(String stamp) {
        long hours;
        long minutes;
        long seconds;
        long millis;
        String[] times = stamp.split(":");
        hours = Long.parseLong(times[0].trim());
        minutes = Long.parseLong(times[1].trim());
        String[] secs = times[2].split(",");
        seconds = Long.parseLong(secs[0].trim());
        millis = Long.parseLong(secs[1].trim());
        return hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000 + millis;
    }

    /**
     * Relies on the TreeMap's start order to stop at the first cue starting after msec; among
     * started cues the last one still running wins, else the empty string clears the text. With
     * 1000 to 3000 "A" and 2500 to 4000 "B", 2800 gives "B" and 4000 gives "".
     */
    private String textAt(long msec) {
        String result = "";
        for (Map.Entry<Long, Cue> entry : cues.entrySet()) {
            if (msec < entry.getKey()) {
                break;
            }
            result = msec < entry.getValue().endTime ? entry.getValue().text : result;
        }
        return result;
    }

    /**
     * Any failure while opening or parsing is printed and returns null, dropping cues parsed so
     * far; the stream is closed in finally either way.
     */
    private Map<Long, Cue> loadCues(File srtFile) {
        InputStream in = null;
        Map<Long, Cue> cues = null;
        try {
            try {
                in = new FileInputStream(srtFile);
                cues = parseCues(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cues;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    /**
     * A block is an index line, read and ignored, a "start --> end" line, then text lines up to a
     * blank line or end of file; multi-line text keeps its breaks, and a repeated start time
     * replaces the earlier cue.
     */
    private static Map<Long, Cue> parseCues(InputStream in) throws IOException {
        LineNumberReader reader = new LineNumberReader(new InputStreamReader(in, "UTF-8"));
        Map<Long, Cue> cues = new TreeMap<Long, SubtitleView.Cue>();
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String s2 = reader.readLine();
            StringBuilder sb = new StringBuilder();
            while (((line = reader.readLine()) != null)
                && (!line.trim().isEmpty())) {
                sb.append(line).append("\n");
            }
            String[] times = s2.split("-->");
            long t1 = parseTimestamp(times[0]);
            long t2 = parseTimestamp(times[1]);
            cues.put(t1, new Cue(t1, t2, sb.toString().trim()));
        }
        return cues;
    }


    @Override
    public void draw(Canvas canvas) {
        // Paints the view three times onto one canvas, so semi-transparent pixels such as
        // anti-aliased text edges build up and look heavier.
        for (int i = 0; i < 3; i++) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        // Starts the polling loop on the UI thread.
        post(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
        // Stops the loop, which otherwise keeps reposting itself after detach.
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (player != null && cues != null) {
            try {
                // getCurrentPosition throws IllegalStateException when the player's state forbids
                // it; that tick is then skipped.
                setText(textAt(player.getCurrentPosition()));
            } catch (IllegalStateException ex) {
                Log.e(TAG, "Can't set text", ex);
            }
        }
        // Reposts unconditionally, so ticking continues while player or cues are missing.
        postDelayed(this, UPDATE_INTERVAL_MS);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    public void setSubFile(File subFile) {
        cues = loadCues(subFile);
    }
}
