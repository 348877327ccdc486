/*
 * Sets a TextPaint's letter spacing both when text is measured and when it is drawn. It can be
 * parcelled: writeToParcel writes the single float that the Parcel constructor reads back, so any
 * added field needs the same order on both sides.
 */
package com.brarera.iqos.views.span;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/*
 * A character style for adjusting the letter spacing of text runs.
 */

public class LetterSpacingSpan extends MetricAffectingSpan implements ParcelableSpan {
    /**
     * Value returned by getSpanTypeId and getSpanTypeIdInternal.
     */
    private static final int SPAN_TYPE_ID = 1001;
    private float letterSpacing;

    public LetterSpacingSpan(final float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    /**
     * Reads back the one float written by writeToParcel.
     */
    public LetterSpacingSpan(final Parcel source) {
        this.letterSpacing = source.readFloat();
    }

    @TargetApi(21)
    private void applyLetterSpacing(final TextPaint textPaint) {
        // The value is in ems of the paint's text size; for example, 0.1 on 20px text adds about
        // 2px per character.
        textPaint.setLetterSpacing(this.letterSpacing);
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public int getSpanTypeId() {
        return SPAN_TYPE_ID;
    }

    @Override
    public void updateDrawState(final TextPaint textPaint) {
        // Applying the spacing in both measure and draw keeps the laid-out widths equal to the
        // drawn ones.
        applyLetterSpacing(textPaint);
    }

    @Override
    public void updateMeasureState(final TextPaint textPaint) {
        applyLetterSpacing(textPaint);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeFloat(this.letterSpacing);
    }

    /** The framework's hidden counterparts of getSpanTypeId and writeToParcel, abstract in the platform's own classes. */
    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }

    public void writeToParcelInternal(final Parcel dest, final int flags) {
        writeToParcel(dest, flags);
    }
}
