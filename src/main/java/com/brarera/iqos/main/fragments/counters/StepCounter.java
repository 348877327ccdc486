/*
 * Drives an inline numeric stepper over two stacked text views. bind stores the views and reads
 * the min, max and step from a configuration section. show reveals the plus and minus buttons and
 * snapshots the current text and value. Each click moves the value by step within the limits and
 * animates the new text in, and hide removes the buttons, optionally restoring the snapshot. The
 * value is an Integer that stays null until it is parsed, set or stepped, and enabled and
 * activated states drive an animated text color.
 */
package com.brarera.iqos.main.fragments.counters;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.Locale;
import java.util.Map;

class StepCounter {
    /**
     * Section name, combined with the key passed to bind to look up the limits.
     */
    private final String section;
    /**
     * These defaults hold when the configuration has no digit-only value: a ceiling of
     * Integer.MAX_VALUE, a floor of zero and a step of one.
     */
    private int maxValue = Integer.MAX_VALUE;
    private int minValue = 0;
    private int step = 1;
    private View indicatorView;
    private View separatorView;
    private String originalText;
    /**
     * Value captured alongside originalText by show; setValue also overwrites it, and hide(true)
     * copies it back into currentValue.
     */
    private Integer savedValue;
    /**
     * Text last handed to showValue, so a repeat is not animated again; it starts null, so the
     * first value always animates.
     */
    private String lastText;
    private ColorStateList textColors;
    private Integer currentValue;
    private View incrementButton;
    private View decrementButton;
    /**
     * Set by show and read by hide; nothing here sets it back to false.
     */
    private boolean visible;

    StepCounter(String section) {
        this.section = section;
    }

    /**
     * Animates the primary text color through ArgbEvaluator, so callers read the state color
     * before and after a state change and pass both here.
     */
    private void animateColor(int colorFrom, int colorTo) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                primaryText.setTextColor((Integer) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }

    private boolean isNumeric(String str) {
        // Only non-empty runs of digits pass, so a sign, spaces or an empty string fail; "-3" is
        // rejected.
        return str.matches("^\\d+$");
    }

    // The previous text slides out on the secondary view while the new one slides in on the primary view.
    private void showValue(final String value) {
        // Skips the animation when the text equals what was last shown; two nulls also count as
        // equal.
        if (!com.annimon.stream.Objects.equals((Object) lastText, (Object) value)) {
            // Held in a final local so the start action still has the old text after lastText is
            // replaced below.
            final String previousText = lastText;
            // Both views are made visible so the two animations overlap; the end action hides the
            // secondary view again.
            secondaryText.setVisibility(View.VISIBLE);
            primaryText.setVisibility(View.VISIBLE);
            new ViewAnimator()
                    .fade(1, 0)
                    .setDuration(200)
                    .translateTo(0, -.2f, 1)
                    .setStartAction(new Runnable() {

                        @Override
                        public void run() {
                            secondaryText.setTextSaveStyle(previousText);
                        }

                    }).setEndAction(new Runnable() {

                @Override
                public void run() {
                    secondaryText.setVisibility(View.GONE);
                }

            }).start(secondaryText);
            new ViewAnimator()
                    .fade(0, 1)
                    .setDuration(200)
                    .translate(0, .2f, 1)
                    .setStartAction(new Runnable() {

                        @Override
                        public void run() {
                            primaryText.setTextSaveStyle(value);
                        }

                    })
                    .start(primaryText);
            lastText = value;
        }
    }

    /**
     * The shown text is the starting value; null, empty or non-digit text yields null.
     */
    private Integer parseCurrentValue() {
        CharSequence text = primaryText.getText();
        return text != null && isNumeric(text.toString()) ? Integer.valueOf(text.toString()) : null;
    }

    final void decrement() {
        // The first step from an empty value lands on minValue instead of applying step. With min
        // 0 and step 3, a value of 2 drops to -1 and is clamped back to 0.
        if (currentValue == null) {
            currentValue = minValue;
        } else {
            currentValue -= step;
            if (currentValue < minValue) {
                currentValue = minValue;
            }
        }
        refreshText();
    }

    final void increment() {
        // Same rule upward: with max 10 and step 3, a value of 9 becomes 12 and is clamped to 10.
        if (currentValue == null) {
            currentValue = minValue;
        } else {
            currentValue += step;
            if (currentValue > maxValue) {
                currentValue = maxValue;
            }
        }
        refreshText();
    }

    private void refreshText() {
        // Formatted with the default locale, so the digits shown follow that locale.
        showValue(String.format(Locale.getDefault(), "%d", currentValue));
    }

