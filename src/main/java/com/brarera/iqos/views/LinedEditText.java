/*
 * Edit text that draws ruled lines under its text rows before drawing the text itself. The lines
 * take their color from the configuration, and setHasErrors switches them to an error color.
 * setUpView reads an optional digit-only base offset that moves the lines below each baseline and
 * widens the line spacing to match.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.Map;

public class LinedEditText extends ConfigurableEditText {

    private Rect bounds = new Rect();

    private Paint linePaint;
    private int lineOffset;


    public LinedEditText(Context context) {
        super(context);
    }

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Enough lines to fill the view (300 px at 40 px each gives 7), or more when the text has
        // more lines.
        int lineCount = getHeight() / this.getLineHeight();
        if (lineCount < this.getLineCount()) {
            lineCount = this.getLineCount();
        }

        // Starts at the baseline of the first line, then steps down one line height per rule.
        int baseOffset = this.getLineBounds(0, bounds);
        for (int i = 0; i < lineCount; i++) {

            canvas.drawLine(bounds.left, baseOffset + lineOffset, bounds.right, baseOffset + lineOffset, linePaint);
            baseOffset += this.getLineHeight();
        }

        super.onDraw(canvas);
    }


    public void setHasErrors(boolean errors) {

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(ConfigurationManager2.getInstance().getLineStrokeWidth());

        Map configuration = this.config;
        String key = "horizontal_line_color";
        if (errors) {
            key = "horizontal_line_error_color";
        }
        // A missing or unparseable color leaves the paint's default color.
        Integer color = ConfigurationManager2.parseColorOrNull(configuration.get(key));

        if (color != null) {
            linePaint.setColor(color);
        }
    }

    @Override
    public void setUpView() {

        // The superclass setup runs first so that config is filled before colors and the offset
        // are read.
        super.setUpView();
        setHasErrors(false);

        Object yOffset = config.get("horizontal_line_base_offset");
        if (yOffset instanceof String) {

            String yOffsetStr = (String) yOffset;
            if (yOffsetStr.matches("^\\d+$")) {

                Integer offset = Integer.valueOf(yOffsetStr);
                // A value of 10 gives an offset of 22 after truncation.
                lineOffset = (int) (offset * 2.2222F);

                // A multiplier of 0 makes each line exactly the old line height plus the offset.
                setLineSpacing(lineOffset + getLineHeight(), 0);
            }
        }
    }
}
