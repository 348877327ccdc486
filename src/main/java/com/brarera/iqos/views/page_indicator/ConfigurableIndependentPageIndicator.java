/*
 * Builds a row of pageCount icons, styled through ConfigurationManager2 using the control id and
 * section read from XML, without any ViewPager. setActiveNumber activates the first n icons and
 * deactivates the rest. deactivateAndSlideOut clears them all and animates the row, with
 * AnimateActivateTask returning it to translation zero. Only the constructors that take attributes
 * build the icons, and the loops over pageCount children rely on those icons being present.
 */
package com.brarera.iqos.views.page_indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of a fixed number of configurable page indicator icons that is not bound to a ViewPager.
 */

public class ConfigurableIndependentPageIndicator extends LinearLayout {

    /**
     * The number of indicators to display
     */
    private int pageCount = 4;
    /**
     * Converts the 3dp margin between icons to pixels.
     */
    private final float density = this.getResources().getDisplayMetrics().density;

    private String controlId;
    private String section;

    public ConfigurableIndependentPageIndicator(final Context context) {
        super(context);
    }

    public ConfigurableIndependentPageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Attributes must load before setUpView because the config lookup uses controlId and
        // section.
        this.loadAttributes(context, attrs);
        this.setUpView();
    }

    public ConfigurableIndependentPageIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.loadAttributes(context, attrs);
        this.setUpView();
    }

    @TargetApi(21)
    public ConfigurableIndependentPageIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                                final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.loadAttributes(context, attrs);
        this.setUpView();
    }

    private void loadAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableIndependentPageIndicator);
        final int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            final int attr = a.getIndex(i);
            switch (attr) {
                // control id
                case 0:
                    this.controlId = a.getString(attr);
                    break;
                // section
                case 1:
                    this.section = a.getString(attr);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
    }

    /**
     * Deactivates all indicators and slides the view out; it slides back in once the animation ends.
     */
    public void deactivateAndSlideOut() {
        // Children 0..pageCount-1 are the icons added by setUpView.
        for (int c = 0; c < this.pageCount; c++) {
            this.getChildAt(c).setActivated(false);
        }

        // Starts a translate animation on this row, and the end action animates it back to zero
        // once that animation finishes.
        new ViewAnimator().translate(-100.0f, 0, 0).setEndAction(AnimateActivateTask.create(this)).start(new View[]{this});
    }

    /**
     * Uses the same "controlId" and "section" keys as the other configurable views; values may be
     * null.
     */
    public HashMap<String, String> getControlMap() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("controlId", this.controlId);
        map.put("section", this.section);
        return map;
    }

    /**
     * With pageCount 4 and number 2, icons 0 and 1 become active and icons 2 and 3 inactive. Zero
     * or a negative number clears all icons, and any number above 4 activates all of them.
     */
    public void setActiveNumber(final int number) {
        int c = 0;
        for (; c < this.pageCount && c < number; c++) {
            this.getChildAt(c).setActivated(true);
        }

        // c continues from where the first loop stopped, so each icon is set exactly once.
        while (c < this.pageCount) {
            this.getChildAt(c++).setActivated(false);
        }
    }

    public void setUpView() {
        // The map is resolved once and shared by every icon.
        final Map controlMap = ConfigurationManager2.getInstance().findConfigMap(this.getControlMap());

        // Each call appends pageCount new children rather than replacing existing ones.
        for (int i = 0; i < this.pageCount; i++) {
            final ImageView customIndicatorView = new ImageView(this.getContext(), null, R.attr.vpiIconPageIndicatorStyle);
            customIndicatorView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ConfigurationManager2.getInstance().configureView(customIndicatorView, controlMap, false);
            // Zero width with weight 1 gives each of the 4 icons an equal quarter of the row.
            this.addView(customIndicatorView, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            final ViewGroup.LayoutParams params = customIndicatorView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                final int margin = (int) (this.density * 3.0f);
                ((ViewGroup.MarginLayoutParams) params).setMargins(margin, 0, margin, 0);
            }
        }
    }
}
