/*
 * Builds a plain-text validation report for a fixed list of screen keys followed by the keys
 * QUESTION_1 to QUESTION_26, then shows it in the owning activity. Each key is turned into a
 * result by KeyMapper, null results are dropped, and ReportAppender writes each remaining result
 * into one shared StringBuilder through appendScreenReport. Only after the whole stream has run is
 * the finished text handed to the activity's report view.
 */
package com.brarera.iqos.main.activities.debug.screen_analyzer;

import com.annimon.stream.Stream;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.ArrayList;
import java.util.List;

class ScreenKeyAnalyzer {

    private static final String missedKeysLabel = "Missed keys";
    private static final String redundantKeysLabel = "Redundant keys";
    private static final String incorrectTypeKeysLabel = "Incorrect type keys";
    private static final String screenLabel = "screen";
    private static final String missingScreenText = "do NOT exist";
    private static final String noIssuesText = "No issues";

    /**
     * Supplies the report view; it must be non-null by the time analyzeScreens runs.
     */
    private final ScreenAnalyzerActivity activity;


    ScreenKeyAnalyzer(ScreenAnalyzerActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes one section per result into a local buffer and then copies it into the shared
     * builder. An invalid result becomes a single "do NOT exist" line. A valid result gets a
     * heading, then one block for each non-empty key list, with null and empty lists treated
     * alike. For example, a valid "HOME" result with missing keys [a, b] and no other issues
     * yields "\nHOME screen\n- Missed keys:\n[a, b]\n", using the list's own toString.
     */
    static void appendScreenReport(StringBuilder builder, ValidationResult result) {
        StringBuilder report = new StringBuilder();
        if (!result.isValid()) {
            // The result's message is printed as the screen name in both branches.
            report.append("\n").append(result.getMessage()).append(" screen do NOT exist\n");
        } else {
            report.append("\n").append(result.getMessage()).append(" screen").append("\n");
            List<String> missedKeys = result.getMissingKeys();
            List<String> redundantKeys = result.getUnexpectedKeys();
            List<String> incorrectTypeKeys = result.getTypeMismatches();
            if (missedKeys != null && !missedKeys.isEmpty()) {
                report.append("- Missed keys:\n").append(missedKeys).append("\n");
            }
            if (redundantKeys != null && !redundantKeys.isEmpty()) {
                report.append("- Redundant keys:\n").append(redundantKeys).append("\n");
            }
            if (incorrectTypeKeys != null && !incorrectTypeKeys.isEmpty()) {
                report.append("- Incorrect type keys:\n").append(incorrectTypeKeys).append("\n");
            }
            // Reached only when none of the three blocks above was written, so each valid screen
            // gets at least one line of findings.
            if ((missedKeys == null || missedKeys.isEmpty())
                    && (redundantKeys == null || redundantKeys.isEmpty())
                    && (incorrectTypeKeys == null || incorrectTypeKeys.isEmpty())) {
                report.append("No issues");
                report.append("\n");
            }
        }
        if (report.length() > 0) {
            builder.append(report);
        }
    }

    /**
     * Runs every key through the stream synchronously. The view is updated only if something was
     * appended, so if every key maps to null, the view keeps its earlier text.
     */
    public void analyzeScreens() {
        StringBuilder builder = new StringBuilder();
        // The order of this array sets the order of sections in the report. Entries are passed to
        // the factory unchanged, including "TERMS&COND".
        String[] screenKeys = {
                "SOFT_GATE",
                "SOFT_GATE_DATE_PICKER",
                "SOFT_GATE_FAILURE",
                "LANDING_PAGE",
                "LOGIN",
                "FORGOT_PASSWORD",
                "MORE_ABOUT",
                "MORE_ABOUT_MAP",
                "MORE_ABOUT_TEXT",
                "MORE_ABOUT_TEXT_2",
                "MENU_LEFT",
                "MENU_RIGHT",
                "PROFILE",
                "PROFILE_GENERAL",
                "PROFILE_GENERAL_DETAIL",
                "PROFILE_DEVICE",
                "PROFILE_DEVICE_DETAIL",
                "PROFILE_DEVICE_RENAME",
                "PROFILE_SETTINGS",
                "PROFILE_ABOUT",
                "PROFILE_INTERESTS",
                "HOME",
                "RRP_DETAIL",
                "EVENT",
                "MILESTONE",
                "DGT_CONTAINER",
                "TRIGGERED_COACHMARKS",
                "SUPPORT_HOME",
                "SUPPORT_CATEGORY",
                "SUPPORT_CATEGORY_APP",
                "SUPPORT_HEETS",
                "SUPPORT_CONTACT",
                "MANAGE_YOUR_PROGRESS",
                "HEAT_STICK_TRACKER_CONSUMPTION",
                "HEAT_STICK_TRACKER_HISTORY",
                "PROFILING_WELCOME",
                "PROFILING_PROGRESS_BAR",
                "PROFILING_MANAGE_PROGRESS",
                "SMOKES_PER_DAY",
                "COMBUSTIBLE_CONSUMPTION",
                "PROFILING_DEVICE",
                "DISCOVER",
                "DISCOVER_DETAIL",
                "DISCOVER_DETAIL1",
                "DISCOVER_PRODUCTS",
                "DISCOVER_PRODUCT_CUSTOMIZER",
                "PAIR_IQOS",
                "DEVICE_MANUALLY_REGISTER",
                "PAIR_BLUETOOTH_HOME",
                "PAIR_BLUETOOTH_SCAN",
                "PAIR_BLUETOOTH_CONNECT",
                "PAIR_BLUETOOTH_NAMING",
                "PAIRING_MILESTONE",
                "ENTER_PIN_SCREEN",
                "SETUP_PIN_SCREEN",
                "TERMS&COND"
        };
        List<String> questionKeys = new ArrayList<>();
        // Inclusive bounds give exactly 26 keys, QUESTION_1 through QUESTION_26, which are
        // appended after all screen keys.
        for (int i = 1; i <= 26; i++) {
            questionKeys.add("QUESTION_" + i);
        }
        // Screen keys followed by question keys, each checked and written into the report
        Stream.concat(Stream.of(screenKeys), Stream.of(questionKeys))
                .map(KeyMapper.getInstance())
                .withoutNulls()
                .forEach(ReportAppender.create(builder));

        if (builder.length() > 0) {
            // The whole report replaces the view's text in one call rather than growing per
            // result.
            activity.getReportView().setText(builder.toString());
        }
    }


}
