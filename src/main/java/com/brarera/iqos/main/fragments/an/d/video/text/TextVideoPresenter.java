/*
 * Extends the plain video presenter with a scroll effect: after the play button is set up, the
 * text layout's top padding follows the layout's position on screen. The presenter registers with
 * CallbackRegistry while the screen view is attached, and each onChanged call recomputes the
 * padding.
 */
package com.brarera.iqos.main.fragments.an.d.video.text;

import android.view.View;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.an.d.video2.VideoPresenter;
import com.brarera.iqos.main.fragments.an.d.video2.VideoView2;
import com.brarera.iqos.main.fragments.home.CallbackRegistry;

public class TextVideoPresenter extends VideoPresenter implements CallbackRegistry.Callback {

    private static final String TAG = TextVideoPresenter.class.getSimpleName();

    /**
     * The text layout's top padding, captured on first attach and kept as the fixed base.
     */
    private Integer basePaddingTop;
    private int screenHeight;

    public TextVideoPresenter(VideoView2 screen) {
        super(screen);
    }

    @Override
    public void populate() {
        // The play button setup from VideoPresenter comes first.
        super.populate();
        android.graphics.Point p = ConfigurationManager2.getScreenSize(getActivity());
        screenHeight = p.y;
        getScreen().getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                CallbackRegistry.getInstance().addListener(TextVideoPresenter.this);
                if(basePaddingTop == null) {
                    View layout = getScreen().getTextLayout();
                    basePaddingTop = layout.getPaddingTop();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                CallbackRegistry.getInstance().removeListener(TextVideoPresenter.this);
            }
        });
    }

    @Override
    public void onChanged() {
        // Top padding grows as the text layout moves up the screen
        int[] coordinates = new int[2];
        View layout = getScreen().getTextLayout();
        layout.getLocationOnScreen(coordinates);
        int Y = coordinates[1];
        // Base 0, screen 1280 and Y 680 give 600 / 15 = 40 pixels; the higher the layout sits, the
        // larger the padding.
        int padding = basePaddingTop + (screenHeight - Y) / 15;
        layout.setPadding(layout.getPaddingLeft(), padding, layout.getPaddingRight(), layout.getPaddingBottom());
    }
}
