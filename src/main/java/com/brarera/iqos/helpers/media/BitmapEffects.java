/*
 * Makes visual effects for Android bitmaps: a blurred, shrunken copy made with the RenderScript
 * blur intrinsic, and a linear gradient paint built from a settings map of angle, color strings
 * and stop positions. buildGradientPaint does the gradient math for explicit sizes,
 * createGradientPaint feeds it the screen size, and drawGradient paints that result over a whole
 * bitmap.
 */
package com.brarera.iqos.helpers.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;

import com.brarera.iqos.helpers.config.JsonUtils;

import java.util.List;
import java.util.Map;

public class BitmapEffects {
    private static final String ANGLE_KEY = "angle";
    private static final String COLORS_KEY = "COLORS";
    private static final String POSITIONS_KEY = "POSITIONS";
    /**
     * Fraction of each side kept before blurring, so a 1000x500 bitmap is blurred at 400x200.
     */
    private static final float BLUR_SCALE = 0.4f;

    /**
     * Returns a new, smaller bitmap rather than blurring in place, and it is not scaled back to
     * the source size; the radius must be above 0, since the intrinsic accepts only values above 0
     * up to 25.
     */
    @TargetApi(18)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadius) {
        int w = Math.round(bitmap.getWidth() * BLUR_SCALE);
        int h = Math.round(bitmap.getHeight() * BLUR_SCALE);
        if (blurRadius > 25) {
            // Above radius 25 the extra radius shrinks the bitmap instead, since 25 is the largest
            // radius this blur is given. For radius 28 the scale is 0.4 + (25 - 28) / 10 = 0.1;
            // from radius 29 upward the scale is zero or negative, so each side is kept at least
            // one pixel.
            w = Math.max(1, Math.round(bitmap.getWidth() * (BLUR_SCALE + (25 - blurRadius) / 10)));
            h = Math.max(1, Math.round(bitmap.getHeight() * (BLUR_SCALE + (25 - blurRadius) / 10)));
            blurRadius = 25;
        }

        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // forEach writes only into the output allocation; copyTo moves the result back into the
        // bitmap that is returned.
        tmpOut.copyTo(outputBitmap);
        return outputBitmap;
    }

    /**
     * Paints over the entire bitmap in place, so the bitmap must be mutable; when settings lack a
     * required key the paint is null and nothing is drawn.
     */
    public static Paint drawGradient(Context context, Bitmap bitmap, Map gradientSettings) {
        Paint gradient = createGradientPaint(context, gradientSettings);
        Canvas canvas = new Canvas(bitmap);
        if (gradient != null) {
            canvas.drawPaint(gradient);
        }
        return gradient;
    }

    /**
     * Sizes the gradient to the display in pixels, not to any bitmap it is later drawn on.
     */
    public static Paint createGradientPaint(Context context, Map gradientSettings) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return buildGradientPaint(gradientSettings, metrics.widthPixels, metrics.heightPixels);
    }

    public static Paint buildGradientPaint(Map gradientSettings, float width, float height) {
        // The angle must be a boxed Double in degrees, and the color and position lists must be
        // the same length, as LinearGradient requires.
        if (gradientSettings.containsKey(ANGLE_KEY) && gradientSettings.containsKey(COLORS_KEY) && gradientSettings.containsKey(POSITIONS_KEY)) {
            List<String> colorStrings = JsonUtils.asList(gradientSettings.get(COLORS_KEY), String.class);
            List<Double> positionsList = JsonUtils.asList(gradientSettings.get(POSITIONS_KEY), Double.class);
            float[] positions = new float[positionsList.size()];
            int[] colors = new int[colorStrings.size()];
            for (int i = 0; i < colorStrings.size(); i++) {
                colors[i] = Color.parseColor(colorStrings.get(i));
            }
            for (int i = 0; i < positionsList.size(); i++) {
                positions[i] = positionsList.get(i).floatValue();
            }

            // The gradient starts at the bottom-left corner; maxAngle is the angle of the
            // diagonal, and it decides whether the end point lies on the top edge or the right
            // edge. On 1080x1920 the diagonal is about 60.6 degrees: 45 degrees ends on the right
            // edge at y = 1920 - 1080 = 840, while 90 degrees ends near the top-left, giving a
            // vertical gradient.
            double angleRadians = Math.toRadians((double) gradientSettings.get(ANGLE_KEY));
            double maxAngle = Math.atan(height / width);
            float x0 = 0, y0 = height;
            float x1 = 0, y1 = 0;
            if (angleRadians > maxAngle) {
                x1 = (float) Math.min(height / Math.tan(angleRadians), width);
                y1 = 0;
            } else {
                x1 = width;
                y1 = (float) Math.max(height - Math.tan(angleRadians) * x1, 0);
            }

            LinearGradient gradient = new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(gradient);

            return paint;
        }

        return null;
    }
}
