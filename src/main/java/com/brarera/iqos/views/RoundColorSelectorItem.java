/*
 * Draws a round colour swatch that can show a selection ring. Each onDraw renders a fresh bitmap
 * sized to the view width through createCircleBitmap: a filled circle in fillColor, plus a border
 * ring in strokeColor near the edge only while selected. Colours come from a constructor argument
 * or from styled XML attributes, and setSelected toggles the ring and requests a redraw.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.brarera.store.PMIAPPM04624.R;

public class RoundColorSelectorItem extends AppCompatImageView {
    private int fillColor = Color.parseColor("#ff0000");
    private int strokeColor = Color.parseColor("#B5B5B5");
    private boolean selected = false;

    public RoundColorSelectorItem(Context context) {
        super(context);
    }

    public RoundColorSelectorItem(Context context, int fillColor) {
        super(context);
        this.fillColor = fillColor;
    }

    /**
     * Inflation path: colours set in the RoundColorSelectorItem styleable override the field
     * defaults, while the other constructors keep the defaults unless a fill colour is passed.
     */
    public RoundColorSelectorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context ctx, AttributeSet attrs) {
        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.RoundColorSelectorItem);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            // The attribute index is matched directly: index 0 sets the fill colour and index 1
            // the border colour; getIndexCount covers only attributes actually given, so unset
            // ones keep their defaults.
            switch (attr) {
                case 0:
                    fillColor = a.getColor(attr, Color.parseColor("#BAB399"));
                    break;
                case 1:
                    strokeColor = a.getColor(attr, Color.parseColor("#B5B5B5"));
                    break;
                default:
                    break;
            }
        }
        // Returns the TypedArray to the system pool; it must not be read after this.
        a.recycle();
    }

    public Bitmap createCircleBitmap(int sizePixels) {
        Bitmap output = Bitmap.createBitmap(sizePixels,
                sizePixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint fillPaint = new Paint();
        Paint strokePaint = new Paint();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setFilterBitmap(true);
        strokePaint.setFilterBitmap(true);
        fillPaint.setDither(true);
        strokePaint.setDither(true);

        int borderWidth = 4;

        canvas.drawARGB(0, 0, 0, 0);
        fillPaint.setColor(fillColor);

        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(borderWidth);

        // The fill radius is size/3 with integer division, leaving a gap inside the ring: size 90
        // gives centre (45, 45) and radius 30.
        canvas.drawCircle(sizePixels / 2, sizePixels / 2, sizePixels / 3, fillPaint);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));


        int cXb = sizePixels / 2;
        int cYb = sizePixels / 2;
        // The ring radius is pulled in by half the 4-pixel stroke so the stroke, centred on its
        // path, stays inside the bitmap: size 90 gives 45 - 2 = 43, painting from 41 to 45.
        float radb = (sizePixels / 2) - strokePaint.getStrokeWidth() / 2;


        if (selected) {
            canvas.drawCircle(cXb, cYb, radb, strokePaint);
        }

        return output;


    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w1 = getWidth();
        int h1 = getHeight();

        // Bitmap.createBitmap rejects a zero size, so nothing is drawn before layout; the width
        // alone sets the square bitmap side.
        if(w1 != 0 && h1 != 0) {
            Bitmap bmb = createCircleBitmap(w1);
            canvas.drawBitmap(bmb, 0, 0, null);
        }


    }

    @Override
    public void setSelected(boolean selected) {
        // The flag lives in this class's own field, read by createCircleBitmap, and invalidate
        // schedules the redraw that shows or hides the ring.
        this.selected = selected;
        invalidate();
    }
}