    void show() {
        // Full alpha is set before the fade-in, undoing the zero alpha that hide can leave on the
        // controls.
        visible = true;
        incrementButton.setVisibility(View.VISIBLE);
        decrementButton.setVisibility(View.VISIBLE);
        separatorView.setVisibility(View.VISIBLE);
        incrementButton.setAlpha(1);
        decrementButton.setAlpha(1);
        separatorView.setAlpha(1);
        new ViewAnimator()
                .translate(-2, 0, 1)
                .fade(0, 1)
                .start(incrementButton);
        new ViewAnimator()
                .translate(2, 0, 1)
                .fade(0, 1)
                .start(decrementButton);
        new ViewAnimator()
                .fade(0, 1)
                .start(separatorView);
        // Text and value are snapshotted so hide(true) can undo edits; empty text is replaced by
        // minValue so there is something to restore.
        CharSequence text = primaryText.getText();
        originalText = text.toString();
        if (originalText.isEmpty()) {
            String value = Integer.toString(minValue);
            primaryText.setTextSaveStyle(value);
            originalText = value;
        }
        savedValue = currentValue;
        // Listeners exist only while shown; hide clears them.
        incrementButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                increment();
            }

        });
        decrementButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                decrement();
            }

        });
        // The color is read for the drawable state before and after enabling and deactivating, and
        // the change between the two is animated.
        int colorFrom = textColors.getColorForState(primaryText.getDrawableState(), Color.BLACK);
        primaryText.setEnabled(true);
        indicatorView.setEnabled(true);
        primaryText.setActivated(false);
        indicatorView.setActivated(false);
        int colorTo = textColors.getColorForState(primaryText.getDrawableState(), Color.BLACK);
        animateColor(colorFrom, colorTo);
    }

    /**
     * Must run before show, hide, stepping or setValue, which all use the views stored here; the
     * buttons and separator start gone.
     */
    public void bind(View incrementButton, View decrementButton, ConfigurableTextView primaryText, ConfigurableTextView secondaryText, View separatorView, View indicatorView, String configKey) {
        incrementButton.setVisibility(View.GONE);
        decrementButton.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        this.incrementButton = incrementButton;
        this.decrementButton = decrementButton;
        this.separatorView = separatorView;
        this.indicatorView = indicatorView;
        this.primaryText = primaryText;
        this.textColors = primaryText.getTextColors();
        this.secondaryText = secondaryText;
        // The value is parsed from the current text before the limits are read, so it is not
        // clamped to them.
        currentValue = parseCurrentValue();
        // Limits come from a map under VALUE in the entry, each as a digit-only string; other
        // types, negative or missing values keep the defaults.
        Map<String, Object> entry = ConfigurationManager2.getInstance().getSectionEntry(section, configKey);
        if (entry != null) {
            Object object = entry.get("VALUE");
            if (object instanceof Map) {
                Map<String, Object> value = (Map<String, Object>) object;
                object = value.get("min_value");
                if (object instanceof String && isNumeric((String) object)) {
                    minValue = Integer.valueOf((String) object);
                }
                object = value.get("max_value");
                if (object instanceof String && isNumeric((String) object)) {
                    maxValue = Integer.valueOf((String) object);
                }
                object = value.get("step");
                if (object instanceof String && isNumeric((String) object)) {
                    step = Integer.valueOf((String) object);
                }
            }
        }
    }

    public void setValue(Float value) {
        if (value != null) {
            // intValue drops the fraction, so 2.7 becomes 2, and the saved value moves with it; a
            // null argument changes nothing.
            currentValue = value.intValue();
            savedValue = value.intValue();
            showValue(currentValue.toString());
        }
    }

    void hide(boolean restore) {
        // When show has not run, the controls are made transparent before being made visible for
        // the fade-out.
        if (!visible) {
            incrementButton.setAlpha(0);
            decrementButton.setAlpha(0);
            separatorView.setAlpha(0);
        }
        incrementButton.setVisibility(View.VISIBLE);
        decrementButton.setVisibility(View.VISIBLE);
        separatorView.setVisibility(View.VISIBLE);
        new ViewAnimator()
                .translateTo(-2, 0, 1)
                .fade(1, 0)
                .start(incrementButton);
        new ViewAnimator()
                .translateTo(2, 0, 1)
                .fade(1, 0)
                .start(decrementButton);
        new ViewAnimator()
                .fade(1, 0)
                .start(separatorView);
        // Restoring also resets lastText, so the next showValue compares against the restored
        // text.
        if (restore) {
            primaryText.setTextSaveStyle(originalText);
            currentValue = savedValue;
            lastText = originalText;
        }
        incrementButton.setOnClickListener(null);
        decrementButton.setOnClickListener(null);
    }

    public String getValueText() {
        return currentValue != null ? Integer.toString(currentValue) : null;
    }

    void setEnabledState(boolean state) {
        // Same before-and-after color read as show, with enabled and activated both set to the
        // given state.
        int colorFrom = textColors.getColorForState(primaryText.getDrawableState(), Color.BLACK);
        primaryText.setEnabled(state);
        indicatorView.setEnabled(state);
        indicatorView.setActivated(state);
        primaryText.setActivated(state);
        int colorTo = textColors.getColorForState(primaryText.getDrawableState(), Color.BLACK);
        animateColor(colorFrom, colorTo);
    }

    public Integer getValue() {
        // Unlike getValueText, this turns a missing value into 0 and stores it, so later steps
        // start from 0 rather than minValue.
        if (currentValue == null) currentValue = 0;
        return currentValue;
    }

    Integer getSavedValue() {
        return savedValue;
    }

    ConfigurableTextView primaryText, secondaryText;

}
