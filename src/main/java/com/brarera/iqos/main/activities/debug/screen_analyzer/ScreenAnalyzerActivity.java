/*
 * Debug activity that inflates its layout, keeps the report TextView and runs a ScreenKeyAnalyzer
 * on itself during onCreate.
 */
package com.brarera.iqos.main.activities.debug.screen_analyzer;

import android.os.Bundle;
import android.widget.TextView;

import com.brarera.iqos.main.activities.AbstractIQOSActivity;
import com.brarera.store.PMIAPPM04624.R;

/**
 * Debug screen that checks every screen section of the configuration and shows the report.
 */
public class ScreenAnalyzerActivity extends AbstractIQOSActivity {

    private TextView reportView;

    TextView getReportView() {
        return reportView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_analyzer);
        reportView = findViewById(R.id.report);
        // Runs only after reportView is set, so getReportView already returns the view while the
        // analysis runs.
        new ScreenKeyAnalyzer(this).analyzeScreens();
    }
}
